/*
 * Gives other modules, through an ARouter provider, the app's activity for notification jumps
 * (MainActivity) and its start activity (StartActivity).
 */
package com.meldavel.gravidaedition.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.gravidaedition.activity.MainActivity;
import com.meldavel.gravidaedition.activity.StartActivity;
import com.meldavel.library.route.provider.IAPPModuleProvider;

/**
 * Callers look this provider up by this exact path string.
 */
@Route(path = "/app_provider/")
public class AppModuleProvider implements IAPPModuleProvider {

    /**
     * No setup is needed; the two getters return fixed classes.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Class<? extends Activity> getMessageNotificationJumpPage() {
        return MainActivity.class;
    }

    @Override
    public Class<? extends Activity> getStartActivity() {
        return StartActivity.class;
    }
}
