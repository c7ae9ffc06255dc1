/*
 * Adds nothing beyond the base page contract for the personal-info screen.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

/**
 * 个人信息界面
 */

public interface PersonalInfoContract {

    interface View extends PageBaseViewContract {

    }
}
