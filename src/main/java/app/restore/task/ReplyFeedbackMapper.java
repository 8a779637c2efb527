package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.ui.ActivityReply;

import k.b.z.o_2;

public final class ReplyFeedbackMapper implements o_2 {
    public static final ReplyFeedbackMapper INSTANCE = new ReplyFeedbackMapper();

    private ReplyFeedbackMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VOFeedbackResponse it = (VOFeedbackResponse) obj;
        ActivityReply.logFeedback(it);
        return it;
    }

}
