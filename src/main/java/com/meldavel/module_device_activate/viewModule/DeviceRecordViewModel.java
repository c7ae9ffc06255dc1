/*
 * Loads the device record list page by page and posts each page to recordsLiveData. loadFirstPage
 * requests page 0 through StateHttpCallback and flags the result with setFirst(true). loadMore
 * requests a caller-chosen page through AuthErrorHttpCallback and posts null when the request
 * fails. Page size comes from the global_pagesize integer resource.
 */
package com.meldavel.module_device_activate.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.http.bean.HttpPagingResult;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.httpService.DeviceApi;
import com.meldavel.okhttp.RetrofitManager;

import java.util.List;

public class DeviceRecordViewModel extends BaseViewModel {
    /**
     * Carries both first and later pages; only loadMore's error path posts null explicitly.
     */
    private MutableLiveData<HttpPagingResult<List<DeviceRecordResult>>> recordsLiveData = new MutableLiveData<>();
    private int pageSize;
    DeviceApi deviceApi;

    public DeviceRecordViewModel(@NonNull Application application) {
        super(application);
        deviceApi = RetrofitManager.getSecondaryRetrofit().create(DeviceApi.class);
        // Read once, so every request from this instance uses the same size.
        pageSize = application.getResources().getInteger(R.integer.global_pagesize);
    }

    public void loadFirstPage() {
        // Page index 0 on getDeviceRecord, a different endpoint from loadMore's
        // getMoreDeviceRecord.
        request(deviceApi.getDeviceRecord(0, pageSize), new StateHttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpPagingResult<List<DeviceRecordResult>>) data);
            }

            public void handleResult(HttpPagingResult<List<DeviceRecordResult>> res) {
                res.setFirst(true);
                recordsLiveData.postValue(res);
            }
        });
    }

    public void loadMore(int pageNo) {
        // pageNo is passed through unchanged; the caller decides which page comes next.
        request(deviceApi.getMoreDeviceRecord(pageNo, pageSize), new AuthErrorHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpPagingResult<List<DeviceRecordResult>>) data);
            }

            public void handleResult(HttpPagingResult<List<DeviceRecordResult>> res) {
                recordsLiveData.postValue(res);
            }

            @Override
            public void onError(Throwable throwable) {
                // Base error handling runs first, then null tells observers this page failed.
                super.onError(throwable);
                recordsLiveData.postValue(null);
            }
        });

    }


    public MutableLiveData<HttpPagingResult<List<DeviceRecordResult>>> getRecordsLiveData() {
        return recordsLiveData;
    }

}
