/*
 * Declares the view side of a measurement page: callbacks for member selection, member add, save
 * success and the override prompt, a loading toggle keyed by tag, an empty-state toggle, and two
 * methods returning HttpObservable<JsonObject> for current and back-filled uploads.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

public interface BloodSugarContract {
    interface View extends PageBaseViewContract{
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

        /**
         * 请求上传数据(补录)
         */
        HttpObservable<JsonObject> uploadHistoryDataObserver();

        /**
         * loading事件
         */
        void loadingState(String tag, boolean status);

        /**
         * 是否覆盖数据
         */
        void isOverride();

        /**
         * 空界面时显示
         */
        void emptyViewState(boolean isEmptyViewShow);
    }

}
