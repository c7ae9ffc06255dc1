/*
 * Relays callbacks from the fetal monitor protocol and the Bluetooth layer to a MonitorClientApi,
 * the AIDL interface that carries the service process's events to the client. Each forwarding
 * callback first checks that a client is still attached. It then passes its arguments on
 * unchanged, except the Device, which is rebuilt. Any RemoteException is printed and swallowed.
 * Calling release detaches the client, and after that every forwarding callback does nothing.
 */
package com.meldavel.fetalmonitor.device;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.RemoteException;

import com.meldavel.framework.logging.AppLogger;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.aidl.DeviceInfo;
import com.meldavel.fetalmonitor.aidl.MonitorClientApi;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothListener;
import com.meldavel.library.dataprovider.device.BluetoothDeviceUtils;

/**
 * 超声服务转发监听器。超声服务运行在独立的进程中，此进程的消息通过aidl接口转发给客户端
 */
public class MonitorClientForwarder implements FetalMonitorV3Protocol.OnProtocolCallbackListener, OnBluetoothListener {
    /**
     * Null once release has run; every forwarding method tests it before calling across the
     * process boundary.
     */
    private MonitorClientApi clientApi;

    public MonitorClientForwarder(MonitorClientApi clientApi) {
        this.clientApi = clientApi;
    }

    @Override
    public boolean filterDevice(BluetoothDevice btDevice, boolean enableBle) {
        // Device filtering is decided locally and never reaches the client.
        return BluetoothDeviceUtils.isDeviceOfMode(btDevice, enableBle);
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        if (null != clientApi) {
            try {
                // No Device goes with this state change, so the client receives null for it.
                clientApi.onBluetoothChanged(state, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBluetoothStateChanged(int state, Device device) {
        if (null != clientApi) {
            try {
                // Only connect state, the underlying device and BLE mode are copied into a fresh
                // Device. The device argument must be non-null while a client is attached,
                // otherwise the getters throw.
                Device clientDevice = new Device();
                clientDevice.setConnectState(device.getConnectState());
                clientDevice.setDevice(device.getDevice());
                clientDevice.setBleMode(device.isBle());

                clientApi.onBluetoothChanged(state, clientDevice);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectStateChanged(int messageType, String curRecordFile) {
        if (null != clientApi) {
            try {
                clientApi.onConnectStateChanged(messageType, curRecordFile);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onConnectSucceed(DeviceInfo deviceInfo, String i1ResultHexString, boolean monitorState, String curRecordFile, int dataType) {
        // Null strings are logged as empty so the formatted line never shows null. The real
        // values, nulls included, are still passed to the client.
        AppLogger.getInstance().debug(String.format("onConnectSucceed: deviceId: %s, cacheKey: %s, monitorState: %s",
                null == i1ResultHexString ? "" : i1ResultHexString, null == curRecordFile ? "" : curRecordFile, monitorState));
        if (null != clientApi) {
            try {
                clientApi.onConnectSucceed(deviceInfo, i1ResultHexString, monitorState, curRecordFile, dataType);
                // True means the client received the event; false covers both a released forwarder
                // and a failed remote call.
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void onMonitorDataArrived(int type, byte[] data) {
        if (null != clientApi) {
            try {
                clientApi.onMonitorDataArrived(type, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeviceParameterArrived(byte[] response) {
        if (null != clientApi) {
            try {
                clientApi.onDeviceParameterArrived(response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInteractiveStateChanged(Bundle state) {
        if (null != clientApi) {
            try {
                clientApi.onInteractiveStateChanged(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPowerChangedNotify(boolean isVoltage, int percent) {
        if (null != clientApi) {
            try {
                clientApi.onPowerChangedNotify(isVoltage, percent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        // From here on every callback returns without forwarding, and onConnectSucceed reports
        // false.
        this.clientApi = null;
    }
}
