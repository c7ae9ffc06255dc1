/*
 * Sends real requests through the app's Retrofit clients to the stub server. setUp starts the
 * server before ServerTests.startApp wires the network layer to it. Each test seeds the server's
 * store with an account and a token, puts them into UserStorage, and checks the answer. The
 * expected answers are the signed-in gravida's device id, a -3 state for an unknown token, and a
 * token test that passes for a live token but fails with an HttpException for a stale one.
 */
package com.meldavel.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meldavel.library.ServerTests;
import com.meldavel.library.http.bean.MyDeviceBean;
import com.meldavel.library.http.service.CheckTokenContract;
import com.meldavel.library.http.service.ShareDeviceService;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.user.UserStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServerRule;

/**
 * Requests through the app's Retrofit clients: the signed device-id request of the signed-in
 * gravida, and the token test the chat start runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareDeviceServiceTest {

    private String deviceId;
    /**
     * The value 1 means onError has not run yet; the awaits below wait for it to change.
     */
    private int failState = 1;

    @Before
    public void setUp() {
        StubServerRule.startNow();
        ServerTests.startApp();
    }

    /**
     * The answer arrives asynchronously: onNext stores the device id, onError stores the
     * exception's HTTP state, and the tests poll these fields with ServerTests.await.
     */
    private void fetch() {
        new ShareDeviceService().fetchDeviceId().subscribe(new HttpObservable<MyDeviceBean>() {
            @Override
            public void onNext(MyDeviceBean bean) {
                deviceId = bean.getDeviceId();
            }

            @Override
            public void onError(Throwable e) {
                failState = ((HttpRequestException) e).getHttpState();
            }
        });
    }

    @Test
    public void theSignedInGravidaGetsHerDeviceId() {
        stubserver.Store store = stubserver.StubServer.store();
        JsonObject account = store.createAccount("13700000001", "abc12345", "小美");
        // The device id is added to the stored account after it is created, and the request is
        // expected to return it for this gravida.
        account.addProperty("deviceId", "DEV-77");
        // Both the account's gravida id and a token issued for it go into UserStorage, so the
        // request goes out as this account.
        UserStorage.setGravidaId(account.get("id").getAsInt());
        UserStorage.setToken(store.issueToken(account));

        fetch();

        assertTrue(ServerTests.await(() -> deviceId != null));
        assertEquals("DEV-77", deviceId);
    }

    @Test
    public void anUnknownTokenEndsAsAServerError() {
        UserStorage.setToken("not-a-token");
        fetch();
        assertTrue(ServerTests.await(() -> failState != 1));
        assertEquals(-3, failState);
    }

    @Test
    public void theTokenTestAcceptsALiveTokenOnly() {
        stubserver.Store store = stubserver.StubServer.store();
        JsonObject account = store.createAccount("13700000002", "abc12345", "小丽");
        UserStorage.setToken(store.issueToken(account));
        // The token test goes through the secondary Retrofit client.
        CheckTokenContract api = RetrofitManager.getSecondaryRetrofit().create(CheckTokenContract.class);
        assertEquals(1, api.testToken().blockingFirst().getCode());

        UserStorage.setToken("stale-token");
        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing.
        assertTrue(api.testToken().materialize().blockingFirst().getError() instanceof retrofit2.HttpException);
    }
}
