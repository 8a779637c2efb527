package j.m.a;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.dialog.FullScreenDialog;
import app.ui.style.DialogConfig;

/**
 * Stand-in for the MNProgressHUD library's progress-bar dialog (obfuscated as j.m.a.d), not
 * served by Maven Central: a full-screen dialog with a rounded box holding a progress bar (0-100)
 * and a message, in DialogConfig's default look.
 */
public class d {

    /**
     * The settings the dialog is built from.
     */
    public static class a {
        public Context a;
        /**
         * Whether the dialog hides the system bars.
         */
        public boolean b;
        /**
         * The bar's kind; the app always asks for 0, a horizontal bar, the only kind here.
         */
        public int l;
        /**
         * The window animation style, or 0 for none.
         */
        public int p;

        public a(Context context) {
            a = context;
        }
    }

    private static final long DURATION = 300;

    /**
     * The dialog; null once b() has released it.
     */
    public FullScreenDialog c;
    private final TextView text;
    private final ProgressBar bar;
    private ValueAnimator animator;

    public d(Context context, a builder) {
        DialogConfig look = new DialogConfig();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = e.box(context, look);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        box.addView(bar, new LinearLayout.LayoutParams((int) (200 * dp), LinearLayout.LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        text.setTextColor(look.textColor);
        text.setTextSize(look.textSize);
        text.setPadding(0, (int) (8 * dp), 0, 0);
        box.addView(text);
        c = e.dialog(context, box, builder.p);
        c.applyFullScreen(builder.b);
    }

    /**
     * Shows the dialog if it is not showing, with the message and the bar moved to progress,
     * gliding there if animate is true.
     */
    public void a(int progress, String message, boolean animate) {
        text.setText(message);
        if (animator != null) {
            animator.cancel();
        }
        if (animate) {
            animator = ObjectAnimator.ofInt(bar, "progress", bar.getProgress(), progress);
            animator.setDuration(DURATION);
            animator.start();
        } else {
            bar.setProgress(progress);
        }
        if (!c.isShowing()) {
            c.show();
        }
    }

    /**
     * Releases the dialog after it is dismissed.
     */
    public void b() {
        if (animator != null) {
            animator.cancel();
        }
        c = null;
    }
}
