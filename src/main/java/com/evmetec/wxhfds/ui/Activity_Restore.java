/*
 * Shows how much data sits in the PC backup, the phone backup and the restored folder, and lets
 * the user restore or delete. onResume reads the three sizes off the main thread and writes them
 * to the views and to dataSize. onClick then uses dataSize to choose between viewing and
 * restoring, and runs deletions on the background pool. The intent's id and restore type are
 * passed on to Activity_RestoreResult.
 */
package com.evmetec.wxhfds.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;
import com.zhaisoft.lib.wechat.helper.FileSizeUtil;
import com.zhaisoft.lib.wechat.helper.WechatToolSdk;

import app.base.core.util.thread.AppExecutors;
import app.restore.task.DeleteBackupTask;
import app.restore.task.DeleteWechatAbTask;
import app.restore.task.DismissClickListener;
import app.restore.task.RestoreDeleteNotifyTask;
import app.restore.task.RestoreDialogClickListener;
import app.restore.task.RestoreDismissAndRunListener;
import app.restore.task.RestoreDismissClickListener;
import app.restore.task.RestoreProgressCallback;
import app.restore.task.RestoreUtils;

/**
 * 微信恢复 entry for chat records (id 1) and friends (id 2): shows the PC backup, the phone backup
 * and the restored data, restores from a backup and deletes backups.
 */
public class Activity_Restore extends BaseActivity implements View.OnClickListener {
    /**
     * The id extra. It stays 0 when the intent has no extras and is forwarded as "id" by
     * openRestoreActivity.
     */
    public int source;
    /**
     * "PC" or "MOBILE", from the "restore_type" extra.
     */
    public String restoreType = "MOBILE";
    public long timestamp = 0L;
    /**
     * Size of the restored data, "0B" when there is none; filled by refreshBackupInfo.
     */
    public String dataSize = "0B";
    /**
     * These are bound in onCreate and written by refreshBackupInfo, which runs from onResume after
     * they are bound.
     */
    public TextView pcText, mobileText, dataText, pcDeleteText, mobileDeleteText;

    /**
     * Sizes are read in the background; the views are updated on the main thread.
     */
    public static void refreshBackupInfo(final Activity_Restore activity) {
        AppExecutors.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each size comes back as text, and "0B" means there is nothing there. Every check
                // below compares against that exact text, so the size format decides which rows
                // and links show.
                final String pcSize = FileSizeUtil.getAutoFolderOrFileSize("/sdcard/wechathelper/wechat.ab");
                final String mobileSize = FileSizeUtil.getAutoFolderOrFileSize(WechatToolSdk.getInstance().getMobileBackFilePath());
                final String appsSize = FileSizeUtil.getAutoFolderOrFileSize(RestoreUtils.appsDir);
                AppExecutors.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // dataSize changes on the main thread together with the views, so the
                        // restore dialog reflects the last finished refresh; until one finishes,
                        // it is "0B".
                        activity.dataSize = appsSize;
                        activity.pcText.setText(pcSize.equals("0B") ? "当前没有数据" : "PC备份：" + pcSize);
                        activity.mobileText.setText(mobileSize.equals("0B") ? "当前没有手机备份数据" : "手机备份：" + mobileSize);
                        activity.dataText.setText(appsSize.equals("0B") ? "当前没有数据" : "数据大小：" + appsSize);
                        // A delete link is hidden while its backup is empty, so only a backup with
                        // data can be deleted.
                        activity.pcDeleteText.setVisibility(pcSize.equals("0B") ? View.GONE : View.VISIBLE);
                        activity.mobileDeleteText.setVisibility(mobileSize.equals("0B") ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Opens the restored backups with the same id and restore type.
     */
    public static void openRestoreActivity(Activity_Restore activity) {
        // Both values go under the same keys that onCreate reads them from.
        Intent intent = new Intent(activity, Activity_RestoreResult.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", activity.source);
        bundle.putString("restore_type", activity.restoreType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        ((TextView) findViewById(R.id.title)).setText("微信恢复");
        Bundle bundle = getIntent().getExtras();
        // Without extras, source stays 0 and restoreType stays "MOBILE". When other extras exist
        // but restore_type is missing, the default also keeps "MOBILE".
        if (bundle != null) {
            source = bundle.getInt("id");
            restoreType = bundle.getString("restore_type", restoreType);
        }
        pcText = findViewById(R.id.text_pc);
        mobileText = findViewById(R.id.text_mobile);
        dataText = findViewById(R.id.text);
        pcDeleteText = findViewById(R.id.file_file_delete1);
        mobileDeleteText = findViewById(R.id.file_file_delete2);
        pcDeleteText.setOnClickListener(this);
        mobileDeleteText.setOnClickListener(this);
        // The PC backup's row restores from it, as on Activity_RestoreResult.
        pcText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatToolSdk.getInstance().getDataFromPc(new RestoreProgressCallback(Activity_Restore.this));
            }
        });
        // The restore button and both delete links share onClick, which tells them apart by view
        // id.
        findViewById(R.id.button_restore).setOnClickListener(this);
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume brings the rows up to date after returning from another
        // screen, such as Activity_RestoreResult.
        refreshBackupInfo(this);
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new dialog, and the switch fills in its title, message and buttons.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        switch (v.getId()) {
            case R.id.button_restore:
                alertDialog.setTitle("恢复数据");
                // This uses the size from the last refresh. When data exists, the dialog offers
                // viewing or a new restore; otherwise it only offers to start.
                if (!dataSize.equals("0B")) {
                    // Restored data exists already: open it, or restore again.
                    alertDialog.setMessage("已有恢复的数据，是否直接查看");
                    alertDialog.setPositiveButton("查看", new RestoreDismissAndRunListener(this));
                    alertDialog.setNeutralButton("重新恢复", new RestoreDismissClickListener(this));
                } else {
                    alertDialog.setMessage("是否开始恢复数据");
                    alertDialog.setPositiveButton("确定", new RestoreDialogClickListener(this));
                }
                break;
            default:
                // Every view except the restore button lands here. Only file_file_delete1 means
                // the PC backup; any other view means the phone backup.
                final boolean pc = v.getId() == R.id.file_file_delete1;
                alertDialog.setTitle("确认删除");
                alertDialog.setMessage("是否确认删除该文件");
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMessageDialog("正在删除中");
                        if (pc) {
                            // The PC deletion goes through AppExecutors.execute, so
                            // RestoreDeleteNotifyTask runs on the main thread after
                            // DeleteWechatAbTask returns. The phone deletion runs DeleteBackupTask
                            // alone on the pool, with no follow-up step.
                            AppExecutors.execute(new DeleteWechatAbTask(Activity_Restore.this),
                                    new RestoreDeleteNotifyTask(Activity_Restore.this));
                        } else {
                            AppExecutors.backgroundExecutor.execute(new DeleteBackupTask(Activity_Restore.this));
                        }
                    }
                });
                break;
        }
        // This is added after the switch so that both kinds of dialog get the same cancel button.
        alertDialog.setNegativeButton("取消", new DismissClickListener(this));
        alertDialog.create().show();
    }
}
