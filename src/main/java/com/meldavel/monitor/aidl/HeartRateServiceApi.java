/*
 * Interface a client uses to drive heart-rate monitoring: register a callback, scan for and
 * connect a Bluetooth device, switch recording on or off, and read back the session's times and
 * heart, breath and calorie figures. Stub.asInterface turns a binder into this interface by asking
 * it for a local object under the shared descriptor, so it returns only an in-process Stub.
 */
package com.meldavel.monitor.aidl;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.meldavel.fetalmonitor.aidl.Device;

import java.util.List;

/**
 * 心率Service接口: what a client asks of HeartRateService through its binder. HeartRateService
 * runs in the app's process, so the binder a client gets is the Stub itself.
 */
public interface HeartRateServiceApi extends IInterface {

    void register(HeartRateClientApi client) throws RemoteException;

    /**
     * Takes no client, so it cannot name which registration to drop.
     */
    void unRegister() throws RemoteException;

    void startDiscovery() throws RemoteException;

    void stopDiscovery() throws RemoteException;

    List<Device> getDevice() throws RemoteException;

    void connectDevice(BluetoothDevice bluetoothDevice, int recordTime, int duration) throws RemoteException;

    void disConnect() throws RemoteException;

    void close() throws RemoteException;

    /**
     * These read-backs are declared to throw RemoteException like every method here, so callers
     * handle it even in-process.
     */
    long getStartTime() throws RemoteException;

    long getStopTime() throws RemoteException;

    boolean getConnectState() throws RemoteException;

    void setRecordDataState(boolean isRecordData) throws RemoteException;

    boolean getTimeOutState() throws RemoteException;

    int getMaxHeartRate() throws RemoteException;

    int getMinHeartRate() throws RemoteException;

    int getMaxBreathRate() throws RemoteException;

    int getMinBreathRate() throws RemoteException;

    float getCarlories() throws RemoteException;

    long getMonitorTime() throws RemoteException;

    void setConnectState(BluetoothDevice bluetoothDevice, int connect) throws RemoteException;

    abstract class Stub extends Binder implements HeartRateServiceApi {
        private static final String DESCRIPTOR = "com.meldavel.monitor.aidl.HeartRateServiceApi";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service's own Stub for a binder of this process; null for any other binder.
         */
        public static HeartRateServiceApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Matches the descriptor attachInterface stored in the constructor; the instanceof
            // check turns anything else registered under it into null rather than a
            // ClassCastException.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof HeartRateServiceApi ? (HeartRateServiceApi) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
