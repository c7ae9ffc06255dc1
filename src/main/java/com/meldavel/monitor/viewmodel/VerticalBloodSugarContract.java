/*
 * Adds no members; View inherits only PageBaseViewContract's methods.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

public interface VerticalBloodSugarContract {
    interface View extends PageBaseViewContract {
    }
}
