/*
 * Backs a device-change request form whose old number, new number, chosen reason and free-text
 * reason are held as fields. onSubmitClick validates them, then calls deviceChangeApply with the
 * joined reason text. On success the screen is finished through sendFinish; otherwise the server
 * message is shown.
 */
package com.meldavel.module_device_activate.viewModule;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.framework.util.NameValidator;
import com.meldavel.module_device_activate.httpService.DeviceApi;
import com.meldavel.okhttp.RetrofitManager;

public class DeviceChangeViewModel extends BaseViewModel {
    public final ObservableField<String> oldDeviceNo = new ObservableField<>();
    public final ObservableField<String> newDeviceNo = new ObservableField<>();
    public final ObservableField<String> extraReason = new ObservableField<>();
    public final ObservableField<String> scanHint = new ObservableField<>("请扫码识别新的设备");
    DeviceApi deviceApi;
    /**
     * Plain public field, not observable; starts empty and is joined with extraReason on submit.
     */
    public String reason = "";

    public DeviceChangeViewModel(@NonNull Application application) {
        super(application);
        deviceApi = RetrofitManager.getSecondaryRetrofit().create(DeviceApi.class);
    }

    public void onSubmitClick(View view) {
        if (!checkInput())
            return;

        // Joins the two reasons with a comma, for example reason "A" and extra "B" give "A,B";
        // either one alone is sent unchanged.
        StringBuilder reasonBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(reason))
            reasonBuilder.append(reason);

        if (!TextUtils.isEmpty(extraReason.get())) {
            if (reasonBuilder.length() > 0)
                reasonBuilder.append(",");
            reasonBuilder.append(extraReason.get());
        }

        // Argument order is new number, old number, then the joined reason.
        request(deviceApi.deviceChangeApply(newDeviceNo.get(), oldDeviceNo.get(), reasonBuilder.toString())
                , new DialogHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<Object>) data);
                    }

                    public void handleResult(HttpResult<Object> res) {
                        // Success finishes the screen; a failure keeps it open and shows the
                        // server message.
                        if (res.isSucceedful()) {
                            sendFinish();
                        } else
                            showNormal(res.getMsg());
                    }
                });
    }

    /**
     * Checked in order: new number present, some reason given, new number well formed. The first
     * failure shows its message and stops.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(newDeviceNo.get())) {
            showNormal("请扫码识别您要更换的设备");
            return false;
        }

        if (TextUtils.isEmpty(extraReason.get()) && TextUtils.isEmpty(reason)) {
            showNormal("请填写更换原因");
            return false;
        }

        if (!NameValidator.isDeviceNo(newDeviceNo.get())) {
            showNormal("设备号格式有误");
            return false;
        }

        return true;
    }
}
