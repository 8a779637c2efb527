/*
 * Handles back presses on a dialog in two stages. The first press only sets the first_back flag
 * through DataUtil. Any later press, including one on a different dialog once the flag is stored,
 * closes the prepay screen.
 */
package app.restore.task

import android.content.DialogInterface
import android.view.KeyEvent
import com.evmetec.wxhfds.ui.ActivityPrePay
import com.zhaisoft.lib.wechat.helper.DataUtil

class BackKeyListener(val activity: ActivityPrePay) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // One back press sends a key-down and a key-up; only the back key's up counts.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) return false
        if (DataUtil.getKey("first_back") != "1") {
            DataUtil.saveKey("first_back", "1")
        } else {
            ActivityPrePay.onClose(activity)
            activity.finish()
        }
        return false//不拦截
    }
}
