/*
 * A dialog that back press and outside touches cannot dismiss, and whose window is sized to the
 * display's full real size each time it starts. applyFullScreen can also hide the system bars.
 * onStart overrides the width, height and gravity on every start.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void applyFullScreen(boolean fullScreen) {

        if (fullScreen) {
            // Before KitKat, the window fullscreen flag hides only the status bar. From KitKat on,
            // immersive sticky flags hide both bars, and a swipe shows them briefly. Passing false
            // changes nothing and clears no earlier flags.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize includes the area taken by system bars, so on a 1080 by 2340 display the
        // window becomes 1080 by 2340, not just the usable area.
        windowManager.getDefaultDisplay().getRealSize(size);
        int width = size.x;
        WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size2 = new Point();
        window.getDefaultDisplay().getRealSize(size2);
        int height = size2.y;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
    }
}
