/*
 * Two independent tap throttles plus small lookups of device and package details. isFastClick and
 * isFastDoubleClick each keep the elapsed-realtime of their last accepted tap in a separate static
 * field and return true for a tap that comes too soon. Both are synchronized on the class, so taps
 * from several threads see one consistent timestamp.
 */
package com.meldavel.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

/**
 * 点击防抖 (a second tap within the interval is ignored) and app information used for folders.
 */
public class ClickUtil {

    /** 两次点击的最小间隔 */
    private static final long MIN_CLICK_INTERVAL = 500L;
    /**
     * Window for isFastDoubleClick, which keeps its own timestamp, so a tap checked by one
     * throttle does not affect the other.
     */
    private static final long MIN_DOUBLE_CLICK_INTERVAL = 1000L;

    /**
     * -1 means no tap has been accepted yet, so the first call always returns false.
     */
    private static long sLastClickTime = -1L;
    private static long sLastDoubleClickTime = -1L;

    private ClickUtil() {
    }

    public static synchronized boolean isFastClick() {
        return isFastClick(MIN_CLICK_INTERVAL);
    }

    /**
     * @return true when the previous tap was less than interval ms ago; the tap is then ignored
     */
    public static synchronized boolean isFastClick(long interval) {
        // elapsedRealtime does not jump when the wall clock is changed, so a clock change cannot
        // block or release taps.
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime >= 0 && now - sLastClickTime < interval;
        // Only accepted taps move the timestamp. With a 500 ms interval, taps at 0, 300 and 600 ms
        // give false, true, false, because 600 is measured from 0, not from 300.
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastDoubleClickTime >= 0 && now - sLastDoubleClickTime < MIN_DOUBLE_CLICK_INTERVAL;
        if (!fast) {
            sLastDoubleClickTime = now;
        }
        return fast;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Name of the app's folder under the storage root (and the FileProvider authority prefix).
     */
    public static String getAppName(Context context) {
        // The package name is returned unchanged; getAppDirName, getAppFolderName and getDirName
        // all return the same value.
        return context.getPackageName();
    }

    public static String getAppDirName(Context context) {
        return getAppName(context);
    }

    public static String getAppFolderName(Context context) {
        return getAppName(context);
    }

    public static String getDirName(Context context) {
        return getAppName(context);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName or an unknown package gives an empty string rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and falls back to 0 when
        // that resource does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * @return {width, height} in pixels
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
