/*
 * Maps a request's lifecycle onto a page's PagerState: LOADING when started, SUCCEED when
 * completed and ERROR on failure. Each state is set through a null-checked weak reference, so a
 * page that has been collected is skipped. On a 401 response the error body is parsed as an
 * HttpResult and its message toasted. Subclasses supply onSuccess.
 */
package com.meldavel.library.http.callback;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.ui_v2.PagerState;
import com.meldavel.library.ui_v2.Stateful;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.io.Reader;
import java.lang.ref.WeakReference;

import retrofit2.HttpException;

public abstract class StateHttpCallback<T> implements HttpCallback<T> {
    private WeakReference<Stateful> stateRef;

    public StateHttpCallback(Stateful target) {
        stateRef = new WeakReference<>(target);
    }

    @Override
    public void onStart(Disposable disposable) {
        setState(PagerState.LOADING);
    }

    @Override
    public void onComplete() {
        setState(PagerState.SUCCEED);
        // After clearing, later setState calls on this callback find no target and do nothing.
        stateRef.clear();
    }

    @Override
    public void onError(Throwable error) {
        // ERROR is set first, for every error type, before any body parsing.
        setState(PagerState.ERROR);
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            if (httpException.code() == 401) {
                Reader reader = httpException.response().errorBody().charStream();
                HttpResult result = new Gson().fromJson(reader,
                        new TypeToken<HttpResult>() {
                        }.getType());
                ToastUtil.show(result.getMsg());
            }
        }
    }

    // The page may be gone by the time the request ends.
    private void setState(PagerState state) {
        Stateful target = stateRef.get();
        if (target != null) {
            target.setState(state);
        }
    }
}
