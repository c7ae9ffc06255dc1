package com.meldavel.monitor.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 心率API接口
 */
public interface HeartRateApi {

    /**
     * 下载文件
     */
    @GET
    Call<ResponseBody> downloadHeartRateData(@Url String url);
}
