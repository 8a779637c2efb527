/*
 * Copies an order's number to the clipboard on click and confirms it with a toast. Both steps use
 * the global application instance rather than the clicked view's context. The adapter passed to
 * the constructor is not kept.
 */
package app.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.trinea.android.common.util.ToastUtils;

import com.evmetec.wxhfds.VOModel.VOOrderResponse;
import com.evmetec.wxhfds.adapter.OrderAdapter;
import com.evmetec.wxhfds.base.BaseApplication;

import common.text.TextJoiner;

public class CopyOrderNumberListener implements View.OnClickListener {

    public final VOOrderResponse.VOOrder order;

    public CopyOrderNumberListener(OrderAdapter orderAdapter, VOOrderResponse.VOOrder order) {

        this.order=order;
    }

    @Override
    public void onClick(View view) {

        ((ClipboardManager) BaseApplication.
                instance.
                getSystemService(Context.CLIPBOARD_SERVICE)).
                setPrimaryClip(ClipData.newPlainText("Label", order.order_sn));

        // The toast text is built with TextJoiner from a fixed prefix, the order number and a
        // fixed suffix.
        ToastUtils.
                show(BaseApplication.
                        instance.
                        getApplicationContext(), TextJoiner.newBuilder("订单号").append(order.order_sn).
                        append("复制成功").toString());
    }
}
