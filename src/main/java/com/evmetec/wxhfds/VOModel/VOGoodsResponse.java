/*
 * Gson shape of the goods reply. ActivityPrePay shows the first two items as cards and posts the
 * chosen item's id when paying.
 */
package com.evmetec.wxhfds.VOModel;

import java.util.List;

/**
 * 商品信息
 */
public class VOGoodsResponse {
    public String error;//错误代码
    public String msg;//错误消息
    public VOGoods data;

    public static class VOGoods {
        public List<VOGoodsItem> goods;//可购买的商品
    }

    public static class VOGoodsItem {
        public int id;//商品id
        public String name;//名称
        public String price;//价格
    }
}
