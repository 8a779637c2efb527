/*
 * Dialog button listener that starts a restore without dismissing the dialog. When
 * activity.restoreType equals the tested literal, it asks WechatToolSdk.getDataFromPc for data
 * with a RestoreProgressCallback. Otherwise it runs a RestoreTask on
 * AppExecutors.backgroundExecutor, keeping the file work off the click thread.
 */
package app.restore.task;

import android.content.DialogInterface;

import com.evmetec.wxhfds.ui.Activity_Restore;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.base.core.util.thread.AppExecutors;

public class RestoreDialogClickListener implements DialogInterface.OnClickListener {
    private final Activity_Restore activity;

    public RestoreDialogClickListener(Activity_Restore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.restoreType.equals("")) {
            WechatToolSdk.getInstance().getDataFromPc(new RestoreProgressCallback(activity));

        } else {
            RestoreTask restoreTask = new RestoreTask(activity);
            AppExecutors.backgroundExecutor.execute(restoreTask);
        }
    }

}
