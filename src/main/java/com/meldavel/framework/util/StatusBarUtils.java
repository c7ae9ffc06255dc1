/*
 * Sets up an activity's status bar in one of two ways: transparent with the page drawn beneath it,
 * or a solid colour that can be darkened. In both cases it picks dark or light icons through
 * setStatusBarMode, which the two setStatusBar overloads and setStatusBarTranslucent all end in.
 * The navigation bar methods read framework resources by name and fall back to false or 0 when the
 * resource is absent.
 */
package com.meldavel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏 / 导航栏: colour, translucency, dark or light icons, and the navigation bar size.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * @param darkText dark status bar icons (for a light bar)
     */
    public static void setStatusBarMode(Activity activity, boolean darkText) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older systems keep their default
        // icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Read-modify-write keeps the other visibility flags, such as the layout flags set by
        // setStatusBarTranslucent.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Lays the page out under a transparent status bar.
     */
    public static void setStatusBarTranslucent(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and asking the window to draw bar backgrounds lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content run under the status bar; LAYOUT_STABLE keeps the
        // layout insets steady when the bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        setStatusBarMode(activity, darkText);
    }

    public static void setStatusBar(Activity activity, boolean darkText) {
        setStatusBarTranslucent(activity, darkText);
    }

    /**
     * @param translucent lay the page out under the status bar
     * @param darkText    dark status bar icons
     * @param color       status bar colour (ARGB)
     * @param alpha       extra darkening 0..255 laid over the colour
     */
    public static void setStatusBar(Activity activity, boolean translucent, boolean darkText, int color, int alpha) {
        if (translucent) {
            setStatusBarTranslucent(activity, darkText);
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(blend(color, alpha));
        setStatusBarMode(activity, darkText);
    }

    /**
     * Darkens each colour channel by the factor 1 - alpha/255 and keeps the colour's own alpha.
     * E.g. 0xFF808080 with alpha 51 scales by 0.8 to 0xFF666666; alpha 255 gives black, and alpha
     * 0 or less returns the colour unchanged.
     */
    private static int blend(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int r = (int) (Color.red(color) * a);
        int g = (int) (Color.green(color) * a);
        int b = (int) (Color.blue(color) * a);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when no such resource exists, which reads as no bar.
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
