/*
 * Shows which WeChat backups exist on the device and lets the user restore them, delete them or
 * open their history. onCreate binds the views and click handlers, and onResume calls
 * refreshState. refreshState checks the backup folder and the PC backup file, shows or hides the
 * matching cards, sends the user to a backup guide when neither is found, and queues a
 * RefreshBackupInfoTask in the background. Restore and delete work runs in app.restore.task tasks
 * that each receive this activity. The static helpers take the activity as an argument so callers
 * holding it can trigger the same actions.
 */
package com.evmetec.wxhfds.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.zhaisoft.lib.wechat.VOModel.Brand;
import com.zhaisoft.lib.wechat.helper.FileSizeUtil;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import java.io.File;

import app.base.core.util.thread.AppExecutors;
import app.restore.task.DeleteAppsTask;
import app.restore.task.DeleteBackupFileTask;
import app.restore.task.DeleteFileSuccessNotifier;
import app.restore.task.DeleteFileSuccessTask;
import app.restore.task.HuaweiDeleteBackupTask;
import app.restore.task.HuaweiRestoreTask;
import app.restore.task.RefreshBackupInfoTask;
import app.restore.task.RestoreProgressListener;
import app.restore.task.RestoreUtils;

/**
 * 微信恢复
 */
public class Activity_RestoreResult extends BaseActivity implements View.OnClickListener {
    public CardView backupOkCard, pcBackupCard, mobileBackupCard;
    public LinearLayout pcBackupLayout, mobileBackupLayout, backupOkLayout,backupDataLayout, backupEmptyLayout;
    public TextView dataText, timeText,pcText,pcTimeText,mobileText,mobileTimeText;
    public Button pcButton, mobileButton;
    public TextView fileDelete1Text, fileDelete2Text,fileDelete3Text;
    /**
     * Added to pcFileCount in the no-backup check in refreshState; nothing in this class changes
     * it from 0.
     */
    public int extraCount = 0;
    /**
     * Incremented each time refreshState finds the PC backup file and never reset here, so after
     * the first hit it stays above zero for this activity's lifetime.
     */
    public int pcFileCount = 0;
    public int hasBackupFolder = 0 ;       // 是否备份过 1 备份过，0 没有备份过
    /**
     * Read from the "id" extra in onCreate and stays 0 when the intent has no extras; openHistory
     * uses it to pick the history screen.
     */
    public int source;
    public long timestamp = 0L;
    /**
     * Size string of the apps folder, set in refreshState; the exact value "0B" is what marks the
     * folder as having no backup.
     */
    public String folderSize;

    public String mobileBackupSize;
    public String pcBackupSize;

