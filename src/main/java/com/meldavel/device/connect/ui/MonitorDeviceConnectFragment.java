/*
 * Runs the screen that searches for and connects to a monitoring device, and hands work to
 * DeviceConnectViewModel as its presenter. onCreateView creates the binding and presenter,
 * registers a Bluetooth broadcast receiver and registers this fragment with the
 * DeviceConnectController singleton. onDestroyView undoes both registrations. Search and connect
 * callbacks from the controller are forwarded straight to the presenter. Dialogs built with this
 * fragment as listener report back through onDialogDone, where their tags decide the action.
 */
package com.meldavel.device.connect.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.device.connect.R;
import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.device.connect.databinding.DeviceConnectBindingBase;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectUpListener;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectView;
import com.meldavel.device.connect.receive.IBluetoothStateListener;
import com.meldavel.device.connect.receive.MonitorBluetoothStateChangeReceive;
import com.meldavel.device.connect.viewmodel.DeviceConnectViewModel;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.log.Logger;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;

import java.util.List;

/**
 * 连接设备
 *
 */
public class MonitorDeviceConnectFragment extends PermissionCheckFragment implements IMonitorDeviceConnectUpListener, IMonitorDeviceConnectView, IBluetoothStateListener, AlertDialogClickListener {

    /**
     * Set in onCreateView. Methods that touch views through it, such as setPageBg, assume that has
     * already run.
     */
    private DeviceConnectBindingBase binding;

    /**
     * Compared in onDialogDone to recognise a result from the location-permission dialog.
     */
    private final String locationDialogTag = "dialog_tag_permission_location";
    private AlertDialogFragment2 locationDialog;
    /**
     * The presenter is rebuilt on each onCreateView and receives this fragment as its view.
     */
    private DeviceConnectViewModel presenter;
    private AlertDialogFragment2 unbindDialog;
    private MonitorBluetoothStateChangeReceive bluetoothReceiver;
    /**
     * The location, unbind and heart-rate dialogs are each built once on first use and reused
     * after that.
     */
    private AlertDialogFragment2 heartRateSyncDialog;

