/*
 * Password-change screen contract; the view supplies the single observer that receives the
 * update-password reply.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

/**
 * 修改密码
 */
public interface ModifyPasswordContract {

    interface View extends PageBaseViewContract {
        HttpObservable<JsonObject> updatePasswordObserver();
    }
}
