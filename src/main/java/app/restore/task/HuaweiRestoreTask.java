/*
 * Restores data from the newest phone backup folder on the calling thread when the device brand
 * string matches; otherwise it posts a message to the main handler pointing to the PC tool and
 * rescans backups. The backup folders are listed and sorted newest first, and the database file
 * inside the first one is checked. If that file exists, the SDK parses it while the progress
 * callback drives the activity's progress display, timing and final call to openHistory. Each
 * early exit posts its toast and dialog dismissal to the main handler before returning.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;
import com.zhaisoft.lib.wechat.VOModel.Brand;
import com.zhaisoft.lib.wechat.helper.WechatProgressCallback;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import common.text.TextJoiner;
import app.base.core.util.thread.AppExecutors;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class HuaweiRestoreTask implements Runnable {
    public final Activity_RestoreResult activity;
    public HuaweiRestoreTask(Activity_RestoreResult activity) {
        this.activity = activity;
    }
    public void run() {
        if(Brand.getBrandByValue().toString().equals("HUAWEI")){
            //华为支持备份
            File filesDir = new File("/sdcard/Huawei/Backup/backupFiles/");

            //检测整个目录
            File[] backupFolders = filesDir.listFiles();
            // listFiles returns null when the directory is missing or unreadable; an empty array
            // lets the length check below handle both cases.
            if (backupFolders == null) {
                backupFolders = new File[0];
            }
            // 按修改时间倒序，最新的在前
            Arrays.sort(backupFolders, new Comparator<File>() {

                @Override
                public int compare(File first, File second) {
                    // Compares the long difference by its sign instead of casting it to int, which
                    // could overflow and flip the order; a newer second file gives 1, putting it
                    // first.
                    long diff = second.lastModified() - first.lastModified();
                    return diff > 0 ? 1 : diff == 0 ? 0 : -1;
                }
                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
            // After sorting, backupFolders[0] is the newest backup folder.
            if (backupFolders.length > 0) {
                System.out.println((backupFolders[0]).getAbsolutePath());
            }
            //自动判断有没有微信备份的目录，如果有就跳过，无就提示先备份

            if(backupFolders.length<1){
                AppExecutors.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //到主线程
                        activity.showToast("没有备份文件，请先使用华为手机备份！");

                        activity.dismissDialog();
                    }
                });
                // Without this return, backupFolders[0] below would throw on an empty array.
                return;
            }
            // Only the newest folder is checked; older folders are never tried, even if they hold
            // the file.
            String backupDb = backupFolders[0].getAbsolutePath() + "/com.tencent.mm.db";

            if (!TextJoiner.fileExists(backupDb)) {
                // 微信备份不存在，提示用户通过电脑或者手机版备份后再处理
                AppExecutors.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //到主线程
                        activity.dismissDialog();
                        activity.showToast("备份文件不存在，请先使用手机备份！");
                        Activity_RestoreResult.scanBackupAsync(activity);
                    }
                });
                return;
            }
            WechatToolSdk.getInstance().getHuaWeiData(backupDb, new WechatProgressCallback() {
                @Override
                public void start() {
                    // Stored on the activity so end() can compute the elapsed time.
                    activity.timestamp = System.currentTimeMillis();
                }

                @Override
                public void progress(int progress) {
                    System.out.println("程序运行进度： "+progress+"%");

                    activity.showProgressNow("正在处理中",progress);
                }

                @Override
                public void end() {

                    long endTime=System.currentTimeMillis(); //获取结束时间
                    // Integer division floors to whole seconds, e.g. 2500 ms prints 2s.
                    System.out.println("程序运行时间： "+(endTime-activity.timestamp)/1000+"s");

                    activity.dismissDialog();
                    activity.showProgressNow("正在解压中",100);
                    activity.showToast("解析完成！");
                    activity.refreshState();
                    Activity_RestoreResult.openHistory(activity);
                }

                @Override
                public void Error(Exception e) {
                    // A failure closes the progress display and shows the exception's localized
                    // message; openHistory is not called.
                    activity.dismissProgress();
                    activity.showToast(e.getLocalizedMessage());
                }
            });
        }else{
            AppExecutors.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    //到主线程
                    activity.dismissDialog();
                    activity.showToast("手机备份不支持，请使用电脑备份恢复工具！");
                    Activity_RestoreResult.scanBackupAsync(activity);
                }
            });
        }
    }
}
