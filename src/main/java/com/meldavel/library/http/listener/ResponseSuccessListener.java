/*
 * Single-method callback that receives the typed data of a successful request.
 */
package com.meldavel.library.http.listener;

public interface ResponseSuccessListener<T> {
    void requestSuccess(T data);
}
