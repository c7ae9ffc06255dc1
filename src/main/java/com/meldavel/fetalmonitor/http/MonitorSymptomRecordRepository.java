/*
 * Builds a symptom record for one monitoring session and serialises it to JSON under the single
 * form field "record". It then signs the parameters with RequestSigner and posts them through the
 * Retrofit contract. The returned Observable runs the request on the io scheduler and delivers
 * results on the Android main thread.
 */
package com.meldavel.fetalmonitor.http;

import com.meldavel.library.util.RequestSigner;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 本次胎心监测的症状记录
 */
public class MonitorSymptomRecordRepository {

    private MonitorDeviceContract contract;

    public MonitorSymptomRecordRepository() {
        // Each repository instance creates its own service proxy, and a null result aborts
        // construction with an error.
        contract = RetrofitManager.getMainRetrofit().create(MonitorDeviceContract.class);
        if (contract == null) {
            throw new ExceptionInInitializerError("retrofit service init fail.");
        }
    }

    public io.reactivex.Observable<JsonObject> saveSymptomRecord(int monitorDataId, String symptom, String remark, String babyCode) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> record = new HashMap<>();
        record.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        record.put("monitorDataId", String.valueOf(monitorDataId));
        record.put("symptom", symptom);
        record.put("remark", remark);
        record.put("babyCode", babyCode);
        // The five record values travel as one JSON string rather than separate form fields, and
        // gravidaId comes from UserStorage instead of the caller.
        options.put("record", new Gson().toJson(record));
        return contract.saveMonitorSymptomRecord(RequestSigner.signParams(options))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }
}
