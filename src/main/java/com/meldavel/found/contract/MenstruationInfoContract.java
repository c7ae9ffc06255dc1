/*
 * Page view contract with no members beyond those of PageBaseViewContract.
 */
package com.meldavel.found.contract;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

/**
 * 完成月经周期基本信息
 */
public interface MenstruationInfoContract {
    interface View extends PageBaseViewContract {
    }
}
