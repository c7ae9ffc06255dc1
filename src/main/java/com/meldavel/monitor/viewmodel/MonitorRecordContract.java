/*
 * Declares a view with member-selection, member-add and save-success callbacks plus an
 * HttpObservable<JsonObject> for upload results, the same four members BloodSugarContract.View
 * starts with.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

public interface MonitorRecordContract {
    interface View extends PageBaseViewContract {
        /**
         * 成员选中
         */
        void onUserSelected();

        /**
         * 添加成员
         */
        void onUserAdd();

        /**
         * 测量成功
         */
        void onSaveSuccess();

        /**
         * 请求上传数据
         */
        HttpObservable<JsonObject> uploadDataObserver();
    }

}
