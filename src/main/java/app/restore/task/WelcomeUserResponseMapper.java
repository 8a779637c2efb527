/*
 * Stateless RxJava map step shared through INSTANCE that hands each user response to
 * WelcomeActivity.saveUserToken and then returns it unchanged for the subscribers downstream.
 */
package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.WelcomeActivity;

import io.reactivex.functions.Function;

public final class WelcomeUserResponseMapper implements Function<VOUserResponse, VOUserResponse> {
    public static final WelcomeUserResponseMapper INSTANCE = new WelcomeUserResponseMapper();

    private WelcomeUserResponseMapper() {
    }

    @Override
    public final VOUserResponse apply(VOUserResponse response) throws Exception {
        WelcomeActivity.saveUserToken(response);
        return response;
    }

}
