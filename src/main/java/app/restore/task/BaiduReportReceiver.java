/*
 * Broadcast receiver bound to the main activity. Each broadcast's action is joined into text and
 * passed to j.c.a.a.a.a. Actions containing the tested substring also trigger
 * Activity_Main.uploadDeviceInfo with "2", and a new k.a.i.a event may be handed to the tracker's
 * f.a. Whether or not the action matched, the receiver then refreshes user info and requests goods
 * info on the activity.
 */
package app.restore.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmetec.wxhfds.ui.Activity_Main;

import common.text.TextJoiner;

import k.a.h_2;
import k.a.i.d;

public class BaiduReportReceiver extends BroadcastReceiver {

    public final Activity_Main activity;

    public BaiduReportReceiver(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        j.c.a.a.a.a("",
                TextJoiner.newBuilder("===Receive===").append(intent.getAction()).toString(), null,
                'd');
        if (intent.getAction().contains("baidu")) {
            Activity_Main.uploadDeviceInfo(activity, "2");
            // The event step runs only when j.g.a.b.a() returns true; the device-info upload above
            // runs either way.
            if (j.g.a.b.a()) {
                // report the "orderPay" effect point
                h_2 actionSdk = j.g.a.b.a;
                k.a.r.b.a("reportEffectPoint");
                d tracker = actionSdk.b;
                if (!TextUtils.isEmpty("orderPay")) {
                    k.a.i.a event = new k.a.i.a("orderPay", 2L);
                    tracker.f.a(event);
                }
            }
        }
        Activity_Main.refreshUserInfo(activity);
        activity.requestGoodsInfo();
    }

}
