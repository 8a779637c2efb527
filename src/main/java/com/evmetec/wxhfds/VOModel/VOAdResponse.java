/*
 * Gson shape of the notice-list reply: an error code, a message and a list of notices, each adding
 * a title to VOBase.
 */
package com.evmetec.wxhfds.VOModel;

import java.util.List;

/**
 * 公告信息
 */
public class VOAdResponse {
    public String error;//错误代码
    public String msg;//错误消息
    public List<VOAd> data;

    /**
     * The request of the notice list and one notice of the reply.
     */
    public static class VOAd extends VOBase {
        public String title;//公告内容
    }
}
