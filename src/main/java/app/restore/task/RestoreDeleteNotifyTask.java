/*
 * Runnable for a finished delete that shows a fixed success toast, closes the dialog, then
 * refreshes the backup info through Activity_Restore.refreshBackupInfo.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_Restore;

public class RestoreDeleteNotifyTask implements Runnable {
    private final Activity_Restore activity;

    public RestoreDeleteNotifyTask(Activity_Restore activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("删除文件成功");
        activity.dismissDialog();
        Activity_Restore.refreshBackupInfo(activity);
    }
}
