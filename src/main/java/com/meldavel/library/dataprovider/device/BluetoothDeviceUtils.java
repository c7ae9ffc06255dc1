/*
 * Static checks on a BluetoothDevice's type and name, with the type read through getDeviceType so
 * older platforms count as classic.
 */
package com.meldavel.library.dataprovider.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

public class BluetoothDeviceUtils {
	

	@TargetApi(18)
	public static boolean isLeDevice(BluetoothDevice device) {
		// On API 18 and below getDeviceType reports classic, so this is false there.
		return getDeviceType(device) == BluetoothDevice.DEVICE_TYPE_LE;
	}
	
	   /**
     * 判断设备是否是指定蓝牙模式的胎心仪
     */
	@TargetApi(18)
	public static boolean isDeviceOfMode(BluetoothDevice device, boolean bleMode) {
		
		// Example: a 16-character name starting with H goes on to the type check. A null name
		// falls back to the address, which at 17 characters always fails.
		String name = device.getName() != null ? device.getName() : device.getAddress();
		if (name.length() != 16 || name.charAt(0) != 'H') {
			return false;
		}
		
		int type = getDeviceType(device);
        if (bleMode && type == BluetoothDevice.DEVICE_TYPE_LE) {
			
			return true;
		}
		else if (!bleMode && (type == BluetoothDevice.DEVICE_TYPE_CLASSIC 
				|| type ==  BluetoothDevice.DEVICE_TYPE_DUAL)) {
			
			return true;
		}
		
		return false;
	}
	
	private static int getDeviceType(BluetoothDevice device) {
	    int type;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			type = device.getType();
		}
		else {
			
			type = BluetoothDevice.DEVICE_TYPE_CLASSIC;
		}
		
		
		return type;
	}
}
