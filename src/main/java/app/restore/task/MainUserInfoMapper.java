/*
 * Stateless RxJava map step, shared as INSTANCE, that passes each user response to
 * Activity_Main.saveToken and then returns the response itself, leaving the stream's value
 * unchanged.
 */
package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.Activity_Main;

import io.reactivex.functions.Function;

public final class MainUserInfoMapper implements Function<VOUserResponse, VOUserResponse> {
    public static final MainUserInfoMapper INSTANCE = new MainUserInfoMapper();

    private MainUserInfoMapper() {
    }

    @Override
    public final VOUserResponse apply(VOUserResponse response) throws Exception {
        Activity_Main.saveToken(response);
        return response;
    }

}
