/*
 * Declares three checkup endpoints as Retrofit calls. Each takes a flat string map and emits the
 * same schedule bean as an RxJava Observable.
 */
package com.meldavel.prenatal.http;

import com.meldavel.prenatal.bean.PrenatalScheduleBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * GetList sends its map as URL query parameters, while the two POST calls send theirs as
 * form-encoded body fields.
 */
public interface PrenatalContract {

    // 获取产检的所有项目
    @GET("PregnancyCheckup/GetList")
    Observable<PrenatalScheduleBean> getPregnancyCheckupList(@QueryMap Map<String, String> maps);

    // 修改或添加预产期
    @POST("PregnancyCheckup/ModifyDueDate")
    @FormUrlEncoded
    Observable<PrenatalScheduleBean> modifyDueDate(@FieldMap Map<String, String> maps);

    /**
     * 设置产检状态
     */
    @POST("PregnancyCheckup/Modify")
    @FormUrlEncoded
    Observable<PrenatalScheduleBean> modifyPrenatalInfo(@FieldMap Map<String, String> maps);

}
