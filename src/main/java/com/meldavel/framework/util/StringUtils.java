package com.meldavel.framework.util;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /** true for null or "" */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
