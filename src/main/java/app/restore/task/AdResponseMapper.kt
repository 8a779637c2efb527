/*
 * Mapping step of an ad request: replaces the screen's ad list with the response data and passes
 * the same response on unchanged.
 */
package app.restore.task

import com.evmetec.wxhfds.VOModel.VOAdResponse
import com.evmetec.wxhfds.ui.ActivityPrePay
import io.reactivex.functions.Function

class AdResponseMapper(val activity: ActivityPrePay) : Function<Any, Any> {
    @Throws(Exception::class)
    override fun apply(response: Any): VOAdResponse {
        response as VOAdResponse
        activity.ads.clear()
        activity.ads.addAll(response.data)
        return response
    }
}
