package com.meldavel.framework.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Dismiss listener for a Dialog that forwards to the real listener (often the DialogFragment) and
 * lets go of it once the dismiss is delivered, so a Message the framework keeps for the dialog does
 * not hold the fragment.
 */
public class DialogDismissHelper implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener delegate;

    private DialogDismissHelper(DialogInterface.OnDismissListener delegate) {
        this.delegate = delegate;
    }

    public static DialogDismissHelper create(DialogInterface.OnDismissListener delegate) {
        return new DialogDismissHelper(delegate);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogInterface.OnDismissListener listener = delegate;
        delegate = null;
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * Makes this helper the dialog's dismiss listener.
     */
    public void attach(Dialog dialog) {
        dialog.setOnDismissListener(this);
    }

    public void bind(Dialog dialog) {
        attach(dialog);
    }

    public void setDialog(Dialog dialog) {
        attach(dialog);
    }
}
