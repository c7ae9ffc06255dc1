/*
 * Builds the device-id request. It creates the ShareContract proxy from the main Retrofit
 * instance, puts the stored gravidaId into a parameter map, passes that map through
 * RequestSigner.signParams and returns a scheduled, error-mapped Observable.
 */
package com.meldavel.library.http.service;

import com.meldavel.library.http.bean.MyDeviceBean;
import com.meldavel.library.util.RequestSigner;
import com.meldavel.okhttp.HttpErrorFunction;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ShareDeviceService {

    private ShareContract shareService;

    public ShareDeviceService() {
        shareService = RetrofitManager.getMainRetrofit().create(ShareContract.class);
        if (shareService == null)
            throw new ExceptionInInitializerError("retrofit service init fail.");
    }

    /**
     * 获取设备编码
     */
    public Observable<MyDeviceBean> fetchDeviceId() {
        Map<String, String> params = new HashMap<>();
        // The id is turned into text because the query map holds only strings.
        params.put("gravidaId", String.valueOf(UserStorage.getGravidaId()));
        // Nothing is sent until subscription. The call then runs on the io scheduler and delivers
        // on the Android main thread, and on error the stream switches to whatever Observable
        // HttpErrorFunction returns.
        return shareService.getDeviceId(RequestSigner.signParams(params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorFunction());
    }
}
