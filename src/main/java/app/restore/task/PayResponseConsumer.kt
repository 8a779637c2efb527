/*
 * Success path of a pay request. It always closes the dialog and re-enables the pay button, then
 * checks the server's error field. With "200" it picks a payment route by the selected pay type;
 * any other value shows the server message as a toast.
 */
package app.restore.task

import android.widget.Button
import app.base.core.util.thread.AppExecutors
import app.pay.client.PayClient
import app.pay.client.PayClientTask
import com.evmetec.wxhfds.R
import com.evmetec.wxhfds.VOModel.VOPayResponse
import com.evmetec.wxhfds.ui.ActivityPrePay
import com.zhaisoft.lib.wechat.helper.DataUtil
import io.reactivex.functions.Consumer

class PayResponseConsumer(val activity: ActivityPrePay, val payInfo: VOPayResponse.VOPay) : Consumer<Any> {

    override fun accept(o: Any) {
        val response = o as VOPayResponse
        activity.dismissDialog()
        val payButton = activity.findViewById(R.id.button) as Button?
        payButton?.isEnabled = true
        if ("200" == response.error) {
            // Type 1 runs the payment client on a new thread, with PayCallback receiving its
            // result. Type 2 stores the app id and continues 300 ms later. Types 3 and 4 go to the
            // activity, and other types do nothing.
            if (payInfo.pay_type == 1) {
                val payClient = PayClient.getInstance(activity)
                payClient.listener = PayCallback(activity)
                Thread(PayClientTask(payClient, response.data.paystring)).start()
            } else if (payInfo.pay_type == 2) {//wechat
                DataUtil.saveKey("wechat.appid", response.data.appid)
                AppExecutors.postDelayed(PayResultRunnable(activity, response), 300)
            } else if (payInfo.pay_type == 3 || payInfo.pay_type == 4) {
                activity.handlePayResponse(payInfo, response)
            }
        } else {
            activity.showToast(response.msg)
        }
    }

}
