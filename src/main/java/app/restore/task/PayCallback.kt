/*
 * Forwards payment client results to the prepay screen. Success is reported directly, while cancel
 * and failure first show a toast.
 */
package app.restore.task

import app.pay.client.PayClientListener
import com.evmetec.wxhfds.ui.ActivityPrePay

class PayCallback(val activity: ActivityPrePay) : PayClientListener {

    override fun onSuccess() {
        ActivityPrePay.onPaySuccess(activity)
    }

    override fun onCancel() {
        activity.showToast("支付取消")
        ActivityPrePay.onPayCancelled(activity)
    }

    override fun onFailed(code: Int, message: String) {
        activity.showToast("支付失败")
        ActivityPrePay.onPayFailed(activity)
    }
}
