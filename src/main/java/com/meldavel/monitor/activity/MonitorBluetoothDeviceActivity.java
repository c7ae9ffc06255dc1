/*
 * Hosts the Bluetooth connect flow for the monitor type given in the "type" extra, then swaps in
 * the matching measurement fragment. It registers itself with the DeviceConnectController
 * singleton, so the connect screen's search, connect, skip and upload events come back here. For
 * type 7 with BindHeartRateSevice already connected, it opens the heart-rate fragment directly.
 * Otherwise it starts connecting through MonitorConnectViewModel and shows
 * MonitorDeviceConnectFragment. mIsConnectPage records whether that connect fragment is current,
 * which gates the stored heart-rate sync dialog, and onDestroy tears down the monitor and resets
 * the controller.
 */
package com.meldavel.monitor.activity;

import android.os.Bundle;

import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectDownListener;
import com.meldavel.device.connect.ui.MonitorDeviceConnectFragment;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice;
import com.meldavel.monitor.fragment.VerticalBloodSugarFragment;
import com.meldavel.monitor.fragment.VerticalBloodPressureFragment;
import com.meldavel.monitor.fragment.VerticalHeartRateFragment;
import com.meldavel.monitor.fragment.WeightPagerFragment;
import com.meldavel.monitor.helper.HeartRateRecordUploader;
import com.meldavel.monitor.listener.HeartRateDataUploadListener;
import com.meldavel.monitor.viewmodel.MonitorConnectViewModel;

/**
 * 蓝牙设备连接页面
 */
public class MonitorBluetoothDeviceActivity extends BaseActivity implements
        IMonitorDeviceConnectDownListener {

    private MonitorConnectViewModel mViewModel;
    /**
     * Stays -1 when the activity is launched without extras, and toMonitorMainPage then has no
     * fragment to open.
     */
    private int mMonitorType = -1;
    private boolean mIsConnectPage;
    private HeartRateRecordUploader mHeartRateHelper;

    private LoadingDialogFragment mLoadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_bluetooth_device);
        mViewModel = new MonitorConnectViewModel(this);

        // Created once and reused as the progress dialog during heart-rate upload.
        mLoadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(),
                "",
                getResources().getColor(R.color.alert_loading_dialog_color),
                getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);

        init();
    }

    private void init() {
        // The listener is registered before connectDevice runs, so it is in place for connection
        // events.
        DeviceConnectController.getInstance().setDownListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMonitorType = bundle.getInt("type", -1);
        }

        // Type 7 is the heart-rate type, as the mapping to VerticalHeartRateFragment in
        // toMonitorMainPage shows.
        if (mMonitorType == 7
                && BindHeartRateSevice.getInstance().isConnected()) {
            mIsConnectPage = false;
            jumpFragment(VerticalHeartRateFragment.class, getIntent().getExtras(),
                    R.anim.activity_transition_anim_fade_enter,
                    R.anim.activity_transition_anim_fade_exit,
                    R.anim.activity_transition_back_fade_enter,
                    R.anim.activity_transition_back_fade_exit, 1, true);

        } else {

            mViewModel.connectDevice(mMonitorType);
            mIsConnectPage = true;
            jumpFragment(MonitorDeviceConnectFragment.class, getIntent().getExtras(),
                    R.anim.activity_transition_anim_fade_enter,
                    R.anim.activity_transition_anim_fade_exit,
                    R.anim.activity_transition_back_fade_enter,
                    R.anim.activity_transition_back_fade_exit, 1, true);

        }

    }

    @Override public void startSearchDevice() {
        // For heart rate with no connection, a stored record is checked. If one parses while the
        // connect page is current, the controller is asked to show the sync dialog. Any other
        // outcome or type just stops the monitor.
        if (mMonitorType == 7 &&
                !BindHeartRateSevice.getInstance().isConnected()) {
            if (mHeartRateHelper == null) {
                // The uploader is created lazily and kept for uploadHeartRateData.
                mHeartRateHelper = new HeartRateRecordUploader(this);
            }

            if (mHeartRateHelper.parseStoredRecord() && mIsConnectPage) {
                DeviceConnectController.getInstance().notifyShowHeartRateSyncDialog();
            } else {
                mViewModel.stopMonitor();
            }
        } else {
            mViewModel.stopMonitor();
        }
    }

    @Override public void startConnectDevice(Device bluetoothDevice) {
        mViewModel.bindDevice(bluetoothDevice);
    }

    @Override
    public void uploadHeartRateData(boolean isUpload) {
        if (isUpload) {

            if (mHeartRateHelper == null) {
                // With no uploader yet, startSearchDevice runs instead; it creates one only for
                // type 7 without a connection and otherwise stops the monitor.
                startSearchDevice();
            } else {
                mLoadingDialog.showWithMessage(getSupportFragmentManager(), "", "请稍后...");

                // Success and failure both dismiss the dialog and stop the monitor;
                // dismissAllowingStateLoss avoids IllegalStateException if the callback arrives
                // after state is saved.
                mHeartRateHelper.upload(mViewModel, new HeartRateDataUploadListener() {
                    @Override public void uploadSuccess() {
                        mLoadingDialog.dismissAllowingStateLoss();
                        mViewModel.stopMonitor();
                    }

                    @Override public void uploadFail() {
                        mLoadingDialog.dismissAllowingStateLoss();
                        mViewModel.stopMonitor();
                    }
                });
            }
        } else {
            mViewModel.stopMonitor();
        }
    }

    @Override public void toMonitorMainPage() {
        // Type 2 maps to weight, 0 to blood pressure, 1 to blood sugar and 7 to heart rate; any
        // other type, including -1, leaves clazz null and nothing happens.
        Class clazz = null;
        if (mMonitorType == 2) {
            clazz = WeightPagerFragment.class;
        } else if (mMonitorType == 0) {
            clazz = VerticalBloodPressureFragment.class;
        } else if (mMonitorType == 1) {
            clazz = VerticalBloodSugarFragment.class;
        } else if (mMonitorType == 7) {
            clazz = VerticalHeartRateFragment.class;
        }

        if (clazz != null) {
            // Connection listeners are removed and the flag cleared when leaving the connect page,
            // so a later startSearchDevice cannot show the sync dialog.
            mViewModel.removeListeners();
            mIsConnectPage = false;
            jumpFragment(
                    clazz,
                    getIntent().getExtras(),
                    R.anim.activity_transition_anim_fade_enter,
                    R.anim.activity_transition_anim_fade_exit,
                    R.anim.activity_transition_back_fade_enter,
                    R.anim.activity_transition_back_fade_exit, 1, true);
        }
    }

    /*
     * 跳过设备连接
     */
    @Override public void skipDeviceConnect() {
        toMonitorMainPage();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The monitor is destroyed first, then the shared controller singleton is reset.
        mViewModel.destroyMonitor();
        DeviceConnectController.getInstance().resetInstance();
    }
}
