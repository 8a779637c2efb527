/*
 * Login screen that consists only of a FragmentLogin placed into the shared fragment container.
 * The fragment does the login and binding work and ends this activity.
 */
package com.evmetec.wxhfds.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.evmetec.wxhfds.ui.fragment.FragmentLogin;

/**
 * 登录: hosts FragmentLogin, which finishes this activity once the phone is bound.
 */
public class Activity_Login extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_fragment is the same container layout that Activity_OrderList uses; the
        // fragment supplies everything shown inside it.
        setContentView(R.layout.activity_fragment);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, new FragmentLogin());
        ft.commit();
    }
}
