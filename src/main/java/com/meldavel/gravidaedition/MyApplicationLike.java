package com.meldavel.gravidaedition;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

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

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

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
        MobclickAgent.setCatchUncaughtExceptions(false);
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
        cacheRouteTables(getApplication());
        ARouter.init(getApplication());
    }

    /**
     * ARouter loads the route tables arouter-compiler generates (com.alibaba.android.arouter.routes.
     * ARouter$$Root$$*, $$Providers$$*, $$Interceptors$$*) by scanning the APK's dex files, or from its
     * own cache: SharedPreferences "SP_AROUTER_CACHE", the name set "ROUTER_MAP", valid while
     * "LAST_VERSION_NAME"/"LAST_VERSION_CODE" match the package. Where the tables are plain class
     * files on a class path (a JVM host such as Robolectric, which has no dex), the scan finds none,
     * so their names are listed from the class path into that cache, as the arouter-register plugin
     * lists them at build time. On a device the class loader lists no folders and nothing is written.
     */
    private static void cacheRouteTables(Context context) {
        Set<String> tables = new HashSet<>();
        try {
            Enumeration<URL> folders = MyApplicationLike.class.getClassLoader()
                    .getResources("com/alibaba/android/arouter/routes");
            while (folders.hasMoreElements()) {
                URL folder = folders.nextElement();
                String[] files = "file".equals(folder.getProtocol()) ? new File(folder.toURI()).list() : null;
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].endsWith(".class")) {
                        tables.add("com.alibaba.android.arouter.routes." + files[i].substring(0, files[i].length() - 6));
                    }
                }
            }
            if (tables.isEmpty()) {
                return;
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
