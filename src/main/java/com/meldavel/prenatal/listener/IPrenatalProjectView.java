/*
 * Callbacks a presenter uses to drive the checkup detail screen: the loading dialog, header data,
 * back navigation and the result of a modify call.
 */
package com.meldavel.prenatal.listener;

import com.meldavel.prenatal.bean.PrenatalScheduleItemBean;

public interface IPrenatalProjectView {

    void showLoadingDialog();

    void hideLoadingDialog();

    String getPrenatalDate();

    void headerData(PrenatalScheduleItemBean headerData);

    void backPage();

    void modifySuccess();

}
