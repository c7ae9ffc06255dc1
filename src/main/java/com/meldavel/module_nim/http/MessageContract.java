package com.meldavel.module_nim.http;

import com.meldavel.library.bean.MonitorData;
import com.meldavel.module_nim.bean.IMContact;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Chat endpoints of the main API. Every call takes signed parameters (RequestSigner).
 */
public interface MessageContract {

    /** New chat credentials of the gravida: {chatId, chatKey}, chatKey encrypted like at sign-in. */
    @FormUrlEncoded
    @POST("gravida/UpdateIM")
    Observable<JsonObject> updateIM(@FieldMap Map<String, String> params);

    /** The gravida's remote fetal-monitor nurse: {result, chatId, nickName, headPortrait, userType}. */
    @GET("gravida/GetNurse")
    Observable<JsonObject> getNurse(@QueryMap Map<String, String> params);

    /** Users of one type (3: customer service) with their chat ids. */
    @GET("user/GetList")
    Observable<List<IMContact>> getUserList(@QueryMap Map<String, String> params);

    /** The monitor record a chat message names, if the gravida may see it. */
    @GET("monitordata/CheckMessage")
    Observable<MonitorData> checkMessage(@QueryMap Map<String, String> params);
}
