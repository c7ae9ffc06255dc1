/*
 * Phone-change screen contract: observers for requesting a validation code and for the update,
 * plus a callback once the change succeeds.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

/**
 * 修改手机号
 */
public interface ModifyMobilePhoneContract {

    interface View extends PageBaseViewContract {

        HttpObservable<JsonObject> getValidationCodeObserver();

        HttpObservable<JsonObject> updateMobilephoneObserver();

        void onModifySuccess();
    }
}
