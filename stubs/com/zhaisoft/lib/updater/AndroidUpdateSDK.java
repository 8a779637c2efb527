/*
 * Stand-in for the update checker of com.zhaisoft, written from its one caller (UpdateInitTask). It fetches the
 * update description off the main thread, a JSON object such as
 *   {"versionCode": 12, "url": "https://.../app.apk", "description": "..."}
 * and, when versionCode is above the app's, offers the download (WechatToolSdk.installApkFromWeb). A failed
 * fetch ends quietly. Left out: the meaning of init's boolean (false at the one call; unused here).
 */
package com.zhaisoft.lib.updater;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class AndroidUpdateSDK {
    private static AndroidUpdateSDK instance;

    public static synchronized AndroidUpdateSDK getInstance() {
        if (instance == null) {
            instance = new AndroidUpdateSDK();
        }
        return instance;
    }

    public void init(final Activity activity, boolean flag, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    final JSONObject update = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    in.close();
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (update.getInt("versionCode") > versionCode) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                offer(activity, update);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w("AndroidUpdateSDK", "update check failed", e);
                }
            }
        }).start();
    }

    private void offer(final Activity activity, final JSONObject update) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(update.optString("description"))
                .setNegativeButton("取消", null)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WechatToolSdk.getInstance().installApkFromWeb(update.optString("url"), activity);
                    }
                }).show();
    }
}
