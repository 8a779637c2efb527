/*
 * Drives a circular progress bar from a float-valued ValueAnimator. Each frame copies the animated
 * Float into the bar's field a and schedules a redraw with postInvalidate.
 */
package app.ui.animation;

import android.animation.ValueAnimator;

import com.maning.mndialoglibrary.view.MNHudCircularProgressBar;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MNHudCircularProgressBar progressBar;

    public ProgressUpdateListener(MNHudCircularProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        progressBar.a = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        progressBar.postInvalidate();
    }
}
