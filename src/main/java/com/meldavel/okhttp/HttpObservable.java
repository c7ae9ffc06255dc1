package com.meldavel.okhttp;

import com.meldavel.framework.logging.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求回调: an Observer whose subscriptions are kept together, so the owner can cancel all
 * of them with dispose(). Subclasses override onNext/onError/doOnSubscribe as they need.
 */
public class HttpObservable<T> implements Observer<T> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscribe(d);
    }

    /**
     * Keeps the subscription; also called directly to hand over a request's disposable.
     */
    public void doOnSubscribe(Disposable d) {
        if (d != null) {
            disposables.add(d);
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.getLogger().error("HttpObservable.onError: " + e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 取消所有请求
     */
    public void dispose() {
        disposables.clear();
    }
}
