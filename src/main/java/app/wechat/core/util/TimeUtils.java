/*
 * Writes a debug log line giving the difference of two epoch times in whole seconds, truncated
 * toward zero.
 */
package app.wechat.core.util;

import android.util.Log;

public class TimeUtils {

    /**
     * Logs the gap between two times in epoch milliseconds, newer minus older, in seconds.
     */
    public static void logTimeGap(long newer, long older) {
        Log.d("TimeUtils", "time gap: " + (newer - older) / 1000 + "s");
    }
}
