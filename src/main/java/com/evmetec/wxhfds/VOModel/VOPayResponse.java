/*
 * Payment response envelope: error and msg carry the server status, and data holds a VOPay. VOPay
 * inherits the VOBase client fields and adds order and payment-signing fields.
 */
package com.evmetec.wxhfds.VOModel;

/**
 * 响应信息
 */
public class VOPayResponse {
    public String error;//错误代码
    public String msg;//错误消息
    public VOPay data;

    public static class VOPay extends VOBase {
        public String name;
        public String mobile;//手机号
        public String scene;//场景
        public String ver_code;//验证码
        public String pay_url;//支付链接

        public String appid;//微信appid
        public String noncestr;//微信随机数
        public String partnerId;//微信partnerId
        public String prepay_id;//微信prepay_id
        public String nonce_str;//微信nonce_str
        public String timestamp;//微信timestamp
        public String packageValue;//微信packageValue
        public String mch_id;//微信mch_id
        public int pay_type;
        public int goods_id;
        public String use_ticket = "0";
        public String sign; //签名
        public String paystring;

        public boolean isSelected = false;

        /**
         * The implicit VOBase constructor fills the client fields first. Most strings here are
         * then set to empty instead of null. name, noncestr and mch_id are never set and stay
         * null, pay_type and goods_id stay 0, and scene starts as bindmobile.
         */
        public VOPay() {
            mobile = "";
            scene = "bindmobile";
            ver_code = "";
            pay_url = "";

            appid = "";
            partnerId = "";
            prepay_id = "";
            nonce_str = "";
            timestamp = "";
            packageValue = "";
            sign = "";
            paystring = "";
        }
    }
}
