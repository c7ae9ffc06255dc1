/*
 * Application subclass that sets up shared libraries at process start: the utility library and a
 * startup log, then the framework and server URL configuration, and finally the Retrofit manager
 * built from the main and secondary URLs with a token interceptor.
 */
package com.meldavel.library.app;

import android.app.Application;

import com.meldavel.framework.AppFramework;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.http.interceptor.TokenInterceptor;
import com.meldavel.okhttp.RetrofitManager;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LogUtils.a("Application-onCreate");

        AppFramework.init(this, "");
        // The URL configuration is initialized before its getters are read in the next call.
        ServerConfig.ServerUrls.init();

        RetrofitManager.init(ServerConfig.ServerUrls.getMainUrl(),
                ServerConfig.ServerUrls.getSecondaryUrl(), new TokenInterceptor());
    }

}
