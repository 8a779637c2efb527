/*
 * Submits the login form. If the agreement box is ticked, it reads the mobile number and the code
 * from the fragment's views and serialises them into a JSON body with Gson. It then disables the
 * login button and posts the body to bindMobile. FragmentLogin.mapLoginResponse processes the
 * reply on an io thread, and the result then goes to onLoginResponse or onLoginError on the main
 * thread, under the fragment's bindLifecycle.
 */
package j.app.core.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOMobileResponse;
import com.evmetec.wxhfds.ui.fragment.FragmentLogin;
import com.google.gson.Gson;

import app.helper.net.ApiClient;
import app.net.api.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Binds the typed mobile number with its verification code. The agreement must be ticked first.
 * The button stays disabled until onLoginResponse or onLoginError enables it again.
 */
public class LoginClickListener implements View.OnClickListener {
    public final FragmentLogin fragment;

    public LoginClickListener(FragmentLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Returning here leaves the button enabled, because nothing was sent.
        if (!fragment.agreementCheckBox.isChecked()) {
            fragment.showToast("请先阅读并同意用户协议和隐私政策");
            return;
        }
        VOMobileResponse.VOMobile voMobile = new VOMobileResponse.VOMobile();
        voMobile.mobile = ((EditText) fragment.rootView.findViewById(R.id.mobile)).getText().toString();
        voMobile.ver_code = ((EditText) fragment.rootView.findViewById(R.id.code)).getText().toString();

        // Gson names the JSON keys after the fields, mobile and ver_code, and the body is declared
        // as application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(voMobile));

        // The button is disabled before subscribing, so a second tap cannot send a duplicate
        // request while the first is in flight.
        fragment.loginButton.setEnabled(false);
        // mapLoginResponse runs on an io thread and so must not touch views; only the two
        // subscribe callbacks run on the main thread.
        ApiClient.getRetrofit().create(ApiService.class)
                .bindMobile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(FragmentLogin::mapLoginResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .as(fragment.<VOMobileResponse>bindLifecycle())
                .subscribe(fragment::onLoginResponse, fragment::onLoginError);
    }
}
