/*
 * Restores backup data on the thread that runs it, choosing a route by the brand string from
 * Brand.getBrandByValue(). One route extracts a tar archive, copies the extracted data into the
 * apps tree and removes the extracted copy, posting progress 10, 30, 60, 90 and 100. Another picks
 * the newest entry in a backup folder and hands it to WechatToolSdk.getHuaWeiData, and other
 * brands only get a message.
 */
package app.restore.task;

import android.os.SystemClock;

import com.evmetec.wxhfds.ui.Activity_Restore;
import com.zhaisoft.lib.wechat.VOModel.Brand;
import com.zhaisoft.lib.wechat.helper.WechatProgressCallback;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.base.core.util.thread.AppExecutors;
import common.text.TextJoiner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class RestoreTask implements Runnable {
    private final Activity_Restore activity;

    public RestoreTask(Activity_Restore activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File file;
        String path;
        File output;
        // The first label takes the tar-archive route, the second the newest-file route, and any
        // other value falls to default.
        switch (Brand.getBrandByValue().toString()) {
            case "OPPO":
                // UI updates are posted to the main handler because the restore dialog listeners
                // run this task on AppExecutors.backgroundExecutor.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        activity.showProgressNow("", 10);
                    }
                };
                AppExecutors.mainHandler.post(task);
                path = "/sdcard/Backup/App/com.tencent.mm.tar";//解压微信备份文件到wechathelper文件夹
                File tmp_file = new File(path);
                // Falls back to the lowercase backup folder when the first path has no file.
                if (!tmp_file.exists()) {
                    path = "/sdcard/backup/App/com.tencent.mm.tar";
                    tmp_file = new File(path);
                }
                // An archive under 1000 bytes is treated like a missing one: a 512-byte file ends
                // the run with the no-backup message and nothing is deleted or extracted.
                if (!tmp_file.exists() || tmp_file.length() < 1000) {
                    Runnable showBackupMissing = new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissDialog();
                            activity.showToast("备份文件不存在，请先备份！");
                        }
                    };
                    AppExecutors.mainHandler.post(showBackupMissing);
                    return;
                }
                try {
                    // Clears the previous apps tree before extracting; a failure, including a
                    // missing directory, is printed and the restore continues.
                    org.apache.commons.io.FileUtils.forceDelete(new File(RestoreUtils.appsDir));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Extracts into /sdcard/wechathelper/, and the data/data subtree it produces
                    // is what the copy below reads.
                    WechatToolSdk.getInstance().tarDecompress(path,new File("/sdcard/wechathelper/"));
                    Runnable task2 = new Runnable() {
                        @Override
                        public void run() {
                            activity.showProgressNow("", 30);
                        }
                    };
                    AppExecutors.mainHandler.post(task2);
                    //还原微信data备份文件到apps目录
                    file = new File("/sdcard/wechathelper/data/data/com.tencent.mm");
                    output = new File("/sdcard/wechathelper/apps/com.tencent.mm/r");
                    // copyDirectory creates the target as needed and copies the whole extracted
                    // subtree into it.
                    org.apache.commons.io.FileUtils.copyDirectory(file, output);
                    Runnable task3 = new Runnable() {
                        @Override
                        public void run() {
                            activity.showProgressNow("", 60);
                        }
                    };
                    AppExecutors.mainHandler.post(task3);
                    // 还原data备份包成功后删除源文件
                    try {
                        // Removes the extracted copy once it has been copied; a failure here only
                        // prints and does not stop the restore.
                        org.apache.commons.io.FileUtils.forceDelete(new File("/sdcard/wechathelper/data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Runnable task4 = new Runnable() {
                        @Override
                        public void run() {
                            activity.showProgressNow("", 90);
                        }
                    };
                    AppExecutors.mainHandler.post(task4);
                    // Holds this thread for five seconds at 90 before reporting completion.
                    SystemClock.sleep(5000);
                    Runnable task5 = new Runnable() {
                        @Override
                        public void run() {
                            // Reached only after extraction and copy both succeeded.
                            activity.showProgressNow("", 100);
                            activity.showToast("");
                            Activity_Restore.openRestoreActivity(activity);
                        }
                    };
                    AppExecutors.mainHandler.post(task5);
                } catch (IOException e) {
                    // An IOException from extraction or copying lands here; progress values
                    // already posted stay as they were, and the dialog closes with a failure
                    // message.
                    e.printStackTrace();
                    Runnable showParseFailed = new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissDialog();
                            activity.showToast("解析文件失败，文件数据可能存在问题，请重新备份！");
                        }
                    };
                    AppExecutors.mainHandler.post(showParseFailed);
                }
                break;
            case "":
                file = new File("/sdcard/Huawei/Backup/backupFiles/");
                // listFiles returns null when the folder is missing or cannot be read, so null and
                // empty both stop the run with the no-backup message.
                File[] files = file.listFiles();
                if (files == null || files.length < 1) {
                    Runnable showNoBackup = new Runnable() {
                        @Override
                        public void run() {
                            activity.showToast("没有备份文件，请先使用华为手机备份！");
                            activity.dismissDialog();
                        }
                    };
                    AppExecutors.mainHandler.post(showNoBackup);
                    return;
                }
                // Sorts newest first: with o1 at 100 and o2 at 200 milliseconds, 200 − 100 > 0
                // returns 1, placing o1 after o2, so files[0] is the most recently modified entry.
                Arrays.sort(files, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        if (((File) o2).lastModified() - ((File) o1).lastModified() > 0) {
                            return 1;
                        }
                        if (((File) o1).lastModified() == ((File) o2).lastModified()) {
                            return 0;
                        }
                        return -1;
                    }

                    @Override
                    public boolean equals(Object obj) {
                        return true;
                    }
                });//按时间倒序
                System.out.println(files[0].getAbsolutePath());
                path = files[0].getAbsolutePath() + "";
                // TextJoiner.fileExists is a second check on the chosen entry; if it fails, the
                // run stops with a missing-backup message.
                if (!TextJoiner.fileExists(path)) {
                    Runnable showBackupMissing = new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissDialog();
                            activity.showToast("备份文件不存在，请先使用手机备份！");
                        }
                    };
                    AppExecutors.mainHandler.post(showBackupMissing);
                    return;
                }
                WechatToolSdk.getInstance().getHuaWeiData(path, new WechatProgressCallback() {
                    @Override
                    public void start() {
                        // Stores the start time on the activity so end can report the elapsed
                        // time.
                        activity.timestamp = System.currentTimeMillis();
                    }

                    @Override
                    public void progress(int progress) {
                        System.out.println("程序运行进度： " + progress + "%");
                        // Unlike RestoreProgressCallback, the SDK's value is shown as is, without
                        // scaling to 90.
                        activity.showProgressNow(progress + "%", progress);
                    }

                    @Override
                    public void end() {
                        long endTime = System.currentTimeMillis();
                        // Elapsed time is printed in whole seconds: a 12,345 ms run prints 12
                        // because of long division.
                        System.out.println(TextJoiner.newBuilder("程序运行时间： ").append((endTime - activity.timestamp) / 1000).append("").toString());
                        activity.dismissDialog();
                        activity.showProgressNow("", 100);
                        activity.showToast("");
                        Activity_Restore.openRestoreActivity(activity);
                    }

                    @Override
                    public void Error(Exception e) {
                        // On error only the progress is dismissed and the message shown;
                        // openRestoreActivity is not called.
                        activity.dismissProgress();
                        activity.showToast(e.getLocalizedMessage());
                    }
                });
                break;
            default:
                // Brands not matched above get only a message, and no file is touched.
                Runnable showUnsupported = new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissDialog();
                        activity.showToast("手机备份不支持，请使用电脑备份恢复工具！");
                    }
                };
                AppExecutors.mainHandler.post(showUnsupported);
                break;
        }
    }

}
