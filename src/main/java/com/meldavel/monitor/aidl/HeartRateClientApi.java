/*
 * Callbacks a heart-rate service reports to the client it has registered, covering scanning,
 * connection state, timing and readings. Clients extend Stub, which registers itself under its
 * descriptor so a same-process binder lookup returns the object directly.
 */
package com.meldavel.monitor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 心率客户端回调接口: what HeartRateService reports to its registered client.
 */
public interface HeartRateClientApi extends IInterface {

    void onDeviceScanleted() throws RemoteException;

    void onDeviceScanleEnd(int count) throws RemoteException;

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void refreshDeviceConnectState() throws RemoteException;

    void deviceConnectState(boolean forDialog) throws RemoteException;

    void deviceNoResponse() throws RemoteException;

    void bluetoothClose() throws RemoteException;

    void timeOut() throws RemoteException;

    void monitorTime(long time) throws RemoteException;

    /**
     * One call carries a full reading: heart and breath rate, calories, temperature, humidity and
     * noise level.
     */
    void heartResult(int heartRate, int breathRate, float calories, double temperature, double humidity,
                     double noiseLevel) throws RemoteException;

    abstract class Stub extends Binder implements HeartRateClientApi {
        private static final String DESCRIPTOR = "com.meldavel.monitor.aidl.HeartRateClientApi";

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what queryLocalInterface matches.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
