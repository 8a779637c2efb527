/*
 * Base for swipe-back activities that gives subclasses shared helpers: a lazily built progress
 * dialog and a message dialog, both run through one static Handler, Umeng page tracking paired
 * across onResume and onPause, an AutoDispose converter tied to ON_DESTROY, and launching an
 * activity by class name. On Android 8.0, onCreate resets the orientation of a translucent
 * activity before super.onCreate, and setRequestedOrientation drops requests in that same case.
 * onDestroy closes both dialogs through delayed tasks.
 */
package com.evmetec.wxhfds.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.evmetec.wxhfds.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.Scopes;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

import j.m.a.d;
import j.m.a.e;
import app.ui.style.DialogConfig;
import app.ui.listener.ConfigCallback;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import io.reactivex.Completable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity {

    /**
     * Static, so one Handler and its message queue are shared by every instance of every subclass.
     */
    public static Handler handler = new Handler();
    public d.a progressDialogBuilder;
    public d progressDialog;
    public SwipeBackLayout swipeBackLayout;

    /**
     * Builds the dialog on the first call and reuses it afterwards. The show call is posted to the
     * handler rather than run inline, and any exception it throws is swallowed.
     */
    public void showProgress(String text, int progressDialogId) {
        if (progressDialog == null) {
            d.a builder = new d.a(this);
            builder.l = 0;
            builder.b = false;
            builder.p = R.style.animate_dialog_custom;
            progressDialogBuilder = builder;
            // Unlike showProgressNow, this path also keeps the builder in progressDialogBuilder.
            progressDialog = new d(builder.a, builder);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads progressDialog when the task runs, not when it was posted; if
                    // dismissProgress cleared the field in between, the resulting
                    // NullPointerException is caught here.
                    progressDialog.a(progressDialogId, text, true);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds a new non-cancelable config on every call.
     */
    public void showMessageDialog(String message) {
        DialogConfig.ConfigHolder holder = new DialogConfig.ConfigHolder();
        holder.config.cancelOnTouchOutside = false;
        holder.config.cancelable = false;
        holder.config.startAngle = 30;
        holder.config.sweepAngle = 50;
        holder.config.rotationOffset = 50;
        holder.config.marginLeft = 16;
        holder.config.marginTop = 16;
        holder.config.marginRight = 16;
        holder.config.marginBottom = 16;
        holder.config.style = R.style.animate_dialog_custom;
        holder.config.callback = new ConfigCallback() {
        };
        // TextUtils.isEmpty is true for both null and an empty string, so either one is passed on
        // as null.
        if (TextUtils.isEmpty(message)) {
            e.a(this, null, holder.config);
        } else {
            e.a(this, message, holder.config);
        }
    }

    /**
     * Delayed by 500 ms on the shared handler, so when called from onDestroy the close runs after
     * the activity is destroyed.
     */
    public void dismissDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                e.a();
            }
        }, 500);

    }

    /**
     * Asks the framework whether the window theme is translucent or floating, by reading the
     * hidden Window styleable array and invoking ActivityInfo.isTranslucentOrFloating through
     * reflection. Any reflection failure is logged and yields false, which turns off the
     * workarounds in onCreate and setRequestedOrientation.
     */
    public final boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    public void openPermissionSettings() {
        // The 1 is the request code that identifies the result from the settings screen.
        AndPermission.with(this).runtime().setting().start(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Android 8.0 (API 26) rejects a fixed orientation on a translucent or floating activity,
        // so the orientation stored in this activity's own ActivityInfo is reset to unspecified
        // before super.onCreate reads it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo activityInfo = (ActivityInfo) field.get(this);
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        // Zero for both animation resources removes the transition animation for this activity.
        this.overridePendingTransition(0, 0);
        j.j.a.a.a(this, getResources().getColor(R.color.colorAccent2), 1);

        j.j.a.a.a(this, false);
        j.j.a.a.b(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so this clears any other flags
            // set on the decor view before it and lays the content out behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        swipeBackLayout = getSwipeBackLayout();
        // Swipe-back is then enabled from the left edge only.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both closes are posted as delayed tasks, so they run after super.onDestroy has already
        // returned.
        dismissProgress();
        dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so that page time is tracked per visit.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The request is dropped in the same case onCreate handles, so a translucent activity on
        // API 26 never requests a fixed orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public void showToast(String text) {
        Toast.makeText(BaseActivity.this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns a converter for RxJava's as(...) that disposes the subscription when this activity
     * reaches ON_DESTROY. The requireNonNull checks only turn a null from the library into an
     * exception with a named message.
     */
    public <X> AutoDisposeConverter<X> bindLifecycle() {
        AndroidLifecycleScopeProvider provider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);
        Objects.requireNonNull(provider, "provider == null");
        Completable scope = Scopes.completableOf(provider);
        Objects.requireNonNull(scope, "scope == null");
        return AutoDispose.autoDisposable(scope);
    }

    public void startActivityByName(String className) {
        Intent intent = new Intent();
        try {
            // A class that cannot be found is only logged and nothing starts; exceptions thrown by
            // startActivity itself are not caught and propagate.
            Class<?> mClass = Class.forName(className);
            intent.setClass(this, mClass);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one second later on the dialog shown now. The field is cleared at once, so a show
     * within that second builds a new dialog that this dismissal leaves alone. The dialog is
     * released even if dismiss throws.
     */
    public void dismissProgress() {
        final d dialog = progressDialog;
        progressDialog = null;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    try {
                        if (dialog.c != null && dialog.c.isShowing()) {
                            dialog.c.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(">>>MProgress>>>", "MProgressBarDialog-dismiss\u5f02\u5e38:" + e.toString());
                    } finally {
                        // Runs for any non-null captured dialog, including one whose window is
                        // null or already hidden.
                        dialog.b();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Builds the dialog in the same way as showProgress, but shows it at once on the calling
     * thread and lets exceptions propagate; the builder is not stored in progressDialogBuilder.
     */
    public void showProgressNow(String text, int progressDialogId) {
        if (progressDialog == null) {
            d.a builder = new d.a(this);
            builder.l = 0;
            builder.b = false;
            builder.p = R.style.animate_dialog_custom;
            progressDialog = new d(builder.a, builder);
        }
        progressDialog.a(progressDialogId, text, true);
    }
}
