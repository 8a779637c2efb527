/*
 * A BroadcastReceiver that calls FragmentOrderListTab.refreshOrders on every delivery without
 * reading the intent; what triggers it depends only on the filter it is registered with.
 */
package j.app.core.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetec.wxhfds.ui.fragment.FragmentOrderListTab;

/**
 * Reloads the orders when the app says the user logged in.
 */
public class TabOrderReceiver extends BroadcastReceiver {
    public final FragmentOrderListTab fragment;

    public TabOrderReceiver(FragmentOrderListTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FragmentOrderListTab.refreshOrders(fragment);
    }
}
