/*
 * Drives a mobile-number login screen. onCreateView wires the title, back, login, get-code,
 * agreement and privacy controls to listener objects that receive this fragment. requestVerifyCode
 * posts the entered mobile number with scene "bindmobile" and delivers the reply on the main
 * thread to onCodeResponse or onCodeError. A success code of "200" starts a 60-second countdown on
 * the get-code button. onLoginResponse and onLoginError handle a login reply in the same way,
 * finishing the host activity on "200". Each handler re-enables its button whatever the outcome.
 */
package com.evmetec.wxhfds.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOMobileResponse;
import com.evmetec.wxhfds.base.BaseApplication;
import com.evmetec.wxhfds.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import app.helper.net.ApiClient;
import app.net.api.ApiService;
import j.app.core.ui.fragment.ReturnClickListener;
import j.app.core.ui.fragment.LoginClickListener;
import j.app.core.ui.fragment.GetCodeClickListener;
import j.app.core.ui.fragment.AgreementClickListener;
import j.app.core.ui.fragment.PrivacyClickListener;
import j.app.core.ui.fragment.MobileMapper;
import com.uber.autodispose.ObservableSubscribeProxy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FragmentLogin extends BaseFragment {

    public View rootView;

    public CheckBox agreementCheckBox;

    public AppCompatButton agreementButton;
    public AppCompatButton privacyButton;
    public AppCompatButton loginButton;
    public AppCompatButton getCodeButton;

    public CodeCountDownTimer codeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls; the lookups and listeners below are
        // redone each time on that same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, container, false);
        }

        ((TextView) rootView.findViewById(R.id.title)).setText("登录");
        rootView.findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new ReturnClickListener(this));

        agreementCheckBox = rootView.findViewById(R.id.checkbox);

        loginButton = rootView.findViewById(R.id.login);
        loginButton.setOnClickListener(new LoginClickListener(this));

        getCodeButton = rootView.findViewById(R.id.button_getcode);
        getCodeButton.setOnClickListener(new GetCodeClickListener(this));

        agreementButton = rootView.findViewById(R.id.button1);
        agreementButton.setOnClickListener(new AgreementClickListener(this));

        privacyButton = rootView.findViewById(R.id.button2);
        privacyButton.setOnClickListener(new PrivacyClickListener(this));

        return rootView;
    }

    /**
     * Success is signalled by the string "200" in error; any other value shows the server's msg.
     */
    public void onLoginResponse(VOMobileResponse response) throws Exception {
        if (response.error.equals("200")) {
            getActivity().finish();
            BaseApplication.instance.sendAppBroadcast("login");
        } else {
            showToast(response.msg);
        }

        loginButton.setEnabled(true);
    }

    public void onLoginError(Throwable error) throws Exception {
        showToast(error.getLocalizedMessage());
        loginButton.setEnabled(true);
    }

    /**
     * Declared as an inner, non-static class so that ticks can update the enclosing fragment's
     * getCodeButton.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long time) {
            getCodeButton.setClickable(false);
            // time is the milliseconds remaining, cut to whole seconds by integer division, e.g.
            // 59400 shows "59".
            getCodeButton.setText(time / 1000 + "");
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("重新获取");
            getCodeButton.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so that no tick or finish touches the button after the
        // fragment is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one started in onResume so that the analytics page view is
        // paired.
        MobclickAgent.onPageEnd("Image_Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Image_Fragment");
    }

    /**
     * 申请验证码
     */
    public static void requestVerifyCode(FragmentLogin fragmentLogin) {
        VOMobileResponse.VOMobile voMobile = new VOMobileResponse.VOMobile();

        voMobile.mobile = ((EditText) fragmentLogin.rootView.findViewById(R.id.mobile)).getText().toString();
        voMobile.scene = "bindmobile";

        Gson gson = new Gson();
        // mobile and scene are the only fields set here; Gson leaves out null fields by default.
        String json = gson.toJson(voMobile);

        // The body is posted through sendMobileCode. The reply passes through MobileMapper on an
        // io thread, then reaches onCodeResponse or onCodeError on the main thread. The
        // subscription is tied to the fragment through bindLifecycle.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        fragmentLogin.getCodeButton.setEnabled(true);

        ((ObservableSubscribeProxy) ApiClient.getRetrofit().create(ApiService.class)
                .sendMobileCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(MobileMapper.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .as(fragmentLogin.bindLifecycle()))
                .subscribe(
                        (Consumer<VOMobileResponse>) fragmentLogin::onCodeResponse,
                        (Consumer<Throwable>) fragmentLogin::onCodeError
                );
    }

    /**
     * Logs the reply under the tag "result" and returns it unchanged.
     */
    public static VOMobileResponse mapCodeResponse(VOMobileResponse response) throws Exception {
        Log.w("result", response.toString());
        return response;
    }

    /**
     * Identity mapping that returns the reply as received.
     */
    public static VOMobileResponse mapLoginResponse(VOMobileResponse response) throws Exception {
        return response;
    }

    public void onCodeResponse(VOMobileResponse response) throws Exception {
        if (response.error.equals("200")) {
            showToast("获取验证码成功！");
            // Cancels a countdown still running from an earlier request, so two timers never write
            // to the button.
            if (codeTimer != null) {
                codeTimer.cancel();
            }
            // 60 秒倒计时，每秒刷新一次
            codeTimer = new CodeCountDownTimer(60000L, 1000L);
            // With 60000 ms and a 1000 ms interval, onTick writes the seconds left about once a
            // second, and onFinish makes the button clickable again after 60 s.
            codeTimer.start();
        } else {
            showToast(response.msg);
        }
        getCodeButton.setEnabled(true);
    }

    public void onCodeError(Throwable error) throws Exception {
        // Transport or mapping failures land here rather than in onCodeResponse; the button is
        // re-enabled so the user can retry.
        showToast(error.getLocalizedMessage());
        getCodeButton.setEnabled(true);
    }
}
