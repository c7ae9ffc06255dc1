/*
 * Callbacks for one vaccination record's screen, which also supplies the date the user chose.
 */
package com.meldavel.vaccine.listener;

import com.meldavel.vaccine.bean.BabyVaccineItemBean;

public interface BabyVaccineItemView
{
    void initGroupListView(BabyVaccineItemBean bean);

    void modifySuccess();

    void backPage();

    void showLoadingDialog();

    void hideLoadingDialog();

    String getVaccineDate();
}
