/*
 * Runnable that deletes the apps entry under RestoreUtils.wechatHelperDir with Commons IO,
 * recursively if it is a directory; the Activity_RestoreResult argument is not kept.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;

import java.io.File;
import java.io.IOException;

public class DeleteAppsTask implements Runnable {

    public DeleteAppsTask(Activity_RestoreResult activity) {
    }

    @Override
    public void run() {
        // A missing entry or a failed delete is only printed, so the caller gets no signal.
        try {
            File oldFile = new File(RestoreUtils.wechatHelperDir + "/apps");
            org.apache.commons.io.FileUtils.forceDelete(oldFile);
        } catch (IOException e) {
            e.printStackTrace();
            // Failed
        }
    }
}
