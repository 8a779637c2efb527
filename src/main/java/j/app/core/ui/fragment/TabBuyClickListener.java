/*
 * Passes the buy tap to FragmentOrderListTab.startActivityByName with ActivityPrePay's fully
 * qualified class name, leaving the launch details to the fragment.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.ui.ActivityPrePay;
import com.evmetec.wxhfds.ui.fragment.FragmentOrderListTab;

/**
 * The buy button: opens the payment screen.
 */
public class TabBuyClickListener implements View.OnClickListener {
    public final FragmentOrderListTab fragment;

    public TabBuyClickListener(FragmentOrderListTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityByName(ActivityPrePay.class.getName());
    }
}
