/*
 * Shows one device's activation state and lets the user pay to activate it. The device arrives
 * either as a Parcelable extra or as a change record that the view model loads by id. Every change
 * to the device ends in upDataPager, which redraws the bound views, the state icon and the title
 * bar. View-model events drive payment: activateEvent opens a PayDialog, and payOrderEvent or
 * signEvent hands the server's payment data to that dialog. EventBus messages refresh the screen
 * after a successful payment, or reload the record when an activation approval notice arrives for
 * this device.
 */
package com.meldavel.module_device_activate.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.bean.DeviceInfo;
import com.meldavel.library.bean.LeaseAgreement;
import com.meldavel.library.bean.eventbus.NIMEvent;
import com.meldavel.library.bean.eventbus.PayEvent;
import com.meldavel.library.bean.notify.DeviceChangeInfo;
import com.meldavel.library.bean.notify.NotifyAttach;
import com.meldavel.library.bean.notify.OrderMsgHelper;
import com.meldavel.library.bean.state.DeviceActivationState;
import com.meldavel.library.bean.state.DeviceChangeType;
import com.meldavel.library.ui_v2.LoadingActivity;
import com.meldavel.library.ui_v2.TopBarConfig;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.lib_pay.ui.PayDialog;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.R;
import com.meldavel.module_device_activate.binding.DeviceActivateBinding;
import com.meldavel.module_device_activate.viewModule.DeviceActivateViewModule;
import com.meldavel.storage.AgreementVersion;
import com.meldavel.user.UserStorage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device_activate/device_activate_activity")
public class DeviceActivateActivity extends LoadingActivity<DeviceActivateViewModule, DeviceActivateBinding> {

    /**
     * The device currently shown. It is replaced by the extra and by each loaded record, and every
     * handler below reads it.
     */
    private DeviceInfo mDeviceInfo;


    /**
     * Set each time activateEvent fires; the payment observers use the most recent dialog.
     */
    private PayDialog mPayDialog;
    @Autowired
    public int recordId;

    @Override
    protected int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected TopBarConfig setTitleConfig() {
        return new TopBarConfig.Builder()
                .setTitle("")
                .useBackButton()
                .build();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_device_activate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills recordId from the "recordId" extra; loadData reads it.
        ARouter.getInstance().inject(this);
        mViewModel.activateEvent.observe(this, aVoid -> {
            // Builds a new dialog for each event, showing the device deposit.
            mPayDialog = PayDialog.newInstance("", "", mDeviceInfo.getDeviceDeposit());
            mPayDialog.show(getSupportFragmentManager(), null);
            // The first listener asks the view model to activate with 2 and the second with 1,
            // each passing the device id. Both do nothing if no device is loaded.
            mPayDialog.setListeners(v -> {
                if (mDeviceInfo == null) return;
                mViewModel.activateDevice(2, mDeviceInfo.getDeviceId());
            }, v -> {
                if (mDeviceInfo == null) return;
                mViewModel.activateDevice(1, mDeviceInfo.getDeviceId());
            });
        });
        mViewModel.payOrderEvent.observe(this, payOrder -> {
            // Relies on activateEvent having created the dialog before the view model emits an
            // order; the dialog is dismissed right after the hand-off.
            mPayDialog.pay(payOrder);
            mPayDialog.dismiss();
        });
        mViewModel.signEvent.observe(this, sign -> {
            mPayDialog.payAlipay(sign);
            mPayDialog.dismiss();
        });
        // A loaded record replaces the current device, so later redraws reflect the server's data;
        // null values are ignored.
        mViewModel.getRecordLiveData().observe(this, deviceRecordResult -> {
            if (deviceRecordResult == null) return;
            mDeviceInfo = deviceRecordResult.convertDeviceInfo();
            upDataPager();
        });
    }

