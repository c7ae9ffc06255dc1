/*
 * Observers a login screen supplies for sending an SMS code, logging in, checking an open id and
 * refreshing monitor users.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import java.util.List;

public interface LoginFragmentContract {


    interface View extends PageBaseViewContract {

        /**
         * Unlike the others, this receives the raw HttpResult wrapper rather than an unwrapped
         * value.
         */
        HttpObservable<HttpResult<JsonObject>> sendSmsObserver();

        HttpObservable<List<MonitorUser>> updateMonitorUserObserver();

        HttpObservable<Gravida> getLoginObserver();

        HttpObservable<Gravida> checkOpenIdObserver();
    }

}
