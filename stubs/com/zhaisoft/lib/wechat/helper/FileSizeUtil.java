/*
 * Stand-in for the size helper of the com.zhaisoft WeChat helper library, written from its callers: the size
 * of a file, or of a folder and everything under it, as text with a unit. Left out: nothing the callers use.
 */
package com.zhaisoft.lib.wechat.helper;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * Exactly "0B" for a missing or empty path; otherwise e.g. "512B", "1.50KB", "12.00MB", "1.02GB".
     */
    public static String getAutoFolderOrFileSize(String path) {
        long size = sizeOf(new File(path));
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "MB";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // Not a folder: a file's length, or 0 when nothing is there.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
