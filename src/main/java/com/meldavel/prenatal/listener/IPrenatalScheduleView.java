/*
 * Callbacks for the checkup schedule screen: the loading dialog, the due-date and remind dialogs,
 * opening a checkup item's page, and an empty view with an icon and text.
 */
package com.meldavel.prenatal.listener;

import android.graphics.drawable.Drawable;

import com.meldavel.prenatal.bean.PrenatalScheduleItemBean;

public interface IPrenatalScheduleView {

    void showLoadingDialog();

    void hideLoadingDialog();

    void showDueDateDialog();

    void showRemindDialog(String prenatalDate);

    void jumpPrenatalProjectPage(PrenatalScheduleItemBean dataBean);

    void showEmptyView(Drawable emptyIcon, String remindText);

    void hiddenEmptyView();

}
