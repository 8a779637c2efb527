/*
 * Startup screen that chooses between closing a duplicate launch, stopping when offline, or
 * fetching a user token before opening Activity_Main. After the network check it schedules a
 * folder creation one second later and then calls fetchInstallData. If that setup throws, it calls
 * loadUserData directly. The callback created in fetchInstallData ignores its arguments and calls
 * retryRequest, which also leads to loadUserData. loadUserData saves the token and, on error code
 * "200", starts Activity_Main and finishes this screen.
 */
package com.evmetec.wxhfds.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.VOModel.VOUserResponse;
import com.evmetec.wxhfds.base.BaseActivity;
import com.zhaisoft.lib.wechat.helper.DataUtil;

import app.helper.net.ApiClient;
import app.net.api.ApiService;
import app.helper.net.NetworkChecker;
import app.restore.core.util.StorageDirs;
import app.base.core.util.thread.AppExecutors;

import java.io.File;

import k.a.k.p_2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flag is added before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        super.onCreate(savedInstanceState);
        j.j.a.a.a(this, getResources().getColor(R.color.white), 1);
        j.j.a.a.a(this);

        Intent intent = getIntent();
        // A launcher-started instance that is not the task root is a second copy on top of a
        // running task; finishing it returns the user to that task instead of restarting the app.
        if (!isTaskRoot()) {
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();//如果非第一个Activity, 则finish
                    return;
                }
            }
        }
        //判断是否有网络
        if (!NetworkChecker.isConnected(this)) {
            showToast("请连接网络");
            return ;
        }
        AppExecutors.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mkdir creates only the final "apps" directory, so it succeeds only when its
                // parent directories already exist.
                File dirFile = new File(StorageDirs.getRootPath() + "/wechathelper/apps");
                if(!dirFile.exists()) dirFile.mkdir();
            }
        }, 1000);
        // Any exception thrown by the setup call or by fetchInstallData falls back to requesting
        // the token directly.
        try {// 初始化失败时直接获取用户信息
            j.g.a.b.a(this);
            fetchInstallData();
        } catch (Exception e) {
            loadUserData();
        }

    }

    public static void retryRequest(WelcomeActivity context) {
        context.loadUserData();
    }

    /**
     * Runs on the io thread inside the map step, so the token is stored under "user.token" before
     * the result reaches the main thread; any exception thrown here goes to the error handler and
     * its toast.
     */
    public static VOUserResponse saveUserToken(VOUserResponse response) throws Exception {
        Log.w("result", response.toString());
        DataUtil.saveKey("user.token", response.data.token);
        return response;
    }

    public static VOUserResponse logUserResponse(VOUserResponse response) throws Exception {
        Log.w("result", response.toString());
        return response;
    }

    public final void loadUserData() {
        VOUserResponse.VOUser user = new VOUserResponse.VOUser();
        // The request body is the JSON form of a newly constructed VOUser.
        final String json = new Gson().toJson(user);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        ApiClient.getRetrofit().create(ApiService.class).getToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(WelcomeActivity::saveUserToken)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle()).subscribe(voResponse -> {
            //获得用户token
            if (voResponse.error.equals("200")) {
                // The statistics request is not awaited: both of its handlers are empty, and
                // navigation continues right away.
                ApiClient.getRetrofit().create(ApiService.class).getStatistics()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(WelcomeActivity::logUserResponse)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(bindLifecycle()).subscribe(voResponse1 -> {
                }, throwable -> {
                });
                // Finishing after startActivity keeps the welcome screen out of the back stack.
                Intent intent = new Intent(this,Activity_Main.class);
                startActivity(intent);
                finish();
            }

        }, throwable -> {
            // Network failures and exceptions from saveUserToken both end here with a toast that
            // includes the error message.
            throwable.printStackTrace();
            showToast("请先连接网络后再重新进入程序"+ throwable.getLocalizedMessage());
        });

    }


    public final void fetchInstallData() {
        j.g.a.c.b callback = new j.g.a.c.a() {
            @Override
            public void a(Object appData, Object error) {
                retryRequest(WelcomeActivity.this);
            }
        };
        // When this check returns false, the callback runs at once with null arguments, so
        // loadUserData starts immediately.
        if (!j.g.a.b.a()) {
            callback.a(null, null);
        } else {
            // 向安装数据处理线程发送获取请求
            k.a.h_2 installClient = j.g.a.b.a;
            long timeout = 0;
            k.a.r.b.a("getInstallData");
            Handler handler = installClient.a;
            Message message = Message.obtain();
            message.what = 3;
            message.obj = new p_2(null, timeout, callback);
            // In this branch loadUserData runs only if whatever receives this message invokes the
            // callback stored in it.
            handler.sendMessage(message);
        }
    }

}
