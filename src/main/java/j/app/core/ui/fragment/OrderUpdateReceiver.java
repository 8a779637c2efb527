/*
 * A BroadcastReceiver that ignores the intent's contents and calls FragmentOrderList.refreshOrders
 * on every delivery, so which broadcasts trigger a reload depends only on the filter it is
 * registered with.
 */
package j.app.core.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetec.wxhfds.ui.fragment.FragmentOrderList;

/**
 * Reloads the orders when the app says the user logged in.
 */
public class OrderUpdateReceiver extends BroadcastReceiver {
    public final FragmentOrderList fragment;

    public OrderUpdateReceiver(FragmentOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FragmentOrderList.refreshOrders(fragment);
    }
}
