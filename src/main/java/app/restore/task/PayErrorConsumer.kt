/*
 * Error path of a pay request: re-enables the pay button so the user can retry, closes the dialog
 * and prints the stack trace.
 */
package app.restore.task

import android.widget.Button
import com.evmetec.wxhfds.R
import com.evmetec.wxhfds.ui.ActivityPrePay
import io.reactivex.functions.Consumer

class PayErrorConsumer(val activity: ActivityPrePay) : Consumer<Any> {

    override fun accept(error: Any) {
        error as Throwable
        val payButton = activity.findViewById(R.id.button) as Button?
        payButton?.isEnabled = true
        activity.dismissDialog()
        error.printStackTrace()
    }
}
