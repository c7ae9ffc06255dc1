/*
 * Declares the account requests as a Retrofit service: each method maps to one endpoint and
 * returns an RxJava Observable that sends the request when subscribed. Relative paths resolve
 * against the Retrofit base URL, while methods with an @Url argument post to the full address
 * passed in. Form-encoded methods send each map entry as a form field, GET methods send it as
 * query parameters, and register sends named parts plus one file part. register and
 * checkValidateCode add an Api-Version 1.1 header. Some responses come wrapped in HttpResult;
 * others are a bare JsonObject, bean or list.
 */
package com.meldavel.my.http;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.my.bean.AppInfoBean;
import com.meldavel.my.bean.LoginResult;
import com.meldavel.my.bean.ValidateCodeResultVo;
import com.meldavel.gravidaedition.thirdpartylogin.wx.WeChatResult;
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
import retrofit2.http.Url;

/**
 *  和孕妇相关的请求,如登录,注册,修改信息等
 */
public interface GravidaContract {
    /**
     *  登录
     */
    @FormUrlEncoded
    @POST("gravida/login")
    Observable<HttpResult<LoginResult>> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("gravida/auth/validate-code")
    Observable<HttpResult<ValidateCodeResultVo>> login2Code(@FieldMap Map<String, String> map);

    /**
     * 注册
     */
    @Headers("Api-Version:1.1")
    @Multipart
    @POST("gravida/register")
    Observable<JsonObject> register(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     *  忘记密码
     */
    @FormUrlEncoded
    @POST("gravida/find-password")
    Observable<HttpResult<LoginResult>> forgotPassword(@FieldMap Map<String, String> map);

    /**
     * 三方平台登录
     */
    @FormUrlEncoded
    @POST("gravida/open-platform/login")
    Observable<HttpResult<LoginResult>> checkOpenId(@FieldMap Map<String, String> map);

    /**
     * Appends each map entry as a query parameter. This is the only path here under user/, and its
     * AppInfoBean comes inside HttpResult.
     */
    @GET("user/gravida/detail")
    Observable<HttpResult<AppInfoBean>> checkAppInfo(@QueryMap Map<String, String> queryMap);

    /**
     * 三方平台绑定
     */
    @FormUrlEncoded
    @POST("gravida/open-platform/bind")
    Observable<HttpResult<LoginResult>> bindAccountByMobilephone(@FieldMap Map<String, String> map);

    /**
     * 绑定账号
     */
    @FormUrlEncoded
    @POST("gravida/bindAccount")
    Observable<Gravida> bindAccount(@FieldMap Map<String, String> map);

    /**
     * Posts to gravida/get-sms and returns HttpResult<JsonObject>, while the register and
     * find-password code requests go to their own paths and return a bare JsonObject.
     * getRegisterMobilePhoneToSmsValidateCode and getThirdPartyMobilePhoneToSmsValidateCode both
     * post to gravida/register/get-sms.
     */
    @FormUrlEncoded
    @POST("gravida/get-sms")
    Observable<HttpResult<JsonObject>> getSms(@FieldMap Map<String, String> map);

    /**
     * 用于获取新的accessToken
     */
    @FormUrlEncoded
    @POST
    Observable<WeChatResult> refreshAccessToken(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 检测accessToken是否过期
     */
    @FormUrlEncoded
    @POST
    Observable<WeChatResult> checkAceessToken(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 获取accessToken
     */
    @FormUrlEncoded
    @POST
    Observable<WeChatResult> getAccessToken(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 注册时获取验证码
     */
    @FormUrlEncoded
    @POST("gravida/register/get-sms")
    Observable<JsonObject> getRegisterMobilePhoneToSmsValidateCode(@FieldMap Map<String, String> map);

    /**
     * 绑定手机号短信验证码
     */
    @FormUrlEncoded
    @POST("gravida/getBindMobilePhoneToSmsValidateCode")
    Observable<JsonObject> getBindMobilePhoneToSmsValidateCode(@FieldMap Map<String, String> map);

    /**
     * 忘记密码短信验证码
     */
    @FormUrlEncoded
    @POST("gravida/find-password/get-sms")
    Observable<JsonObject> getForgotPasswordMobilePhoneToSmsValidateCode(@FieldMap Map<String, String> map);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("gravida/updateBindMobilePhone")
    Observable<JsonObject> updateBindMobilePhone(@FieldMap Map<String, String> forgotPasswordToSmsValidateCode);

    /**
     * 获取第三方验证码
     */
    @FormUrlEncoded
    @POST("gravida/register/get-sms")
    Observable<JsonObject> getThirdPartyMobilePhoneToSmsValidateCode(@FieldMap Map<String, String> map);

    /**
     * 校验验证码是否正确
     */
    @Headers("Api-Version:1.1")
    @FormUrlEncoded
    @POST("gravida/check/validate-code")
    Observable<JsonObject> checkValidateCode(@FieldMap Map<String, String> map);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST
    Observable<WeChatResult> getUserInfo(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("gravida/modifyPassword")
    Observable<JsonObject> modifyPassword(@FieldMap Map<String, String> map);

    /**
     * 获取监护用户
     */
    @GET("MonitorUser/GetList")
    Observable<List<MonitorUser>> getMonitorUser(@QueryMap Map<String, String> map);

    /**
     *  获取用户基础信息
     */
    @GET("gravidaV2/getBaseInfo")
    Observable<JsonObject> getBaseInfo(@QueryMap Map<String, String> queryMap);
}
