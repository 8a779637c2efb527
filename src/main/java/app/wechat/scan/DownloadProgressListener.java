/*
 * Shows the progress of one okdownload task in a dialog. infoReady records the total size and
 * sizes the progress bar, and each progress callback writes the speed, the bar position and a
 * "done/total" text. taskEnd closes the dialog, then either opens the downloaded file at filePath
 * or shows a toast. The connection and per-block callbacks are left empty, so only whole-task
 * figures reach the views. The views and the dialog are fixed at construction, so every callback
 * updates the same dialog.
 */
package app.wechat.scan;

import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

/**
 * Listening to a download task
 */
public final class DownloadProgressListener extends DownloadListener4WithSpeed {
    /**
     * Total byte count of the download. It stays 0 until infoReady runs, so a progress call before
     * that would show a total of zero.
     */
    public long totalLength;

    public final NumberProgressBar progressBar;
    public final TextView speedText;
    public final TextView progressText;
    public final AlertDialog dialog;
    public final String filePath;

    public DownloadProgressListener(NumberProgressBar progressBar, TextView speedText, TextView progressText, AlertDialog dialog, String filePath) {
        this.progressBar = progressBar;
        this.speedText = speedText;
        this.progressText = progressText;
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {

    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        totalLength = info.getTotalLength();
        // The bar counts in bytes: its maximum is the total length, and progress sets the current
        // offset on the same scale.
        progressBar.setMax((int)totalLength);
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        // The speed text comes from the task-level SpeedCalculator, while the per-block speeds
        // passed to progressBlock and blockEnd are ignored.
        speedText.setText(taskSpeed.speed());
        progressBar.setProgress((int)currentOffset);
        progressText.setText(FileUtils.formatSize(currentOffset) + "/" + FileUtils.formatSize(totalLength));
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable  Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        // The dialog closes for every end cause; only a completed download is opened.
        dialog.dismiss();

        if (cause == EndCause.COMPLETED) {
            FileUtils.openFile(filePath);
        } else {
            Toast.makeText(dialog.getContext(), "下载失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

    }
}
