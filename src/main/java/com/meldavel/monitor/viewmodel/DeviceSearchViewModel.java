/*
 * Runs the device list screen: a search button asks for location permission and starts a scan
 * through the DeviceHelper, scan state changes copy the helper's devices into a list the adapter
 * shares, and taps on a device connect it or disconnect the current one. setupAdapter must run
 * before the list methods, and setDeviceHelper before any tap, since both are used directly.
 * connectState and connecting record the last tap for callers to read. A refused permission leads
 * to a dialog that can open this app's system settings page.
 */
package com.meldavel.monitor.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.permission.PermissionManager2;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.DeviceListAdapter;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice;
import com.meldavel.monitor.helper.DeviceHelper;
import com.meldavel.monitor.model.DeviceListModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the device search and connect state of the device list and
 * reports messages through {@link SnackbarViewContract}.
 */
public class DeviceSearchViewModel extends BaseLifecycleViewModel {

    /**
     * Passed when the permission dialog is shown and checked in onDialogResult, so only that
     * dialog's positive button opens settings.
     */
    private final String locationPermissionTag = "dialog_tag_permission_location";

    private DeviceListModel model;
    private DeviceListAdapter adapter;
    /**
     * The same instance is given to the adapter in setupAdapter; onSearchStateChanged edits it in
     * place and then notifies, so assigning a new list here would leave the adapter on the old
     * one.
     */
    private List<Device> devices;
    private DeviceHelper deviceHelper;
    private int deviceType;
    private AlertDialogFragment2 permissionDialog;
    private FragmentManager fragmentManager;
    private WeakReference<SnackbarViewContract> snackbarView;

    /**
     * volatile so reads through the getters on other threads see the latest write; -1 until a tap
     * or setConnectState sets it.
     */
    private volatile int connectState = -1;
    private volatile boolean connecting = false;

