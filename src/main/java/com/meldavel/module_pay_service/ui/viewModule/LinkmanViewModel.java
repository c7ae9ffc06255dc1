/*
 * Reads and updates the emergency contact list through the pay service API. loadEmergencyContacts
 * posts the server's list to emergencyContacts, but only when the response succeeds.
 * updateEmergencyContacts sends an edited list, then on success clears the monitor info from the
 * locally stored PayServiceInfo and signals finish. On failure it shows a message carrying the
 * error code.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.MonitorInfoContacts;
import com.meldavel.storage.PayServiceInfo;
import com.meldavel.user.UserStorage;

import java.util.List;

public class LinkmanViewModel extends BaseViewModel {
    PayServiceApi payApi;

    /**
     * The public field and its getter return the same object, so observers may use either one.
     */
    public final MutableLiveData<List<MonitorInfoContacts>> emergencyContacts = new MediatorLiveData<>();

    public MutableLiveData<List<MonitorInfoContacts>> getEmergencyContacts() {
        return emergencyContacts;
    }

    public LinkmanViewModel(@NonNull Application application) {
        super(application);
        payApi = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);
    }

    public void loadEmergencyContacts() {
        // A failed load leaves the previously posted list in place and shows no message from this
        // handler.
        request(payApi.getEmergencyContact(), new StateHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<List<MonitorInfoContacts>>) result);
            }

            public void handleResult(HttpResult<List<MonitorInfoContacts>> result) {
                if (result.isSucceedful()) {
                    emergencyContacts.postValue(result.getData());
                }
            }
        });
    }

    public void updateEmergencyContacts(List<MonitorInfoContacts> linkmanList) {

        request(payApi.updateEmergencyContact(linkmanList), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<Object>) result);
            }

            public void handleResult(HttpResult<Object> result) {
                if (result.isSucceedful()) {
                    //需要将缓存的monitor清空
                    PayServiceInfo info = UserStorage.getPayServiceInfoOrDefault(new PayServiceInfo());
                    info.setMonitorInfo(null);
                    UserStorage.setPayServiceInfo(info);

                    // Called only after the storage write, so the cleared monitor info is saved
                    // before finish is signalled.
                    sendFinish();
                } else {
                    // Shows an unknown-error text with the numeric code appended; for example,
                    // code 500 ends the message with 500.
                    showNormal("未知错误，错误码:" + result.getCode());
                }
            }
        });
    }


}
