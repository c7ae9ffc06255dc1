/*
 * Callback for a successful response body of type T, with or without the response headers.
 */
package com.meldavel.framework.http.volley;

import java.util.Map;

public interface ResponseListener<T> {

    public void onResponse(T response);

    public void onResponse(Map<String, String> headers, T responseBody);
}
