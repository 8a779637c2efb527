/*
 * Deletes the mobile backup file at the path the SDK reports, but only when the device brand
 * string matches the expected value. It then posts the result toast, dialog dismissal and status
 * refresh to the main handler. Other brands skip the delete and get the failure toast.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;
import com.zhaisoft.lib.wechat.VOModel.Brand;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.base.core.util.thread.AppExecutors;

import java.io.File;
import java.io.IOException;

public class HuaweiDeleteBackupTask implements Runnable {
    public final Activity_RestoreResult activity;
    public HuaweiDeleteBackupTask(Activity_RestoreResult activity) {
        this.activity = activity;
    }
    public void run(){
        boolean removed = false;
        if (Brand.getBrandByValue().toString().equals("HUAWEI")) {
            File file = new File(WechatToolSdk.getInstance().getMobileBackFilePath());
            try {
                org.apache.commons.io.FileUtils.forceDelete(file);
                // Set only when forceDelete returns without throwing, so a missing or undeletable
                // file leaves it false.
                removed = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final boolean deleted = removed;
        // Posted on every path, including other brands and a caught IOException, so the toast
        // and refresh always follow; the toast tells whether the file was deleted.
        AppExecutors.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.showToast(deleted ? "删除文件成功" : "删除文件失败");
                activity.dismissDialog();
                Activity_RestoreResult.refreshStatus(activity);
            }
        });

    }
}
