/*
 * Response envelope whose data is a Serializable VOData of device identifiers and client fields.
 * VOData does not extend VOBase, so it sets terminal, channel, pkg and version itself.
 */
package com.evmetec.wxhfds.VOModel;

import com.evmetec.wxhfds.base.BaseApplication;

import app.wechat.core.util.AppVersionUtils;
import app.wechat.core.util.ChannelUtils;

import java.io.Serializable;

/**
 * bd返回信息
 */
public class VObdResp {
    public String error;//错误标识
    public String msg;//信息
    public VOData data;

    public static class VOData implements Serializable {
        public String imei;
        public String oaid;
        public String androidid;
        public String ip;
        public String mac;
        public String ua;
        public String type;
        public String terminal;
        public String channel;
        public String pkg;
        public String version;

        /**
         * Like VOBase, this needs BaseApplication.instance to be set before construction. The
         * identifier fields start empty rather than null.
         */
        public VOData() {
            imei = "";
            oaid = "";
            androidid = "";
            ip = "";
            mac = "";
            ua = "";
            type = "";

            terminal = "4";
            channel = ChannelUtils.getChannel();
            pkg = "com.shdubai.wxhfds";
            version = AppVersionUtils.getVersionName(BaseApplication.instance.getApplicationContext());
        }
    }
}
