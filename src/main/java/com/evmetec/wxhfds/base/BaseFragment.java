/*
 * Base fragment that gives subclasses the same AutoDispose lifecycle binding and class-name
 * activity launch as BaseActivity, plus a short toast. Its onCreate and onDestroy only call
 * through to super.
 */
package com.evmetec.wxhfds.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.Scopes;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

import io.reactivex.Completable;

public class BaseFragment extends Fragment {

    public <X> AutoDisposeConverter<X> bindLifecycle() {
        // Disposal is tied to the fragment's own ON_DESTROY and not to its view lifecycle, so
        // subscriptions stay alive after onDestroyView.
        AndroidLifecycleScopeProvider provider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);
        Objects.requireNonNull(provider, "provider == null");
        Completable scope = Scopes.completableOf(provider);
        Objects.requireNonNull(scope, "scope == null");
        return AutoDispose.autoDisposable(scope);
    }

    public void showToast(String text) {
        // Uses the application context through BaseApplication.instance, so it does not depend on
        // the fragment being attached, but it does need the application's onCreate to have run.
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

    public void startActivityByName(String className) {
        Intent intent = new Intent();
        try {
            Class<?> mClass = Class.forName(className);
            // The hosting activity supplies the package context here, so this needs the fragment
            // to be attached.
            intent.setClass(getActivity(), mClass);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
