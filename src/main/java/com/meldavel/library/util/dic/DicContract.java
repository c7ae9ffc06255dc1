/*
 * Declares two Retrofit endpoints: a form-encoded login POST whose fields come from the given map,
 * and a GET that sends an int as the "version" query parameter; each emits an HttpResult through
 * an RxJava Observable.
 */
package com.meldavel.library.util.dic;

import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.storage.dic.DicInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DicContract {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("gravida/login")
    Observable<HttpResult<Map<String,Object>>> login(@FieldMap Map<String,String> subMap);

    /**
     * 检查字典更新版本
     */
    @GET("dictionaries/gravida/get")
    Observable<HttpResult<DicInfo>> checkUpdate(@Query("version") int version);
}
