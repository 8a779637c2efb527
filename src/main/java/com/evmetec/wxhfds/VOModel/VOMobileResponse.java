/*
 * Reply to the code and binding requests. VOMobile starts with an empty mobile and code and with
 * the scene bindmobile.
 */
package com.evmetec.wxhfds.VOModel;

/**
 * 验证码、绑定手机结果
 */
public class VOMobileResponse {
    public String error;//错误代码
    public String msg;//错误消息

    public static class VOMobile extends VOBase {
        public String mobile = "";//手机号
        public String scene = "bindmobile";//场景
        public String ver_code = "";//验证码
    }
}
