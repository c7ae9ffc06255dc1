/*
 * Same single requirement as TemperatureDetailContract.View: supply an HttpObservable that
 * receives a list of RecordData.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public interface WeightDetailContract {
    interface View extends PageBaseViewContract {

        /**
         * 获取监测数据请求
         */
        HttpObservable<List<RecordData>> getMonitorDataObserver();
    }
}
