/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly:crashreport). The served AAR starts under
 * Robolectric, but at start it reports to its servers (android.bugly.qq.com), and nothing may leave the
 * machine; crash reporting is an outside service, so this plain stand-in keeps its settings and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static String userId;
    public static UserStrategy strategy;

    public static class UserStrategy {
        public String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }
}
