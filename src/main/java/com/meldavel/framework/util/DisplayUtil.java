/*
 * Converts dp and sp values to whole pixels from a density factor, either passed in or read from a
 * context's display metrics, and sets window cutout mode and view padding. Every dp overload ends
 * in dpToPx, so all of them share one rounding rule.
 */
package com.meldavel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕密度换算 (dp/sp → px, rounded) and screen metrics.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Adds 0.5 and truncates toward zero: 4.5 becomes 5 and 4.4 becomes 4, while for negatives
     * -4.5 becomes -4.
     */
    private static int round(float value) {
        return (int) (value + 0.5f);
    }

    /** dp × density, e.g. (3.0, 10) → 30 */
    public static int dpToPx(float density, float dp) {
        return round(density * dp);
    }

    public static int dpToPxInt(float density, float dp) {
        return dpToPx(density, dp);
    }

    public static int dp2px(float density, float dp) {
        return dpToPx(density, dp);
    }

    public static int dip2px(float density, float dp) {
        return dpToPx(density, dp);
    }

    /**
     * Takes dp first and density second, the reverse of the other overloads.
     */
    public static int dipToPx(float dp, float density) {
        return dpToPx(density, dp);
    }

    public static int scale(float density, float value) {
        return dpToPx(density, value);
    }

    public static int scaleByDensity(float density, float value) {
        return dpToPx(density, value);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context.getResources().getDisplayMetrics().density, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** sp × scaled density */
    public static int spToPx(float scaledDensity, float sp) {
        return round(scaledDensity * sp);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity, which follows the user's font size setting, so an sp result can
        // differ from a dp result for the same value.
        return spToPx(context.getResources().getDisplayMetrics().scaledDensity, sp);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** pixels in one centimetre across the screen */
    public static float getPixelsPerCm(Context context) {
        // xdpi is horizontal pixels per inch, and dividing by 2.54 gives pixels per centimetre,
        // e.g. 254 dpi gives 100.
        return context.getResources().getDisplayMetrics().xdpi / 2.54f;
    }

    /** 刘海屏 layout mode of the window (API 28+) */
    public static void setDisplayCutoutMode(Window window, int mode) {
        // Before API 28 the layoutInDisplayCutoutMode field does not exist, so the call does
        // nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            window.setAttributes(lp);
        }
    }

    public static void setSafePadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }
}
