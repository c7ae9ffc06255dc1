/*
 * Declares the Retrofit endpoints behind MonitorDeviceClient, each returning an RxJava Observable
 * of the parsed response body. POST methods marked FormUrlEncoded send their map as form fields
 * through FieldMap, GET methods send theirs as query parameters through QueryMap, and
 * uploadHeartRate alone is multipart, taking a map of RequestBody parts plus one file part. Return
 * types fix how each body is read: typed beans or lists for most reads, a raw JsonObject for saves
 * and for the previous and next heart-rate lookups.
 */
package com.meldavel.monitor.http;

import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.bean.DoctorDetailInfo;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.bean.MonitorDoctorAdviceData;
import com.meldavel.library.bean.RecordData;
import com.meldavel.monitor.bean.DoctorGuideBean;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.bean.HeartRateStatisticsData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * All paths are relative and hold no path parameters, so each method's endpoint is fixed and
 * everything variable travels in its map. Retrofit builds the proxy from these annotations, so a
 * method must keep exactly one HTTP method annotation, and FormUrlEncoded or Multipart must match
 * FieldMap or PartMap and Part parameters, or Retrofit rejects the method when it parses it. The
 * DateFormatType:1 header is static and is added on every uploadHeartRate call.
 */
public interface MonitorDeviceContract {
    //上传监测记录
    @FormUrlEncoded
    @POST("MultiParamMonitor/Save")
    Observable<JsonObject> uploadData(@FieldMap Map<String,String> map);

    //上传监测记录（多条）
    @FormUrlEncoded
    @POST("MultiParamMonitor/BatchSave")
    Observable<JsonObject> uploadHistoryData(@FieldMap Map<String,String> map);

    //获取监测记录数据
    @GET("MultiParamMonitor/GetMonitorDataByTimeRange")
    Observable<List<RecordData>> getMonitorData(@QueryMap Map<String,String> map);

    //获取监测历史记录
    @GET("MultiParamMonitor/GetLatestMonitorData")
    Observable<List<RecordData>> getHistoryData(@QueryMap Map<String,String> map);

    //获取更多监测历史记录
    @GET("MultiParamMonitor/GetMonitorDataByPaging")
    Observable<List<RecordData>> loadMoreHistoryData(@QueryMap Map<String,String> map);

    //新增监测人员
    @FormUrlEncoded
    @POST("MonitorUser/Save")
    Observable<JsonObject> addUser(@FieldMap Map<String,String> map);

    //更新监测人员
    @FormUrlEncoded
    @POST("MonitorUser/Update")
    Observable<JsonObject> updateUser(@FieldMap Map<String,String> map);

    //获取主治医生详情
    @GET("doctor/GetDetailByGravidaId")
    Observable<DoctorDetailInfo> getDoctorDetail(@QueryMap Map<String,String> map);

    //获取医生指导建议
    @GET("DoctorAdvice/GetList")
    Observable<List<MonitorDoctorAdviceData>> getDoctorAdvice(@QueryMap Map<String,String> map);

    //获取监测记录
    @GET("MultiParamMonitor/GetRangeListByTime")
    Observable<List<RecordData>> getRangeListByTime(@QueryMap Map<String,String> map);

    //育儿首页列表
    @GET("ChildcareArticle/GetHomePageList")
    Observable<List<ChildcareArticle>> getHomePageList(@QueryMap Map<String,String> map);

    //育儿首页推荐列表
    @GET("ChildcareArticle/GetHomeRecommendList")
    Observable<List<ChildcareArticle>> getHomeRecommendList(@QueryMap Map<String,String> map);

    //获取心率监测列表初始数据
    @GET("HeartRateMonitor/GetLatestRecord")
    Observable<List<HeartRateHistoryData>> getLatestRecord(@QueryMap Map<String,String> map);

    //分页获取更多心率监测记录
    @GET("HeartRateMonitor/GetListByPaging")
    Observable<List<HeartRateHistoryData>> getListByPaging(@QueryMap Map<String,String> map);

    //获取上一条心率监测记录
    @GET("HeartRateMonitor/GetPreviousRecord")
    Observable<JsonObject> getHeartRatePreviousRecord(@QueryMap Map<String,String> map);

    //获取下一条心率监测记录
    @GET("HeartRateMonitor/GetNextRecord")
    Observable<JsonObject> getHeartRateNextRecord(@QueryMap Map<String,String> map);

    //获取心率监测数据统计
    @GET("HeartRateMonitor/GetStatistics")
    Observable<HeartRateStatisticsData> getHeartRateStatistics(@QueryMap Map<String,String> map);

    //上传心率监测记录
    @Headers("DateFormatType:1")
    @Multipart
    @POST("HeartRateMonitor/Save")
    Observable<JsonObject> uploadHeartRate(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    //获取医生指导列表初始数据
    @GET("DoctorGuidance/GetLatestData")
    Observable<List<DoctorGuideBean>> getDoctorGuideLatestData(@QueryMap Map<String,String> map);

    //获取更多医生指导列表
    @GET("DoctorGuidance/GetListByPaging")
    Observable<List<DoctorGuideBean>> getDoctorGuideListByPaging(@QueryMap Map<String,String> map);

    //获取胎心监测最新数据
    @GET("monitordata/GetLatestData")
    Observable<List<MonitorData>> getFetalMonitorData(@QueryMap Map<String,String> map);

    //获取更多胎心监测数据
    @GET("monitordata/GetListByPaging")
    Observable<List<MonitorData>> loadMoreFetalMonitorData(@QueryMap Map<String,String> map);
}
