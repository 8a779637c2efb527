/*
 * Implements OrderAdapter.OnOrderClickListener for FragmentOrderList with an empty onItemAction,
 * so row actions reach it and are ignored; it keeps only the fragment reference.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.adapter.OrderAdapter;
import com.evmetec.wxhfds.ui.fragment.FragmentOrderList;

/**
 * Row listener of the order list. Setting it turns on the row buttons (copy the order number);
 * a tap on the row itself has nothing to open.
 */
public class OrderItemClickListener implements OrderAdapter.OnOrderClickListener {
    public final FragmentOrderList fragment;

    public OrderItemClickListener(FragmentOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, int position) {
    }
}
