/*
 * While enabled, a global layout listener on the decor view compares the screen height with the
 * bottom of the visible window frame and adds the difference to the content view's bottom padding.
 * Disabling removes the listener and restores the padding taken at construction.
 */
package com.meldavel.framework.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘遮挡补丁: with a translucent status bar adjustResize does not shrink the page, so while
 * enabled the content view gets a bottom padding as tall as the keyboard.
 */
public class KeyboardPatch {

    private final View contentView;
    private final View decorView;
    private final int originalBottom;
    private boolean enabled;

    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            int diff = height - r.bottom;
            // With a screen of 2000 px and a visible bottom of 1200, diff is 800, so padding
            // becomes originalBottom + 800. With no keyboard, diff is 0 and the padding returns to
            // originalBottom.
            int bottom = diff > 0 ? originalBottom + diff : originalBottom;
            // Setting padding requests a new layout, which fires this listener again, so skipping
            // an unchanged value stops that from repeating.
            if (contentView.getPaddingBottom() != bottom) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), bottom);
            }
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.contentView = contentView;
        this.decorView = activity.getWindow().getDecorView();
        this.originalBottom = contentView == null ? 0 : contentView.getPaddingBottom();
    }

    public void setEnabled(boolean enable) {
        // Ignoring a repeat of the current state keeps the listener from being added twice.
        if (contentView == null || enable == enabled) {
            return;
        }
        enabled = enable;
        if (enable) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        } else {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), originalBottom);
        }
    }
}
