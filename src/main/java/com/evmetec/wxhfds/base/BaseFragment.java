package com.evmetec.wxhfds.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.ScopeUtil;

import j.o.a.b;
import j.o.a.d;
import j.o.a.k.b.a;

import java.util.ArrayList;

import k.b.g_2;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        new Handler(Looper.getMainLooper());
        new ArrayList<>();
    }

    /**
     * Disposal is tied to this fragment's ON_DESTROY event.
     */
    public <X> b<X> bindLifecycle() {
        a provider = a.a(this, Lifecycle.Event.ON_DESTROY);
        d.a(provider, "provider == null");
        g_2 scope = ScopeUtil.a(provider);
        d.a(scope, "scope == null");
        return new j.o.a.a(scope);
    }

    public void showToast(String text) {
        // Uses the application context, so it works while the fragment is detached, provided
        // BaseApplication.instance has been set.
        Toast.makeText(BaseApplication.instance.getApplicationContext(), text,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void startActivityByName(String cs) {
        Intent intent = new Intent();
        try {
            Class<?> mClass = Class.forName(cs);
            // Needs the fragment attached to an activity. An unknown class name is only logged.
            intent.setClass(getActivity(), mClass);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
