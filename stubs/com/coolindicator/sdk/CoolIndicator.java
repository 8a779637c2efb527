package com.coolindicator.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Stand-in for the CoolIndicator page-load progress bar, not served by Maven Central: a horizontal
 * progress bar that b() starts creeping up and a() runs to the end and hides.
 */
public class CoolIndicator extends ProgressBar {

    private ObjectAnimator animator;

    public CoolIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * A page started loading: shows the bar from 0 and moves it slowly to 90% while waiting.
     */
    public void b() {
        cancel();
        setProgress(0);
        setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofInt(this, "progress", 0, getMax() * 9 / 10);
        animator.setDuration(8000);
        animator.start();
    }

    /**
     * The page finished: fills the bar quickly, then hides it.
     */
    public void a() {
        cancel();
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), getMax());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
