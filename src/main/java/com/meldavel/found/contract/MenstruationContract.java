/*
 * Page view contract implemented by MenstruationFragment: a dialog request that carries a date
 * string, plus a cycle reminder.
 */
package com.meldavel.found.contract;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

public interface MenstruationContract {
    public interface View extends PageBaseViewContract {
        void onDialogShow(String stringdate);

        void onMenstrualRemind();
    }
}
