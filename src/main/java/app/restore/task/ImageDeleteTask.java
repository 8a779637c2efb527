/*
 * Deletes the image file at the activity's imagePath, then posts the outcome to
 * AppExecutors.mainHandler. On failure the viewer stays open with an error toast; on success it
 * sets RESULT_OK and finishes, so the activity that started it learns the image was removed.
 */
package app.restore.task;

import android.app.Activity;
import android.os.SystemClock;

import com.evmetec.wxhfds.ui.Activity_ImageView;

import app.base.core.util.thread.AppExecutors;

import java.io.File;

public class ImageDeleteTask implements Runnable {
    private final Activity_ImageView activity;

    public ImageDeleteTask(Activity_ImageView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The half-second wait blocks whichever thread runs this task, before anything is deleted.
        SystemClock.sleep(500);
        File oldFile = new File(activity.imagePath);
        boolean removed;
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
                activity.dismissDialog();
                if (!deleted) {
                    activity.showToast("删除失败");
                    return;
                }
                activity.showToast("");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        };
        AppExecutors.mainHandler.post(task);
    }
}
