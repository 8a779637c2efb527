package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.Activity_Main;

import io.reactivex.functions.Function;

public final class MainLoginMapper implements Function<VOUserResponse, VOUserResponse> {
    public static final MainLoginMapper INSTANCE = new MainLoginMapper();

    private MainLoginMapper() {
    }

    @Override
    public final VOUserResponse apply(VOUserResponse obj) throws Exception {
        VOUserResponse it = (VOUserResponse) obj;
        Activity_Main.saveUserInfo(it);
        return it;
    }

}
