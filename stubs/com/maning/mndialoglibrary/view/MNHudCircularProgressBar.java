package com.maning.mndialoglibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for the MNProgressHUD library's ring progress view, not served by Maven Central: a
 * faint full ring with an arc over it, drawn clockwise from the top, for the progress a (0-100).
 * app.ui.animation.ProgressUpdateListener animates a.
 */
public class MNHudCircularProgressBar extends View {

    public float a;
    public int color = Color.WHITE;
    public int rimColor = 0x33FFFFFF;
    /**
     * Line width in pixels.
     */
    public float barWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MNHudCircularProgressBar(Context context) {
        super(context);
        barWidth = 2 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = barWidth / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(barWidth);
        paint.setColor(rimColor);
        canvas.drawOval(oval, paint);
        paint.setColor(color);
        canvas.drawArc(oval, -90, 3.6f * Math.max(0, Math.min(a, 100)), false, paint);
    }
}
