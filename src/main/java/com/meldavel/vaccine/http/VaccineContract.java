/*
 * Declares the Retrofit endpoints for vaccine data. The two GET calls send the signed parameters
 * as a query string, and the two POST calls send them as form-encoded fields. Both modify calls
 * answer with a BabyVaccineListBean, and every call returns an RxJava Observable that
 * VaccineRepository then schedules.
 */
package com.meldavel.vaccine.http;

import com.meldavel.vaccine.bean.BabyInfoBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface VaccineContract
{
    /**
     * 获取指定孕妈疫苗列表
     *
     * @param queryMap QueryMap
     * @return Observable
     */
    @GET("VaccineInoculation/GetList")
    Observable<BabyVaccineListBean> getBabyVaccineList(@QueryMap Map<String, String> queryMap);

    /**
     * 获取指定宝宝信息
     */
    @GET("BabyInfo/Get")
    Observable<BabyInfoBean> getBabyInfo(@QueryMap Map<String,String> fieldMap);

    /**
     * 保存宝宝基本信息
     *
     * @param fieldMap fieldMap
     * @return Observable
     */
    @FormUrlEncoded
    @POST("VaccineInoculation/ModifyBabyInfo")
    Observable<BabyVaccineListBean> modifyBabyInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * 修改接种信息
     *
     * @param fieldMap fieldMap
     * @return Observable
     */
    @FormUrlEncoded
    @POST("VaccineInoculation/Modify")
    Observable<BabyVaccineListBean> modifyVaccineInfo(@FieldMap Map<String, String> fieldMap);
}
