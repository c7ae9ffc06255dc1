/*
 * Calls backFragment when the dialog tagged for the ID card permission check finishes with any
 * message other than -1. Other dialogs get only the superclass handling.
 */
package com.meldavel.monitor.fragment;

import com.meldavel.library.ui.base.PermissionCheckFragment;

public class IdCardPermissionFragment extends PermissionCheckFragment {

    @Override
    public void onDialogDone(String tag, boolean cancelled, int message) {
        super.onDialogDone(tag, cancelled, message);

        /**
         * 没有同意使用idcard的权限，直接back
         */
        if (tag.equals("alert-fragment-pagebase-checkIDCard-permission-dialog")
                && message != -1) {
            backFragment();
        }
    }
}
