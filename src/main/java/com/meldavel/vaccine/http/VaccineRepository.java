/*
 * Wraps the VaccineContract Retrofit service. Each public method builds a parameter map, signs it
 * with RequestSigner.signParams, and returns an Observable that runs the request on the io
 * scheduler, delivers on the Android main thread and routes errors through HttpErrorFunction. The
 * list fetch, baby-info fetch and vaccine update identify the user by the gravida id from
 * UserStorage. Saving baby info sends the bean as a single JSON field instead.
 */
package com.meldavel.vaccine.http;

import com.meldavel.library.util.RequestSigner;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;
import com.meldavel.vaccine.bean.BabyInfoBean;
import com.meldavel.vaccine.bean.BabyInfoItemBean;
import com.meldavel.vaccine.bean.BabyVaccineListBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class VaccineRepository
{
    private VaccineContract api;

    public VaccineRepository()
    {
        // The service comes from the shared main Retrofit instance; a null result fails
        // construction with ExceptionInInitializerError.
        api = RetrofitManager.getMainRetrofit().create(VaccineContract.class);
        if(api == null) throw new ExceptionInInitializerError("retrofit service init fail.");
    }

    public Observable<BabyVaccineListBean> fetchVaccineList()
    {
        Map<String, String> map = new HashMap<>();
        map.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        return api.getBabyVaccineList(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public Observable<BabyInfoBean> fetchBabyInfo()
    {
        Map<String, String> map = new HashMap<>();
        map.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        return api.getBabyInfo(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public Observable<BabyVaccineListBean> saveBabyInfo(BabyInfoItemBean babyInfoItemBean)
    {
        Map<String, String> map = new HashMap<>();
        // The whole bean is serialised with Gson into the single form field babyInfo; no gravidaId
        // is added to this request.
        map.put("babyInfo", new Gson().toJson(babyInfoItemBean));
        return api.modifyBabyInfo(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public Observable<BabyVaccineListBean> modifyVaccine(String recordId, String state, String vaccineDate, String remindRule, String remindTime)
    {
        Map<String, String> map = new HashMap<>();
        // Each argument is stored as given under the field name the server expects, so vaccineDate
        // goes out as date and remindRule as ruleCode.
        map.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        map.put("recordId", recordId);
        map.put("state", state);
        map.put("date", vaccineDate);
        map.put("ruleCode", remindRule);
        map.put("remindTime", remindTime);
        return api.modifyVaccineInfo(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }
}
