/*
 * Returns a fresh id from View.generateViewId for views built in code.
 */
package com.meldavel.framework.util;

import android.view.View;

/**
 * 生成 view id
 */
public class ViewIdUtils {

    private ViewIdUtils() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
