/*
 * Reports a finished deletion on the given activity: it shows the success toast, closes the
 * activity's dialog and asks the activity class to refresh its status.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;

public class DeleteFileSuccessTask implements Runnable {
    public final Activity_RestoreResult activity;
    public DeleteFileSuccessTask(Activity_RestoreResult activity) {
        this.activity = activity;
    }
    public void run(){
        activity.showToast("删除文件成功");
        activity.dismissDialog();
        Activity_RestoreResult.refreshStatus(activity);
    }
}
