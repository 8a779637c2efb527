/*
 * Copies the viewed image into a folder named by the activity's dirName under
 * /sdcard/wechathelper, then posts the result to AppExecutors.mainHandler. There the dialog is
 * closed and one of three outcomes follows: a failure toast, a success toast plus a media-scan
 * request, or a toast and a move to ActivityFileRestore2.
 */
package app.restore.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.evmetec.wxhfds.ui.ActivityFileRestore2;
import com.evmetec.wxhfds.ui.Activity_ImageView;

import app.base.core.util.thread.AppExecutors;
import common.text.TextJoiner;

import java.io.File;

public class ImageSaveTask implements Runnable {
    private final Activity_ImageView activity;

    public ImageSaveTask(Activity_ImageView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File oldFile = new File(activity.imagePath);
        SystemClock.sleep(500);
        boolean copied;
        try {
            // copyFileToDirectory creates the target folder if needed and keeps the file name;
            // false means the copy does not keep the source's last-modified date. Any exception,
            // such as a missing source, counts as failure.
            org.apache.commons.io.FileUtils.copyFileToDirectory(oldFile, new File("/sdcard/wechathelper/" + activity.dirName + "/"), false);
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
            copied = false;
        }
        final boolean saved = copied;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                activity.dismissDialog();
                // On success, pageTitle matching the tested literal selects the media-scanner
                // broadcast for the copied file; any other title opens ActivityFileRestore2 with
                // imageId and dirName in the extras.
                if (!saved) {
                    activity.showToast("图片保存失败");
                } else if ("".equals(activity.pageTitle)) {
                    Toast.makeText(activity, "图片保存成功", Toast.LENGTH_SHORT).show();
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(TextJoiner.join(TextJoiner.newBuilder("/sdcard/wechathelper/"), activity.dirName, ""), oldFile.getName()))));
                } else {
                    activity.showToast("");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity, ActivityFileRestore2.class);
                    bundle.putInt("", activity.imageId);
                    bundle.putString("dir", activity.dirName);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        };
        AppExecutors.mainHandler.post(task);
    }
}
