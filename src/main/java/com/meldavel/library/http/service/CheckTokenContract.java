/*
 * Retrofit interface declaring a GET to token/test that emits an HttpResult.
 */
package com.meldavel.library.http.service;

import com.meldavel.library.http.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface CheckTokenContract {
    @GET("token/test")
    Observable<HttpResult> testToken();
}
