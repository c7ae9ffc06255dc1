/*
 * Groups two nested result callbacks, for record lists and doctor-advice lists, each reporting the
 * list on success or the Throwable on failure.
 */
package com.meldavel.monitor.helper;

import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.bean.RecordData;

import java.util.List;

public interface MonitorDataRequestResultListener {
    interface IMonitorDataListener {
        void requestSuccess(List<RecordData> list);

        void requestFail(Throwable e);
    }

    interface IMonitorAdviceListener {
        void requestSuccess(List<MonitorDoctorAdviceData> list);

        void requestFail(Throwable e);
    }
}
