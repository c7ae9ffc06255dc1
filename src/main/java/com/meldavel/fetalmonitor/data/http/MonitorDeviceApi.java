/*
 * Second client for monitor records, built on MonitorDeviceContract with the same pipeline as
 * MonitorDataApi. That pipeline builds a String map, passes it through RequestSigner.signParams,
 * runs on the IO scheduler, observes on the main thread and routes errors through
 * HttpErrorFunction. Unlike MonitorDataApi, the list methods take every argument, including
 * category, as a ready-made String. The save method reads the gravida id from UserStorage instead
 * of taking it as a parameter.
 */
package com.meldavel.fetalmonitor.data.http;

import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorDeviceApi {
    private MonitorDeviceContract deviceService;

    public MonitorDeviceApi() {
        deviceService = RetrofitManager.getMainRetrofit().create(MonitorDeviceContract.class);
        if (deviceService == null) {
            throw new ExceptionInInitializerError("retrofit service init fail.");
        }
    }

    /**
     * Hits the same endpoint as MonitorDataApi.loadLatestData; the startMonitorDataId argument is
     * sent under the key monitorDataId, not startMonitorDataId.
     */
    public Observable<List<MonitorData>> loadFetalMonitorData(String gravidaId, String category, String startMonitorDataId, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", gravidaId);
        params.put("category", category);
        params.put("monitorDataId", startMonitorDataId);
        params.put("pageSize", pageSize);
        return deviceService.getFetalMonitorData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<List<MonitorData>>());
    }

    /**
     * Paging counterpart that sends the cursor under startMonitorDataId to
     * monitordata/GetListByPaging.
     */
    public Observable<List<MonitorData>> loadMoreFetalMonitorData(String gravidaId, String category, String startMonitorDataId, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", gravidaId);
        params.put("category", category);
        params.put("startMonitorDataId", startMonitorDataId);
        params.put("pageSize", pageSize);
        return deviceService.loadMoreFetalMonitorData(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<List<MonitorData>>());
    }

    /**
     * gravidaId is read from UserStorage at call time, so the record carries whichever gravida is
     * stored when the method runs.
     */
    public Observable<JsonObject> saveMonitorSymptomRecord(int monitorDataId, String symptom, String remark, String babyCode) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> record = new HashMap<>();
        record.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        record.put("monitorDataId", String.valueOf(monitorDataId));
        record.put("symptom", symptom);
        record.put("remark", remark);
        record.put("babyCode", babyCode);

        // Gson serializes the record into one JSON string, sent as the single form field record,
        // so the nested data fits the flat String map that signParams takes.
        params.put("record", new Gson().toJson(record));
        return deviceService.saveMonitorSymptomRecord(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<JsonObject>());
    }
}
