package com.meldavel.framework.view.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar with an action (usually "close"). The duration is a Snackbar length
 * (LENGTH_SHORT -1, LENGTH_INDEFINITE -2, LENGTH_LONG 0); any other value shows it briefly.
 */
public class MySnackbar {
    private final Snackbar mSnackbar;
    private final int mMode;

    private MySnackbar(Snackbar snackbar, int mode) {
        mSnackbar = snackbar;
        mMode = mode;
    }

    /**
     * @param mode display mode of the caller (0 for the plain bar)
     */
    public static MySnackbar make(View view, CharSequence text, int mode, int duration) {
        int length = duration == Snackbar.LENGTH_SHORT || duration == Snackbar.LENGTH_INDEFINITE
                || duration == Snackbar.LENGTH_LONG ? duration : Snackbar.LENGTH_SHORT;
        return new MySnackbar(Snackbar.make(view, text, length), mode);
    }

    public int getMode() {
        return mMode;
    }

    public MySnackbar setAction(CharSequence text, View.OnClickListener listener) {
        mSnackbar.setAction(text, listener);
        return this;
    }

    public void show() {
        mSnackbar.show();
    }

    public void dismiss() {
        mSnackbar.dismiss();
    }
}
