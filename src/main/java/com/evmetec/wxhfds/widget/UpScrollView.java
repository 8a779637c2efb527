/*
 * A vertical notice ticker built on ViewFlipper. startScroll pulls every notice from the
 * MyLimitScrollAdapter and packs them into vertical LinearLayout pages of adapter.pageSize rows,
 * and the flipper then cycles through those pages. The constructor installs slide animations, so
 * each new page rises from below while the old one leaves upward. setDataAdapter must come before
 * startScroll, and startScroll can be repeated after the data changes.
 */
package com.evmetec.wxhfds.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * Notice ticker: shows the adapter's notices a page at a time and moves up to the next page every
 * few seconds.
 */
public class UpScrollView extends ViewFlipper {
    public MyLimitScrollAdapter adapter;

    public UpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * The fractions are of the view's own height: slide(1f, 0f) moves from one full height below
     * into place, and slide(0f, -1f) moves from place to one height above. Each slide lasts 500
     * ms.
     */
    public static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setDataAdapter(MyLimitScrollAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Lays the notices out again, adapter.pageSize to a page, and starts moving if there is more
     * than one page.
     */
    public void startScroll() {
        // Stopping and clearing first lets a repeated call rebuild the pages without stacking new
        // pages on top of the old ones.
        stopFlipping();
        removeAllViews();
        // Example: 5 notices with pageSize 2 give pages starting at 0, 2 and 4; the last page
        // holds only notice 4, because Math.min caps j at the count.
        for (int i = 0; i < adapter.getCount(); i += adapter.pageSize) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            for (int j = i; j < Math.min(i + adapter.pageSize, adapter.getCount()); j++) {
                page.addView(adapter.getView(j));
            }
            addView(page);
        }
        // With one page, or none, the view stays still, because flipping starts only when there is
        // another page to switch to.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * Stops the timed flipping but keeps the pages; startScroll rebuilds them and starts again.
     */
    public void cancel() {
        stopFlipping();
    }
}
