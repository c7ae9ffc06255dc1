/*
 * Declares the Retrofit GET calls for monitoring data, each returned as an RxJava Observable of
 * HttpResult: current monitor info, and the safety assessment for one record.
 */
package com.meldavel.upload_monitor_data.http;

import com.meldavel.library.bean.AssessListResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.storage.MonitorInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface UploadMonitorContract {

    //获取监护信息
    @GET("gravida/monitor-info/")
    Observable<HttpResult<MonitorInfo>> getMonitorInfo();

    /**
     * recordId is placed into the {recordId} path segment.
     */
    @GET("gravida/safe-assess/{recordId}")
    Observable<HttpResult<AssessListResult>> getAssessInfo(@Path("recordId") int recordId);

}
