package com.meldavel.fetalmonitor.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Where BluetoothSocketClient opens its serial socket (createInsecureRfcommSocketToServiceRecord):
 * a fetal monitor stand-in in range at that address answers; any other address fails like a
 * device out of range.
 */
@Implements(BluetoothDevice.class)
public class ShadowStandInBluetoothDevice extends ShadowBluetoothDevice {

    @RealObject
    private BluetoothDevice real;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        FetalMonitorStandIn device = FetalMonitorStandIn.at(real.getAddress());
        if (device == null) {
            throw new IOException("no device at " + real.getAddress());
        }
        return device.accept();
    }
}
