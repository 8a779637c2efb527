package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOReplyResponse;
import com.evmetec.wxhfds.ui.ActivityReply;

import k.b.z.o_2;

public final class ReplyMapper implements o_2 {
    public static final ReplyMapper INSTANCE = new ReplyMapper();

    private ReplyMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VOReplyResponse it = (VOReplyResponse) obj;
        ActivityReply.logReply(it);
        return it;
    }

}
