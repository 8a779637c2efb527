/*
 * The login screen's back handler: it finishes the activity hosting the FragmentLogin, so the
 * whole screen closes, not only the fragment.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.ui.fragment.FragmentLogin;

/**
 * The back button: closes the screen that holds the fragment.
 */
public class ReturnClickListener implements View.OnClickListener {
    public final FragmentLogin fragment;

    public ReturnClickListener(FragmentLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
