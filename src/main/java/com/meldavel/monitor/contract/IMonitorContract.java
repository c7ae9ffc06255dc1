/*
 * Groups the view-side contracts the monitor screens implement. Each one exposes HttpObservable
 * sources for a caller to subscribe to, and the main view adds hooks to show and dismiss a dialog.
 */
package com.meldavel.monitor.contract;

import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.monitor.bean.HeartRateStatisticsData;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import java.util.List;

public interface IMonitorContract {
    interface View extends PageBaseViewContract{
        HttpObservable<List<ChildcareArticle>> getMonitorMainImages();
        HttpObservable<List<ChildcareArticle>> getHomeRecommendList();
        void showDialog();
        void dismissDialog();
    }
    interface IHeartRateStatistics extends PageBaseViewContract{
        HttpObservable<HeartRateStatisticsData> getHeartRateStatistics();
    }
    interface IHeartRateData extends PageBaseViewContract{
        HttpObservable<JsonObject> getHeartRateData();
    }
    /**
     * Unlike IHeartRateData, it does not extend PageBaseViewContract, so it offers only the
     * heart-rate data source.
     */
    interface IHorizontalHeartRateData{
        HttpObservable<JsonObject> getHeartRateData();
    }

}
