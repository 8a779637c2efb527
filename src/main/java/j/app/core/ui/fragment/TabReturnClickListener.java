/*
 * Finishes the activity hosting the FragmentOrderListTab, so the back button closes the whole
 * screen rather than the fragment alone.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.ui.fragment.FragmentOrderListTab;

/**
 * The back button: closes the screen that holds the fragment.
 */
public class TabReturnClickListener implements View.OnClickListener {
    public final FragmentOrderListTab fragment;

    public TabReturnClickListener(FragmentOrderListTab fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
