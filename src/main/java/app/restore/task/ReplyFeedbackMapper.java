/*
 * Stateless RxJava map step shared through INSTANCE: each feedback response goes to
 * ActivityReply.passFeedbackResponse and is returned as is, so the stream continues unchanged.
 */
package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOFeedbackResponse;
import com.evmetec.wxhfds.ui.ActivityReply;

import io.reactivex.functions.Function;

public final class ReplyFeedbackMapper implements Function<VOFeedbackResponse, VOFeedbackResponse> {
    public static final ReplyFeedbackMapper INSTANCE = new ReplyFeedbackMapper();

    private ReplyFeedbackMapper() {
    }

    @Override
    public final VOFeedbackResponse apply(VOFeedbackResponse response) throws Exception {
        ActivityReply.passFeedbackResponse(response);
        return response;
    }

}
