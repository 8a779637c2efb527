/*
 * Collects size and modification time for three backup sources on the calling thread: the apps
 * folder under the helper directory, the PC backup file and the SDK's mobile backup file. The size
 * strings are stored on the activity. It then posts one runnable to the main handler that fills
 * each source's texts, shows or hides its layouts, and counts the sources holding data in three
 * activity counters. The summed count decides between the empty layout and the data layout.
 */
package app.restore.task;

import android.view.View;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;
import com.zhaisoft.lib.wechat.helper.FileSizeUtil;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import common.text.TextJoiner;
import app.base.core.util.thread.AppExecutors;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public  class RefreshBackupInfoTask implements Runnable {
    public final Activity_RestoreResult activity;

    public RefreshBackupInfoTask(Activity_RestoreResult activity) {
        this.activity = activity;
    }

    public void run() {
        final String appsDirPath = TextJoiner.join(new StringBuilder(), RestoreUtils.wechatHelperDir, "/apps");
        final File appsDir = new File(appsDirPath);
        activity.folderSize = FileSizeUtil.getAutoFolderOrFileSize(appsDirPath);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // File.lastModified gives 0 for a missing path, so the time string then shows the epoch;
        // it is displayed only when the path exists.
        String time = format.format(Long.valueOf(new Date(new File(appsDirPath).lastModified()).getTime()));
        final File pcFile = new File("/sdcard/wechathelper/wechat.ab");
        activity.pcBackupSize = FileSizeUtil.getAutoFolderOrFileSize("/sdcard/wechathelper/wechat.ab");
        String pcTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(new Date(new File("/sdcard/wechathelper/wechat.ab").lastModified()).getTime()));
        String mobilePath = WechatToolSdk.getInstance().getMobileBackFilePath();
        final File file = new File(mobilePath);
        activity.mobileBackupSize = FileSizeUtil.getAutoFolderOrFileSize(mobilePath);
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String mobileTime = format3.format(Long.valueOf(new Date(new File(mobilePath).lastModified()).getTime()));

        // All file reads happen before posting; the posted runnable only updates views and
        // counters, using captured locals and the activity's size fields.
        AppExecutors.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //到主线程

                activity.hasBackupFolder = 0;
                // The three counters are zeroed on each refresh so repeated calls don't add up;
                // each source raises its own counter by at most one.
                activity.pcFileCount = 0;
                activity.extraCount = 0;
                if (appsDir.exists()) {
                    activity.dataText.setText(TextJoiner.newBuilder("数据大小：").append(activity.folderSize).toString());
                    activity.timeText.setText(TextJoiner.newBuilder("创建时间：").append(time).toString());
                    // An existing folder whose size string is "0B" still shows its size and time,
                    // but it is not counted and leaves its layouts' visibility unchanged.
                    if (!activity.folderSize.equals("0B")) {
                        activity.hasBackupFolder++;
                        activity.backupOkLayout.setVisibility(View.VISIBLE);
                        activity.backupOkCard.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.dataText.setText("当前没有数据，点击下面部分进入备份数据");
                    activity.timeText.setText("");
                    // A missing source hides its layouts; a later refresh that finds it shows them again.
                    activity.backupOkLayout.setVisibility(View.GONE);
                    activity.backupOkCard.setVisibility(View.GONE);
                }
                if (pcFile.exists()) {
                    activity.pcText.setText(TextJoiner.newBuilder("PC备份：").append(activity.pcBackupSize).toString());
                    activity.pcTimeText.setText(TextJoiner.newBuilder("创建时间：").append(pcTime).toString());
                    // A PC file reporting "0B" is hidden and not counted.
                    if (activity.pcBackupSize.equals("0B")) {
                        activity.pcBackupLayout.setVisibility(View.GONE);
                        activity.pcBackupCard.setVisibility(View.GONE);
                    } else {
                        activity.pcFileCount++;
                        activity.pcBackupLayout.setVisibility(View.VISIBLE);
                        activity.pcBackupCard.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.pcText.setText("当前没有数据，点击下面部分进入备份数据");
                    activity.pcTimeText.setText("");
                    activity.pcBackupLayout.setVisibility(View.GONE);
                    activity.pcBackupCard.setVisibility(View.GONE);
                }
                if (file.exists()) {
                    activity.mobileText.setText(TextJoiner.newBuilder("手机备份：").append(activity.mobileBackupSize).toString());
                    activity.mobileTimeText.setText(TextJoiner.newBuilder("创建时间：").append(mobileTime).toString());
                    // The mobile backup counts whenever the file exists, with no size check.
                    activity.extraCount++;
                    activity.mobileBackupLayout.setVisibility(View.VISIBLE);
                    activity.mobileBackupCard.setVisibility(View.VISIBLE);
                } else {
                    activity.mobileText.setText("当前没有手机备份数据，点击下面部分进入备份数据");
                    activity.mobileTimeText.setText("");
                    activity.mobileBackupLayout.setVisibility(View.GONE);
                    activity.mobileBackupCard.setVisibility(View.GONE);
                }
                // Example: an empty folder, a 0B PC file and no mobile file give 0+0+0, so only
                // the empty layout shows; any one source with data shows the data layout.
                if (activity.hasBackupFolder + activity.pcFileCount + activity.extraCount == 0) {
                    activity.backupEmptyLayout.setVisibility(View.VISIBLE);
                    activity.backupDataLayout.setVisibility(View.GONE);
                } else {
                    activity.backupEmptyLayout.setVisibility(View.GONE);
                    activity.backupDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
