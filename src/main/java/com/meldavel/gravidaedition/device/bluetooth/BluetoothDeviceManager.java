/*
 * Contract for a component that discovers Bluetooth devices, keeps the scanned ones in a map keyed
 * by string, and reports changes through the two listener types it accepts.
 */
package com.meldavel.gravidaedition.device.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.Map;

public interface BluetoothDeviceManager {
	void init();
	boolean run(boolean onlyResumeDiscovery, boolean preScan);
	void fini();
	void setOnBluetoothChangedListener(OnBluetoothChangedListener l);
	void setOnBluetoothListener(OnBluetoothListener l);
	void addScanFilter(String deviceName);
	boolean setConnectState(ScannedDevice btDevice, int connectState);
	Map<String,ScannedDevice> getDevices();
	void clearDevices();
	BluetoothAdapter getBluetoothAdapter();
	void startDiscovery();
	void stopDiscovery(boolean cancelDiscovery);
}
