package com.meldavel.framework.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * Button listener for an AlertDialog that forwards to the real listener and drops it once the
 * dialog window is detached.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener delegate;

    private DialogClickListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public static DialogClickListener create(DialogInterface.OnClickListener delegate) {
        return new DialogClickListener(delegate);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (delegate != null) {
            delegate.onClick(dialog, which);
        }
    }

    /**
     * Releases the delegate when the dialog's window is detached.
     */
    public void setDialog(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        delegate = null;
                    }
                });
    }
}
