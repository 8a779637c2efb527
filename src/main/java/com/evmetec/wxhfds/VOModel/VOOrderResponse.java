/*
 * Gson shape of the order-list reply. Each order's status arrives as a string code, and status_txt
 * carries its text.
 */
package com.evmetec.wxhfds.VOModel;

import java.util.List;

/**
 * 订单列表
 */
public class VOOrderResponse {
    public String error;//错误代码
    public String msg;//错误消息
    public List<VOOrder> data;

    public static class VOOrder {
        public String order_sn;//订单号
        public String money;//金额
        public String status;//状态 "0" "1" "2"
        public String status_txt;//状态文字
    }
}
