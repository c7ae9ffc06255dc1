/*
 * Callbacks a temperature record screen implements: records arrive by refresh or load-more, a
 * failure carries a type and refresh flag, and a Bundle can be handed back.
 */
package com.meldavel.monitor.listener;

import android.os.Bundle;

import com.meldavel.library.bean.RecordData;

import java.util.List;

public interface ITemperatureRecordView {

    void refreshData(List<RecordData> datas);

    void loadMoreData(List<RecordData> datas);

    void requestFail(int type , boolean isRefresh);

    boolean startRefresh();

    void hiddenEmptyView();

    /**
     * 关闭fragment 当前监测数据详情fragment
     * */
    void backFragment() ;

    void onBackParams(Bundle bundle);
}
