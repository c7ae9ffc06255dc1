/*
 * Screen callbacks for editing baby info: the presenter fills the form, triggers per-field
 * confirmation and saving, toggles a loading dialog, and reports a failure or the list returned
 * after saving.
 */
package com.meldavel.vaccine.listener;

import com.meldavel.vaccine.bean.BabyInfoItemBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;

public interface BabyInfoSetView
{
    void setPageData(BabyInfoItemBean bean);

    void confirmName();

    void confirmBirth();

    void confirmSex();

    void confirmWeight();

    void showRequestFailDialog();

    void saveData();

    void showLoadingDialog();

    void hideLoadingDialog();

    void saveSuccess(BabyVaccineListBean vaccineListBean);
}
