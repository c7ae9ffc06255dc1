/*
 * Paging screen contract for medical history: besides the base page contract, the view supplies
 * the observer that receives the list of medical logs.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.my.bean.MedicalLog;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

/**
 * 获取病史记录
 */
public interface GetMedicalHistoryContract {

    interface View extends PageBaseViewContract {

        HttpObservable<List<MedicalLog>> getMedicalHistoryObserver();
    }

}
