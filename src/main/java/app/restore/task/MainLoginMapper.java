/*
 * Stateless RxJava map step shared through INSTANCE that passes each user response to
 * Activity_Main.saveUserInfo and returns it unchanged for the rest of the stream.
 */
package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.Activity_Main;

import io.reactivex.functions.Function;

public final class MainLoginMapper implements Function<VOUserResponse, VOUserResponse> {
    public static final MainLoginMapper INSTANCE = new MainLoginMapper();

    private MainLoginMapper() {
    }

    @Override
    public final VOUserResponse apply(VOUserResponse response) throws Exception {
        Activity_Main.saveUserInfo(response);
        return response;
    }

}
