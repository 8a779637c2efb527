/*
 * Passes the tap to FragmentLogin.requestVerifyCode together with the owning fragment; the
 * listener keeps no other state.
 */
package j.app.core.ui.fragment;

import android.view.View;

import com.evmetec.wxhfds.ui.fragment.FragmentLogin;

/**
 * Asks the server to text a verification code to the typed mobile number.
 */
public class GetCodeClickListener implements View.OnClickListener {
    public final FragmentLogin fragment;

    public GetCodeClickListener(FragmentLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentLogin.requestVerifyCode(fragment);
    }
}
