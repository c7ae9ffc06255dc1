/*
 * Pairs or unpairs a Bluetooth device by looking up the public no-argument createBond or
 * removeBond method on the given class and invoking it on the device. The Boolean it returns is
 * passed back, and failures in the lookup or the call propagate to the caller as exceptions.
 */
package com.meldavel.library.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 蓝牙配对 through the hidden BluetoothDevice methods.
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method method = btClass.getMethod("createBond");
        return (Boolean) method.invoke(device);
    }

    public static boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method method = btClass.getMethod("removeBond");
        return (Boolean) method.invoke(device);
    }
}
