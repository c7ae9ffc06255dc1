/*
 * Declares the Retrofit endpoints used by MonitorDataApi, each returning an RxJava Observable of
 * the parsed reply. GET methods put every map entry into the query string. The @FormUrlEncoded
 * POST methods send entries as form fields instead.
 */
package com.meldavel.fetalmonitor.data.http;

import com.meldavel.fetalmonitor.data.bean.DoctorServiceEvaluate;
import com.meldavel.library.bean.MonitorData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MonitorDataContract {

    @GET("monitordata/GetListByPaging")
    Observable<List<MonitorData>> getListByPagingData(@QueryMap Map<String, String> params);

    @GET("monitordata/GetLatestData")
    Observable<List<MonitorData>> getLatestMonitorData(@QueryMap Map<String, String> params);

    /**
     * Takes a query map like the list endpoints but yields one MonitorData rather than a list.
     */
    @GET("monitordata/GetPartInfo")
    Observable<MonitorData> getPartInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("monitordata/GetAtlasData")
    Observable<JsonObject> getAtlasData(@FieldMap Map<String, String> params);

    @GET("DoctorServiceEvaluate/Get")
    Observable<DoctorServiceEvaluate> getDoctorServiceEvaluate(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("DoctorServiceEvaluate/Save")
    Observable<JsonObject> saveDoctorServiceEvaluate(@FieldMap Map<String, String> params);
}
