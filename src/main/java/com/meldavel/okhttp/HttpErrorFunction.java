/*
 * Turns any error into an Observable that fails with the HttpRequestException built by handle, so
 * downstream sees one classified error type.
 */
package com.meldavel.okhttp;

import io.reactivex.functions.Function;

public class HttpErrorFunction<T> implements Function {
    @Override
    public Object apply(Object throwable) throws Exception {
        return toErrorObservable((Throwable)throwable);
    }
    public io.reactivex.Observable<T> toErrorObservable(Throwable throwable) throws Exception{
        return io.reactivex.Observable.error(HttpRequestException.handle(throwable));
    }
}
