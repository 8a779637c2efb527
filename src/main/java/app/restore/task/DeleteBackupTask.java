/*
 * Deletes the backup file at the path WechatToolSdk reports, then posts the outcome to
 * AppExecutors.mainHandler, where Activity_Restore shows a success or failure toast, closes its
 * dialog and refreshes its backup info.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_Restore;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.base.core.util.thread.AppExecutors;

import java.io.File;

public class DeleteBackupTask implements Runnable {
    private final Activity_Restore activity;

    public DeleteBackupTask(Activity_Restore activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File oldFile = new File(WechatToolSdk.getInstance().getMobileBackFilePath());
        boolean removed;
        // Any exception from forceDelete, including the one for a missing file, counts as a failed
        // delete.
        try {
            org.apache.commons.io.FileUtils.forceDelete(oldFile);
            removed = true;
        } catch (Exception e) {
            e.printStackTrace();
            removed = false;
        }
        final boolean deleted = removed;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.showToast(deleted ? "删除文件成功" : "删除文件失败");
                activity.dismissDialog();
                Activity_Restore.refreshBackupInfo(activity);
            }
        };
        AppExecutors.mainHandler.post(task);
    }
}
