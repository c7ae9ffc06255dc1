/*
 * Requires a view to supply separate HttpObservable observers for the initial load and for loading
 * more RecordData, to expose its current records through getData, and to accept return parameters
 * as a Bundle.
 */
package com.meldavel.monitor.viewmodel;

import android.os.Bundle;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public interface HistoryDataContract {

    interface View extends PageBaseViewContract {
        /**
         * 获取历史数据请求
         */
        HttpObservable<List<RecordData>> getHistoryDataObserver();

        /**
         * 加载更多历史数据请求
         */
        HttpObservable<List<RecordData>> loadMoreHistoryDataObserver();

        /**
         * 返回监听事件
         */
        void onBackParams(Bundle data);

        /**
         * 获取数据
         */
        List<RecordData> getData();
    }
}
