/*
 * Callbacks the list presenter drives: loading dialog, empty view with picture and text, reminder
 * dialog, and navigation to an item or to the baby info page.
 */
package com.meldavel.vaccine.listener;

import android.graphics.drawable.Drawable;

import com.meldavel.vaccine.bean.BabyVaccineItemBean;

public interface BabyVaccineListView
{
    void showLoadingDialog();

    void hideLoadingDialog();

    void jumpVaccineItemPage(BabyVaccineItemBean bean);

    void showEmptyView(Drawable drawable, String detailText);

    void hiddenEmptyView();

    void showRemindDialog(String remindDate);

    void jumpSetBabyInfoPage(boolean isFirst);

    void showSetBabyInfoDialog();
}
