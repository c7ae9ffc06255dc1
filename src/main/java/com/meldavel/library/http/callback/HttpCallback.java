/*
 * Request lifecycle hooks: start with a Disposable, error, completion, typed success.
 */
package com.meldavel.library.http.callback;

import io.reactivex.disposables.Disposable;

public interface HttpCallback<T> {
    void onStart(Disposable disposable);

    void onError(Throwable error);

    void onComplete();

    void onSuccess(T t);
}
