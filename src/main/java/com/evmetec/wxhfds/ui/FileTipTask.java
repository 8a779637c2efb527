/*
 * Same pattern as the restore variant, but bound to ActivityFile2 and accepting eight action
 * codes: run casts the stored target, looks up the tips TextView and sets a fixed long-press hint
 * chosen by the action. The cast happens inside run, so the target type is only checked when the
 * task executes.
 */
package com.evmetec.wxhfds.ui;

import android.widget.TextView;

import com.evmetec.wxhfds.R;

public final class FileTipTask implements Runnable {
    /**
     * Valid codes are 0 through 7; 0 is the video hint, 1 voice, 3 documents, and 2 and 4 through
     * 7 share the image-enlarge text. Values outside 0 to 7 reach the default branch and throw
     * NullPointerException.
     */
    public final int action;
    public final Object target;

    public FileTipTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TextView textView = ((ActivityFile2) this.target).findViewById(R.id.tips);
                // A null result means the tips view is absent from the activity's layout; the case
                // then returns without changing anything.
                if (textView != null) {
                    textView.setText("长按视频可播放");
                    return;
                }
                return;
            case 1:
                TextView textView2 = ((ActivityFile2) this.target).findViewById(R.id.tips);
                if (textView2 != null) {
                    textView2.setText("长按语音可播放");
                    return;
                }
                return;
            case 2:
                TextView textView3 = ((ActivityFile2) this.target).findViewById(R.id.tips);
                if (textView3 != null) {
                    textView3.setText("长按图片可查看大图");
                    return;
                }
                return;
            case 3:
                TextView textView4 = ((ActivityFile2) this.target).findViewById(R.id.tips);
                if (textView4 != null) {
                    textView4.setText("长按文档可使用文件浏览器打开");
                    return;
                }
                return;
            case 4:
                TextView textView5 = ((ActivityFile2) this.target).findViewById(R.id.tips);
                if (textView5 != null) {
                    textView5.setText("长按图片可查看大图");
                    return;
                }
                return;
            case 5:
                TextView textView6 = ((ActivityFile2) this.target).findViewById(R.id.tips);
                if (textView6 != null) {
                    textView6.setText("长按图片可查看大图");
                    return;
                }
                return;
            case 6:
                TextView textView7 = ((ActivityFile2) this.target).findViewById(R.id.tips);
                if (textView7 != null) {
                    textView7.setText("长按图片可查看大图");
                    return;
                }
                return;
            case 7:
                TextView textView8 = ((ActivityFile2) this.target).findViewById(R.id.tips);
                if (textView8 != null) {
                    textView8.setText("长按图片可查看大图");
                    return;
                }
                return;
            default:
                // Reached for any unlisted action code, such as 8 or -1.
                throw new NullPointerException();
        }
    }
}
