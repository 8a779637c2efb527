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
        Bundle b = new Bundle();
        b.putString("url", "https://app.example/h5/privacy_agreement.html");
        Intent i = new Intent(fragment.getActivity(), H5Activity.class);
        i.putExtras(b);
        fragment.startActivity(i);
    }
}
