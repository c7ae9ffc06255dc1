/*
 * Returns the text printStackTrace would write for a throwable, causes included, as a String, or
 * an empty string for null.
 */
package com.meldavel.framework.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常堆栈文本
 */
public class ThrowableUtils {

    private ThrowableUtils() {
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
