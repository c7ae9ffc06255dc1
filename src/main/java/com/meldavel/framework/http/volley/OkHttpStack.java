/*
 * Lets Volley send its requests through an OkHttp client. executeRequest copies the Volley request
 * into an OkHttp request, runs it synchronously on the calling thread, and turns the OkHttp
 * response back into a Volley HttpResponse. The client passed to the constructor is never changed;
 * each call works on a clone that carries that request's timeout.
 */
package com.meldavel.framework.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley 的网络层 over OkHttp.
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Cloning keeps the per-request timeouts off the shared client, so concurrent requests
        // with different timeouts do not overwrite each other's settings.
        OkHttpClient c = client.clone();
        // Volley's single timeout, for example 2500 ms, is applied to connect, read and write
        // alike.
        int timeout = request.getTimeoutMs();
        c.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        c.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        c.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        // These are added after the request's own headers, and addHeader appends rather than
        // replaces, so a name present in both maps is sent twice.
        for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                // OkHttp requires a body for POST, PUT and PATCH, so an empty body with no media
                // type is sent when Volley gives none.
                builder.post(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case Request.Method.PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.PATCH:
                builder.patch(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            // Other method codes, such as OPTIONS or TRACE, become a POST when they carry a body
            // and otherwise keep the builder's default GET.
            default:
                if (requestBody != null) {
                    builder.post(requestBody);
                }
                break;
        }

        Response response = c.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        Headers h = response.headers();
        // Headers are copied by index so that a repeated header name keeps each of its values.
        for (int i = 0; i < h.size(); i++) {
            headers.add(new Header(h.name(i), h.value(i)));
        }
        // The whole body is read into memory; with no body, the response is built without content.
        byte[] bytes = response.body() == null ? null : response.body().bytes();
        return bytes == null ? new HttpResponse(response.code(), headers)
                : new HttpResponse(response.code(), headers, bytes);
    }
}
