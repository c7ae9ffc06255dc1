/*
 * Relays device search and connect events between two listeners held by one shared instance:
 * action calls such as search, connect, upload choice, navigation and skip go to the down
 * listener, and result and dialog notifications go to the up listener. Each call is dropped
 * silently while its listener is null, so a listener must be set before the matching events or
 * they are lost. The instance also keeps a title and device name for other code to read. It runs
 * an ordered readiness check of Bluetooth, location services and location permission that reports
 * one numeric code to a detection listener.
 */
package com.meldavel.device.connect.control;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meldavel.device.connect.listener.IMonitorDeviceConnectDetectionListener;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectDownListener;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectUpListener;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.PermissionManager;
import com.meldavel.library.util.LocationUtils;

import java.util.List;

public class DeviceConnectController {
    /**
     * Created lazily by getInstance with no locking, so the first call and any call after
     * resetInstance build a fresh controller whose listeners, title and name start empty.
     */
    private static DeviceConnectController instance = null;

    /**
     * Receives search, connect and dialog results pushed upward by the notify methods; there is a
     * single slot, so the last listener set receives every upward event.
     */
    private IMonitorDeviceConnectUpListener upListener;

    /**
     * Single slot for the handler of page actions; a later setDownListener call replaces the
     * earlier one.
     */
    private IMonitorDeviceConnectDownListener downListener;

    /**
     * Both start empty and the setters ignore null or empty input, so once set they can only be
     * replaced by another non-empty value.
     */
    private String title = "";
    private String deviceName = "";

    private DeviceConnectController() {
    }

    public static DeviceConnectController getInstance() {
        if (instance == null) {
            instance = new DeviceConnectController();
        }
        return instance;
    }

    public void setUpListener(IMonitorDeviceConnectUpListener l) {
        upListener = l;
    }

    /**
     * Clears the up listener only if it is still l, so a page that has already replaced it keeps
     * its place.
     */
    public void removeUpListener(IMonitorDeviceConnectUpListener l) {
        if (upListener == l) {
            upListener = null;
        }
    }

    public void setDownListener(IMonitorDeviceConnectDownListener l) {
        downListener = l;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            this.deviceName = deviceName;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    public void startSearch() {
        if (downListener != null) {
            downListener.startSearchDevice();
        }
    }

    public void notifySearchSuccess(List<Device> devices, boolean isHideDeviceName) {
        if (upListener != null) {
            upListener.searchSuccess(devices, isHideDeviceName);
        }
    }

    public void notifySearchFail() {
        if (upListener != null) {
            upListener.searchFail();
        }
    }

    public void startConnect(Device device) {
        if (downListener != null) {
            downListener.startConnectDevice(device);
        }
    }

    public void notifyConnectSuccess() {
        if (upListener != null) {
            upListener.connectSuccess();
        }
    }

    public void notifyConnectFail() {
        if (upListener != null) {
            upListener.connectFail();
        }
    }

    public void notifyConnectTimeout() {
        if (upListener != null) {
            upListener.connectTimeout();
        }
    }

    public void notifyShowHeartRateSyncDialog() {
        if (upListener != null) {
            upListener.showHeartRateSyncDialog();
        }
    }

    public void notifyShowUnBindDialog() {
        if (upListener != null) {
            upListener.showUnBindDeviceDialog();
        }
    }

    public void notifyShowUnBindDialogWithText(String tip) {
        if (upListener != null) {
            upListener.showUnBindDeviceDialog(tip);
        }
    }

    public void notifyUploadHeartRateData(boolean isUpload) {
        if (downListener != null) {
            downListener.uploadHeartRateData(isUpload);
        }
    }

    public void notifyToMonitorMainPage() {
        if (downListener != null) {
            downListener.toMonitorMainPage();
        }
    }

    public void notifySkipDeviceConnect() {
        if (downListener != null) {
            downListener.skipDeviceConnect();
        }
    }

    /**
     * Only clears the static reference: this object keeps its listeners, and the next getInstance
     * builds a new controller, so code still holding this object no longer shares state with the
     * new one.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * 检测蓝牙打开状态
     */
    public void checkBluetoothState(Activity activity, BluetoothAdapter bluetoothAdapter, final IMonitorDeviceConnectDetectionListener listener) {
        // With no listener there is nowhere to report a result, so no check runs.
        if (listener == null) {
            return;
        }
        // A null adapter argument falls back to the system default, which is itself null on
        // hardware without Bluetooth and then leads to code 2.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        //判断该手机是否支持蓝牙4.0
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            listener.detection(0, "该手机不支持蓝牙4.0");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //判断手机系统版本是否低于4.3
            listener.detection(1, "该手机系统版本过低");
        } else if (bluetoothAdapter == null) {
            listener.detection(2, "该手机蓝牙不可用");
        } else if (!bluetoothAdapter.isEnabled()) {
            listener.detection(3, "该手机蓝牙未开启");
        } else {
            checkLocationPermission(activity, listener);
        }
    }

    private void checkLocationPermission(Activity activity, final IMonitorDeviceConnectDetectionListener listener) {
        // Location services being off blocks only above SDK 28; on older versions the code goes
        // straight to the permission check. Code 6 returns here without asking for permission.
        if (!LocationUtils.isLocationEnabled(activity) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            listener.detection(6, "使用蓝牙功能，必须开启GPS定位服务！");
            return;
        }

        PermissionManager permissionManager = PermissionManager.getInstance();
        // When the permission is already held, code 5 is reported synchronously; otherwise the
        // result arrives later through the request callback, 5 if granted and 4 if refused or
        // unsupported.
        boolean hasPermission = permissionManager.hasPermissions(activity, PermissionManager.LOCATION_PERMISSIONS);
        Logger.log("location:" + hasPermission);
        Logger.log("location:" + LocationUtils.isLocationEnabled(activity));
        if (hasPermission) {
            listener.detection(5, "设备可以正常进行连接");
        } else {
            permissionManager.requestPermissions(activity, new PermissionManager.IPermissionResultListener() {
                @Override
                public void onResult(Boolean result) {
                    Logger.log("requestPermission:" + result);
                    if (result) {
                        listener.detection(5, "设备可以正常进行连接");
                    } else {
                        listener.detection(4, "当前缺少位置权限");
                    }
                }

                @Override
                public void onNoSupport() {
                    listener.detection(4, "当前缺少位置权限");
                }
            }, PermissionManager.LOCATION_PERMISSIONS);
        }
    }
}
