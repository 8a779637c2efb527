package j.m.a;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maning.mndialoglibrary.view.MNHudCircularProgressBar;

import app.ui.animation.ProgressUpdateListener;
import app.ui.dialog.FullScreenDialog;
import app.ui.style.DialogConfig;

/**
 * Stand-in for the MNProgressHUD library's message dialog (obfuscated as j.m.a.e), not served by
 * Maven Central: one dialog at a time, filling the screen, with a turning ring and the message in
 * a rounded box styled by a DialogConfig.
 */
public class e {

    private static FullScreenDialog dialog;

    /**
     * Shows the dialog, replacing one already shown. message may be null for the ring alone.
     * Besides the named colours, sizes and margins (the box padding), BaseActivity sets startAngle
     * to the ring's size and sweepAngle and rotationOffset to the box's least width and height,
     * all in dp, and style to the window animation.
     */
    public static void a(Context context, String message, DialogConfig config) {
        a();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = box(context, config);
        box.setMinimumWidth((int) (config.sweepAngle * dp));
        box.setMinimumHeight((int) (config.rotationOffset * dp));
        MNHudCircularProgressBar ring = new MNHudCircularProgressBar(context);
        ring.color = config.progressColor;
        ring.barWidth = config.progressStrokeWidth * dp;
        int size = (int) (config.startAngle * dp);
        box.addView(ring, new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(config.textColor);
            text.setTextSize(config.textSize);
            text.setPadding(0, (int) (8 * dp), 0, 0);
            box.addView(text);
        }
        final FullScreenDialog shown = dialog(context, box, config.style);
        shown.setCancelable(config.cancelable);
        // The window fills the screen, so a touch outside the box lands on the root.
        ((View) box.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.cancelOnTouchOutside) {
                    shown.cancel();
                }
            }
        });
        final ValueAnimator turning = ValueAnimator.ofFloat(0, 100);
        turning.setDuration(1000);
        turning.setRepeatCount(ValueAnimator.INFINITE);
        turning.addUpdateListener(new ProgressUpdateListener(ring));
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                turning.cancel();
            }
        });
        dialog = shown;
        shown.show();
        turning.start();
    }

    /**
     * Dismisses the dialog shown by a(Context, String, DialogConfig), if any.
     */
    public static void a() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                Log.e("MProgressDialog", "dismiss", ex);
            }
            dialog = null;
        }
    }

    /**
     * A vertical box centred on its content, with the config's background, corners and margins
     * as padding.
     */
    static LinearLayout box(Context context, DialogConfig config) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding((int) (config.marginLeft * dp), (int) (config.marginTop * dp),
                (int) (config.marginRight * dp), (int) (config.marginBottom * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(config.backgroundColor);
        background.setCornerRadius(config.cornerRadius * dp);
        box.setBackground(background);
        return box;
    }

    /**
     * A transparent full-screen dialog with box in its centre, not yet shown.
     */
    static FullScreenDialog dialog(Context context, View box, int windowAnimations) {
        FullScreenDialog dialog = new FullScreenDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);
        if (windowAnimations != 0) {
            dialog.getWindow().setWindowAnimations(windowAnimations);
        }
        return dialog;
    }
}
