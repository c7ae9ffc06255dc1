/*
 * Base callback that does nothing on start or completion and only handles HTTP 401 errors, by
 * parsing the error body as an HttpResult and toasting its message; every other error is dropped
 * silently. Subclasses must still supply onSuccess.
 */
package com.meldavel.library.http.callback;

import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.http.bean.HttpResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.io.Reader;

import retrofit2.HttpException;

public abstract class AuthErrorHttpCallback<T> implements HttpCallback<T> {
    @Override
    public void onStart(Disposable disposable) {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 401) {
                // The error body is read as a character stream and handed straight to Gson, with
                // the target type taken from an anonymous TypeToken.
                Reader reader = httpException.response().errorBody().charStream();
                HttpResult result = new Gson().fromJson(reader,
                        new TypeToken<HttpResult>() {
                        }.getType());
                ToastUtil.show(result.getMsg());
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
