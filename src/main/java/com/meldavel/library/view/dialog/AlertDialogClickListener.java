package com.meldavel.library.view.dialog;

/**
 * Button result of AlertDialogFragment2 and the remind dialogs.
 */
public interface AlertDialogClickListener {
    /**
     * @param tag   the dialog's fragment tag
     * @param which DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE
     */
    void onDialogDone(String tag, int which);
}