    public MonitorDeviceConnectFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitor_device_connect, container, false);
        // The presenter must exist before setModel reads its model and before initView runs.
        presenter = new DeviceConnectViewModel(getActivity(), this);
        binding.setModel(presenter.getModel());
        // Registers on every onCreateView. onDestroyView unregisters and clears the field, so each
        // view gets a fresh receiver.
        registerBluetoothReceiver();
        // The controller singleton keeps this fragment as its listener until onDestroyView. This
        // runs again on every onCreateView.
        DeviceConnectController.getInstance().setUpListener(this);

        presenter.initView();
        return binding.getRoot();
    }

    /**
     * 注册蓝牙状态的广播接收者
     */
    private void registerBluetoothReceiver() {
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new MonitorBluetoothStateChangeReceive(this);
        }
        // The filter covers the adapter on/off change, ACL connect and disconnect, and two extra
        // literal action strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        // With no activity nothing is registered. onDestroyView checks for an activity in the same
        // way before unregistering.
        if (getActivity() != null) {
            getActivity().registerReceiver(bluetoothReceiver, filter);
        }
    }

    @Override
    public void pageBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setPageBg(int resId) {
        binding.statusBarSpace.setBackgroundResource(resId);
    }

    @Override
    public void showLocationDialog(){
        if(locationDialog == null){
            // Built once. Its buttons report through onDialogDone under locationDialogTag.
            locationDialog = new AlertDialogFragment2.Builder(getActivity())
                    .setPositiveText("权限申请").setNegativeText("取消")
                    .setListener(this)
                    .setCancelable(false).create();
        }
        locationDialog.showWithContent(getChildFragmentManager(), locationDialogTag,
                "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }

    @Override
    public void showGPSDialog() {
        // Built anew on each call. Its result goes to onGpsDialogResult through the lambda rather
        // than onDialogDone.
        AlertDialogFragment2 standardDialog = new AlertDialogFragment2.Builder(getContext())
                .setContent("使用蓝牙功能，必须开启GPS定位服务！")
                .setPositiveText("去开启").setListener((tag, resultCode) -> onGpsDialogResult(tag, resultCode))
                .setNegativeText("取消")
                .create();
        standardDialog.show(getPageFragmentManager(), "");
    }

    private void onGpsDialogResult(String tag, int resultCode) {
        if (resultCode == Dialog.BUTTON_POSITIVE) {
            // Request code 200 ties this settings screen to the check in onParentActivityResult.
            // Any other button shows the GPS tip instead.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 200);
        } else {
            presenter.showGpsTip();
        }
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);
        Logger.log("requestCode" + requestCode);
        Logger.log("resultCode" + resultCode);
        // After returning from the location settings, detection restarts whatever the resultCode
        // was.
        if (requestCode == 200) {
            presenter.startDetect();
        }
    }

    @Override
    public void startBlueToothAnimation() {
        binding.blueToothOnIcon.setBackgroundResource(R.drawable.ic_monitor_device_connect_bluetooth_sign);
        // The cast requires the sign drawable to be an AnimationDrawable. It is set as the
        // background first so that getBackground returns it.
        AnimationDrawable animation = (AnimationDrawable) binding.blueToothOnIcon.getBackground();
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void bluetoothStateChange(boolean enabled) {
        // Every state change restarts detection, whether Bluetooth was turned on or off.
        presenter.startDetect();
    }

    @Override
    public void onDialogDone(String tag, int which) {
        // Dialog results are routed by tag. Location opens this app's system settings page, unbind
        // can open the device screen, and heart-rate sync reports the choice to the controller.
        if(tag.equals(locationDialogTag)) {
            if(which == AlertDialog.BUTTON_POSITIVE){
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                if (getActivity() != null) {
                    // A "package" URI built from this app's package name makes the settings intent
                    // open this app's details page.
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    getActivity().startActivity(intent);
                }
            }
        }else if (tag.equals("alert-dialog-device-unbind")){
            if(which == AlertDialog.BUTTON_POSITIVE){
                if (unbindDialog != null) unbindDialog.dismissAllowingStateLoss();
                ARouter.getInstance()
                        .build("/my/device_activity")
                        .withTransition(R.anim.activity_in_left, R.anim.activity_exit_left)
                        .navigation();
            }else if(which == AlertDialog.BUTTON_NEGATIVE){
                if (unbindDialog != null) unbindDialog.dismissAllowingStateLoss();
            }
        }else if (tag.equals("alert-dialog-heart_rate_sync")){
            if(which == AlertDialog.BUTTON_POSITIVE){
                if (heartRateSyncDialog != null) heartRateSyncDialog.dismissAllowingStateLoss();
                // The user's yes or no is passed to the controller as true or false.
                DeviceConnectController.getInstance().notifyUploadHeartRateData(true);
            }else if(which == AlertDialog.BUTTON_NEGATIVE){
                if (heartRateSyncDialog != null) heartRateSyncDialog.dismissAllowingStateLoss();
                DeviceConnectController.getInstance().notifyUploadHeartRateData(false);
            }
        }
    }

    /**
     * The controller calls these five callbacks, and each one forwards to the matching presenter
     * method.
     */
    @Override
    public void searchSuccess(List<Device> devices, boolean isLoading) {
        presenter.onDeviceFound(devices, isLoading);
    }

    @Override
    public void searchFail() {
        presenter.showSearchFailed();
    }

    @Override
    public void connectSuccess() {
        presenter.showSuccessDialog();
    }

    @Override
    public void connectFail() {
        presenter.showConnectFailed();
    }

    @Override
    public void connectTimeout() {
        presenter.showConnectTimeout();
    }

    @Override
    public void showHeartRateSyncDialog() {
        if(heartRateSyncDialog == null){
            heartRateSyncDialog = new AlertDialogFragment2.Builder(getContext())
                    .setContent("本地有未上传数据, 是否上传?")
                    .setPositiveText("是").setNegativeText("否")
                    .setListener(this).create();
        }
        heartRateSyncDialog.show(getChildFragmentManager(), "alert-dialog-heart_rate_sync");
    }

    @Override
    public void showUnBindDeviceDialog() {
        showUnbindDialog("您未关联任何设备");
    }

    @Override
    public void showUnBindDeviceDialog(String deviceName) {
        // The device name is embedded in the message, e.g. deviceName "A1" gives
        // "您未关联设备A1，无法建立连接。".
        showUnbindDialog("您未关联设备" + deviceName + "，无法建立连接。");
    }

    public void showUnbindDialog(String msg){
        // The dialog appears only while the page is visible, but the connect-failed state below is
        // shown in either case.
        if(getVisibleState()){
            if (unbindDialog == null) {
                // The builder keeps the first message it was given. Later calls pass the current
                // msg through showWithContent.
                unbindDialog = new AlertDialogFragment2.Builder(getContext())
                        .setContent(msg)
                        .setPositiveText("我的设备")
                        .setNegativeText("知道了").setListener(this).create();
            }
            unbindDialog.showWithContent(getChildFragmentManager(), "alert-dialog-device-unbind", msg);
        }
        presenter.showConnectFailed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bluetoothReceiver != null && getActivity() != null) {
            // Clearing the field after unregistering makes registerBluetoothReceiver create a new
            // receiver next time.
            getActivity().unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        // Removes this fragment from the singleton so that no further callbacks reach a destroyed
        // view.
        DeviceConnectController.getInstance().removeUpListener(this);
    }
}
