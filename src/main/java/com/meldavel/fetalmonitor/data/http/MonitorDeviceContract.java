/*
 * Declares the Retrofit endpoints used by MonitorDeviceApi. GET methods send map entries as query
 * parameters, and the @FormUrlEncoded POSTs send them as form fields. The first two methods use
 * the same paths as MonitorDataContract's list methods.
 */
package com.meldavel.fetalmonitor.data.http;

import com.meldavel.library.bean.DoctorDetailInfo;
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

public interface MonitorDeviceContract {

    @GET("monitordata/GetLatestData")
    Observable<List<MonitorData>> getFetalMonitorData(@QueryMap Map<String, String> params);

    @GET("monitordata/GetListByPaging")
    Observable<List<MonitorData>> loadMoreFetalMonitorData(@QueryMap Map<String, String> params);

    @POST("MonitorSymptomRecord/Save")
    @FormUrlEncoded
    Observable<JsonObject> saveMonitorSymptomRecord(@FieldMap Map<String, String> params);

    @GET("doctor/GetDetailByGravidaId")
    Observable<DoctorDetailInfo> getDoctorDetail(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("MonitorUser/Save")
    Observable<JsonObject> addUser(@FieldMap Map<String, String> params);
}
