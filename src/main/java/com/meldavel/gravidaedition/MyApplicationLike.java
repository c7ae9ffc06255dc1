package com.meldavel.gravidaedition;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.DatabaseManager;
import com.meldavel.framework.util.SdkManager;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.framework.util.notification.NotificationChannelManager;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.dataprovider.database.DatabaseHelper;
import com.meldavel.library.http.interceptor.TokenInterceptor;
import com.meldavel.module_nim.helper.IMInitHelper;
import com.meldavel.okhttp.RetrofitManager;
import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;
import com.netease.nim.uikit.common.util.AndroidQAdapterUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Tinker 代理的 Application，完成各模块与第三方 SDK 的初始化。
 */
public class MyApplicationLike extends DefaultApplicationLike {
    public MyApplicationLike(Application application,
                             int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime,
                             Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppFramework.init(getApplication(), "");
        // 创建通知管理通道
        NotificationChannelManager.getInstance().createChannels(getApplication());
        Utils.init(getApplication());
        // 配置服务器地址信息
        ServerConfig.ServerUrls.init();
        AndroidQAdapterUtil.init(getApplication());
        StorageUtil.init(getApplication());
        // 网络请求管理
        RetrofitManager.init(ServerConfig.ServerUrls.getMainUrl(), ServerConfig.ServerUrls.getSecondaryUrl(), new TokenInterceptor());
        //数据库管理
        DatabaseManager.init(new DatabaseHelper(getApplication()), true);
        // Sdk的config配置
        SdkManager.getInstance().init(getApplication());
        AppLogger.getInstance().run(getApplication());
        initARouter();
        UMConfigure.init(getApplication(), 1, "");
        MobclickAgent.setScenarioType(getApplication(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.a(false);
        Bugly.init(getApplication(), ServerConfig.ServerUrls.getBuglyAppId(), false);
        initNim();
        MobSDK.init(getApplication());
    }

    private void initNim() {
        IMInitHelper.init(getApplication());
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    private void initARouter() {
        ARouter.init(getApplication());
    }
}