    /**
     * 监听支付成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(PayEvent event) {
        // Only a code of 0 changes the screen: the device state is set to 0 and the page is
        // redrawn.
        if (event.getData().getCode() == 0) {
            mDeviceInfo.setState(0);
            mBindingView.setEnabled(false);
            upDataPager();
        }
    }

    /**
     * 监听设备激活审批通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(NIMEvent event) {
        // Handles only event id 9, and only once a device is shown.
        if (event.getId() == 9) {
            if (mDeviceInfo == null) return;
            NotifyAttach notifyAttach = OrderMsgHelper.msg2NotifyAttach((String) event.getData());
            if (notifyAttach != null && notifyAttach.getData() instanceof DeviceChangeInfo) {
                DeviceChangeInfo deviceChangeInfo = (DeviceChangeInfo) notifyAttach.getData();
                // All three checks must pass, so a notice whose state already matches the screen
                // causes no reload.
                if (DeviceChangeType.ACTIVATION == DeviceChangeType.forValue(deviceChangeInfo.getApproveType()) //激活审批
                        && mDeviceInfo.getDeviceId().equals(deviceChangeInfo.getDeviceId()) //同一设备
                        && deviceChangeInfo.getApproveState() != mDeviceInfo.getState()) { //状态不同
                    // Reloads by the notice's record id; the result arrives through the record
                    // LiveData observed in onCreate.
                    mViewModel.loadRecord(deviceChangeInfo.getRecordId());
                }
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDeviceInfo = bundle.getParcelable("");
            if (mDeviceInfo != null) {
                // A device extra with no lease agreement gets one built from the stored agreement
                // URL and version, but only when a non-empty URL is stored.
                if (mDeviceInfo.getLeaseAgreement() == null) {
                    AgreementVersion agreementVersion = UserStorage.getAgreementVersion();
                    if (agreementVersion != null && !TextUtils.isEmpty(agreementVersion.getLeaseAgreementUrl())) {
                        LeaseAgreement agreement = new LeaseAgreement();
                        agreement.setUrl(agreementVersion.getLeaseAgreementUrl());
                        agreement.setVersion(agreementVersion.getLeaseAgreementVersion());
                        mDeviceInfo.setLeaseAgreement(agreement);
                    }
                }
                upDataPager();
            }

            // A non-zero injected record id wins. Otherwise a second int extra is read, with -1
            // meaning absent. Both paths sit inside the extras check, so no record loads without
            // extras.
            if (recordId != 0) {
                mViewModel.loadRecord(recordId);
            } else {
                recordId = bundle.getInt("", -1);
                if (recordId != -1) {
                    mViewModel.loadRecord(recordId);
                }
            }
        }
    }

    /**
     * Needs mDeviceInfo to be set, and redraws from it alone.
     */
    private void upDataPager() {
        mBindingView.setDeviceInfo(mDeviceInfo);
        mViewModel.setLeaseAgreement(mDeviceInfo.getLeaseAgreement());
        mViewModel.setActivationState(mDeviceInfo.getState());
        // Enables the views according to DeviceActivationState.hasActivate for the current state.
        mBindingView.setEnabled(DeviceActivationState.hasActivate(DeviceActivationState.forValue(mDeviceInfo.getState())));
        TopBarConfig.Builder builder = new TopBarConfig.Builder()
                .setTitle("")
                .useBackButton();
        Drawable drawable;
        // While waiting for approval, shows the wait icon. When the view model has navigation
        // events, it also adds a title action that asks for confirmation: the positive button
        // calls cancelActivate and the negative button only closes the dialog.
        if (mDeviceInfo.getState() == DeviceActivationState.WAIT_APPROVAL.getValue()) {
            drawable = getResources().getDrawable(R.drawable.ic_wait);
            if (mViewModel.getNavigationEvents() != null) {
                builder.setRightText("", v -> {
                    AlertDialogFragment fragment = AlertDialogFragment.newInstance("", "", "",
                            "", true, false);
                    fragment.show(getSupportFragmentManager(), null);
                    fragment.setOnButtonClickListener((dialog1, keepNoPrompt, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mViewModel.cancelActivate();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            fragment.dismissAllowingStateLoss();
                        }
                    });
                });
            }
        } else if (mDeviceInfo.getState() == DeviceActivationState.SUCCEED.getValue()) {
            drawable = getResources().getDrawable(R.drawable.ic_succeed);
            // Success and every other state get a blank right text with no action, which replaces
            // any cancel action left from an earlier redraw.
            builder.setRightText(" ", null);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_pay_fail);
            builder.setRightText(" ", null);
        }
        // The title bar is rebuilt on every redraw from the builder above.
        setTitle(builder.build());
        mBindingView.setIcon(drawable);
    }
}
