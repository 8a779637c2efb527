/*
 * Stand-in for the key-value store of the com.zhaisoft WeChat helper library, written from its callers.
 * Values live in the app's SharedPreferences; getKey answers "" for a key never saved. Left out: nothing the
 * callers use.
 */
package com.zhaisoft.lib.wechat.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zhaisoft.lib.wechat.Base.MultiApplication;

public class DataUtil {

    private static SharedPreferences preferences() {
        return MultiApplication.context.getSharedPreferences("wechat_helper_data", Context.MODE_PRIVATE);
    }

    public static String getKey(String key) {
        return preferences().getString(key, "");
    }

    /**
     * A null value removes the key, so getKey answers "" for it again.
     */
    public static void saveKey(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
