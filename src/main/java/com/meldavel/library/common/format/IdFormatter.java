package com.meldavel.library.common.format;

import java.util.Locale;

/**
 * 编号格式: an id as 10 digits with leading zeros (the last part of a monitor cache symbol).
 */
public class IdFormatter {

    private IdFormatter() {
    }

    /** e.g. 123 → "0000000123" */
    public static String format(int id) {
        return String.format(Locale.US, "%010d", id);
    }

    public static String formatId(int id) {
        return format(id);
    }
}
