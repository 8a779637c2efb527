/*
 * Implements OrderAdapter.OnOrderClickListener for FragmentOrderListTab with an empty
 * onItemAction, so any row action the adapter reports is accepted and dropped.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.adapter.OrderAdapter;
import com.evmetec.wxhfds.ui.fragment.FragmentOrderListTab;

/**
 * Row listener of the order list. Setting it turns on the row buttons (copy the order number);
 * a tap on the row itself has nothing to open.
 */
public class TabOrderItemClickListener implements OrderAdapter.OnOrderClickListener {
    public final FragmentOrderListTab fragment;

    public TabOrderItemClickListener(FragmentOrderListTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, int position) {
    }
}
