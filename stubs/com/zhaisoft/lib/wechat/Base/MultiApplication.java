/*
 * Stand-in for the Application base class of the com.zhaisoft WeChat helper library, written from the app's
 * use of it (BaseApplication extends it and calls super.onCreate()). It keeps the application context for
 * DataUtil and WechatToolSdk, which are used before WechatToolSdk.init runs. Left out: multidex installing.
 */
package com.zhaisoft.lib.wechat.Base;

import android.app.Application;
import android.content.Context;

public class MultiApplication extends Application {

    /**
     * The application context, set in onCreate (or by WechatToolSdk.init when the application is not a
     * MultiApplication).
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