    public DeviceSearchViewModel(Context context, FragmentManager fragmentManager,
                                 SnackbarViewContract snackbarView) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.snackbarView = new WeakReference<>(snackbarView);
        model = new DeviceListModel();
        devices = new ArrayList<>();
    }

    /**
     * Starts the UI in the searching state with the progress indicator shown.
     */
    public void setupAdapter() {
        adapter = new DeviceListAdapter(getContext(), devices);
        adapter.setItemClickListener(itemClickListener);
        model.searchState.set(getContext().getString(R.string.device_search_be));
        model.progressState.set(true);
        model.setSearchClickListener(searchClickListener);
        model.setListAdapter(adapter);
    }

    public void setDeviceHelper(int deviceType, DeviceHelper deviceHelper) {
        this.deviceType = deviceType;
        this.deviceHelper = deviceHelper;
    }

    public int getConnectState() {
        return connectState;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    /** Returns the listed device matching the helper's current device, or null. */
    public Device findSelectedDevice() {
        Device selectedDevice = deviceHelper.getDevice();
        // Matches on the wrapped device's address and returns the first hit; null when the helper
        // has no device or the list is empty.
        if (selectedDevice != null && devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device.getDevice().getAddress().equals(selectedDevice.getDevice().getAddress())) {
                    return device;
                }
            }
        }
        return null;
    }

    public void refreshList() {
        if (adapter != null) {
            // heart rate devices are read from the bound heart rate service
            if (deviceType == 7) {
                List<Device> newDevices = BindHeartRateSevice.getInstance().getDevices();
                // A null or empty result leaves the adapter's current devices in place.
                if (newDevices != null && newDevices.size() > 0) {
                    adapter.setDevices(newDevices);
                }
            } else {
                // The adapter already holds the shared list, so a notify is enough.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void resetAdapter() {
        adapter.clearDevices();
    }

    /** Disconnects the selected device and clears it from the helper. */
    public void connectSelectedDevice() {
        Device selectedDevice = findSelectedDevice();
        if (selectedDevice != null && deviceHelper != null) {
            deviceHelper.disconnect(selectedDevice);
            deviceHelper.setDevice(null);
        }
    }

    public void onSearchStateChanged(int state) {
        // State 1 empties the shared list, so entries from an earlier search vanish at once.
        if (state == 1) {
            devices.clear();
            adapter.notifyDataSetChanged();
        } else {
            // State 3 also ends the searching label and progress; every state other than 1 then
            // pulls the helper's current list.
            if (state == 3) {
                model.searchState.set(getContext().getString(R.string.device_search_end));
                model.progressState.set(false);
            }
            List<Device> newDevices = deviceHelper == null ? null : deviceHelper.getDeviceList();
            // Copies only a non-empty result, so an empty one keeps the entries already shown.
            if (newDevices != null && newDevices.size() > 0) {
                devices.clear();
                devices.addAll(newDevices);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Method references bound to this instance, handed to the adapter and model in setupAdapter.
     */
    private DeviceListAdapter.ItemClickListener itemClickListener = this::onDeviceClick;
    private View.OnClickListener searchClickListener = this::onSearchClick;

    private void onDeviceClick(Device device) {
        // Taps that come too fast after the last one are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // A device in state 0 is acted on; state 1 reports that it is connecting, and any other
        // state reports that it is already connected. With no current device the tapped one is
        // connected; otherwise the current one is disconnected and connectState becomes 2. In both
        // cases the tapped one becomes the helper's device.
        if (device.getConnectState() == 0) {
            if (deviceHelper.getDevice() == null) {
                connecting = false;
                connectState = 0;
                if (deviceHelper != null) {
                    deviceHelper.connect(device);
                }
            } else {
                connecting = true;
                connectState = 2;
                if (deviceHelper != null) {
                    deviceHelper.disconnect(deviceHelper.getDevice());
                }
            }
            deviceHelper.setDevice(device);
        } else if (snackbarView != null && snackbarView.get() != null) {
            String message = getContext().getString(R.string.device_already_connect);
            if (device.getConnectState() == 1) {
                message = getContext().getString(R.string.device_connecting);
            }
            // Shown only while the weakly held snackbar view still exists.
            snackbarView.get().showSnackbar(message, 0, -1, -1);
        }
    }

    private void onSearchClick(View v) {
        requestPermissionAndSearch();
    }

    /**
     * With location permissions already held, the UI flips to searching and the scan starts at
     * once; otherwise the answer goes to onPermissionResult, which does the same on a grant.
     */
    private void requestPermissionAndSearch() {
        PermissionManager2 permissionManager = PermissionManager2.getInstance();
        if (permissionManager.hasPermissions(getContext(), PermissionManager2.locationPermissions)) {
            model.searchState.set(getContext().getString(R.string.device_search_be));
            model.progressState.set(true);
            if (deviceHelper != null) {
                deviceHelper.startScan();
            }
        } else {
            // The context must be an Activity here, or the cast throws ClassCastException.
            permissionManager.requestPermissions(((Activity) getContext()),
                    aBoolean -> onPermissionResult(aBoolean), PermissionManager2.locationPermissions);
        }
    }

    private void onPermissionResult(boolean aBoolean) {
        if (aBoolean) {
            model.searchState.set(getContext().getString(R.string.device_search_be));
            model.progressState.set(true);
            if (deviceHelper != null) {
                deviceHelper.startScan();
            }
        } else {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        // Built once and reused on later refusals; not cancelable, so it closes only through its
        // buttons.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialogFragment2.Builder(getContext())
                    .setPositiveText("权限申请")
                    .setNegativeText("取消")
                    .setListener(dialogClickListener)
                    .setCancelable(false)
                    .create();
        }
        permissionDialog.showWithContent(fragmentManager, locationPermissionTag,
                "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }

    private AlertDialogClickListener dialogClickListener = (tag, which) -> onDialogResult(tag, which);

    private void onDialogResult(String tag, int which) {
        // Only the positive button of the permission dialog acts, opening this package's details
        // page in system settings where the permission can be switched on.
        if (tag.equals(locationPermissionTag) && which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
            intent.setData(uri);
            getContext().startActivity(intent);
        }
    }

    public DeviceListModel getModel() {
        return model;
    }
}
