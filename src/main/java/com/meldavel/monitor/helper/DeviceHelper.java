/*
 * Base type for the device helpers. It holds the chosen device, the latest device list and the
 * connection flag, which subclasses write from their callbacks, and it declares the scan, connect,
 * listener and release operations that each helper supplies.
 */
package com.meldavel.monitor.helper;

import com.meldavel.fetalmonitor.aidl.Device;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceHelper {

    Device device;
    List<Device> deviceList;
    boolean connected;

    public Device getDevice() {

        return device;
    }

    public void setDevice(Device device) {

        this.device = device;
    }

    public List<Device> getDeviceList() {

        // Creates an empty list on first use, so callers never get null before any scan.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        return deviceList;
    }

    public boolean isConnected() {

        return connected;
    }

    public abstract <L> void addListener(L listener);

    public abstract <L> void removeListener(L listener);

    public abstract void startScan();

    public abstract void connect(Device device);

    public abstract void disconnect(Device device);

    public abstract void release();
}
