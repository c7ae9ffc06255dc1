/*
 * Wraps the MessageContract calls. Each method builds its parameter map, passes it through
 * RequestSigner.signParams and maps errors with HttpErrorFunction. Three calls start from
 * gravidaParams, so they carry the signed-in gravida's id from UserStorage; getService sends only
 * the user type. The api is created once per instance from the main Retrofit.
 */
package com.meldavel.module_nim.http;

import com.meldavel.gravidaedition.entity.CustomMonitorDataMessage;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.module_nim.bean.IMContact;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server calls of the chat part. Threads are left to the caller; errors come out as
 * HttpRequestException.
 */
public class MessageServices {
    private final MessageContract api;

    public MessageServices() {
        api = RetrofitManager.getMainRetrofit().create(MessageContract.class);
    }

    private static Map<String, String> gravidaParams() {
        Map<String, String> params = new HashMap<>();
        // Read when the calling method runs, so each request carries the id stored at that moment.
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        return params;
    }

    public Observable<JsonObject> updateIM() {
        // onErrorResumeNext replaces a failed request with the observable that HttpErrorFunction
        // returns for that error.
        return api.updateIM(RequestSigner.signParams(gravidaParams()))
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public Observable<JsonObject> getNurse() {
        return api.getNurse(RequestSigner.signParams(gravidaParams()))
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /** The customer service staff (user type 3). */
    public Observable<List<IMContact>> getService() {
        Map<String, String> params = new HashMap<>();
        params.put("userType", String.valueOf(3));
        return api.getUserList(RequestSigner.signParams(params))
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public Observable<MonitorData> checkMessage(CustomMonitorDataMessage message) {
        // A fresh map on each call, so adding the record's ids never touches another request.
        // monitorDataId and dataGravidaId come from the message as strings, alongside the
        // signed-in gravidaId.
        Map<String, String> params = gravidaParams();
        params.put("monitorDataId", message.getMonitorDataId());
        params.put("dataGravidaId", message.getGravidaId());
        return api.checkMessage(RequestSigner.signParams(params))
                .onErrorResumeNext(new HttpErrorFunction());
    }
}
