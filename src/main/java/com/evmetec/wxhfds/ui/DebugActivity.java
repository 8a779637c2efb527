package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.trinea.android.common.util.ToastUtils;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;

import j.q.a.b;
import j.q.a.c;
import j.q.a.d;
import j.q.a.k.g_2;
import j.q.a.k.h_2;
import j.q.a.k.i_2;
import j.q.a.k.j.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test screen that requests the permission arrays on start, and again on every tap of the doget
 * view.
 */
public class DebugActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_activity);

        requestPermissions();
        findViewById(R.id.doget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(DebugActivity.this,"click");
                retryPermission(DebugActivity.this);
            }
        });
    }

    public final void requestPermissions(){
        a option = ((c) b.a(this)).a();
        // Each array from g_2 is passed to runtimeOption.a one at a time. All of them are also
        // merged into one array so that b makes a single request.
        String[][] groups = {g_2.b, g_2.a};
        i_2 runtimeOption = (i_2) option;
        // 逐组检查权限并合并成一个列表
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            runtimeOption.a(group);
            permissions.addAll(Arrays.asList(group));
        }
        h_2 request = runtimeOption.b(permissions.toArray(new String[0]));
        // The rationale only casts the executor and calls its a(); nothing is shown here.
        d<List<String>> rationale = (context, data, executor) -> ((j.q.a.k.e) executor).a();
        j.q.a.k.a baseRequest = (j.q.a.k.a) request;
        baseRequest.b_3 = rationale;
        baseRequest.c = new j.q.a.a<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.show(DebugActivity.this,"用户给权限啦");
            }
        };
        baseRequest.d = new j.q.a.a<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                // Both branches show the same toast. Only when b.a returns true is a() also called
                // on a fresh option obtained from b.a(this).
                if (b.a(DebugActivity.this, data)) {
                    //长期拒绝授权
                    ToastUtils.show(DebugActivity.this,"需要权限，不然程序无法运行");
                    ((i_2) ((c) b.a(DebugActivity.this)).a()).a();
                } else {
                    ToastUtils.show(DebugActivity.this,"需要权限，不然程序无法运行");
                }
            }
        };
        baseRequest.start();
    }

    public static void retryPermission(DebugActivity context) {
        context.requestPermissions();
    }
}
