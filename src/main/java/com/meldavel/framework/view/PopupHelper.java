package com.meldavel.framework.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup under its anchor view.
 */
public final class PopupHelper {
    private PopupHelper() {
    }

    public static void show(PopupWindow popupWindow, View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
