/*
 * Puts TokenInterceptor in front of a second interceptor that records each request and answers 200
 * with a small JSON body, so no call reaches the network. One test checks the headers on the first
 * request. It also checks that a new-token header in the answer makes the interceptor store that
 * token and send the request once more with it. The other test checks that an empty stored token
 * sends no token header.
 */
package com.meldavel.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meldavel.library.http.interceptor.TokenInterceptor;
import com.meldavel.user.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * TokenInterceptor in front of a fake network: the headers it adds and the replay on a new token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenInterceptorTest {

    /**
     * Every request that passed TokenInterceptor, in order; its size shows how many times the call
     * went out.
     */
    private final List<Request> sent = new ArrayList<>();

    private OkHttpClient client(String newToken) {
        return new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    sent.add(request);
                    Response.Builder response = new Response.Builder().request(request)
                            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":1}"));
                    // Only the first answer hands out a new token.
                    if (newToken != null && sent.size() == 1) {
                        response.header("new-token", newToken);
                    }
                    return response.build();
                })
                .build();
    }

    @Test
    public void addsTheTokenAndReplaysOnceWithTheNewToken() throws Exception {
        UserStorage.setToken("old-token");
        Response response = client("fresh-token")
                .newCall(new Request.Builder().url("http://127.0.0.1:1/api/token/test").build()).execute();
        response.close();

        assertEquals(2, sent.size());
        assertEquals("old-token", sent.get(0).header("token"));
        assertEquals("application/json", sent.get(0).header("accept"));
        assertEquals("1", sent.get(0).header("NameRule"));
        // The replay carries the new token, and UserStorage keeps it for later requests.
        assertEquals("fresh-token", sent.get(1).header("token"));
        assertEquals("fresh-token", UserStorage.getToken());
    }

    @Test
    public void sendsNoTokenHeaderWhenSignedOut() throws Exception {
        // An empty stored token is treated as signed out.
        UserStorage.setToken("");
        client(null).newCall(new Request.Builder().url("http://127.0.0.1:1/api/x").build()).execute().close();

        assertEquals(1, sent.size());
        assertNull(sent.get(0).header("token"));
    }
}
