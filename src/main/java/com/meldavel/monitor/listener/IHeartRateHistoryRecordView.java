/*
 * Callbacks a heart rate history screen implements: records arrive by refresh or load-more, and a
 * failure carries a type and refresh flag.
 */
package com.meldavel.monitor.listener;

import com.meldavel.monitor.bean.HeartRateHistoryData;

import java.util.List;

public interface IHeartRateHistoryRecordView {

    void refreshData(List<HeartRateHistoryData> datas);

    void loadMoreData(List<HeartRateHistoryData> datas);

    void requestFail(int type , boolean isRefresh);

    boolean startRefresh();

    void hiddenEmptyView();
}
