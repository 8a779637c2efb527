package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * Stand-in for the ExpandableLayout library's ExpandableLinearLayout, not served by Maven Central:
 * a LinearLayout that shows its content (expanded) or folds to no height (collapsed), and
 * toggle() animates between the two.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private static final long DURATION = 300;

    private boolean expanded = true;
    private boolean inRecyclerView;
    /**
     * How much of the content height is shown, from 0 (collapsed) to 1 (expanded).
     */
    private float shown = 1;
    private TimeInterpolator interpolator = new LinearInterpolator();
    private ExpandableLayoutListener listener;
    private ValueAnimator animator;

    /**
     * The attrs go only to LinearLayout, so the library's XML settings (ael_expanded,
     * ael_duration, ael_interpolator, ael_orientation) have no effect here. Every layout starts
     * expanded and animates for 300 ms, linearly, unless the setters are called.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In a RecyclerView the row is kept from being recycled while it animates.
     */
    public void setInRecyclerView(boolean inRecyclerView) {
        this.inRecyclerView = inRecyclerView;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state at once, without animation or listener calls.
     */
    public void setExpanded(boolean expanded) {
        if (animator != null) {
            animator.cancel();
        }
        this.expanded = expanded;
        shown = expanded ? 1 : 0;
        requestLayout();
    }

    /**
     * Opens a closed layout or closes an open one, animated, telling the listener first.
     */
    public void toggle() {
        if (animator != null) {
            animator.cancel();
        }
        expanded = !expanded;
        if (listener != null) {
            if (expanded) {
                listener.onPreOpen();
            } else {
                listener.onPreClose();
            }
        }
        animator = ValueAnimator.ofFloat(shown, expanded ? 1 : 0);
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        if (inRecyclerView) {
            setHasTransientState(true);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setHasTransientState(false);
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * shown));
    }
}
