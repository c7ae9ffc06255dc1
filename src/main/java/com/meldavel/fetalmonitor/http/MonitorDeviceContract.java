package com.meldavel.fetalmonitor.http;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 胎心仪设备 Contract
 */
public interface MonitorDeviceContract {
    /**
     * 同步症状
     */
    @FormUrlEncoded
    @POST("MonitorSymptomRecord/Save")
    Observable<JsonObject> saveMonitorSymptomRecord(@FieldMap Map<String, String> options);

}
