package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Trinea common library's ToastUtils, not served by Maven Central: a short toast.
 */
public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
