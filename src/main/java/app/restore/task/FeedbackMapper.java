/*
 * Stateless RxJava map step shared through INSTANCE: it hands each feedback response to
 * Activity_Feedback.passFeedbackResponse and returns the same object, so the stream continues
 * unchanged.
 */
package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.ui.Activity_Feedback;

import io.reactivex.functions.Function;

public final class FeedbackMapper implements Function<VOFeedbackResponse, VOFeedbackResponse> {
    public static final FeedbackMapper INSTANCE = new FeedbackMapper();

    private FeedbackMapper() {
    }

    @Override
    public final VOFeedbackResponse apply(VOFeedbackResponse response) throws Exception {
        Activity_Feedback.passFeedbackResponse(response);
        return response;
    }

}
