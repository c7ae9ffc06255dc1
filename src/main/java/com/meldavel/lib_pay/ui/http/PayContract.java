/*
 * Retrofit service with one form-encoded POST that reports an order's client-side payment, sending
 * orderId, paymentId and data and returning an RxJava Observable.
 */
package com.meldavel.lib_pay.ui.http;

import com.meldavel.library.http.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayContract {

    @FormUrlEncoded
    @POST("order/client-pay-callback")
    Observable<HttpResult<Object>> clientPayCallback(@Field("orderId") String orderId, @Field("paymentId") String paymentId, @Field("data") String data);

}
