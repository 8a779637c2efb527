/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.umsdk:analytics), see UMConfigure's note:
 * a plain stand-in that takes the page and activity events and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
