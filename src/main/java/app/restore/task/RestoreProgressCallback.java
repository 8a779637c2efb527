/*
 * Adapts WechatToolSdk progress events to Activity_Restore's progress display. start shows 0 and
 * each progress step is scaled to 90 percent. end jumps to 100, dismisses the progress and opens
 * the restore screen, while Error dismisses it and shows the exception's message.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_Restore;
import com.zhaisoft.lib.wechat.helper.WechatProgressCallback;

import common.text.TextJoiner;

public class RestoreProgressCallback implements WechatProgressCallback {

    private final Activity_Restore activity;

    public RestoreProgressCallback(Activity_Restore activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        activity.showProgressNow("", 0);
    }

    @Override
    public void progress(int progress) {
        // Progress stays below 90 until end runs: an input of 50 gives 50 × 0.9 = 45.0, shown as
        // "45%" with bar value 45, and 100 gives 90.
        activity.showProgressNow(TextJoiner.newBuilder("").append((int) (((double) progress) * 0.9d)).append("%").toString(), (int) (((double) progress) * 0.9d));
    }

    @Override
    public void end() {
        activity.showProgressNow("", 100);
        activity.dismissProgress();
        activity.showToast("");
        Activity_Restore.openRestoreActivity(activity);
    }

    @Override
    public void Error(Exception e) {
        activity.dismissProgress();
        activity.showToast(e.getLocalizedMessage());
    }
}
