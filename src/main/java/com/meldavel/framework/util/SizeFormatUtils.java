/*
 * Writes a byte count as B, KB, MB or GB, each unit 1024 of the one below, in Locale.US so the
 * decimal mark is a dot.
 */
package com.meldavel.framework.util;

import java.util.Locale;

/**
 * 文件大小文字, e.g. 1536 → "1.50KB".
 */
public class SizeFormatUtils {

    private SizeFormatUtils() {
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            // Rounding by %.2f can show the next unit's size, e.g. 1048575 gives "1024.00KB".
            return String.format(Locale.US, "%.2fKB", bytes / 1024d);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / 1024d / 1024);
        }
        return String.format(Locale.US, "%.2fGB", bytes / 1024d / 1024 / 1024);
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }
}
