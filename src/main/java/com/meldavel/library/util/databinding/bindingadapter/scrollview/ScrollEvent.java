/*
 * Immutable record of one scroll change: the view and its new and old offsets. The deltas come
 * from subtraction, e.g. scrollY 120 with oldScrollY 100 means 20 px further down.
 */
package com.meldavel.library.util.databinding.bindingadapter.scrollview;

import android.view.View;

/**
 * One scroll change of a bound scroll view: the view, the new offsets and the old ones.
 */
public class ScrollEvent {
    private final View view;
    private final int scrollX;
    private final int scrollY;
    private final int oldScrollX;
    private final int oldScrollY;

    public ScrollEvent(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.view = view;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.oldScrollX = oldScrollX;
        this.oldScrollY = oldScrollY;
    }

    public View getView() {
        return view;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public int getOldScrollX() {
        return oldScrollX;
    }

    public int getOldScrollY() {
        return oldScrollY;
    }
}
