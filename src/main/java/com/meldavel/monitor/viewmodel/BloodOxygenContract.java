/*
 * Declares the two callbacks BloodOxygenPresenter invokes on its view when a member is picked or
 * the add-member entry is chosen.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

public interface BloodOxygenContract {
    interface View extends PageBaseViewContract {

        /**
         * 成员选中
         */
        void onUserSelected();

        /**
         * 添加成员
         */
        void onUserAdd();
    }
}
