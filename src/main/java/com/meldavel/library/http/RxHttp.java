/*
 * Static helpers that subscribe an Observable and forward its subscribe, value, error and
 * completion events to an HttpCallback. One overload binds the stream to a LifecycleProvider and
 * another subscribes directly. subscribeWithResult also moves the work to the io scheduler,
 * delivers on the main thread, and turns HTTP 500 error bodies into HttpResult values before they
 * reach the callback. The returned Disposable is not kept; it is handed to callback.onStart
 * instead.
 */
package com.meldavel.library.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.HttpCallback;
import com.meldavel.library.util.AlertDialogManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Reader;

import retrofit2.HttpException;

public final class RxHttp {

    @SuppressLint("CheckResult")
    public static <T> void subscribe(LifecycleProvider provider, Observable<T> observable, HttpCallback callback) {
        // No scheduler is set here, so events arrive on whatever thread the observable emits on.
        // The lifecycle binding ends the stream at the provider's matching event.
        observable.compose(provider.bindToLifecycle())
                .subscribe(t -> callback.onSuccess(t),
                        throwable -> callback.onError((Throwable) throwable),
                        () -> callback.onComplete(),
                        disposable -> callback.onStart((Disposable) disposable));
    }

    @SuppressLint("CheckResult")
    public static <T> void subscribe(Observable<T> observable, HttpCallback callback) {
        // Without a provider nothing here disposes the subscription, so it runs until the
        // observable terminates or the callback disposes the Disposable it got in onStart.
        observable.subscribe((T t) -> callback.onSuccess(t),
                (Throwable throwable) -> callback.onError(throwable),
                () -> callback.onComplete(),
                (Disposable disposable) -> callback.onStart(disposable));
    }

    @SuppressLint("CheckResult")
    public static <T extends HttpResult> void subscribeWithResult(LifecycleProvider provider,
                                                                  Observable<T> observable,
                                                                  HttpCallback callback) {
        // The order matters: the lifecycle binding cuts the stream at DESTROY, subscribeOn puts
        // the request on io, and observeOn moves the error mapping below, including its dialogs,
        // and every callback onto the main thread.
        observable.compose(provider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((Function<Throwable, ObservableSource>) throwable -> {
                    // Unlike HttpErrorHandler, this checks the throwable itself rather than a
                    // wrapped cause.
                    if (throwable instanceof HttpException) {
                        HttpException e = (HttpException) throwable;
                        int statusCode = e.code();
                        if (statusCode == 500) {
                            Reader reader = e.response().errorBody().charStream();
                            HttpResult httpResult = new Gson().fromJson(reader, new TypeToken<HttpResult>() {
                            }.getType());
                            // Only bodies with an empty debugMsg go through the code switch; a
                            // body with a debug message, or one that parses to null, falls through
                            // to the original error.
                            if (httpResult != null && TextUtils.isEmpty(httpResult.getDebugMsg())) {
                                switch (httpResult.getCode()) {
                                    case 70003:
                                    case 70004:
                                    case 70005: {
                                        AlertDialogManager.getInstance()
                                                .setMessage("您的登陆状态已失效，请重新登陆")
                                                .setButtonText("退出")
                                                .show();
                                        return Observable.empty();
                                    }

                                    case 70006:
                                    case 70007: {
                                        AlertDialogManager.getInstance()
                                                .setMessage("您的账号已被冻结")
                                                .setButtonText("退出")
                                                .show();
                                        return Observable.empty();
                                    }

                                    default: {
                                        // Any other code is emitted as a value, so onSuccess also
                                        // receives error results and has to read getCode itself.
                                        return Observable.just(httpResult);
                                    }
                                }
                            }
                        }
                    }
                    // Non-HTTP errors and statuses other than 500 reach onError unchanged.
                    return Observable.error(throwable);
                })
                .subscribe(t -> callback.onSuccess(t),
                        throwable -> callback.onError((Throwable) throwable),
                        () -> callback.onComplete(),
                        disposable -> callback.onStart((Disposable) disposable));
    }
}
