package com.meldavel.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.http.interceptor.TokenInterceptor;
import com.meldavel.okhttp.RetrofitManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * For tests against the server stand-in (started with stubserver.StubServerRule.startNow()):
 * startApp starts the app's network layer the way MyApplicationLike does, for tests on a bare
 * Application; await waits for what the app does on other threads.
 */
public final class ServerTests {

    private ServerTests() {
    }

    public static void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppFramework.init(app, "");
        ServerConfig.ServerUrls.init();
        RetrofitManager.init(ServerConfig.ServerUrls.getMainUrl(), ServerConfig.ServerUrls.getSecondaryUrl(),
                new TokenInterceptor());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
