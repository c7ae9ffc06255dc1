/*
 * Declares what a view implements for a measurement flow: callbacks for member choice, save
 * success, test start and end, device response, override prompt, time setting, save-state and
 * history queries, a loading toggle keyed by tag, and two methods returning
 * HttpObservable<JsonObject> for current and back-filled uploads.
 */
package com.meldavel.monitor.viewmodel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

public interface BloodPressureContract {

    /**
     * Every method returns void except the two upload methods, which hand back observers for
     * request results.
     */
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
         * 开始测量
         */
        void testBegin();

        /**
         * 发送设备回应
         */
        void sendResponse();

        /**
         * 结束测量(血压停止工作)
         */
        void testEnd();

        /**
         * 请求上传数据
         */
        HttpObservable<JsonObject> uploadDataObserver();

        /**
         * 请求上传数据(补录)
         */
        HttpObservable<JsonObject> uploadHistoryDataObserver();

        /**
         * 数据覆盖提示
         */
        void isOverride();

        /**
         * 设置时间
         */
        void setTime();

        /**
         * 获取设备数据是否保存
         */
        void getDeviceSaveSate();

        /**
         * 获取历史记录数据
         */
        void getHistoryData();

        /**
         * loading事件
         */
        void loadingState(String tag, boolean status);
    }

}
