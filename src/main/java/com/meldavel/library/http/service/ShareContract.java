/*
 * Retrofit interface for GET monitordata/GetDeviceId, which sends every map entry as a query
 * parameter and emits a MyDeviceBean.
 */
package com.meldavel.library.http.service;

import com.meldavel.library.http.bean.MyDeviceBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ShareContract {
    @GET("monitordata/GetDeviceId")
    Observable<MyDeviceBean> getDeviceId(@QueryMap Map<String, String> params);
}
