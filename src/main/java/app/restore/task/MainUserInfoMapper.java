package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.Activity_Main;

import k.b.z.o_2;

public final class MainUserInfoMapper implements o_2 {
    public static final MainUserInfoMapper INSTANCE = new MainUserInfoMapper();

    private MainUserInfoMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VOUserResponse it = (VOUserResponse) obj;
        Activity_Main.saveUserToken(it);
        return it;
    }

}
