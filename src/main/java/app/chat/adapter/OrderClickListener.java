package app.chat.adapter;

import android.view.View;

import com.evmetec.wxhfds.adapter.OrderAdapter;

/**
 * Forwards a row click to the adapter's listener, passing the holder's file layout.
 */
public class OrderClickListener implements View.OnClickListener {
    public final OrderAdapter adapter;
    public final OrderAdapter.OrderViewHolder holder;

    public OrderClickListener(OrderAdapter orderAdapter, OrderAdapter.OrderViewHolder orderViewHolder) {
        this.adapter=orderAdapter;
        this.holder=orderViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Position is read at click time, so it follows rows that moved after binding.
        // listener must be set, or this throws.
        int position = holder.getLayoutPosition();
        adapter.listener.onItemAction(holder.fileLayout, position);
    }
}
