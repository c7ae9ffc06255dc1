/*
 * Contract for a screen that tracks a PagerState, refreshes, and shows snackbars and a message
 * dialog.
 */
package com.meldavel.library.ui_v2;

import androidx.annotation.StringRes;

public interface Stateful {
    void setState(PagerState state);

    PagerState getState();

    void onRefresh();

    void showSnack(@StringRes int resId, int duration, int style);

    void showDialog(String msg);

    void hideDialog();
}
