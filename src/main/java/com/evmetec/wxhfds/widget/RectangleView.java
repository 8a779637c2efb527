/*
 * A FrameLayout that passes its width measure spec for both dimensions, so whatever width the
 * parent allows becomes its height too.
 */
package com.evmetec.wxhfds.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A square: its height always equals its width.
 */
public class RectangleView extends FrameLayout {

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with an exact width of 300 px, the height is also exactly 300 px, whatever
        // height the layout asked for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
