/*
 * Callback that LeaseAlertDialog calls from dismiss, always passing true.
 */
package com.meldavel.library.ui.lease.dialog;

public interface ILeaseDialogListener {
    void dialogClose(boolean no);
}
