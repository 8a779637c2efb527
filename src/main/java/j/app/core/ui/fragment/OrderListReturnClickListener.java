/*
 * Finishes the fragment's host activity, so the whole screen around the order list closes, not
 * just the fragment.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.ui.fragment.FragmentOrderList;

/**
 * The back button: closes the screen that holds the fragment.
 */
public class OrderListReturnClickListener implements View.OnClickListener {
    public final FragmentOrderList fragment;

    public OrderListReturnClickListener(FragmentOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
