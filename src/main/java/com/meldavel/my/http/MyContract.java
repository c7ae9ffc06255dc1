/*
 * Declares account, health-record and profile requests as a Retrofit service returning RxJava
 * Observables. These cover password state and setup, lease and birth-queue data, medical history
 * and records, device id, log upload and profile updates. Parameters travel in several ways:
 * checkPasState sends none, initPassword sends one form field named password, form-encoded methods
 * send their map as fields, and GET methods send it as query parameters. bindBirthQueueNum is a
 * POST whose values still go in the query string. uploadLogs sends a ready-made RequestBody as the
 * raw body, and updateHeadPortrait sends a single multipart file part.
 */
package com.meldavel.my.http;

import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.my.bean.BirthQueueInfo;
import com.meldavel.my.bean.MedicalLog;
import com.meldavel.my.bean.MyDeviceBean;
import com.meldavel.my.lease.bean.LeaseInfoSummary;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Only checkPasState and initPassword return the HttpResult wrapper; every other method yields the
 * bare bean, list or JsonObject type. Paths keep the mixed letter case written here, such as
 * gravida/UpdateNickName next to gravida/modify/password, because Retrofit sends them as given.
 */
public interface MyContract {

    /**
     * 校验是否设置过密码
     *
     */
    @GET("gravida/get-pwd")
    Observable<HttpResult<JsonObject>> checkPasState();
    /**
     * 初始化密码
     *
     */
    @FormUrlEncoded
    @POST("gravida/init/password")
    Observable<HttpResult<JsonObject>> initPassword(@Field("password") String password);

    /**
     * 获取租赁信息
     */
    @GET("LeaseService/GetList")
    Observable<LeaseInfoSummary> getLeaseData(@QueryMap Map<String, String> map);

    /**
     * 获得排产排队信息
     */
    @GET("Gravida/GetBirthQueueInfo")
    Observable<BirthQueueInfo> getBirthQueueInfo(@QueryMap Map<String, String> queryMap);

    /**
     * 绑定排产排队编号
     */
    @POST("Gravida/BindBirthQueueNo")
    Observable<BirthQueueInfo> bindBirthQueueNum(@QueryMap Map<String, String> queryMap);

    /**
     * 获得所有的既往病史列表
     */
    @GET("MedicalHistory/GetList")
    Observable<List<String>> getAllMedicalHistory(@QueryMap Map<String, String> queryMap);

    /**
     * 获得医疗记录
     */
    @GET("ProgressNote/GetList")
    Observable<List<MedicalLog>> getMedicalHistory(@QueryMap Map<String, String> queryMap);

    /**
     * 保存新增的医疗记录
     */
    @FormUrlEncoded
    @POST("ProgressNote/Save")
    Observable<JsonObject> saveMedicalRecord(@FieldMap Map<String, String> map);

    /**
     *  获取验证码
     */
    @FormUrlEncoded
    @POST("gravida/GetBindMobilePhoneToSmsValidateCode")
    Observable<JsonObject> getSmsValidateCode(@FieldMap Map<String, String> map);

    /**
     *  获取设备ID
     */
    @GET("monitordata/GetDeviceId")
    Observable<MyDeviceBean> getDeviceId(@QueryMap Map<String, String> map);

    /**
     * 上传应用日志
     */
    @POST("log/Uploads")
    Observable<JsonObject> uploadLogs(@Body RequestBody requestBody);

    /**
     * 修改用户头像
     */
    @Multipart
    @POST("gravida/modify/head")
    Observable<JsonObject> updateHeadPortrait(@Part MultipartBody.Part multipartFile);

    /**
     * 上传昵称
     */
    @FormUrlEncoded
    @POST("gravida/UpdateNickName")
    Observable<JsonObject> updateNickName(@FieldMap Map<String, String> map);

    /**
     * 更新性别
     */
    @FormUrlEncoded
    @POST("gravida/UpdateSex")
    Observable<JsonObject> updateSex(@FieldMap Map<String, String> map);

    /**
     * 上传预产期
     */
    @FormUrlEncoded
    @POST("gravida/UpdateDueDate")
    Observable<JsonObject> updateDueDate(@FieldMap Map<String, String> map);

    /**
     * 更新用户绑定的手机号
     */
    @FormUrlEncoded
    @POST("gravida/UpdateBindMobilePhone")
    Observable<JsonObject> updateMobilephone(@FieldMap Map<String, String> map);

    /**
     * 设置新密码
     */
    @FormUrlEncoded
    @POST("gravida/modify/password")
    Observable<JsonObject> updatePassword(@FieldMap Map<String, String> map);
}
