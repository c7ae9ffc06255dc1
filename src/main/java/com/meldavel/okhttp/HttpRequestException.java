/*
 * Wraps a request failure with a numeric state that classifies it, using the codes listed beside
 * httpState. handle derives that state from Retrofit's HttpException status, socket timeouts and
 * connect failures. parseResponse then reads a server error body as JSON, for state -3 only.
 */
package com.meldavel.okhttp;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.NetworkUtils;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class HttpRequestException extends Exception{


    public static final int RESPONSE_CODE_400=400;
    public static final int RESPONSE_CODE_401=401;
    public static final int RESPONSE_CODE_404=404;
    public static final int RESPONSE_CODE_500=500;
    public static final int RESPONSE_CODE_503=503;
    public static final int RESPONSE_CODE_700=700;

    /*
     -1 no network
     -2 connect timeout
     -3 interface exception
     -4 not found
     -5 auth break
     =0 default other
     */
    private int httpState;

    public int getHttpState() {
        return httpState;
    }

    public HttpRequestException(Throwable throwable, int state) {
        super(throwable);
        httpState = state;
    }

    /**
     * Examples: HTTP 401 gives -5, 404 gives -4, 500 or 503 gives -3, 400 gives 0; a
     * ConnectException gives -1 only when the network check reports no network, otherwise -3.
     */
    public static HttpRequestException handle(Throwable throwable) {
        int state;
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            if (code == RESPONSE_CODE_401) {
                state = -5;
            } else if (code == RESPONSE_CODE_404) {
                state = -4;
            } else if (code==RESPONSE_CODE_500||code==RESPONSE_CODE_503) {
                state = -3;
            } else {
                state = 0;
            }
        } else if (throwable instanceof SocketTimeoutException) {
            state = -2;
        } else if (throwable instanceof ConnectException) {
            if (!NetworkUtils.isNetworkAvailable(AppFramework.getApplication()))
                state = -1;
            else state = -3;
        } else {
            state = 0;
        }
        return new HttpRequestException(throwable, state);
    }

    public <T extends Object> T parseResponse(Class<T> classOfT) {
        T gravidaResult = null;
        if (this.httpState == -3 && classOfT != null) {
            try {
                // State -3 also comes from a ConnectException; that cause is not an HttpException,
                // so the cast throws and the catch returns null, as it does for an unreadable or
                // unparsable body.
                String errorContent = ((HttpException) this.getCause())
                        .response().errorBody().string();
                Gson gson = new Gson();
                gravidaResult = gson.fromJson(errorContent, classOfT);
            } catch (Exception e) {
                return null;
            }
        }
        return gravidaResult;
    }

}
