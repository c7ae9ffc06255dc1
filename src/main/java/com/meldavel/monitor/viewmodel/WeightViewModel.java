/*
 * Drives the weight-scale screen: it connects to a scale through the shared weight manager, pages
 * between the weighing fragment and a record-trend fragment, and resets the trend page after a
 * save or a user change. Events from the scale reach analysisListener. Connection and search-state
 * events go through the handler, as messages 0 to 3, while list refreshes and results update
 * fragments directly on the callback's thread. bind must run before resume, and release removes
 * the listener that resume adds. The connected flag keeps track of whether a connection had
 * succeeded, so that a drop shows a "disconnected" toast instead of a "connect failed" one.
 */
package com.meldavel.monitor.viewmodel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.FragmentsPagerAdapter;
import com.meldavel.monitor.device.weight.WeightOperationAndAnalysis;
import com.meldavel.monitor.fragment.DeviceListFragment;
import com.meldavel.monitor.fragment.RecordTrendFragment;
import com.meldavel.monitor.fragment.WeightFragment;
import com.meldavel.monitor.helper.WeightManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeightViewModel extends BaseLifecycleViewModel {
    /**
     * Held weakly, so messages are dropped once the snackbar host is gone.
     */
    private final WeakReference<SnackbarViewContract> snackbarView;

    private FragmentManager fragmentManager;
    private BluetoothAdapter bluetoothAdapter;

    private DrawerView drawer;
    private DeviceListFragment deviceListFragment;
    private WeightFragment weightFragment;


    private final String dialogTag = "dialog_tag_permission_location";
    private AlertDialogFragment2 permissionDialog;
    private AlertDialogClickListener dialogClickListener = this::onPermissionDialogResult;

    /**
     * onConnected, refreshDeviceConnectState and weightResult touch fragments directly on the
     * calling thread, while the other events are posted to handler.
     */
    private WeightOperationAndAnalysis.OperationAndAnalysisListener analysisListener =
            new WeightOperationAndAnalysis.OperationAndAnalysisListener() {
                @Override
                public void onBluetoothStateChanged(Device device) {
                    requestWeighing();
                }

                @Override
                public void onBluetoothStateChanged(int bluetoothState) {
                    onWeighingStateChanged(bluetoothState);
                }

                @Override
                public void onConnected() {
                    deviceListFragment.setConnectState(1);
                }

                @Override
                public void onDisconnected() {
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void refreshDeviceConnectState() {
                    deviceListFragment.refreshList();
                }

                @Override
                public void deviceConnectState(boolean result) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }

                @Override
                public void weightResult(int errorcode) {
                    // The error code is passed on unchanged as the weighing fragment's selected
                    // index.
                    weightFragment.setSelectedIndex(errorcode);
                }

                @Override
                public void onError(int errorcode, Exception e) {

                }
            };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //外设连接/断开
                    Boolean result = (Boolean) msg.obj;
                    onConnectStateChanged(result);
                    weightFragment.setRefreshing(result);
                    break;
                case 1:
                    setFragmentMode(1);
                    break;
                case 2:
                    // The operation object may be null, and in that case a disconnect is ignored.
                    WeightOperationAndAnalysis weightOperationAndAnalysis = WeightManager.getInstance().getOperation();
                    if(weightOperationAndAnalysis != null)
                        weightOperationAndAnalysis.closeClient();
                    break;
                case 3:
                    setFragmentMode(3);
                    break;
            }
        }
    };

    private Context appContext;
    /**
     * Set on a successful connect and cleared by bind and by a handled disconnect. It decides
     * which toast a failed connection shows.
     */
    private boolean connected = false;

    public WeightViewModel(Context context, SnackbarViewContract snackbarView) {
        super(context);
        appContext = context;
        this.snackbarView = new WeakReference<>(snackbarView);
    }

    /**
     * Index 0 is the weighing fragment and index 1 is the trend fragment. After a save, the trend
     * page is reset and the pager moves to index 1; a user change only resets the trend page.
     */
    public void bind(VerticalViewPager viewPager, DrawerView drawer, WeightFragment weightFragment, final RecordTrendFragment fragment, FragmentManager fm) {
        connected = false;
        this.drawer = drawer;
        fragmentManager = fm;
        this.weightFragment = weightFragment;
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(weightFragment);
        fragments.add(fragment);
        FragmentsPagerAdapter pagerAdapter = new FragmentsPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);

        weightFragment.setSaveSuccessListener(new WeightFragment.onSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                prepareNewRecord(fragment);
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onUserChange() {
                prepareNewRecord(fragment);
            }
        });
    }

    /**
     * Rewrites the trend fragment's argument bundle in place, with today's date as yyyy-MM-dd, an
     * empty time, zero weight and BMI, and a non-history flag, and then reloads it. getArguments
     * must therefore be non-null.
     */
    private void prepareNewRecord(RecordTrendFragment fragment) {
        if (fragment != null) {
            String date = DateUtils.format(new Date(System.currentTimeMillis()),"yyyy-MM-dd");
            Bundle bundle = fragment.getArguments();
            bundle.putString("date", date);
            bundle.putString("time", "");
            bundle.putFloat("weight", 0);
            bundle.putFloat("bmi", 0);
            bundle.putBoolean("isHistoryData", false);
            fragment.loadData();
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void resume() {
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }

        // Paired with release, which removes this listener.
        WeightManager.getInstance().addListener(analysisListener);

        deviceListFragment = (DeviceListFragment) fragmentManager.findFragmentById(R.id.fragment_weight_device_list);
        // 关联操作类
        if (deviceListFragment != null) {
            // Gives the device list the shared weight manager under type 2.
            deviceListFragment.setDeviceHelper(2, WeightManager.getInstance());
        }

        if (WeightManager.getInstance().isConnected()) {
            if (deviceListFragment != null) {
                // State 11 posts a what=3 message, so a resumed screen with an existing connection
                // shows search mode 3. The connected path then posts a what=0 message carrying
                // true, the same as a live connection.
                onWeighingStateChanged(11);
                deviceListFragment.refreshList();

                deviceListFragment.setConnectState(1);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        } else {
            // 当前是否具有位置权限
            if(checkLocationPermission() && !drawer.isShown()) {
                drawer.post(this::startDrawer);
            }
        }
    }

    private void startDrawer() {
        drawer.initChildRootView();
        drawer.start();
        WeightManager.getInstance().startScan();
    }

    /**
     * Returns true only if checkBluetoothState called back with value 5 before it returned,
     * because the flag is read straight afterwards.
     */
    private boolean checkLocationPermission() {
        AtomicBoolean locationPermissionGranted = new AtomicBoolean(false);
        DeviceConnectController.getInstance().checkBluetoothState(
                (Activity) getContext(), bluetoothAdapter, (value, valueExtra) -> {
                    handlePermissionResult(locationPermissionGranted, value, valueExtra);
                });
        return locationPermissionGranted.get();
    }

    /**
     * Value 4 shows the reason in a snackbar and opens the permission dialog, and value 5 grants.
     * Any other value only shows valueExtra.
     */
    private void handlePermissionResult(AtomicBoolean locationPermissionGranted, int value, String valueExtra) {
        if (value == 4) {
            showSnackbarMessage(valueExtra);
            showPermissionDialog();
        } else if (value == 5) {
            locationPermissionGranted.set(true);
        } else {
            showSnackbarMessage(valueExtra);
        }
    }

    /**
     * 显示系统权限缺失的弹窗
     */
    private void showPermissionDialog() {
        // Built lazily once, not cancelable, and reused.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialogFragment2.Builder(getContext())
                    .setPositiveText("权限申请")
                    .setNegativeText("取消")
                    .setListener(dialogClickListener)
                    .setCancelable(false)
                    .create();
        }

        permissionDialog.showWithContent(
                fragmentManager, dialogTag, "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }

    /**
     * 弹窗回调
     */
    private void onPermissionDialogResult(String tag, int which) {
        // Only the positive button of this dialog opens the app-details settings page for this
        // package.
        if (tag.equals(dialogTag) && which == Dialog.BUTTON_POSITIVE) {
            // 打开应用详情设置页
            Intent appDetailIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            if (getContext() != null && getContext() instanceof Activity) {
                Activity resumedActivity = (Activity) getContext();
                appDetailIntent.setData(Uri.fromParts("package", resumedActivity.getPackageName(), null));
                resumedActivity.startActivity(appDetailIntent);
            }
        }
    }

    /**
     * Posts a what=1 message, which switches the device list to search mode 1.
     */
    private void requestWeighing() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Only state 11 causes a change, a switch to search mode 3; any other state is ignored.
     */
    private void onWeighingStateChanged(int bluetoothState) {
        if (bluetoothState == 11) {
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    /**
     * On connect, the selected device is marked with state 2 and an open drawer gets start()
     * called.
     */
    private void onConnectStateChanged(Boolean currentStatus) {
        if (currentStatus) {
            connected = true;
            WeightOperationAndAnalysis weightOperationAndAnalysis = WeightManager.getInstance().getOperation();
            Device device = deviceListFragment.findSelectedDevice();
            if(weightOperationAndAnalysis != null && device != null)
                weightOperationAndAnalysis.setConnectState(device, 2);
            // 连接成功, 主动关闭弹窗
            if (drawer.isShown()) {
                drawer.start();
            }

        } else {
            // If the list reports state 2 after a drop, it reconnects the selected device and
            // marks it with state 1. Otherwise it shows a toast chosen by the connected flag and
            // resets the list. For example, a drop after a successful connect shows "disconnect",
            // while a first attempt that fails shows "connect fail".
            if (deviceListFragment.getConnectState() == 2) {
                Device device = deviceListFragment.findSelectedDevice();
                WeightOperationAndAnalysis weightOperationAndAnalysis = WeightManager.getInstance().getOperation();
                if(weightOperationAndAnalysis != null) {
                    weightOperationAndAnalysis.connectDevice(device.getDevice());
                    weightOperationAndAnalysis.setConnectState(device, 1);
                }
            } else {
                if (connected)
                    ToastUtil.show(getContext().getResources().getString(R.string.device_weight_disconnect));
                else
                    ToastUtil.show(getContext().getResources().getString(R.string.device_weight_connect_fail));

                connected = false;
                deviceListFragment.resetAdapter();
            }
        }
    }

    private void setFragmentMode(int mode) {
        deviceListFragment.onSearchStateChanged(mode);
    }

    private void showSnackbarMessage(String message) {
        // The view may have been collected, so a missing view means the message is silently
        // dropped.
        if (snackbarView == null || snackbarView.get() == null)
            return;
        snackbarView.get().showSnackbar(message, 0, -1, -1);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void release() {
        WeightManager.getInstance().removeListener(analysisListener);
    }

}
