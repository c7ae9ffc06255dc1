/*
 * Turns an upstream error into a replacement stream for RxJava's onErrorResumeNext. It only
 * examines an HttpException wrapped as the cause of an HttpRequestException with status 500. For
 * that case it parses the error body as a JSON object and uses its "code" field to choose one of
 * three outcomes: a login-expired dialog with an empty stream, an account-frozen dialog with an
 * empty stream, or a parse of the same body into the subclass's type argument. Every other case
 * runs the overridable call hook and re-emits the original error.
 */
package com.meldavel.library.http;

import com.meldavel.library.util.AlertDialogManager;
import com.meldavel.okhttp.HttpRequestException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.HttpException;

public class HttpErrorHandler<T> implements Function<Throwable, ObservableSource<? extends T>> {

    @Override
    public final ObservableSource<? extends T> apply(Throwable throwable) throws Exception {
        // A bare retrofit HttpException that is not wrapped leaves this null, so it skips the 500
        // handling and goes straight to call().
        HttpException exception = null;
        if (throwable instanceof HttpRequestException) {
            if (throwable.getCause() instanceof HttpException) {
                exception = (HttpException) throwable.getCause();
            }
        }

        if (exception != null && exception.code() == 500) {
            // The body is read once into a string because it may be parsed twice, first as a
            // JsonObject and then into clz.
            String json = exception.response().errorBody().string();
            JsonObject responseData = null;
            try {
                responseData = new Gson().fromJson(json, new TypeToken<JsonObject>() {
                }.getType());
            } catch (JsonParseException e) {
                // A body that is not a JSON object goes through call() below
            }

            if (responseData != null && responseData.has("code")) {
                switch (responseData.get("code").getAsInt()) {
                    case 70003:
                    case 70004:
                    case 70005: {
                        AlertDialogManager.getInstance()
                                .setMessage("您的登陆状态已失效，请重新登陆")
                                .setButtonText("退出")
                                .show();
                        // An empty stream completes without a value or an error, so call() is not
                        // run and downstream sees only completion.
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
                        Class<T> clz = getClz();
                        if (clz != null) {
                            // For example, a subclass declared as HttpErrorHandler<Foo> gets the
                            // 500 body parsed into Foo and emitted as a normal value. A null
                            // getClz or a null parse falls through to call() and the original
                            // error.
                            T t = new Gson().fromJson(json, clz);
                            if (t != null) {
                                return Observable.just(t);
                            }
                        }
                    }
                }
            }
        }

        call(throwable);
        return Observable.error(throwable);
    }

    public Class<T> getClz() {
        return getGenericClass(getClass());
    }

    /**
     * Reads only the direct superclass's first type argument, so it returns a class only when a
     * subclass fixes T to a concrete class; otherwise it returns null.
     */
    private Class<T> getGenericClass(Class<?> clz) {
        Type type = clz.getGenericSuperclass();
        if (type != null && type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            // A type variable or parameterized type is not a concrete class to parse into
            if (types.length > 0 && types[0] instanceof Class) {
                return (Class<T>) types[0];
            }
        }

        return null;
    }

    /**
     * Does nothing by default; subclasses override it to see every error that is re-emitted, but
     * not the errors swallowed by the dialog cases.
     */
    public void call(Throwable throwable) {
    }
}
