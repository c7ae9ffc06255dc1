/*
 * Wraps MonitorDataContract's monitor-data and doctor-evaluation endpoints in Observables. Each
 * method builds a fresh String map of arguments and passes it through RequestSigner. It then calls
 * the matching Retrofit method, runs the request on the IO scheduler, delivers results on the
 * Android main thread and routes errors through HttpErrorFunction. The only shared state is the
 * service proxy created in the constructor.
 */
package com.meldavel.fetalmonitor.data.http;

import com.meldavel.fetalmonitor.data.bean.DoctorServiceEvaluate;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorDataApi {
    /**
     * Retrofit proxy for MonitorDataContract, set once in the constructor and reused by every
     * call.
     */
    private MonitorDataContract dataService;

    public MonitorDataApi() {
        // Construction throws ExceptionInInitializerError if create yields null, so an instance
        // always holds a proxy.
        dataService = RetrofitManager.getMainRetrofit().create(MonitorDataContract.class);
        if (dataService == null) {
            throw new ExceptionInInitializerError("retrofit service init fail.");
        }
    }

    /**
     * Sends GET monitordata/GetLatestData with category fixed at 2 and the id under monitorDataId,
     * unlike loadPagedData. As with any Retrofit Observable, nothing is sent until subscription.
     */
    public Observable<List<MonitorData>> loadLatestData(int gravidaId, int monitorDataId, int pageSize) {
        Map<String, String> apiArgs = new HashMap<>();
        apiArgs.put("gravidaId", String.valueOf(gravidaId));
        apiArgs.put("category", String.valueOf(2));
        apiArgs.put("monitorDataId", String.valueOf(monitorDataId));
        apiArgs.put("pageSize", String.valueOf(pageSize));
        // subscribeOn moves the request to the IO scheduler and observeOn hands results to the
        // main thread. onErrorResumeNext replaces a failed stream with the Observable that
        // HttpErrorFunction returns for the error.
        return dataService.getLatestMonitorData(RequestSigner.signParams(apiArgs))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<List<MonitorData>>());
    }

    /**
     * Sends GET monitordata/GetListByPaging with the cursor under startMonitorDataId; it is
     * otherwise built like loadLatestData, including category 2.
     */
    public Observable<List<MonitorData>> loadPagedData(int gravidaId, int startMonitorDataId, int pageSize) {
        Map<String, String> apiArgs = new HashMap<>();
        apiArgs.put("gravidaId", String.valueOf(gravidaId));
        apiArgs.put("category", String.valueOf(2));
        apiArgs.put("startMonitorDataId", String.valueOf(startMonitorDataId));
        apiArgs.put("pageSize", String.valueOf(pageSize));
        return dataService.getListByPagingData(RequestSigner.signParams(apiArgs))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<List<MonitorData>>());
    }

    /**
     * POSTs the url argument as the form field fileName; the reply stays an untyped JsonObject.
     */
    public Observable<JsonObject> loadAtlasData(String url) {
        Map<String, String> apiArgs = new HashMap<>();
        apiArgs.put("fileName", url);
        return dataService.getAtlasData(RequestSigner.signParams(apiArgs))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<JsonObject>());
    }

    /**
     * The id string is passed unchanged under monitorDataId.
     */
    public Observable<DoctorServiceEvaluate> loadDoctorServiceEvaluate(String monitorDateId) {
        Map<String, String> params = new HashMap<>();
        params.put("monitorDataId", monitorDateId);
        return dataService.getDoctorServiceEvaluate(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<DoctorServiceEvaluate>());
    }

    /**
     * Nests the four String fields in a map under evaluate and signs it with signObjectParams,
     * which takes an Object-valued map, instead of the flat signParams.
     */
    public Observable<JsonObject> saveDoctorServiceEvaluate(int gravidaId, int monitorDataId, int score, String comment) {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> evaluate = new HashMap<>();
        evaluate.put("gravidaId", String.valueOf(gravidaId));
        evaluate.put("monitorDataId", String.valueOf(monitorDataId));
        evaluate.put("score", String.valueOf(score));
        evaluate.put("comment", comment);

        params.put("evaluate", evaluate);
        return dataService.saveDoctorServiceEvaluate(RequestSigner.signObjectParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction<JsonObject>());
    }
}
