/*
 * Page view contract that adds a reminder message and a hook for showing a dialog.
 */
package com.meldavel.found.contract;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

public interface MenstrualStateContract {

    interface View extends PageBaseViewContract{
        void remind(String message);

        void onDialogShow();
    }
}
