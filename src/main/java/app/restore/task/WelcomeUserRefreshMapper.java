package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.WelcomeActivity;

import k.b.z.o_2;

public final class WelcomeUserRefreshMapper implements o_2 {
    public static final WelcomeUserRefreshMapper INSTANCE = new WelcomeUserRefreshMapper();

    private WelcomeUserRefreshMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VOUserResponse it = (VOUserResponse) obj;
        WelcomeActivity.logResponse(it);
        return it;
    }

}
