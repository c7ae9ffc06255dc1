package com.meldavel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 软键盘: hide it, tell whether it is shown, and hide it when a touch lands outside the focused
 * input.
 */
public class KeyboardHelper {

    private KeyboardHelper() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * True when the keyboard was showing and is now hidden.
     */
    public static boolean hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Keyboard is taken as shown when the visible part of the window is more than a quarter
     * shorter than the screen.
     */
    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        return screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
    }

    /**
     * On a touch down outside the focused input and outside every view in retained, hides the
     * keyboard.
     */
    public static void hideKeyboardOnTouch(Activity activity, MotionEvent ev, List<View> retained) {
        if (activity == null || ev == null || ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (!(focus instanceof EditText)) {
            return;
        }
        if (isTouchInside(focus, ev)) {
            return;
        }
        if (retained != null) {
            for (View v : retained) {
                if (v != null && isTouchInside(v, ev)) {
                    return;
                }
            }
        }
        hideKeyboard(activity, focus);
    }

    public static void hideKeyboardOnTouch(Activity activity, View focus, MotionEvent ev) {
        if (focus instanceof EditText && ev != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && !isTouchInside(focus, ev)) {
            hideKeyboard(activity, focus);
        }
    }

    private static boolean isTouchInside(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
