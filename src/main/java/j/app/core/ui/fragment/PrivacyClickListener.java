/*
 * Opens the privacy policy in H5Activity. The page address goes under the "url" extra of an
 * explicit intent, which is built with the fragment's activity as context and started through the
 * fragment.
 */
package j.app.core.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmetec.wxhfds.ui.H5Activity;
import com.evmetec.wxhfds.ui.fragment.FragmentLogin;

/**
 * Opens the privacy policy page.
 */
public class PrivacyClickListener implements View.OnClickListener {
    public final FragmentLogin fragment;

    public PrivacyClickListener(FragmentLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putString("url", "https://app.example/h5/privacy_agreement.html");
        Intent intent = new Intent(fragment.getActivity(), H5Activity.class);
        intent.putExtras(extras);
        // The fragment must be attached when the tap arrives, because getActivity() supplies the
        // intent's context.
        fragment.startActivity(intent);
    }
}
