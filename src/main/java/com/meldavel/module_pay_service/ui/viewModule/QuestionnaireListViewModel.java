/*
 * Fetches the list of assessments from the pay service and exposes it through getAssessList; each
 * call to loadAssessList posts the data of its response to that LiveData.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.AssessListResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;

import java.util.List;

public class QuestionnaireListViewModel extends BaseViewModel {
        private MutableLiveData<List<AssessListResult>> assessList = new MutableLiveData<>();
        PayServiceApi api = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);

        public QuestionnaireListViewModel(@NonNull Application application) {
                super(application);
        }

        /**
         * The field is private, so this getter is the only way for outside code to observe the
         * list posted by loadAssessList.
         */
        public MutableLiveData<List<AssessListResult>> getAssessList() {
                return assessList;
        }

        public void loadAssessList() {
                request(api.getAssessList(), new StateHttpCallback(this) {
                        @Override
                        public void onSuccess(Object data) {
                                handleResult((HttpResult<List<AssessListResult>>) data);
                        }

                        public void handleResult(HttpResult<List<AssessListResult>> data) {
                                // Posts the response data as it is; no result code is checked
                                // here.
                                assessList.postValue(data.getData());
                        }
                });
        }
}
