/*
 * Drives a device return page. It loads the return detail for a pending id, then either fills the
 * bound text fields or, when an approval exists, loads the related change detail into the
 * inherited record. It then submits the user's accept or appeal choice. loadDeviceReturn must run
 * before onSubmit, because it stores returnPending and possibly record, and these pick the submit
 * endpoint and the follow-up navigation. Loading goes through request() with a state callback, and
 * submitting goes through request() with a dialog callback.
 */
package com.meldavel.module_device_activate.viewModule;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.DeviceReturnResult;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.ui_v2.PagerState;
import com.meldavel.library.view.command.BindingCommand;
import com.meldavel.module_device_activate.httpService.DeviceApi;
import com.meldavel.module_device_activate.ui.DeviceRecordActivity;
import com.meldavel.okhttp.RetrofitManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

public class DeviceReturnViewModel extends DeviceRecordInfoViewModel {

    public final ObservableField<String> deviceId = new ObservableField<>();
    public final ObservableField<String> deposit = new ObservableField<>();
    public final ObservableField<String> lateFeeAmount = new ObservableField<>();
    public final ObservableField<String> days = new ObservableField<>();
    public final ObservableField<String> reason = new ObservableField<>();

    /**
     * Starts false and is set true only when the loaded late fee is nonzero.
     */
    public final ObservableField<Boolean> hasLateFee = new ObservableField<>(false);

    /**
     * Defaults to accepting. updateAccepted changes it from the chosen text, and onSubmit reads it
     * to pick the flag, the reason check and the endpoint.
     */
    public final ObservableBoolean accepted = new ObservableBoolean(true);
    public final MutableLiveData<Boolean> approveNeeded = new MutableLiveData<>();

    public BindingCommand<String> acceptCommand = new BindingCommand<>(record -> updateAccepted(record));

    DeviceApi deviceApi;

    public DeviceReturnViewModel(@NonNull Application application) {
        super(application);
        deviceApi = RetrofitManager.getSecondaryRetrofit().create(DeviceApi.class);
    }

    /**
     * True only when the chosen text contains 接受; any other text counts as an appeal. A null
     * record would throw here.
     */
    private void updateAccepted(String record) {
        accepted.set(record.contains("接受"));
    }

    public void loadDeviceReturn(String pending) {
        returnPending = pending;

        // The raw casts let the detail call be flatMapped into either the change-detail request or
        // an empty observable, so onSuccess only receives the change-detail result.
        request(((Observable) deviceApi.getDeviceReturnDetail(pending))
                .flatMap((Function<HttpResult, ObservableSource>) result -> mapReturnDetail(result)), new StateHttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                handleDetail((HttpResult<DeviceRecordResult>) data);
            }

            // record is set here (or by loadRecord). Until it is set, hasDamageDetail() returns false and
            // onSubmit uses the plain return endpoint.
            public void handleDetail(HttpResult<DeviceRecordResult> result) {
                if (result.isSucceedful()) {
                    record = result.getData();
                    showNormal("您已经申请设备退还");
                    recordLiveData.postValue(result.getData());
                } else {
                    showNormal(result.getMsg());
                }
            }
        });
    }

    private ObservableSource mapReturnDetail(HttpResult result) throws Exception {
        if (result.isSucceedful()) {
            // A positive approve id switches the chain to the change detail for the returned
            // record id. Zero or a negative id keeps the summary fields below instead.
            if (((DeviceReturnResult) result.getData()).getApproveId() > 0) {
                // postValue, unlike setValue, may be called from any thread, and this mapper runs
                // inside the Rx chain.
                approveNeeded.postValue(true);
                return deviceApi.getDeviceChangeDetail(((DeviceReturnResult) result.getData()).getRecordId());
            } else {
                approveNeeded.postValue(false);
                deviceId.set(((DeviceReturnResult) result.getData()).getDeviceId());
                // Amounts are trimmed before formatting: a deposit of 200.00 gives "200元" and
                // 12.50 gives "12.5元". toPlainString avoids the 2E+2 form that stripTrailingZeros
                // alone would print.
                deposit.set(String.format("%s元", ((DeviceReturnResult) result.getData()).getDeposit().stripTrailingZeros().toPlainString()));
                lateFeeAmount.set(String.format("%s元", ((DeviceReturnResult) result.getData()).getLateFeeAmount().stripTrailingZeros().toPlainString()));
                days.set(String.format("%s天", ((DeviceReturnResult) result.getData()).getDays()));
                // signum is used instead of equals because BigDecimal equals also compares scale,
                // so 0.00 would not equal ZERO; here 0.00 means no fee.
                hasLateFee.set(((DeviceReturnResult) result.getData()).getLateFeeAmount().signum() != 0);
            }
        } else {
            // On failure the page goes to the error state, and the chain still returns
            // Observable.empty().
            setState(PagerState.ERROR);
        }
        // Also ends the no-approval path: the summary fields are already filled, so nothing is
        // emitted.
        return Observable.empty();
    }

    public void onSubmit(View view) {
        // Flag for the plain return endpoint: "0" for accept, "1" for appeal.
        String isAccept = accepted.get() ? "0" : "1";
        // An appeal needs a non-empty reason, and TextUtils.isEmpty treats null the same as empty.
        if (!accepted.get() && TextUtils.isEmpty(reason.get())) {
            showNormal("请填写申诉原因");
            return;
        }
        // A null reason becomes an empty string, so every endpoint gets a non-null value. An
        // accept may still send any text typed earlier.
        String time = reason.get() == null ? "" : reason.get();

        // With damage detail on the loaded record, accept goes to the damage-apply call and appeal
        // goes to the reject call with flag "1", both keyed by the approve id. Without it, the
        // plain return call gets the pending id, the flag and the reason.
        request(hasDamageDetail() ? (accepted.get() ? deviceApi.applyDeviceReturnDamage(record.getApproveId()) :
                deviceApi.rejectDeviceReturn(record.getApproveId(), "1", time))
                : deviceApi.getDeviceReturnApply(returnPending, isAccept, time), new DialogHttpCallback(this) {
            @Override
            public void onSuccess(Object data) {
                handleSubmitResult((HttpResult<Map<String, Integer>>) data);
            }

            public void handleSubmitResult(HttpResult<Map<String, Integer>> result) {
                if (result.isSucceedful()) {
                    // Navigation happens only when a pending id was loaded; the page finishes on
                    // every success either way.
                    if (returnPending != null) {
                        // 进入记录列表
                        Bundle bundle = new Bundle();
                        // The waiting message is passed only on the plain return path.
                        if (!hasDamageDetail()) {
                            bundle.putString("showMsg", "您的退还申请已提交，请等待审核...");
                        }
                        navigateTo(DeviceRecordActivity.class, bundle);
                    }
                    sendFinish();
                } else {
                    showNormal(result.getMsg());
                }
            }
        });
    }

    /**
     * False until record is loaded. After that it is true only when the record's return record
     * carries damage detail.
     */
    private boolean hasDamageDetail() {
        if (record == null) return false;
        return record.getDeviceReturnRecord().getDamageDetail() != null;
    }
}
