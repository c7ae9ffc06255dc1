/*
 * Settings contract: the view supplies the log-upload observer, while the view model offers logout
 * and log upload, each reporting a boolean.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

/**
 * 更多设置
 */
public interface MoreSettingContract {

    interface View extends PageBaseViewContract {
        HttpObservable<JsonObject> uploadLogObserver();
    }

    interface ViewModel {
        boolean loginOut();
        boolean uploadLog();
    }
}
