/*
 * Runnable that writes one of several fixed hint strings into the tips TextView of an
 * ActivityFileRestore2, picking the text by the action code given at construction. The target is
 * stored as Object and cast to ActivityFileRestore2 inside run, so a target of any other type
 * fails with ClassCastException when the task runs, not when it is built.
 */
package com.evmetec.wxhfds.ui;

import android.widget.TextView;

import com.evmetec.wxhfds.R;

public final class FileRestoreTipTask implements Runnable {
    /**
     * Selects the hint: 0 is the video playback text, 1 voice playback, 3 opening documents in a
     * file browser, and 2, 4, 5 and 6 all share the long-press-to-enlarge-image text; any other
     * value makes run throw NullPointerException.
     */
    public final int action;
    public final Object target;

    public FileRestoreTipTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TextView textView = ((ActivityFileRestore2) this.target).findViewById(R.id.tips);
                // findViewById returns null when the current layout has no view with this id, in
                // which case the tip is silently skipped.
                if (textView != null) {
                    textView.setText("长按视频可播放");
                    return;
                }
                return;
            case 1:
                TextView textView2 = ((ActivityFileRestore2) this.target).findViewById(R.id.tips);
                if (textView2 != null) {
                    textView2.setText("长按语音可播放");
                    return;
                }
                return;
            case 2:
                TextView textView3 = ((ActivityFileRestore2) this.target).findViewById(R.id.tips);
                if (textView3 != null) {
                    textView3.setText("长按图片可查看大图");
                    return;
                }
                return;
            case 3:
                TextView textView4 = ((ActivityFileRestore2) this.target).findViewById(R.id.tips);
                if (textView4 != null) {
                    textView4.setText("长按文档可使用文件浏览器打开");
                    return;
                }
                return;
            case 4:
                TextView textView5 = ((ActivityFileRestore2) this.target).findViewById(R.id.tips);
                if (textView5 != null) {
                    textView5.setText("长按图片可查看大图");
                    return;
                }
                return;
            case 5:
                TextView textView6 = ((ActivityFileRestore2) this.target).findViewById(R.id.tips);
                if (textView6 != null) {
                    textView6.setText("长按图片可查看大图");
                    return;
                }
                return;
            case 6:
                TextView textView7 = ((ActivityFileRestore2) this.target).findViewById(R.id.tips);
                if (textView7 != null) {
                    textView7.setText("长按图片可查看大图");
                    return;
                }
                return;
            default:
                throw new NullPointerException();
        }
    }
}
