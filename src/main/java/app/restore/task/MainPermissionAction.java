/*
 * Permission-library Action that calls Activity_Main.initMdidSdk with the held activity whenever
 * it fires, ignoring the permissions argument, just as MainActionListener does.
 */
package app.restore.task;

import androidx.annotation.NonNull;

import com.evmetec.wxhfds.ui.Activity_Main;

import com.yanzhenjie.permission.Action;

public class MainPermissionAction implements Action {

    private final Activity_Main activity;

    public MainPermissionAction(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(@NonNull Object permissions) {
        Activity_Main.initMdidSdk(activity);
    }

}
