/*
 * Identifies a scanned device code by sending it to the server with the locally stored lease
 * agreement version. It then routes on the response code: to the activation page, to a status
 * page, or back to the scan page with an error flag.
 */
package com.meldavel.module_device_activate.viewModule;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.user.UserStorage;
import com.meldavel.library.bean.DeviceInfo;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_device_activate.httpService.DeviceApi;
import com.meldavel.module_device_activate.ui.ActivateStateActivity;
import com.meldavel.module_device_activate.ui.DeviceActivateActivity;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.AgreementVersion;

public class ScanViewModel extends BaseViewModel {

    /**
     * Posted true only for unhandled response codes; nothing here resets it.
     */
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();

    /**
     * Built from the secondary Retrofit instance when the view model is created.
     */
    private DeviceApi deviceApi = RetrofitManager.getSecondaryRetrofit().create(DeviceApi.class);

    public ScanViewModel(@NonNull Application application) {
        super(application);
    }

    public void recognizeDevice(String deviceCode) {
        // A default AgreementVersion is supplied for the case where none is stored.
        int versionCode = UserStorage.getAgreementVersionOrDefault(new AgreementVersion()).getLeaseAgreementVersion();

        // The loading dialog text is shown while the request runs.
        request(deviceApi.getDeviceInfo(deviceCode, versionCode), new DialogHttpCallback(this, "正在识别...") {
            @Override
            public void onSuccess(Object data) {
                handleScanResult((HttpResult<DeviceInfo>) data);
            }

            public void handleScanResult(HttpResult<DeviceInfo> result) {
                Bundle bundle = new Bundle();
                switch (result.getCode()) {
                    // Code 1 passes the device info as a Parcelable under "data".
                    case 1:
                        bundle.putParcelable("data", result.getData());
                        navigateTo(DeviceActivateActivity.class, bundle);
                        break;
                    // These three codes share one page. The code and message are forwarded so that
                    // page can tell them apart.
                    case 20901:
                    case 20902:
                    case 20903:
                        bundle.putInt("code", result.getCode());
                        bundle.putString("msg", result.getMsg());
                        navigateTo(ActivateStateActivity.class, bundle);
                        break;
                    // Any other code, including other failures, shows the server message and flags
                    // the error.
                    default:
                        showNormal(result.getMsg());
                        errorState.postValue(true);
                        break;
                }
            }
        });
    }
}
