/*
 * Runnable that deletes a fixed archive file under /sdcard/wechathelper, printing and otherwise
 * ignoring any failure, including a missing file; the activity argument is unused.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_Restore;

import java.io.File;

public class DeleteWechatAbTask implements Runnable {

    public DeleteWechatAbTask(Activity_Restore activity) {
    }

    @Override
    public void run() {
        File oldFile = new File("/sdcard/wechathelper/wechat.ab");
        try {
            org.apache.commons.io.FileUtils.forceDelete(oldFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Failed
        }
    }
}
