/*
 * Stateless RxJava map step shared through INSTANCE that hands each reply response to
 * ActivityReply.logReplyResponse and returns the same object downstream.
 */
package app.restore.task;

import com.evmetec.wxhfds.VOModel.VOReplyResponse;
import com.evmetec.wxhfds.ui.ActivityReply;

import io.reactivex.functions.Function;

public final class ReplyMapper implements Function<VOReplyResponse, VOReplyResponse> {
    public static final ReplyMapper INSTANCE = new ReplyMapper();

    private ReplyMapper() {
    }

    @Override
    public final VOReplyResponse apply(VOReplyResponse response) throws Exception {
        ActivityReply.logReplyResponse(response);
        return response;
    }

}
