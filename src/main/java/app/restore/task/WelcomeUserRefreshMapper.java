/*
 * Stateless RxJava map step shared through INSTANCE that passes each user response to
 * WelcomeActivity.logUserResponse and returns the same object, so the stream's value is unchanged.
 */
package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.WelcomeActivity;

import io.reactivex.functions.Function;

public final class WelcomeUserRefreshMapper implements Function<VOUserResponse, VOUserResponse> {
    public static final WelcomeUserRefreshMapper INSTANCE = new WelcomeUserRefreshMapper();

    private WelcomeUserRefreshMapper() {
    }

    @Override
    public final VOUserResponse apply(VOUserResponse response) throws Exception {
        WelcomeActivity.logUserResponse(response);
        return response;
    }

}
