/*
 * Static calls that turn any object into text and pass it to the AppLogger singleton. log and
 * debug both write at debug level, i and info both write at info level, and e writes at error
 * level.
 */
package com.meldavel.framework.log;

import com.meldavel.framework.logging.AppLogger;

/**
 * Static shorthand over AppLogger.
 */
public class Logger {

    private Logger() {
    }

    public static void log(Object msg) {
        AppLogger.getInstance().debug(text(msg));
    }

    public static void log(Object msg, Throwable throwable) {
        AppLogger.getInstance().debug(text(msg) + "\n" + text(throwable));
    }

    public static void debug(Object msg) {
        AppLogger.getInstance().debug(text(msg));
    }

    public static void i(Object msg) {
        AppLogger.getInstance().info(text(msg));
    }

    public static void info(Object msg) {
        AppLogger.getInstance().info(text(msg));
    }

    public static void e(Object msg) {
        AppLogger.getInstance().error(text(msg));
    }

    /**
     * A Throwable becomes its full stack trace; anything else goes through String.valueOf, so null
     * becomes "null".
     */
    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return android.util.Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }
}
