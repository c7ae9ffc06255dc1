/*
 * Personal-settings contract: the view can start a head-portrait change and supplies one observer
 * per editable field, each receiving the JSON reply of its update request. The password-state
 * check alone receives the raw HttpResult wrapper.
 */
package com.meldavel.my.viewmodel;

import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

/**
 * 个人设置
 */
public interface PersonalSettingContract {


    interface View extends PageBaseViewContract {

        /**
         * Starts the head-portrait change in the view; unlike the other members, it returns no
         * observer.
         */
        void modifyHead();
        //修改昵称
        HttpObservable<JsonObject> updateNickNameObserver();
        //修改性别
        HttpObservable<JsonObject>  updateSexObserver();
        //修改预产期
        HttpObservable<JsonObject> updateDueDateObserver();
        //修改密码
        HttpObservable<JsonObject>  updatePasswordObserver();
        //修改头像
        HttpObservable<JsonObject>  updateHeadPortraitObserver();
        //修改胎儿数
        HttpObservable<JsonObject>  updatebabysObserver();
        //修改孕次和生育次数
        HttpObservable<JsonObject>  updateParityGravidityObserver();
        //修改家庭户籍地址
        HttpObservable<JsonObject>  updateHomeAddressObserver();
        //修改身份证号码
        HttpObservable<JsonObject>  updateIdCardObserver();
        //修改手机号码
        HttpObservable<JsonObject> updateMobilePhoneObserver();
        //判断密码是否设置
        HttpObservable<HttpResult<JsonObject>> checkPasStateObserver();
    }
}
