/*
 * Holds one device record (activation, replacement or return) and keeps it in step with the
 * server. fetchRecord loads the record through getDeviceChangeDetail, stores it in record and
 * publishes it. The three cancel methods send a reject call, then patch the local record with a
 * CANCEL approve detail and the server's approveState, and publish again. Each publish posts to
 * recordLiveData and also to the intent events as a returnData extra. onDeviceChangeEvent calls
 * onRefresh when a matching push message reports a different approve state.
 */
package com.meldavel.module_device_activate.viewModule;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.meldavel.framework.util.DateUtils;
import com.meldavel.library.bean.ApproveDetail;
import com.meldavel.library.bean.DeviceRecordResult;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.notify.DeviceChangeInfo;
import com.meldavel.library.bean.notify.NotifyAttach;
import com.meldavel.library.bean.notify.OrderMsgHelper;
import com.meldavel.library.bean.state.ApproveState;
import com.meldavel.library.bean.state.DeviceActivationState;
import com.meldavel.library.bean.state.DeviceChangeType;
import com.meldavel.library.http.bean.HttpResult;
import com.meldavel.library.http.callback.DialogHttpCallback;
import com.meldavel.library.http.callback.HttpCallback;
import com.meldavel.library.http.callback.StateHttpCallback;
import com.meldavel.library.http.callback.AuthErrorHttpCallback;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.module_device_activate.httpService.DeviceApi;
import com.meldavel.module_device_activate.ui.DeviceRecordActivity;
import com.meldavel.okhttp.RetrofitManager;

import java.util.Date;
import java.util.Map;

public class DeviceRecordInfoViewModel extends BaseViewModel {
    /**
     * Posted from publishRecord; observers reach it through getRecordLiveData.
     */
    protected MutableLiveData<DeviceRecordResult> recordLiveData = new MutableLiveData();
    /**
     * Null until the first successful fetch. While it is null, each cancel method and
     * onDeviceChangeEvent returns at once, and loadRecord uses it to pick the callback.
     */
    public DeviceRecordResult record;
    /**
     * Not set in this class; cancelReturn navigates and finishes only when a subclass has set it.
     */
    protected String returnPending;

    /**
     * Each instance creates its own client from the secondary Retrofit instance.
     */
    DeviceApi deviceApi;

    public DeviceRecordInfoViewModel(@NonNull Application application) {
        super(application);
        deviceApi = RetrofitManager.getSecondaryRetrofit().create(DeviceApi.class);
    }

