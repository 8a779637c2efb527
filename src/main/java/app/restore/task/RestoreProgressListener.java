/*
 * Progress callback for an SDK parse that maps start, progress, end and errors onto the activity's
 * progress display, its toasts and Activity_RestoreResult.openHistory.
 */
package app.restore.task;

import com.evmetec.wxhfds.ui.Activity_RestoreResult;
import com.zhaisoft.lib.wechat.helper.WechatProgressCallback;

public class RestoreProgressListener implements WechatProgressCallback {
    public final Activity_RestoreResult activity;
    public RestoreProgressListener(Activity_RestoreResult activity) {
        this.activity = activity;
    }
    public void Error(Exception e) {
        activity.dismissProgress();
        activity.showToast(e.getLocalizedMessage());
    }
    public void end() {
        activity.showProgressNow( "处理完成",  100);
        activity.dismissProgress();
        activity.showToast("解析完成！");
        Activity_RestoreResult.openHistory(activity);
    }
    public void progress(int progress) {
        // Scales progress to 90% and truncates, e.g. 50 shows 45 and 33 shows 29 (29.7 cut); only
        // end() sets 100.
        activity.showProgressNow("正在处理：" + ((int) (((double) progress) * 0.9d)) + "%", (int) (((double) progress) * 0.9d));
    }
    public void start() {
        activity.showProgressNow( "正在处理：" + 0 + "%", 0);
    }
}
