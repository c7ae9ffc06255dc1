/*
 * Loads the service package for the user's stored agreement version, and keeps the chosen lease
 * package in local user storage. The response code decides whether a reply goes to packageResult
 * or to errorCode. The stored PayServiceInfo is read, changed and written back through
 * UserStorage.
 */
package com.meldavel.module_pay_service.ui.viewModule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.AssessListResult;
import com.meldavel.library.bean.PackageResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_pay_service.ui.httpService.PayServiceApi;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.AgreementVersion;
import com.meldavel.storage.LeasePackageInfo;
import com.meldavel.storage.MonitorInfo;
import com.meldavel.storage.PayServiceInfo;
import com.meldavel.user.UserStorage;

public class PayServiceViewModel extends BaseViewModel {
        public final MutableLiveData<PackageResult> packageResult = new MediatorLiveData<>();
        public final MutableLiveData<Integer> errorCode = new MediatorLiveData<>();
        public final MutableLiveData<MonitorInfo> monitorInfo = new MediatorLiveData<>();
        public final MutableLiveData<AssessListResult> assessList = new MediatorLiveData<>();
        PayServiceApi api = RetrofitManager.getSecondaryRetrofit().create(PayServiceApi.class);

        public PayServiceViewModel(@NonNull Application application) {
                super(application);
        }
        public MutableLiveData<Integer> getErrorCode() {
                return errorCode;
        }

        public void loadPackage() {
                // Falls back to a new AgreementVersion when none is stored, so the request always
                // has a version to send.
                AgreementVersion agreementVersion = UserStorage.getAgreementVersionOrDefault(new AgreementVersion());
                final int serviceAgreementVersion = agreementVersion.getServiceAgreementVersion();

                request(api.getPackage(serviceAgreementVersion), new StateHttpCallback(this) {

                        @Override
                        public void onSuccess(Object data) {
                                handleResult((HttpResult<PackageResult>) data);
                        }

                        public void handleResult(@NonNull HttpResult<PackageResult> result) {
                                // Only code 1 counts as success. Any other code is posted to
                                // errorCode instead of packageResult, and the reply data is not
                                // read.
                                if(result.getCode()==1) {
                                        packageResult.postValue(result.getData());
                                } else {
                                        errorCode.postValue(result.getCode());
                                }
                        }

                });

        }

        /**
         * Read-modify-write: the stored info, or a new one if none exists, keeps its other fields
         * and only the lease package is replaced before it is saved back.
         */
        public void saveLeasePackage(LeasePackageInfo leasePackageInfo) {
                PayServiceInfo payServiceInfo = UserStorage.getPayServiceInfoOrDefault(new PayServiceInfo());
                payServiceInfo.setLeasePackageInfo(leasePackageInfo);
                UserStorage.setPayServiceInfo(payServiceInfo);
        }

        /**
         * Returns the stored info as it is, without the default object that saveLeasePackage falls
         * back to.
         */
        public PayServiceInfo getPayServiceInfo() {
                return UserStorage.getPayServiceInfo();
        }
}
