/*
 * Makes ConnectedDevice Parcelable so it can cross the monitor service's binder calls.
 * writeToParcel and the Parcel constructor must handle the same three values in the same order.
 */
package com.meldavel.fetalmonitor.aidl;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldavel.library.dataprovider.device.ConnectedDevice;

/**
 * 蓝牙设备 handed between the monitor service and its clients: the Bluetooth device with its
 * connection state and mode.
 */
public class Device extends ConnectedDevice implements Parcelable {

    public Device() {
    }

    public String getAddress() {
        // Returns an empty string, not null, when no BluetoothDevice is attached.
        return device == null ? "" : device.getAddress();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        // isBle travels as a byte, 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(isBle ? (byte) 1 : (byte) 0);
        dest.writeInt(connectState);
    }

    protected Device(Parcel in) {
        // BluetoothDevice's class loader lets readParcelable rebuild the framework type. A null
        // device written by writeParcelable comes back as null.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        isBle = in.readByte() != 0;
        connectState = in.readInt();
    }

    /**
     * Parcel and the binder stubs look up this static field to rebuild a Device on the receiving
     * side.
     */
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
