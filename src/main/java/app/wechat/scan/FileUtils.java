/*
 * Formats byte counts for display and opens a file through StorageDirs using the application
 * context.
 */
package app.wechat.scan;

import com.zhaisoft.lib.wechat.Base.MultiApplication;

import java.util.Locale;

import app.restore.core.util.StorageDirs;

public class FileUtils {

    /**
     * Bytes as B, KB, MB or GB with one decimal, e.g. "1.5MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024d;
        int unit = 0;
        // Stops dividing at GB. For example, 1,610,612,736 bytes becomes 1,572,864 KB, then 1,536
        // MB, then 1.5GB, and larger sizes stay in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /**
     * Opens the downloaded file with the app that views its type.
     */
    public static void openFile(String path) {
        StorageDirs.open(MultiApplication.context, path);
    }
}
