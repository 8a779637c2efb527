/*
 * Draws a square, circular gauge: white and translucent rings, three small dots on the outer ring,
 * a green disk filled with a moving wave texture, and three centred lines of text. onSizeChanged
 * builds the wave bitmap once and wraps it in a shader. Each onDraw positions that shader with a
 * matrix built from the amplitude, shift and water-level fields. The endless animator started on
 * attach drives the shift through setWaveShiftRatio, setProgressValue animates the water level
 * through setWaterLevelRatio, and both setters redraw on change. The shift animator is cancelled
 * on detach.
 */
package com.evmetec.wxhfds.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Class note:波浪形进度条
 */
public class WaveProgressView extends View {

    /**
     * Used twice: it sets the wave height baked into the bitmap (10% of its height), and onDraw
     * divides by it so the drawn amplitude follows mAmplitudeRatio.
     */
    public final static float DEFAULT_AMPLITUDE_RATIO = 0.1f;
    public final static float DEFAULT_AMPLITUDE_VALUE = 20;
    public final static float DEFAULT_TITLE_CENTER_SIZE = 16;
    public final static float DEFAULT_TITLE_TOP_SIZE = 35;
    public final static float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    public final static float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    public final static int DEFAULT_WAVE_PROGRESS_VALUE = 100;
    public final static int DEFAULT_WAVE_COLOR = Color.parseColor("#33FFFFFF");
    public final static int DEFAULT_MID_COLOR = Color.parseColor("#FFFFFFFF");
    public static final int DEFAULT_WAVE_BACKGROUND_COLOR = Color.parseColor("#FF3AC16C");
    public final static int DEFAULT_TITLE_COLOR = 0xFFffffff;

    //绘制小球
    public Paint mPaintBall;
    //绘制圆环
    public Paint paintCircleBg;
    //绘制外圈
    public Paint paintProgressOut;
    // 波浪效果
    public Paint mWavePaint;
    //波浪背景效果
    public Paint mWaveBgPaint;
    //进度文字paint
    public Paint mTopTitlePaint, mCenterTitlePaint, mBottomTitlePaint;
    //最上面文字
    public String mTopTitle = "100%";
    //中间文字
    public String mCenterTitle = "0.0G/0.0G";
    //最下面文字
    public String mBottomTitle = "\u5df2\u4f7f\u7528";
    /**
     * Rebuilt only when the size changes; onDraw rewrites the local matrix every frame instead of
     * regenerating the bitmap.
     */
    public BitmapShader mWaveShader;
    public Matrix mShaderMatrix;
    public AnimatorSet mAnimatorSet;
    //进度0-----100
    public int mProgressValue = DEFAULT_WAVE_PROGRESS_VALUE;

    /**
     * onDraw moves the wave down by (0.5 - this) times the inner height, so 0.5 keeps the bitmap's
     * own level and larger values raise the water; this starting value holds until
     * setProgressValue animates it.
     */
    public float mWaterLevelRatio = 180f;
    /**
     * Divided by DEFAULT_AMPLITUDE_RATIO in onDraw: 0.02 / 0.1 = 0.2, so the baked wave is
     * flattened to a fifth of its height.
     */
    public float mAmplitudeRatio = .02f;
    /**
     * Fraction of the bitmap width to scroll, animated from 0 to 1 and repeated.
     */
    public float mWaveShiftRatio = 0;
    public int mWaveColor = DEFAULT_WAVE_COLOR;
    public ObjectAnimator waveShiftAnim;
    public float radius;
    public float startangle = 0;
    /**
     * Set by updateWaveShader and used in onDraw as the vertical pivot, so amplitude scaling keeps
     * the mean water line in place.
     */
    public float mDefaultWaterLevel;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void drawBottomText(Canvas canvas) {
        if (!TextUtils.isEmpty(mBottomTitle)) {
            float textWidth = mBottomTitlePaint.measureText(mBottomTitle);
            float textX = (getWidth() - textWidth) / 2;
            float textY = getHeight() / 2 + dp2px(40);
            canvas.drawText(mBottomTitle, textX, textY, mBottomTitlePaint);
        }
    }

