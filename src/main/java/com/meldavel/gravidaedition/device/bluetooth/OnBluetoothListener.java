package com.meldavel.gravidaedition.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meldavel.gravidaedition.device.ScannedDevice;

public interface OnBluetoothListener {
	/** 蓝牙状态改变通知。
	 * @param adapterState 蓝牙适配器状态
	 * */
	void onBluetoothStateChanged(int adapterState);
	/** 蓝牙设备状态改变通知。
	 * @param state 新状态
	 * @param deviceFlag 状态改变的设备
	 * */
	void onBluetoothStateChanged(int state, ScannedDevice deviceFlag);
	
	/**
	 * The return value decides whether the found device passes; preScan lets one check behave
	 * differently during a pre-scan.
	 */
	boolean filterDevice(BluetoothDevice device, boolean preScan);
}
