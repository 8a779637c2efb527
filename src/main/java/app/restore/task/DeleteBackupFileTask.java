/*
 * Deletes the PC backup file at a fixed external-storage path on whatever thread runs it; the
 * activity passed in is not kept.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;

import java.io.File;
import java.io.IOException;

public class DeleteBackupFileTask implements Runnable {
    public DeleteBackupFileTask(Activity_RestoreResult activity) {
    }

    public void run() {
        File file = new File("/sdcard/wechathelper/wechat.ab");
        try {
            org.apache.commons.io.FileUtils.forceDelete(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
