package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.ui.Activity_Main;

import k.b.z.o_2;

public final class MainLoginMapper implements o_2 {
    public static final MainLoginMapper INSTANCE = new MainLoginMapper();

    private MainLoginMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VOUserResponse it = (VOUserResponse) obj;
        Activity_Main.handleUserResponse(it);
        return it;
    }

}
