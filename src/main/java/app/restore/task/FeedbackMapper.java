package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.ui.Activity_Feedback;

import k.b.z.o_2;

public final class FeedbackMapper implements o_2 {
    public static final FeedbackMapper INSTANCE = new FeedbackMapper();

    private FeedbackMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        VOFeedbackResponse it = (VOFeedbackResponse) obj;
        Activity_Feedback.logFeedback(it);
        return it;
    }

}
