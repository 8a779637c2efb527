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
        // Only Huawei devices delete the phone backup file; on other brands run only does the UI
        // steps below.
        if (Brand.getBrandByValue().toString().equals("HUAWEI")) {
            File file = new File(WechatToolSdk.getInstance().getMobileBackFilePath());
            try {
                org.apache.commons.io.FileUtils.forceDelete(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Posted on every path, including other brands and a caught IOException, so the success
        // toast and refresh always follow.
        AppExecutors.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.showToast("删除文件成功");
                activity.dismissDialog();
                Activity_RestoreResult.refreshStatus(activity);
            }
        });

    }
}
