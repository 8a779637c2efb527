package app.restore.task;

import androidx.annotation.NonNull;

import com.evmetec.wxhfds.ui.ActivityServiceWx;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Handles the result of the storage permission request.
 */
public class StoragePermissionCallback implements Action {
    public final ActivityServiceWx activity;
   
    public StoragePermissionCallback(ActivityServiceWx activity) {
        this.activity = activity;
    } 
    public void onAction(@NonNull Object permissions) {
        // When the check on the list returns true, the user is sent to the permission settings and
        // asked to grant the permission by hand. Otherwise a short notice is shown.
        if (AndPermission.hasAlwaysDeniedPermission(activity, (List) permissions)) {
            activity.openPermissionSettings();
            activity.showToast("此功能需要申请存储权限，请手动打开应用程序权限！");
        } else {
            activity.showToast("此功能需要申请存储权限");
        }
        // The dialog is dismissed on both paths.
        activity.dismissDialog();
    }
}
