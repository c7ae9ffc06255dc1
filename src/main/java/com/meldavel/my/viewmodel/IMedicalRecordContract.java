/*
 * View side of the medical-record screen. MedicalRecordViewModel asks for a fresh observer on each
 * load or save and subscribes the request to it.
 */
package com.meldavel.my.viewmodel;

import android.os.Bundle;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 患者主要病史
 */
public interface IMedicalRecordContract {

    interface View extends PageBaseViewContract {

        HttpObservable<List<String>> getAllMedicalRecord();

        HttpObservable<JsonObject> saveMedicalRecord();

        /**
         * 返回上个界面需要带的参数
         */
        void onBackParams(Bundle bundle);
    }
}
