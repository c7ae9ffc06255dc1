/*
 * Callback for a failed request, given an integer type and the Volley error, with or without the
 * response headers.
 */
package com.meldavel.framework.http.volley;

import com.android.volley.VolleyError;

import java.util.Map;

public interface ResponseErrorListener {

    public void onError(int type, VolleyError error);

    public void onError(int type, Map<String, String> headers, VolleyError error);
}
