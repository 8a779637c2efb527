/*
 * Runs the post-deletion UI steps in order: a success toast, dismissing the dialog, then the
 * activity class's static status refresh for the given activity.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;

public class DeleteFileSuccessNotifier implements Runnable {
    public final Activity_RestoreResult activity;
    public DeleteFileSuccessNotifier(Activity_RestoreResult activity) {
        this.activity = activity;
    }
    public void run(){
        activity.showToast("删除文件成功");
        activity.dismissDialog();
        Activity_RestoreResult.refreshStatus(activity);
    }
}
