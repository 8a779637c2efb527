/*
 * Gson shape of the feedback reply, plus VOFeedback, which adds the feedback content to VOBase.
 */
package com.evmetec.wxhfds.VOModel;

/**
 * 反馈提交结果
 */
public class VOFeedbackResponse {
    public String error;//错误代码
    public String msg;//错误消息

    public static class VOFeedback extends VOBase {
        public String content;//反馈内容
    }
}
