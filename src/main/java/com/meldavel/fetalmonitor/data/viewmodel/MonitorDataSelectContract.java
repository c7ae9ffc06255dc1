/*
 * Extends the shared page view contract with subscribers for loading and loading more monitor data
 * lists, plus getData, which returns the current list.
 */
package com.meldavel.fetalmonitor.data.viewmodel;

import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public interface MonitorDataSelectContract {
    interface View extends PageBaseViewContract {
        HttpObservable<List<MonitorData>> getMonitorDataObserver();
        HttpObservable<List<MonitorData>> loadMoreMonitorDataObserver();
        List<MonitorData> getData();
    }
}
