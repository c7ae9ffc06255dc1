/*
 * Contract for the reset-password screen, which supplies HttpObservable observers for the reset
 * result as a Gravida and for the refreshed monitor-user list.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public interface ResetPasswordContract {

    interface View extends PageBaseViewContract {
        HttpObservable<Gravida> resetPasswordObserver();

        HttpObservable<List<MonitorUser>> updateMonitorUserObserver();
    }
}
