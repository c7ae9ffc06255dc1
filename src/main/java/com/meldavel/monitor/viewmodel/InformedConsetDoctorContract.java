/*
 * Requires one observer for DoctorDetailInfo, which InformedConsetDoctorPresenter subscribes to
 * its request; returning null makes the presenter skip loading.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.bean.DoctorDetailInfo;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;

public interface InformedConsetDoctorContract {
    interface View extends PageBaseViewContract{
        HttpObservable<DoctorDetailInfo> getDoctorDetailObserver();
    }
}
