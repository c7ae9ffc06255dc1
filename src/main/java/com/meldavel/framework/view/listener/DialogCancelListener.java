package com.meldavel.framework.view.listener;

import android.content.DialogInterface;

import com.meldavel.framework.view.dialog.DialogCancelHelper;

/**
 * Same as DialogCancelHelper, under the name the prenatal dialogs use.
 */
public final class DialogCancelListener {
    private DialogCancelListener() {
    }

    public static DialogCancelHelper create(DialogInterface.OnCancelListener delegate) {
        return DialogCancelHelper.create(delegate);
    }
}
