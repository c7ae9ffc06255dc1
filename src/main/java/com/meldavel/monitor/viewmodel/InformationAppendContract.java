/*
 * Defines the callbacks a member-entry form implements: one per field (name, sex, age, weight,
 * height, due date), each taking its value as a String, plus onTypeChange for switching member
 * type. goBack hands back a MonitorUser, onBackParams a Bundle, and addUserObserver supplies the
 * HttpObservable<JsonObject> for the add-member result.
 */
package com.meldavel.monitor.viewmodel;

import android.os.Bundle;

import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

public interface InformationAppendContract {
    interface View extends PageBaseViewContract {
        /**
         * 设置名字
         */
        void onNameInput(String name);

        /**
         * 设置性别
         */
        void onSexSelect(String sex);

        /**
         * 设置年龄
         */
        void onAgeSelect(String age);

        /**
         * 设置体重
         */
        void onWeightSelect(String weight);

        /**
         * 设置身高
         */
        void onHeightSelect(String height);

        /**
         * 设置预产期
         */
        void onDueDateSelect(String duedate);

        /**
         * 切换成员类型
         */
        void onTypeChange();

        /**
         * 获取返回数据
         */
        void goBack(MonitorUser userData);

        /**
         * 获取返回数据
         */
        void onBackParams(Bundle data);

        /**
         * 获取添加用户成员请求
         */
        HttpObservable<JsonObject> addUserObserver();
    }
}
