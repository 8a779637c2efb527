/*
 * Handles the close button. The close is always reported to the prepay screen, but the screen
 * finishes only while the hb_used flag is not "1".
 */
package app.restore.task

import android.view.View
import com.evmetec.wxhfds.ui.ActivityPrePay
import com.zhaisoft.lib.wechat.helper.DataUtil

class CloseClickListener(val activity: ActivityPrePay) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityPrePay.onClose(activity)
        if ("1" != DataUtil.getKey("hb_used")) {
            activity.finish()
        }
    }
}
