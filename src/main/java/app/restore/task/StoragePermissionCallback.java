package app.restore.task;

import androidx.annotation.NonNull;

import com.evmetec.wxhfds.ui.ActivityServiceWx;

import java.util.List;

/**
 * Handles the result of the storage permission request.
 */
public class StoragePermissionCallback implements j.q.a.a {
    public final ActivityServiceWx activity;
   
    public StoragePermissionCallback(ActivityServiceWx activity) {
        this.activity = activity;
    } 
    public void onAction(@NonNull Object obj) {
        // When the check on the list returns true, the user is sent on through triggerActivity and
        // asked to grant the permission by hand. Otherwise a short notice is shown.
        if (j.q.a.b.a(activity, (List) obj)) {
            ActivityServiceWx.triggerActivity(activity);
            activity.showToast("此功能需要申请存储权限，请手动打开应用程序权限！");
        } else {
            activity.showToast("此功能需要申请存储权限");
        }
        // The dialog is dismissed on both paths.
        activity.dismissDialog();
    }
}
