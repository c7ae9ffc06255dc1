/*
 * Registration screen contract: observers for the JSON register reply and for the refreshed
 * monitor-user list that follows it.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import java.util.List;

public interface RegistContract {

    interface View extends PageBaseViewContract {
        HttpObservable<JsonObject> RegistObserver();
        //更新监护人
        HttpObservable<List<MonitorUser>> updateMonitorUserObserver();
    }
}
