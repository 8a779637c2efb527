/*
 * Stand-in for the contact record of the com.zhaisoft WeChat helper library: the fields WechatToolSdk fills
 * from the restored database and the app's contact lists read. Left out: nothing the callers use.
 */
package com.zhaisoft.lib.wechat.VOModel;

import java.io.Serializable;

public class VOWeChatContact implements Serializable {
    public String username;
    public String alias;
    public String nickname;
    /** Avatar url. */
    public String avatar;
    /** Content of the newest message. */
    public String lastMessage;
    /** Time of the newest message, epoch milliseconds; 0 without messages. */
    public long createTime;
    /** Number of messages. */
    public int count;
}
