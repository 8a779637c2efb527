/*
 * Stateless mapping step that only casts the emitted value to a pay response; any other type
 * throws.
 */
package app.restore.task

import com.evmetec.wxhfds.VOModel.VOPayResponse
import io.reactivex.functions.Function

object ResponseMapper : Function<Any, Any> {
    @Throws(Exception::class)
    override fun apply(response: Any): VOPayResponse {
        return response as VOPayResponse
    }
}
