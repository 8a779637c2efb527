/*
 * User response envelope. data is a VOUser, which extends VOBase and so also carries the client
 * fields, plus a nested Wechat object for contact details.
 */
package com.evmetec.wxhfds.VOModel;

import java.util.List;

/**
 * 响应信息
 */
public class VOUserResponse {
    public String error;//错误代码
    public String msg;//错误消息
    public VOUser data;//用户信息

    public static class VOUser extends VOBase {
        public String oaid;
        public String imei;
        public String mobile;//手机号
        public int uid;
        public int id;
        public int feature_id;
        public int is_vip;//是否VIP
        public List<String> feature;
        public String qq;
        public String phone;
        public String show_wechat;
        public String show_im;
        public String show_worker_order;
        public String show_ticket;
        public Wechat wechat;//个人微信信息

        /**
         * Sets id and feature_id to 1, is_vip to 0, and the qq, phone and show_* fields to the
         * string "0". uid stays 0, and feature and wechat stay null until assigned.
         */
        public VOUser() {
            oaid = "";
            imei = "";
            mobile = "";

            id = 1;
            feature_id = 1;
            is_vip = 0;
            qq = "0";
            phone = "0";
            show_wechat = "0";
            show_im = "0";
            show_worker_order = "0";
            show_ticket = "0";
        }
    }

    public static class Wechat {
        public String wechat_num = "0";//个人微信号
        public String wechat_qrcode = "0";//个人微信二维码
    }
}
