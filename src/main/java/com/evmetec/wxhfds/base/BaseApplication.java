/*
 * Application entry point that stores itself in the static instance and then, in onCreate, sets up
 * Umeng analytics, Bugly crash reporting, the WeChat tool SDK and X5 web view settings, in that
 * order. On Android 9 and above, any process other than the main one gets its own WebView data
 * directory suffix. sendAppBroadcast goes through instance, so it works only after onCreate has
 * run.
 */
package com.evmetec.wxhfds.base;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.evmetec.wxhfds.VOModel.VOGoodsResponse;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhaisoft.lib.wechat.Base.MultiApplication;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import j.c.a.a.a;
import app.wechat.core.util.ChannelUtils;

import java.util.HashMap;
import java.util.List;

public class BaseApplication extends MultiApplication {
    public static BaseApplication instance;
    /**
     * A single goods record shared app-wide through instance; nothing in this class sets it.
     */
    public VOGoodsResponse.VOGoods goods;

    /**
     * 初始化腾讯x5浏览器
     */
    public final void initX5WebView() {
        HashMap map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // Both TBS options are switched on before any X5 web view is created, which happens at the
        // end of onCreate.
        QbSdk.initTbsSettings(map);
    }

    /**
     * 初始化页面统计相关设置
     */
    public final void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public final void initWechatSdk() {
        WechatToolSdk.getInstance().init(getApplicationContext(), "YOUR_WECHAT_SDK_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = null;
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            // Finds the name of the current process by matching its pid in the running process
            // list.
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            // Android 9 does not allow several processes to share one WebView data directory, so
            // each secondary process uses its own name as the suffix, while the main process keeps
            // the default directory. This has to happen before any WebView is created in that
            // process.
            if (!"com.evmetec.wxhfds".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        initUmeng();
        //初始化异常捕获
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(ChannelUtils.getChannel());//设置渠道
        //正式环境或测试环境
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        //设置用户标识
        CrashReport.setUserId(WechatToolSdk.getInstance().getUUId());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false,
                strategy);

        initWechatSdk();
        initX5WebView();
    }

    public void sendAppBroadcast(String key) {
        a.a("===sendBroadcast===" + key);
        // The action is the fixed prefix plus key, so a receiver must register that exact string.
        // The attached Bundle is empty, so no data travels with the action.
        Intent intent = new Intent("com.shdubai.wxhfds." + key);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        instance.getApplicationContext().sendBroadcast(intent);
    }
}
