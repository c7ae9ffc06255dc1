/*
 * Holds a BluetoothDevice with a BLE flag and a connect state of DISCONNECTED, CONNECTING or
 * CONNECTED, and turns them into Chinese status strings.
 */
package com.meldavel.library.dataprovider.device;

import android.bluetooth.BluetoothDevice;

import com.meldavel.framework.util.StringUtils;

public class ConnectedDevice {
	public static final int DISCONNECTED = 0;
	public static final int CONNECTING = 1;
	public static final int CONNECTED = 2;

	protected boolean isBle;
	protected int connectState;
	protected BluetoothDevice device;
	
	public boolean isBle() {
		return isBle;
	}
	
	public void setBleMode(boolean isBle) {
		this.isBle = isBle;
	}
	
	public int getConnectState() {
		return connectState;
	}

	public void setConnectState(int connectState) {
		this.connectState = connectState;

	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		// isBle(BluetoothDevice) returns true for any argument, so every setDevice leaves the flag
		// true and overrides an earlier setBleMode(false).
		this.isBle = isBle(device);
		this.device = device;

	}

	public String getName() {
		// Falls back to the address when the name is null or empty, and to an empty string when no
		// device is set.
		return device == null ? "" : (!StringUtils.isEmpty(device.getName()) ? device.getName() : device.getAddress());
	}
	
	public String getState() {
		// BLE devices show connect state only; others must be bonded first, and the bond lookup
		// needs a device to be set.
		if (isBle) {
			return getConnectState(true);
		}
		else {
			int state = getDevice().getBondState();
			switch (state) {
			case BluetoothDevice.BOND_BONDING:
				return "正在努力配对...";
			case BluetoothDevice.BOND_BONDED:
				return getConnectState(false);
			default:
				return "未连接";
			}
		}		
	}

	protected String getConnectState(boolean isBle) {
		// Any value other than CONNECTING or CONNECTED, including out-of-range ones, reads as not
		// connected.
		if (connectState == CONNECTING) {
			return "正在努力连接...";
		}
		else if(connectState == CONNECTED) {
			return "已连接";
		}
		else {
			return "未连接";
		}
	}
	
	public boolean isBle(BluetoothDevice device) {
		return true;
	}
}
