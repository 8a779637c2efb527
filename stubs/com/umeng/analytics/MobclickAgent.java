/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.umsdk:analytics), see UMConfigure's note:
 * a plain stand-in that counts the page and activity events it is given and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static PageMode pageMode;
    public static int events;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        events++;
    }

    public static void onPause(Context context) {
        events++;
    }

    public static void onPageStart(String page) {
        events++;
    }

    public static void onPageEnd(String page) {
        events++;
    }
}
