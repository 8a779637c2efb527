/*
 * Final step of an ad request: casts the emitted value to an ad response and tells the prepay
 * screen that ads are loaded.
 */
package app.restore.task

import com.evmetec.wxhfds.VOModel.VOAdResponse
import com.evmetec.wxhfds.ui.ActivityPrePay
import io.reactivex.functions.Consumer

class AdResponseConsumer(val activity: ActivityPrePay) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(response: Any) {
        response as VOAdResponse
        ActivityPrePay.onAdsLoaded(activity)
    }
}
