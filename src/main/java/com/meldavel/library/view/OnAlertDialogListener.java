package com.meldavel.library.view;

/**
 * Result of a dialog shown by a page: implemented by BaseActivity, which hands it to the current
 * page.
 */
public interface OnAlertDialogListener {
    /**
     * @param tag       the dialog's fragment tag
     * @param cancelled true when the dialog was cancelled rather than answered by a button
     * @param which     DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE
     */
    void onDialogDone(String tag, boolean cancelled, int which);
}
