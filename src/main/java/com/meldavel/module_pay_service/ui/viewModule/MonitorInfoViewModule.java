/*
 * Fetches the monitor info from the pay service and sends monitor updates back. The first
 * successful load keeps the returned object in monitorInfo. Later loads keep that same object and
 * copy only five fields onto it: phone, due-date validity, new-assessment flag, due date and
 * assessment record id. Every other field stays as it was on the first load. updateMonitorInfo
 * signals finish on success and otherwise shows the server's message.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.AssessListResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.BuyServiceResponse;
import com.meldavel.storage.MonitorInfo;

public class MonitorInfoViewModule extends BaseViewModel {

    PayServiceApi payApi;
    /**
     * Cached across loads for the life of the view model; any code that replaces it changes which
     * object later loads update.
     */
    MonitorInfo monitorInfo;

    public final MutableLiveData<MonitorInfo> monitorInfoData = new MediatorLiveData<>();
    public final MutableLiveData<AssessListResult> assessListData = new MediatorLiveData<>();


    public MonitorInfoViewModule(@NonNull Application application) {
        super(application);
        payApi = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);


    }

    public void loadMonitorInfo() {
        request(payApi.getMonitorInfo(), new StateHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<MonitorInfo>) result);
            }

            public void handleResult(HttpResult<MonitorInfo> result) {
                if (result.isSucceedful()) {
                    // On the first load, monitorInfo becomes the response object itself, so the
                    // setters below copy its own values back onto it.
                    if (monitorInfo == null) {
                        monitorInfo = result.getData();
                    }
                    monitorInfo.setMobilePhone(result.getData().getMobilePhone());
                    // Validity and the new-assessment flag come from the getRelIs... getters of
                    // the response, not from the getters that match the setters.
                    monitorInfo.setIsDueDateValid(result.getData().getRelIsDueDateValid());
                    monitorInfo.setIsNewAssessment(result.getData().getRelIsNewAssessment());
                    monitorInfo.setDueDate(result.getData().getDueDate());
                    monitorInfo.setAssessmentRecordId(result.getData().getAssessmentRecordId());

                    // Posts the same instance on every load, so a previously delivered object is
                    // changed in place by the next successful load.
                    monitorInfoData.postValue(monitorInfo);

                }

            }
        });


    }

    //更新monitor信息
    public void updateMonitorInfo(BuyServiceResponse response) {


        request(payApi.updateMonitorInfo(response), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((HttpResult<Object>) result);
            }

            public void handleResult(HttpResult<Object> result) {
                // A success only ends the screen; the locally cached monitorInfo is not updated
                // with the submitted data.
                if (result.isSucceedful()) {

                    sendFinish();
                } else {
                    // Shows the server's message text as is, unlike the contact update, which
                    // builds its own text from the code.
                    showNormal(result.getMsg());
                }
            }
        });
    }


}
