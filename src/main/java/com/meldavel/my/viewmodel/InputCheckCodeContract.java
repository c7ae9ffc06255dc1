/*
 * Observers a check-code screen supplies: validating a code, requesting find-password,
 * registration and third-party codes, third-party login, and refreshing monitor users.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import java.util.List;

public interface InputCheckCodeContract {

    interface View extends PageBaseViewContract {
        HttpObservable<JsonObject> checkValidateCodeObserver();
        //找回密码
        HttpObservable<JsonObject>  getFindCodeObserver();
        //注册验证码
        HttpObservable<JsonObject>  getRegistCodeObserver();
        //三方登录
        HttpObservable<JsonObject>  getThirdPartyLoginCodeObserver();
        HttpObservable<Gravida> thirdPartyLoginObserver();
        //更新监护人
        HttpObservable<List<MonitorUser>> updateMonitorUserObserver();

        /**
         * Pushes an SMS validation state value into the view.
         */
        void setSmsValidateState(int smsValidateState);
    }


}
