package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.WelcomeActivity;

import k.b.z.o_2;

public final class WelcomeUserResponseMapper implements o_2 {
    public static final WelcomeUserResponseMapper INSTANCE = new WelcomeUserResponseMapper();

    private WelcomeUserResponseMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VOUserResponse it = (VOUserResponse) obj;
        WelcomeActivity.saveToken(it);
        return it;
    }

}
