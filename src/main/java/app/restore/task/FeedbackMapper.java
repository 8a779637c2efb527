package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.ui.Activity_Feedback;

import io.reactivex.functions.Function;

public final class FeedbackMapper implements Function<VOFeedbackResponse, VOFeedbackResponse> {
    public static final FeedbackMapper INSTANCE = new FeedbackMapper();

    private FeedbackMapper() {
    }

    @Override
    public final VOFeedbackResponse apply(VOFeedbackResponse obj) throws Exception {
        VOFeedbackResponse it = (VOFeedbackResponse) obj;
        Activity_Feedback.passFeedbackResponse(it);
        return it;
    }

}
