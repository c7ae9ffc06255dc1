/*
 * Callbacks for a record-data request: start, record list, page-data update, and failure.
 */
package com.meldavel.monitor.helper;

import com.meldavel.library.bean.RecordData;

import java.util.List;

public interface IMonitorDetailDataCallback {
    void startRequest();

    void requestSuccess(List<RecordData> list);

    void updatePageData();

    void requestFail(Throwable e);
}
