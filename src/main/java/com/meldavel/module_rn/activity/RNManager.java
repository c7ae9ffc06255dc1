/*
 * Exposes native methods to JavaScript under the module name RNManager. These methods close or
 * leave the current activity, open the checkup schedule route, hide RNActivity's loading dialog
 * through EventBus, save data sent by JS, and return the gravida id through a callback. Methods
 * that need an activity get it from getCurrentActivity and only log when it is null.
 */
package com.meldavel.module_rn.activity;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.framework.log.Logger;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.storage.VolatileKeyManager;
import com.meldavel.user.UserStorage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

/**
 * components 对外暴露的RN方法类
 */
public class RNManager extends ReactContextBaseJavaModule {

    public RNManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JS reaches these methods under this name in NativeModules.
        return "RNManager";
    }


    //pop
    @ReactMethod
    public void pop() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Finishing the current activity closes the React screen it hosts.
            activity.finish();
        } else {
            Logger.log("react method for [pop] !!!");
        }

    }

    //jumpToMain
    @ReactMethod
    public void jumpToMain() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            CipherUtils.jumpToMain(activity);
        } else {
            Logger.log("react method for [jumpToMain] !!!");
        }
    }

    //clearAndPreLoadMpView
    @ReactMethod
    public void clearAndPreLoadMpView() {
        Logger.log("react method for [clearAndPreLoadMpView] !!!");
    }

    @ReactMethod
    public void hideLoadingHUD() {
        // RNActivity.onEventBusCome matches this exact string to dismiss its loading dialog.
        EventBus.getDefault().post("hideLoadingHUD");
    }

    @ReactMethod
    public void reloadUserMpState() {
        Logger.log("react method for [reloadUserMpState] !!!");
    }

    @ReactMethod
    public void pushToPregnancyCheckupVC() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The schedule route starts for a result with request code 111, so the result goes
            // back to the current activity.
            ARouter.getInstance()
                    .build("/prenatal_monitor/schedule_activity")
                    .navigation(activity, 111);
        } else {
            Logger.log("react method for [pushToPregnancyCheckupVC] !!!");
        }

    }

    //storageSave
    @ReactMethod
    public void storageSave(String key, ReadableMap object) {
        // The key is only logged; the storage calls below do not use it.
        Logger.log("react method for [storageSave] [key=" + key + ", object=" + object + "] !!!");
        // Both values are stored before the event is posted, so subscribers that read
        // VolatileKeyManager see the new data.
        VolatileKeyManager.setMenstrualPeriodData(object.toString());
        VolatileKeyManager.setMenstrualPeriodDataStateType(object.getString("stateType"));
        EventBus.getDefault().post(new MonitorDataEvent<>(7));
    }

    @ReactMethod
    public void getGravidaId(Callback callback) {
        Logger.log("react method for [getGravidaId] !!!");
        // The callback receives null as its first argument and the id as its second.
        callback.invoke(null, UserStorage.getGravidaId());
    }
}
