package com.meldavel.gravidaedition;

import com.tencent.tinker.loader.TinkerLoader;
import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 腾讯 Tinker 热修复入口，实际的初始化交给 {@link MyApplicationLike}。
 */
public class MyApplication extends TinkerApplication {

    public MyApplication() {
        super(15, MyApplicationLike.class.getCanonicalName(),
                TinkerLoader.class.getCanonicalName(), false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
