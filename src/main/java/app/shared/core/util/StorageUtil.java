/*
 * Reads external storage totals through StatFs and gives them either as a whole percentage or as
 * GB text. The context argument is not read.
 */
package app.shared.core.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Used and total space of external storage.
 */
public class StorageUtil {
    public static final double GB = 1024d * 1024d * 1024d;

    public static int getUsedPercent(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        // Multiplying by 100 before the integer division keeps precision: 30 used of 64 bytes is
        // 3000 / 64, giving 46 with the fraction dropped.
        return (int) ((total - stat.getAvailableBytes()) * 100 / total);
    }

    /**
     * Used/total in GB, e.g. "12.3G/64.0G".
     */
    public static String getUsageText(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        return String.format(Locale.US, "%.1fG/%.1fG", (total - stat.getAvailableBytes()) / GB, total / GB);
    }
}
