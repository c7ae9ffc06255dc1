/*
 * Page view contract whose only addition is showing a reminder message.
 */
package com.meldavel.found.contract;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

/**
 * 怀孕结束
 */
public interface GestationEndContract {
    interface View extends PageBaseViewContract {
        void remind(String message);
    }
}
