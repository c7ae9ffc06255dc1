/*
 * Observers a bind-account screen supplies: one for the bound gravida and one for the refreshed
 * monitor-user list.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public interface BindAccountContract {

    interface View{
        HttpObservable<Gravida> bindAccountObserver();
        HttpObservable<List<MonitorUser>> updateMonitorUserObserver();
    }
}
