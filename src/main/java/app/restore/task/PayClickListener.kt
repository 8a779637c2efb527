/*
 * Handles the pay click. It sets the hb_used flag that CloseClickListener checks, notifies the
 * prepay screen, sets the price1 label to 88 when pay items exist, and refreshes the views.
 */
package app.restore.task

import android.view.View
import android.widget.TextView
import com.evmetec.wxhfds.R
import com.evmetec.wxhfds.ui.ActivityPrePay
import com.zhaisoft.lib.wechat.helper.DataUtil

class PayClickListener(val activity: ActivityPrePay) : View.OnClickListener {

    override fun onClick(v: View) {
        DataUtil.saveKey("hb_used", "1")
        ActivityPrePay.onHbUsed(activity)
        if (!activity.payItems!!.isEmpty()) {
            (activity.findViewById(R.id.price1) as TextView).text = "88"
        }
        activity.refreshViews()
    }
}
