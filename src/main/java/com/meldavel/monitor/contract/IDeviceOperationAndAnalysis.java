/*
 * Contract for scanning for, connecting to and disconnecting Bluetooth devices, for recording a
 * connection state against a Device, and for returning the device list.
 */
package com.meldavel.monitor.contract;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meldavel.fetalmonitor.aidl.Device;

import java.util.List;

public interface IDeviceOperationAndAnalysis {

    void scanDevice(Context context);

    void connectDevice(BluetoothDevice device);

    void disConnect();

    void setConnectState(Device rgDevice,int connectState);

    List<Device> getDevice();
}
