/*
 * Builds signed request maps for the checkup endpoints and runs each call off the main thread.
 * Every public method follows the same steps: it puts the stored gravida id in a fresh map, passes
 * the map through RequestSigner.signParams, subscribes on the IO scheduler, delivers results on
 * the Android main thread and routes errors through HttpErrorFunction.
 */
package com.meldavel.prenatal.http;

import com.meldavel.user.UserStorage;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.prenatal.bean.PrenatalScheduleBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PrenatalScheduleService {

    private PrenatalContract contract;

    public PrenatalScheduleService() {
        contract = RetrofitManager.getMainRetrofit().create(PrenatalContract.class);
        // Guards against create returning null, so construction fails at once instead of leaving
        // later calls to hit a null contract.
        if (contract == null) {
            throw new ExceptionInInitializerError("retrofit service init fail.");
        }
    }

    public Observable<PrenatalScheduleBean> getPrenatalSchedule() {
        Map<String, String> maps = new HashMap<>();
        // The id is read from UserStorage on each call, so the request carries whatever id is
        // stored at that moment.
        maps.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        // Retrofit observables are cold, so no request is sent until a subscriber arrives, and the
        // request then runs on an IO thread.
        return contract
                .getPregnancyCheckupList(RequestSigner.signParams(maps))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    public Observable<PrenatalScheduleBean> updateDueDate(String dueDate) {
        Map<String, String> maps = new HashMap<>();
        maps.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        // dueDate is passed through as given, and its format is not checked here.
        maps.put("dueDate", dueDate);

        return contract
                .modifyDueDate(RequestSigner.signParams(maps))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

    /**
     * 设置产检状态
     *
     * @param recordId   产检项目id
     * @param state      产检完成状态
     * @param date       产检完成日期
     * @param ruleCode   产检提醒状态
     * @param remindTime 产检提醒时间
     */
    public Observable<PrenatalScheduleBean> updatePrenatalInfo(
            String recordId,
            String state,
            String date,
            String ruleCode,
            String remindTime) {
        // All five arguments go into the form unchanged, so a null argument becomes a null map
        // value.
        Map<String, String> maps = new HashMap<>();
        maps.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        maps.put("recordId", recordId);
        maps.put("state", state);
        maps.put("date", date);
        maps.put("ruleCode", ruleCode);
        maps.put("remindTime", remindTime);
        return contract
                .modifyPrenatalInfo(RequestSigner.signParams(maps))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }

}
