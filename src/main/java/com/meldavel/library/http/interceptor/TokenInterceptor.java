/*
 * OkHttp interceptor that adds the stored token and fixed accept and NameRule headers, and refuses
 * a request while an identical one is still in flight. It builds a key from the method, the URL
 * and the request's "data" parameter, and keeps that key in a shared list for the duration of
 * chain.proceed. A duplicate gets a synthetic 700 response. When the server replies with a
 * new-token header, the token is saved and the request is sent again with it.
 */
package com.meldavel.library.http.interceptor;

import android.text.TextUtils;

import com.meldavel.user.UserStorage;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;

public class TokenInterceptor implements Interceptor {

    /**
     * Overwritten on every intercept call and shared by all threads using this interceptor.
     */
    private String token;
    /**
     * Guarded by synchronizing on the list itself; each key added is removed once proceed returns
     * or throws.
     */
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        /*
         * 从本地获取用户token
         * token为null时，不加到header。
         */
        token = UserStorage.getToken();
        Request request;
        // A null or empty token sends the request without a token header.
        if (TextUtils.isEmpty(token)) {
            request = chain.request().newBuilder()
                    .addHeader("accept", "application/json")
                    .addHeader("NameRule", "1")
                    .build();
        } else {
            request = chain.request().newBuilder()
                    .addHeader("token", token)
                    .addHeader("accept", "application/json")
                    .addHeader("NameRule", "1")
                    .build();
        }
        String url = request.url().toString();
        // For non-GET requests the key uses the full URL string, and params stays empty unless a
        // "data" field is found.
        String params = "";

        if (request.method().equalsIgnoreCase("GET")) {
            // For GET the URL part is the decoded path without query or fragment, and the query is
            // represented by params instead.
            url = decodePath(request.url().toString());
            params = request.url().queryParameter("data");

            // Without a data parameter, the first value of each query parameter is joined with a
            // trailing "$" in name order, so ?a=1&b=2 gives "1$2$"; parameter names are not
            // included.
            if (params == null) {
                Set<String> names = request.url().queryParameterNames();
                StringBuilder sb = new StringBuilder();
                for (String na : names) {
                    sb.append(request.url().queryParameter(na));
                    sb.append("$");
                }
                params = sb.toString();
            }
        } else {
            if (request.body() instanceof FormBody) {
                FormBody fb = (FormBody) request.body();
                if (fb != null) {
                    for (int i = 0; i < fb.size(); i++) {
                        // The encoded name is compared, and the value is then URL-decoded as
                        // UTF-8.
                        if (fb.encodedName(i).equals("data")) {
                            params = URLDecoder.decode(fb.encodedValue(i), "utf-8");
                            break;
                        }
                    }
                }
            } else if (request.body() instanceof MultipartBody) {
                MultipartBody mb = (MultipartBody) request.body();
                if (mb != null) {
                    for (int i = 0; i < mb.size(); i++) {
                        if (mb.part(i).headers().get("Content-Disposition").contains("name=\"data\"")) {
                            Buffer buffer = new Buffer();
                            // The part body is written into a buffer so its content can be read
                            // back as UTF-8 text.
                            mb.part(i).body().writeTo(buffer);
                            params = buffer.readString(Charset.forName("utf-8"));
                            break;
                        }
                    }
                }
            }
        }

        String requestKey = request.method() + "$" + url + "$" + params;

        // An identical request is still in flight: answer with a synthetic 700 response
        synchronized (pendingRequests) {
        // Checking and adding in one synchronized block keeps two threads with the same key from
        // both getting through.
        if (pendingRequests.contains(requestKey)) {
            // The response is built against the original chain.request() and has an empty body;
            // callers see code 700 instead of a network call.
            Response response = new Response.Builder()
                    .code(700)
                    .protocol(Protocol.HTTP_1_1)
                    .request(chain.request())
                    .message("http request repeat.")
                    .body(Util.EMPTY_RESPONSE)
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();
            return response;
        }
        pendingRequests.add(requestKey);
        }
        Response response;
        try {
            response = chain.proceed(request);
            synchronized (pendingRequests) {
                // The key is removed before the new-token retry below, so that retry is not
                // tracked as pending.
                pendingRequests.remove(requestKey);
            }
        } catch (Exception e) {
            synchronized (pendingRequests) {
                pendingRequests.remove(requestKey);
            }
            // The key is removed before rethrowing, so a failed call does not block later
            // identical requests.
            throw e;
        }

        String headerToken = response.headers().get("new-token");
        if (headerToken != null) {
            UserStorage.setToken(headerToken);
            // The first response is closed before the second proceed releases its connection.
            response.close();
            // The retry starts from the original chain.request() with the new token; a new-token
            // header on the retry's response is not handled again.
            Request newRequest = chain.request().newBuilder()
                    .addHeader("token", headerToken)
                    .addHeader("accept", "application/json")
                    .addHeader("NameRule", "1")
                    .build();
            response = chain.proceed(newRequest);
        }
        return response;
    }

    private String decodePath(String encoded) {
        // delimiterOffset returns the index of the first '?' or '#', or the length if there is
        // none, so only the part before the query is URL-decoded.
        return URLDecoder.decode(encoded.substring(0, Util.delimiterOffset(encoded, 0, encoded.length(), "?#")));
    }
}
