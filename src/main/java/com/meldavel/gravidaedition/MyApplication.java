/*
 * Application entry that starts Tinker; the constructor names MyApplicationLike as the delegate
 * that receives the lifecycle, and TinkerLoader as the loader class.
 */
package com.meldavel.gravidaedition;

import com.tencent.tinker.loader.TinkerLoader;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 腾讯 Tinker 热修复入口，实际的初始化交给 {@link MyApplicationLike}。
 */
public class MyApplication extends TinkerApplication {

    public MyApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, MyApplicationLike.class.getCanonicalName(),
                TinkerLoader.class.getCanonicalName(), false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
