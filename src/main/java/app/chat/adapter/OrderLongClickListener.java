/*
 * A long-click listener that ignores its adapter and returns false, leaving every long press
 * unconsumed.
 */
package app.chat.adapter;

import android.view.View;

import com.evmetec.wxhfds.adapter.OrderAdapter;

public class OrderLongClickListener implements View.OnLongClickListener {
    public OrderLongClickListener(OrderAdapter orderAdapter) {
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    } 
}
