/*
 * Drives device activation by gating an activate event behind acceptance of the current lease
 * agreement, showing that agreement on request, and calling the activate API. The agreement
 * version stored through UserStorage is compared with the one in leaseAgreement. On a mismatch, a
 * dialog is shown whose agree callback stores the new version before firing activateEvent.
 * activateDevice keeps the returned orderId and merchantId and, depending on type, posts the pay
 * info or the sign string. Any reply code other than 1 opens ActivateStateActivity and finishes.
 * Record loading and cancelling come from DeviceRecordInfoViewModel.
 */
package com.meldavel.module_device_activate.viewModule;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.utils.TextUtils;
import com.meldavel.user.UserStorage;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.library.bean.ActivateDevice;
import com.meldavel.library.bean.LeaseAgreement;
import com.meldavel.library.bean.PayOrderInfo;
import com.meldavel.library.bean.state.DeviceActivationState;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.view.dialog.FullScreenDialog;
import com.meldavel.module_device_activate.httpService.DeviceApi;
import com.meldavel.module_device_activate.ui.ActivateStateActivity;
import com.meldavel.okhttp.RetrofitManager;
import com.meldavel.storage.AgreementVersion;

public class DeviceActivateViewModule extends DeviceRecordInfoViewModel {


    /**
     * May be null; then the click handler activates without a dialog, and the viewer falls back to
     * the stored url.
     */
    public LeaseAgreement leaseAgreement;

    public void setLeaseAgreement(LeaseAgreement leaseAgreement) {
        this.leaseAgreement = leaseAgreement;
    }

    public final ObservableField<Boolean> agreementChecked = new ObservableField<>(false);
    /**
     * Carries no value; each setValue(null) acts as a bare trigger for observers.
     */
    public final MutableLiveData<Void> activateEvent = new MutableLiveData();
    public final MutableLiveData<PayOrderInfo> payOrderEvent = new MutableLiveData();
    public final MutableLiveData<String> signEvent = new MutableLiveData<>();
    private int activationState;
    /**
     * Starts empty and is sent with every activateDevice call, so a call made after a code-1 reply
     * sends the orderId from that reply.
     */
    private String orderId = "";
    private String merchantId = "";

    public DeviceActivateViewModule(@NonNull Application application) {
        super(application);
    }

    public void onLeaseAgreementClick(View view) {

        // Taps that ClickUtil reports as too quick for the 2000 interval are dropped.
        if (ClickUtil.isFastClick(2000)) {
            return;
        }
        AgreementVersion version = UserStorage.getAgreementVersionOrDefault(new AgreementVersion());
        // For example, stored version 3 and current 3 activate at once, while stored 2 and current
        // 3 show the agreement first.
        if (leaseAgreement == null || version.getLeaseAgreementVersion() == leaseAgreement.getVersion()) {
            notifyActivateEvent();
        } else {

            FullScreenDialog agreementDialog = FullScreenDialog.newInstance(
                    leaseAgreement.getUrl()
                    , "租用协议", false);

            // The view's context is cast to FragmentActivity to reach the fragment manager, so the
            // view must belong to one.
            agreementDialog.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), null);
            // Only the agree callback records the version and activates; nothing here reacts to
            // the dialog closing any other way.
            agreementDialog.setOnAgreeListener(() -> {
                //标记协议已同意
                acceptAgreement(version);
            });
        }
    }

    /**
     * Stores the url along with the version so onViewAgreementClick can still show it when
     * leaseAgreement is null.
     */
    private void acceptAgreement(AgreementVersion version) {
        version.setLeaseAgreementVersion(leaseAgreement.getVersion());
        version.setLeaseAgreementUrl(leaseAgreement.getUrl());
        UserStorage.setAgreementVersion(version);
        notifyActivateEvent();
    }

    public void onViewAgreementClick(View view) {
        AgreementVersion version = UserStorage.getAgreementVersionOrDefault(new AgreementVersion());
        String leaseAgreementUrl = leaseAgreement != null ? leaseAgreement.getUrl() : version.getLeaseAgreementUrl();

        // The flag is false only when the state is NO_ACTIVATION and no url is stored;
        // onLeaseAgreementClick always passes false.
        FullScreenDialog agreementDialog = FullScreenDialog.newInstance(leaseAgreementUrl
                , "租用协议"
                , (activationState != DeviceActivationState.NO_ACTIVATION.getValue()) || !TextUtils.isEmpty(version.getLeaseAgreementUrl())
        );

        agreementDialog.show(((FragmentActivity) view.getContext()).getSupportFragmentManager(), null);
    }

    private void notifyActivateEvent() {
        activateEvent.setValue(null);
    }


    DeviceApi deviceApi = RetrofitManager.getSecondaryRetrofit().create(DeviceApi.class);

    public void activateDevice(int type, String deviceNo) {
        // Sends an empty string as the third argument, together with the current orderId.
        request(deviceApi.activateDevice(deviceNo, type, "", orderId)
                , new DialogHttpCallback(this) {

                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<ActivateDevice>) data);
                    }

                    public void handleResult(HttpResult<ActivateDevice> response) {
                        // Code 1 carries pay info: type 2 posts the whole PayOrderInfo, type 1
                        // posts only its sign string, and any other type only stores the ids.
                        if (response.getCode() == 1) {
                            orderId = response.getData().getPayInfo().getOrderId();
                            merchantId = response.getData().getPayInfo().getMerchantId();
                            if (type == 2) {
                                payOrderEvent.postValue(response.getData().getPayInfo());
                            } else if (type == 1) {
                                signEvent.postValue(response.getData().getPayInfo().getSign().getSign());
                            }
                        } else {
                            // Any other code ends the flow: code and msg go to
                            // ActivateStateActivity, then this screen is finished.
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", response.getCode());
                            bundle.putString("msg", response.getMsg());
                            navigateTo(ActivateStateActivity.class, bundle);
                            sendFinish();
                        }
                    }
                });
    }

    /**
     * Read only by onViewAgreementClick when computing its dialog flag.
     */
    public void setActivationState(int activationState) {
        this.activationState = activationState;
    }
}
