/*
 * Passes the buy tap to the fragment's startActivityByName with ActivityPrePay's fully qualified
 * class name, so the fragment decides how the screen is launched.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.ui.ActivityPrePay;
import com.evmetec.wxhfds.ui.fragment.FragmentOrderList;

/**
 * The buy button: opens the payment screen.
 */
public class OrderListBuyClickListener implements View.OnClickListener {
    public final FragmentOrderList fragment;

    public OrderListBuyClickListener(FragmentOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityByName(ActivityPrePay.class.getName());
    }
}