    private void drawCenterText(Canvas canvas) {
        if (!TextUtils.isEmpty(mCenterTitle)) {
            float textWidth = mCenterTitlePaint.measureText(mCenterTitle);
            float textX = (getWidth() - textWidth) / 2;
            float textY = getHeight() / 2 + dp2px(10);
            canvas.drawText(mCenterTitle, textX, textY, mCenterTitlePaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        // Half the width, which also equals half the height because onMeasure makes the view
        // square; it is recomputed on every draw.
        radius = getWidth() / 2f;
        paintCircleBg.setColor(DEFAULT_MID_COLOR);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - dp2px(30), paintCircleBg);
        // The green disk is drawn first and the wave disk over it at the same radius, so the
        // translucent wave shows the green through it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - dp2px(40), mWaveBgPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - dp2px(40), mWavePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - dp2px(15), paintProgressOut);
        // save/restore keeps the translation and rotations away from the text drawn after this
        // method returns.
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Rotations accumulate to -30, 90 and 210 degrees, so the three dots on the outer ring sit
        // 120 degrees apart.
        canvas.rotate(-30);
        canvas.drawCircle(-(radius - dp2px(15)), 0, dp2px(4), mPaintBall);
        canvas.rotate(120);
        canvas.drawCircle(-(radius - dp2px(15)), 0, dp2px(4), mPaintBall);
        canvas.rotate(120);
        canvas.drawCircle(-(radius - dp2px(15)), 0, dp2px(4), mPaintBall);
        canvas.restore();
    }

    private void drawTopText(Canvas canvas) {
        if (!TextUtils.isEmpty(mTopTitle)) {
            float textWidth = mTopTitlePaint.measureText(mTopTitle);
            float textX = (getWidth() - textWidth) / 2;
            // Text y values are baselines: top at centre minus 20dp, centre text at plus 10dp,
            // bottom text at plus 40dp.
            float textY = getHeight() / 2 - dp2px(20);
            canvas.drawText(mTopTitle, textX, textY, mTopTitlePaint);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only creates the animator; it starts in onAttachedToWindow.
        initAnimation();
        mShaderMatrix = new Matrix();
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWaveBgPaint = new Paint();
        mWaveBgPaint.setAntiAlias(true);
        mWaveBgPaint.setColor(DEFAULT_WAVE_BACKGROUND_COLOR);
        mTopTitlePaint = new Paint();
        mTopTitlePaint.setColor(DEFAULT_TITLE_COLOR);
        mTopTitlePaint.setStyle(Paint.Style.FILL);
        mTopTitlePaint.setAntiAlias(true);
        mTopTitlePaint.setTextSize(sp2px(DEFAULT_TITLE_TOP_SIZE));
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        mTopTitlePaint.setTypeface(typeface);
        mCenterTitlePaint = new Paint();
        mCenterTitlePaint.setColor(DEFAULT_TITLE_COLOR);
        mCenterTitlePaint.setStyle(Paint.Style.FILL);
        mCenterTitlePaint.setAntiAlias(true);
        mCenterTitlePaint.setTextSize(sp2px(DEFAULT_TITLE_CENTER_SIZE));
        mBottomTitlePaint = new Paint();
        mBottomTitlePaint.setColor(DEFAULT_TITLE_COLOR);
        mBottomTitlePaint.setStyle(Paint.Style.FILL);
        mBottomTitlePaint.setAntiAlias(true);
        mBottomTitlePaint.setTextSize(sp2px(DEFAULT_TITLE_CENTER_SIZE));
        paintCircleBg = new Paint();
        paintCircleBg.setStyle(Paint.Style.STROKE);
        paintCircleBg.setAntiAlias(true);
        paintCircleBg.setColor(DEFAULT_MID_COLOR);
        // Stroke widths are scaled with sp2px, so they follow the font scale as well as the screen
        // density.
        paintCircleBg.setStrokeWidth(sp2px(3));
        paintCircleBg.setStrokeCap(Paint.Cap.ROUND);
        paintProgressOut = new Paint();
        paintProgressOut.setStyle(Paint.Style.STROKE);
        paintProgressOut.setAntiAlias(true);
        paintProgressOut.setColor(DEFAULT_WAVE_COLOR);
        paintProgressOut.setStrokeWidth(sp2px(1.5f));
        paintProgressOut.setStrokeCap(Paint.Cap.ROUND);
        mPaintBall = new Paint();
        mPaintBall.setStyle(Paint.Style.FILL);
        mPaintBall.setAntiAlias(true);
        mPaintBall.setColor(DEFAULT_WAVE_COLOR);
    }

    private void initAnimation() {
        // 水波平移的动画
        waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0F, 1F);
        waveShiftAnim.setRepeatCount(ObjectAnimator.INFINITE);
        waveShiftAnim.setDuration(1800L);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(waveShiftAnim);
    }

    private int measureHeight(int measureSpec) {
        // Takes the spec size whatever its mode, so wrap_content gets the full space the parent
        // offers.
        return MeasureSpec.getSize(measureSpec);
    }

    private int measureWidth(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    private int sp2px(float sp) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating to round to the nearest pixel: 16sp at scaledDensity 3 gives
        // 48.5, which becomes 48.
        return (int) (sp * scaledDensity + 0.5f);
    }

    private void updateWaveShader() {
        // The 40dp reduction matches the horizontal translate in onDraw, so a shift ratio of 1
        // moves exactly one bitmap width.
        int width = getMeasuredWidth() - dp2px(40);
        int height = getMeasuredHeight();
        // Uses the progress value at the time of the size change; setProgressValue does not call
        // this again.
        if (mProgressValue > 50) {
            height += dp2px(40);
        } else {
            height -= dp2px(40);
        }
        // With no positive size, no shader is made and onDraw draws only the text.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Gives one full sine period across the bitmap width, so horizontal tiling joins without a
        // seam.
        double defaultAngularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / width;
        // Columns 0..width, one more than the bitmap has; the last line falls at x = width.
        int defaultVerticalLineCount = width + 1;
        int lineBottom = height + 1;
        float defaultAmplitude = height * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = height * DEFAULT_WATER_LEVEL_RATIO;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Paint for the wave layers
        Paint paintBg = new Paint();
        paintBg.setStrokeWidth(2);
        paintBg.setAntiAlias(true);
        // Back layer alpha is the wave alpha times 0.3: 0x33 (51) becomes round(15.3) = 15.
        paintBg.setColor(adjustAlpha(mWaveColor, .3F));

        //最底部曲线
        float[] waterY = new float[defaultVerticalLineCount];
        for (int i = 0; i < defaultVerticalLineCount; i++) {
            // Water level at half the height plus a sine of amplitude 10% of the height; each
            // column is filled from the curve down past the bottom edge.
            float y = (float) (mDefaultWaterLevel + defaultAmplitude * Math.sin(i * defaultAngularFrequency));
            canvas.drawLine(i, y, i, lineBottom, paintBg);
            waterY[i] = y;
        }

        paintBg.setColor(mWaveColor);
        //绘制曲线的开始位置
        int start = width / 4;
        for (int i = 0; i < defaultVerticalLineCount; i++) {
            canvas.drawLine(i, waterY[(i + start) % defaultVerticalLineCount], i, lineBottom, paintBg);
        }

        // REPEAT lets the horizontal scroll loop; CLAMP stretches the top and bottom rows when the
        // wave moves vertically.
        mWaveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mWavePaint.setShader(mWaveShader);
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Unlike cancel, end jumps the shift to its final value 1, which looks the same as 0 because
     * one full period has passed.
     */
    public void endAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    @Override
    public void onAttachedToWindow() {
        startAnimation();
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When no shader exists, the rings and wave are skipped and only the text is drawn.
        if (mWaveShader != null) {
            if (mWavePaint.getShader() == null) {
                mWavePaint.setShader(mWaveShader);
            }

            // Scales y around mDefaultWaterLevel, so only the wave height changes and the mean
            // line stays put.
            mShaderMatrix.setScale(
                    1, mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO,
                    0, mDefaultWaterLevel);
            // x moves by the shift fraction of the inner width; y by (0.5 - level) times the inner
            // height, e.g. level 0.75 lifts the wave by a quarter of it.
            mShaderMatrix.postTranslate(mWaveShiftRatio * (getWidth() - dp2px(40)),
                    (0.5f - mWaterLevelRatio) * (getHeight() - dp2px(40)));

            mWaveShader.setLocalMatrix(mShaderMatrix);

            drawCircle(canvas);
        } else {
            mWavePaint.setShader(null);
        }

        drawTopText(canvas);
        drawCenterText(canvas);
        drawBottomText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // Both dimensions become the smaller offered size, so the circle fits.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap depends on the measured size, so it must be rebuilt whenever the size
        // changes.
        updateWaveShader();
    }

    public void setCenterText(String top, String center) {
        mCenterTitle = center;
        mTopTitle = top;
        invalidate();
    }

    public void setProgressValue(int progress) {
        mProgressValue = progress;
        // Every call starts a fresh animation from -90 up to progress/100 (60 gives 0.6), 1.5s
        // above 50 and 1s otherwise; calls made close together can run at the same time.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", -90f, mProgressValue * 1.0f / 100f);
        if (progress > 50) {
            waterLevelAnim.setDuration(1500);
        } else {
            waterLevelAnim.setDuration(1000);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(waterLevelAnim);
        animatorSet.start();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        // Skips the redraw when the value has not changed.
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    /**
     * Called by the shift animator through the property name "waveShiftRatio" on every frame.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void startAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    /**
     * 调整alpha 透明的比例
     */
    private int adjustAlpha(int color, float factor) {
        // Scales only the alpha channel and keeps the RGB components unchanged.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    private int dp2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Same nearest-pixel rounding as sp2px, using density instead of scaledDensity.
        return (int) (dp * density + 0.5f);
    }
}
