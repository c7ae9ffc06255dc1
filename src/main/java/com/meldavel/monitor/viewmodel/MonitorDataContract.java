/*
 * Groups three view contracts around monitoring data: AdviceView supplies an observer for
 * doctor-advice lists, while DataView and DetailView each supply one for RecordData lists.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public interface MonitorDataContract {

    interface AdviceView extends PageBaseViewContract {
        /**
         * 获取监测建议数据请求
         */
        HttpObservable<List<MonitorDoctorAdviceData>> getDoctorAdviceObserver();
    }

    interface DataView extends PageBaseViewContract {
        /**
         * 获取监测数据请求
         */
        HttpObservable<List<RecordData>> getMonitorDataObserver();
    }

    /**
     * Unlike the other two, DetailView does not extend PageBaseViewContract, so it carries only
     * this one method.
     */
    interface DetailView {
        /**
         * 获取监测数据请求
         */
        HttpObservable<List<RecordData>> getMonitorDataObserver();
    }
}
