/*
 * Delayed task that hands a pay response to the prepay screen's WeChat pay routine.
 */
package app.restore.task

import com.evmetec.wxhfds.VOModel.VOPayResponse
import com.evmetec.wxhfds.ui.ActivityPrePay

class PayResultRunnable(val activity: ActivityPrePay, val response: VOPayResponse) : Runnable {

    override fun run() {
        ActivityPrePay.wechatPayListener(activity, response)
    }
}