    /*取消换机申请*/
    public void cancelReplace() {
        if (record == null)
            return;
        // Sends the approve id, the string "0" and a fixed remark, the same shape as the other two
        // cancel calls.
        request(deviceApi.rejectDeviceReplace(record.getApproveId(), "0", "一条取消记录")
                , new DialogHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<Map<String, Integer>>) data);
                    }

                    public void handleResult(HttpResult<Map<String, Integer>> res) {
                        // On success the local record is patched rather than refetched, using a
                        // CANCEL approve detail stamped with the current time as yyyy-MM-dd
                        // HH:mm:ss.
                        if (res.isSucceedful()){
                            ApproveDetail approveDetail=new ApproveDetail();
                            approveDetail.setState(ApproveState.CANCEL.getValue()+"");
                            approveDetail.setTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
                            // The new approveState comes from the reply's map under the
                            // approveState key.
                            record.setApproveState(res.getData().get("approveState"));
                            record.getDeviceReplaceRecord().setApproveDetail(approveDetail);
                            publishRecord(record);
                            
                        }else
                            showNormal(res.getMsg());

                    }
                });
    }

    /*取消激活申请*/
    public void cancelActivate() {
        if (record == null)
            return;
        request(deviceApi.rejectDeviceActivate(record.getApproveId(), "0", "一条取消记录")
                , new DialogHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<Map<String, Integer>>) data);
                    }

                    public void handleResult(HttpResult<Map<String, Integer>> res) {
                        if (res.isSucceedful()){
                            ApproveDetail approveDetail=new ApproveDetail();
                            approveDetail.setState(ApproveState.CANCEL.getValue()+"");
                            approveDetail.setTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
                            record.setApproveState(res.getData().get("approveState"));
                            // Unlike a replacement cancel, an activation cancel also sets the
                            // record state to REFUNDING.
                            record.setState(DeviceActivationState.REFUNDING.getValue()+"");
                            record.getDeviceActivationRecord().setApproveDetail(approveDetail);
                            publishRecord(record);

                        }else
                            showNormal(res.getMsg());

                    }
                });
    }

    /*取消退还申请*/
    public void cancelReturn() {
        if (record == null)
            return;
        request(deviceApi.rejectDeviceReturn(record.getApproveId(), "0", "一条取消记录")
                , new DialogHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<Map<String, Integer>>) data);
                    }

                    public void handleResult(HttpResult<Map<String, Integer>> res) {
                        if (res.isSucceedful()){
                            ApproveDetail approveDetail=new ApproveDetail();
                            approveDetail.setState(ApproveState.CANCEL.getValue()+"");
                            approveDetail.setTime(DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss"));
                            record.setApproveState(res.getData().get("approveState"));
                            // Like an activation cancel, a return cancel also sets REFUNDING, here
                            // on the return record's detail.
                            record.setState(DeviceActivationState.REFUNDING.getValue()+"");
                            record.getDeviceReturnRecord().setApproveDetail(approveDetail);
                            publishRecord(record);

                            // Only with returnPending set does the screen move to
                            // DeviceRecordActivity with a showMsg extra and finish itself.
                            if (returnPending !=null){
                                Bundle bundle=new Bundle();
                                bundle.putString("showMsg","您的退还申请已取消");
                                navigateTo(DeviceRecordActivity.class,bundle);
                                sendFinish();
                            }
                        }else
                            showNormal(res.getMsg());

                    }
                });
    }

    public MutableLiveData<DeviceRecordResult> getRecordLiveData() {
        return recordLiveData;
    }

    /**
     * The first load passes isShowBusy true and so uses StateHttpCallback; reloads with a record
     * already present use AuthErrorHttpCallback.
     */
    public void loadRecord(int recordId) {
        if (record == null)
            fetchRecord(recordId, true);
        else
            fetchRecord(recordId, false);
    }

    public void fetchRecord(int recordId, boolean isShowBusy) {
        // Both callbacks handle a reply identically, storing and publishing on success and showing
        // the message otherwise; only the StateHttpCallback is given this view model.
        HttpCallback callBack =
                isShowBusy ? new StateHttpCallback(this) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<DeviceRecordResult>) data);
                    }

                    public void handleResult(HttpResult<DeviceRecordResult> res) {
                        if (res.isSucceedful()) {
                            record = res.getData();
                            publishRecord(res.getData());
                        } else
                            showNormal(res.getMsg());
                    }
                } : new AuthErrorHttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((HttpResult<DeviceRecordResult>) data);
                    }

                    public void handleResult(HttpResult<DeviceRecordResult> res) {
                        if (res.isSucceedful()) {
                            record = res.getData();
                            publishRecord(res.getData());
                        } else
                            showNormal(res.getMsg());
                    }
                };

        request(deviceApi.getDeviceChangeDetail(recordId), callBack);
    }

    /**
     * Publishes the same object twice; putExtra with an object compiles only if DeviceRecordResult
     * is Parcelable or Serializable.
     */
    private void publishRecord(DeviceRecordResult data) {
        recordLiveData.postValue(data);
        Intent intent=new Intent();
        intent.putExtra("returnData",data);
        getIntentEvents().postValue(intent);
    }

    public void onDeviceChangeEvent(NIMEvent nimEvent, DeviceChangeType deviceChangeType) {
        if (record == null)
            return;

        // Only events with id 9 are considered; their data is a message string that OrderMsgHelper
        // parses into a NotifyAttach.
        if (nimEvent.getId() == 9) {
            NotifyAttach notifyAttach = OrderMsgHelper.msg2NotifyAttach((String) nimEvent.getData());
            if (notifyAttach != null && notifyAttach.getData() instanceof DeviceChangeInfo) {
                DeviceChangeInfo deviceChangeInfo = (DeviceChangeInfo) notifyAttach.getData();
                if (deviceChangeType == DeviceChangeType.forValue(deviceChangeInfo.getApproveType())) {
                    // For example, record 42 in approve state 1 refreshes on a push for record 42
                    // with state 2, but not on a repeat of state 1 or a push for record 43.
                    if ((record.getId() == deviceChangeInfo.getRecordId()) && (deviceChangeInfo.getApproveState() != record.getApproveState())) {
                        onRefresh();
                    }
                }
            }
        }
    }
}
