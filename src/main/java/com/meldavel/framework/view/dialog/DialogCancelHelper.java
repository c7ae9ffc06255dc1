package com.meldavel.framework.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Cancel listener for a Dialog that forwards to the real listener (often the DialogFragment) and
 * lets go of it once the cancel is delivered, so a Message the framework keeps for the dialog does
 * not hold the fragment.
 */
public class DialogCancelHelper implements DialogInterface.OnCancelListener {
    private DialogInterface.OnCancelListener delegate;

    private DialogCancelHelper(DialogInterface.OnCancelListener delegate) {
        this.delegate = delegate;
    }

    public static DialogCancelHelper create(DialogInterface.OnCancelListener delegate) {
        return new DialogCancelHelper(delegate);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = delegate;
        delegate = null;
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    /**
     * Makes this helper the dialog's cancel listener.
     */
    public void attach(Dialog dialog) {
        dialog.setOnCancelListener(this);
    }

    public void bind(Dialog dialog) {
        attach(dialog);
    }

    public void setDialog(Dialog dialog) {
        attach(dialog);
    }
}
