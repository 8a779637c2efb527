/*
 * Gson shape of the work-order list reply. Each VOReply holds the user's question, the admin's
 * reply and a numeric status.
 */
package com.evmetec.wxhfds.VOModel;

import java.util.List;

/**
 * 工单列表
 */
public class VOReplyResponse {
    public String error;//错误代码
    public String msg;//错误消息
    public List<VOReply> data;

    /**
     * The request of the list and one work order of the reply.
     */
    public static class VOReply extends VOBase {
        public String uid;
        public String create_time;
        public String user_content;//提问内容
        public int status;//1 已回复
        public String admin_id;
        public String reply_content;//回复内容
    }
}
