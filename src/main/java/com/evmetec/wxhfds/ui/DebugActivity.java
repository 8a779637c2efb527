package com.evmetec.wxhfds.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.trinea.android.common.util.ToastUtils;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;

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
        RuntimeOption runtimeOption = AndPermission.with(this).runtime();
        // Each Permission.Group array is passed to runtimeOption.permission one at a time. All of them
        // are also merged into one array so that permission makes a single request.
        String[][] groups = {Permission.Group.STORAGE, Permission.Group.PHONE};
        // 逐组检查权限并合并成一个列表
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            runtimeOption.permission(group);
            permissions.addAll(Arrays.asList(group));
        }
        PermissionRequest baseRequest = runtimeOption.permission(permissions.toArray(new String[0]));
        // The rationale only calls the executor's execute(); nothing is shown here.
        Rationale<List<String>> rationale = (context, data, executor) -> executor.execute();
        baseRequest.rationale(rationale);
        baseRequest.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtils.show(DebugActivity.this,"用户给权限啦");
            }
        });
        baseRequest.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                // Both branches show the same toast. Only when hasAlwaysDeniedPermission returns true is
                // setting() also called on a fresh option obtained from AndPermission.with(this).
                if (AndPermission.hasAlwaysDeniedPermission(DebugActivity.this, data)) {
                    //长期拒绝授权
                    ToastUtils.show(DebugActivity.this,"需要权限，不然程序无法运行");
                    AndPermission.with(DebugActivity.this).runtime().setting();
                } else {
                    ToastUtils.show(DebugActivity.this,"需要权限，不然程序无法运行");
                }
            }
        });
        baseRequest.start();
    }

    public static void retryPermission(DebugActivity context) {
        context.requestPermissions();
    }
}
