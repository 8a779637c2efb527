/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly:crashreport). The served AAR starts under
 * Robolectric, but at start it reports to its servers (android.bugly.qq.com), and nothing may leave the
 * machine; crash reporting is an outside service, so this plain stand-in does nothing and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }
    }

    public static void setIsDevelopmentDevice(Context context, boolean development) {
    }

    public static void setUserId(String id) {
    }

    /**
     * Unlike Bugly, which installs a crash handler, nothing is set up here.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
    }
}
