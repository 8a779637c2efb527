/*
 * Permission-library Action that, when invoked, calls Activity_Main.initMdidSdk on the stored main
 * activity; the permissions argument is ignored.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_Main;

import com.yanzhenjie.permission.Action;

public class MainActionListener implements Action {

    public final Activity_Main activity;

    public MainActionListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Object permissions) {
        Activity_Main.initMdidSdk(activity);
    }

}