    /**
     * Opens the history screen for the entry point that launched this page: source 1 goes to
     * WechatActivity, 2 goes to ContactActivity, and any other value, including the default 0,
     * does nothing.
     */
    public static void openHistory(Activity_RestoreResult result) {
        switch (result.source) {
            case 1:
                result.startActivity(new Intent(result, WechatActivity.class));
                break;
            case 2:
                result.startActivity(new Intent(result, ContactActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Asks the WeChat tool SDK for the PC backup data, reporting progress to a
     * RestoreProgressListener bound to the given activity.
     */
    public static void restoreFromPc(Activity_RestoreResult result) {
        WechatToolSdk.getInstance().getDataFromPc(new RestoreProgressListener(result));
    }

    /**
     * Runs on AppExecutors.backgroundExecutor so the restore does not block the UI thread.
     */
    public static void restoreFromMobile(Activity_RestoreResult result) {
        // Same work as the button_frommobile branch of onClick.
        HuaweiRestoreTask task = new HuaweiRestoreTask(result);
        AppExecutors.backgroundExecutor.execute(task);
    }

    /**
     * Lets outside code rerun refreshState on the given activity.
     */
    public static void refreshStatus(Activity_RestoreResult result) {
        result.refreshState();
    }

    /**
     * Queues the same RefreshBackupInfoTask that refreshState queues at its end, without
     * rechecking the files or changing any visibility.
     */
    public static void scanBackupAsync(Activity_RestoreResult result) {
        RefreshBackupInfoTask task = new RefreshBackupInfoTask(result);
        AppExecutors.backgroundExecutor.execute(task);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restore_result);
        ((TextView)findViewById(R.id.title)).setText("微信恢复");
        pcButton =  findViewById(R.id.button_frompc);
        mobileButton =  findViewById(R.id.button_frommobile);
        fileDelete1Text = findViewById(R.id.file_file_delete1);
        fileDelete2Text = findViewById(R.id.file_file_delete2);
        fileDelete3Text = findViewById(R.id.file_file_delete3);
        pcBackupLayout  =findViewById(R.id.pc_backup);
        mobileBackupLayout  =findViewById(R.id.mobile_backup);
        backupOkLayout = findViewById(R.id.backup_ok);
        backupDataLayout = findViewById(R.id.backup_data);
        backupEmptyLayout = findViewById(R.id.backup_empty);
        backupOkCard = findViewById(R.id.backup_ok_cardview);
        pcBackupCard = findViewById(R.id.pc_backup_cardview);
        mobileBackupCard = findViewById(R.id.mobile_backup_cardview);

        pcButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);

        // When the activity is started without extras, source keeps its default 0 and openHistory
        // then opens nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            source = bundle.getInt("id");
        }

        dataText =  findViewById(R.id.text);
        timeText = findViewById(R.id.text_time);
        pcText = findViewById(R.id.text_pc);
        pcTimeText = findViewById(R.id.text_time_pc);
        mobileText = findViewById(R.id.text_mobile);
        mobileTimeText = findViewById(R.id.text_time_mobile);
        /* ----------- 返回首页 ----------- */
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /* ----- 跳转到电脑备份页面 ---- */
        findViewById(R.id.button_startBackupPC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_RestoreResult.this, Activity_RestoreStep3_PC.class));
            }
        });
        /* ----- 跳转到手机备份页面 ---- */
        findViewById(R.id.button_startBackup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_RestoreResult.this, Activity_RestoreStep1_Mobile.class));
            }
        });
        /* ---- 跳转到历史记录 --- */
        backupOkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory(Activity_RestoreResult.this);
            }
        });
        /* --- 删除备份 --- */
        fileDelete1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_RestoreResult.this);
                alertDialog.setTitle("确认删除");
                alertDialog.setMessage("是否确认删除该文件");
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMessageDialog("正在删除中");
                        // Passes a DeleteAppsTask and a DeleteFileSuccessTask, both bound to this
                        // activity, together to AppExecutors.execute.
                        AppExecutors.execute(
                                new DeleteAppsTask(Activity_RestoreResult.this),
                                new DeleteFileSuccessTask(Activity_RestoreResult.this)
                        );
                    }
                });
                alertDialog.create().show();
                synchronized (this) {
                    notify();
                }
            }
        });
        /* --- 删除备份 --- */
        fileDelete2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_RestoreResult.this);
                alertDialog.setTitle("确认删除");
                alertDialog.setMessage("是否确认删除该文件");
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMessageDialog("正在删除中");
                        // Same flow as the first link, but with DeleteBackupFileTask and
                        // DeleteFileSuccessNotifier.
                        AppExecutors.execute(
                                new DeleteBackupFileTask(Activity_RestoreResult.this),
                                new DeleteFileSuccessNotifier(Activity_RestoreResult.this)
                        );
                    }
                });
                alertDialog.create().show();
                synchronized (this) {
                    notify();
                }
            }
        });
        /* --- 删除备份 --- */
        fileDelete3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_RestoreResult.this);
                alertDialog.setTitle("确认删除");
                alertDialog.setMessage("是否确认删除该文件");
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMessageDialog("正在删除中");
                        // The third link queues HuaweiDeleteBackupTask alone, straight on the
                        // background executor rather than through AppExecutors.execute.
                        HuaweiDeleteBackupTask deleteTask = new HuaweiDeleteBackupTask(Activity_RestoreResult.this);
                        AppExecutors.backgroundExecutor.execute(deleteTask);
                    }
                });
                alertDialog.create().show();
                synchronized (this) {
                    notify();
                }
            }
        });
        /* --- 恢复of电脑备份 --- */
        findViewById(R.id.pc_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreFromPc(Activity_RestoreResult.this);
            }
        });
        /* --- 恢复of手机备份 --- */
        findViewById(R.id.mobile_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreFromMobile(Activity_RestoreResult.this);
            }
        });
    }

    /**
     * Rebuilds the page state from disk; because onResume calls it, it runs when the page is first
     * shown and again each time the user comes back to it. hasBackupFolder and pcFileCount must be
     * set before the no-backup check reads them, so the order of the steps matters.
     */
    public final void refreshState() {
        // 显示当前状态
        String wechatPath = RestoreUtils.wechatHelperDir + "/apps";
        System.out.println("path=" + wechatPath);
        folderSize = FileSizeUtil.getAutoFolderOrFileSize(wechatPath);
        // Example: a folder that reports "0B" sets hasBackupFolder to 0 and hides the OK layout
        // and card; any other size string sets it to 1 and shows both.
        if (!(folderSize = FileSizeUtil.getAutoFolderOrFileSize(wechatPath)).equals("0B")) {
            hasBackupFolder = 1;
            backupOkLayout.setVisibility(View.VISIBLE);
            backupOkCard.setVisibility(View.VISIBLE);

        } else {
            hasBackupFolder = 0;
            backupOkLayout.setVisibility(View.GONE);
            backupOkCard.setVisibility(View.GONE);
        }
        // Hides the mobile restore button for the brand with ordinal 8; nothing here makes it
        // visible again, so on other brands it keeps the layout's own visibility.
        if (Brand.getBrandByValue().ordinal() == 8) {
            mobileButton.setVisibility(View.GONE);
        }
        /**
         * 电脑备份
         */
        if (new File("/sdcard/wechathelper/wechat.ab").exists()) {
            pcFileCount = pcFileCount + 1;
            pcBackupLayout.setVisibility(View.VISIBLE);
            pcBackupCard.setVisibility(View.VISIBLE);

        } else {
            pcBackupLayout.setVisibility(View.GONE);
            pcBackupCard.setVisibility(View.GONE);
        }


        //------------ 没有备份数据，跳转到相应备份教程页面，引导备份 ----------------
        if (0>= hasBackupFolder && 0 >= (pcFileCount + extraCount)) {
            if(Brand.getBrandByValue().toString().equals(Brand.OTHER.BRAND)){
                startActivity(new Intent(Activity_RestoreResult.this, Activity_RestoreStep3_PC.class));
            }else{
                startActivity(new Intent(Activity_RestoreResult.this, Activity_RestoreStep1_Mobile.class));
            }
        }

        // Queued on every refresh, including one that has just started a guide screen above.
        RefreshBackupInfoTask task = new RefreshBackupInfoTask(this);
        AppExecutors.backgroundExecutor.execute(task);
    }



    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onClick(View v) {
        // These two ids do the same as restoreFromMobile and restoreFromPc; every other id is
        // ignored.
        switch (v.getId()) {
            case R.id.button_frommobile: {
                //从手机恢复
                HuaweiRestoreTask task = new HuaweiRestoreTask(this);
                AppExecutors.backgroundExecutor.execute(task);
                break;
            }
            case R.id.button_frompc: {
                WechatToolSdk.getInstance().getDataFromPc(new RestoreProgressListener(this));
                break;
            }
            default:
                break;
        }
    }
}
