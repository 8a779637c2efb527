/*
 * Stand-in for the message record of the com.zhaisoft WeChat helper library: the fields WechatToolSdk fills
 * from the restored database and ChatListAdapter reads. Left out: nothing the callers use.
 */
package com.zhaisoft.lib.wechat.VOModel;

public class VOWeChatMessage {
    public String content;
    /** 1 sent, 0 received. */
    public int isSend;
    /** WeChat's message type: 1 text, 3 image, 43 video, 47 sticker. */
    public int type;
    /** Image, video or sticker. */
    public String url;
    /** Video thumbnail. */
    public String thumburl;
    /** Avatar of the sender (received messages only). */
    public String avatar;
    /** Epoch milliseconds. */
    public long createTime;
}
