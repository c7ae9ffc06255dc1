/*
 * Reports a doctor-advice request: startRequest first, then the advice list or the failure.
 */
package com.meldavel.monitor.helper;

import com.meldavel.library.bean.MonitorDoctorAdviceData;

import java.util.List;

public interface IMonitorDetailAdviceCallback {
    void startRequest();

    void requestSuccess(List<MonitorDoctorAdviceData> data);

    void requestFail(Throwable e);
}
