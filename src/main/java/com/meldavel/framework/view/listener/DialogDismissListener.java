package com.meldavel.framework.view.listener;

import android.content.DialogInterface;

import com.meldavel.framework.view.dialog.DialogDismissHelper;

/**
 * Same as DialogDismissHelper, under the name the prenatal dialogs use.
 */
public final class DialogDismissListener {
    private DialogDismissListener() {
    }

    public static DialogDismissHelper create(DialogInterface.OnDismissListener delegate) {
        return DialogDismissHelper.create(delegate);
    }
}
