/*
 * Single-method callback that receives the Throwable when a request fails.
 */
package com.meldavel.library.http.listener;

public interface ResponseFailListener {
    void requestFail(Throwable error);
}
