/*
 * Contract for a Bluetooth manager. It is started with init, and run brings up the adapter and
 * discovery. It tracks found devices by address, reports events to two listeners, and is torn down
 * with fini.
 */
package com.meldavel.library.dataprovider.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.meldavel.fetalmonitor.aidl.Device;

import java.util.Map;

public interface BluetoothDeviceManager {
	
	void init();
	
	boolean run(boolean enableBtForce, boolean autoDiscovery);
	
	void startDiscovery();
	
	void stopDiscovery(boolean removeStale);
	
	void setOnBluetoothListener(OnBluetoothListener listener);

	void setOnBluetoothChangedListener(OnBluetoothChangedListener listener);
	
	BluetoothAdapter getBluetoothAdapter();
	
	boolean setConnectState(Device device, int state);
	
	void clearDevices();
	
	Map<String, Device> getDevices();
	
	void addScanFilter(String address);
	
	void fini();
}
