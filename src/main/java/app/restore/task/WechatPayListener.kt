/*
 * Reacts to the WeChat pay outcome for the prepay screen. Success shows a waiting message and
 * reports success only after a 2000 ms delay, while cancel and failure show a toast and report at
 * once.
 */
package app.restore.task

import app.base.core.util.thread.AppExecutors
import app.pay.wechat.WechatPay
import com.evmetec.wxhfds.ui.ActivityPrePay

class WechatPayListener(val activity: ActivityPrePay) : WechatPay.OnPayListener {

    override fun onSuccess() {
        activity.showMessageDialog("正在等待微信支付结果...")
        AppExecutors.postDelayed({
            activity.dismissDialog()
            ActivityPrePay.onPaySuccess(activity)
        }, 2000)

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
