/*
 * Relays the device-session events it receives as the listener of HeartOperationAndAnalysis to one
 * remote client through the HeartRateClientApi binder interface. HeartRateService builds a new
 * instance for each registration and detaches it on unbind or unregister. Every forwarding method
 * checks the stored client first, so after detachClient each event is dropped without effect. A
 * RemoteException from a gone or failing client is printed and swallowed, so it never reaches the
 * caller.
 */
package com.meldavel.monitor.device.heartrate;

import android.os.RemoteException;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.monitor.aidl.HeartRateClientApi;

/**
 * function:心率血氧监听器
 *
 */

public class HeartRateClientNotifier implements HeartOperationAndAnalysis
        .OperationAndAnalysisListener{
    /**
     * Remote callback target; it is null once detached, and every forwarding method tests it
     * before calling.
     */
    private HeartRateClientApi clientApi;

    public HeartRateClientNotifier(HeartRateClientApi clientApi) {
        this.clientApi = clientApi;
    }

    /**
     * Only drops the reference. The notifier stays set as the listener, so later events still
     * arrive here and are ignored.
     */
    public void detachClient(){
        this.clientApi = null;
    }

    /**
     * The overload taking a Device is forwarded as onDeviceScanleted, and the device itself is not
     * passed on to the client.
     */
    @Override
    public void onBluetoothStateChanged(Device device) {
        if(clientApi != null){
            try {
                clientApi.onDeviceScanleted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The int overload is forwarded as onDeviceScanleEnd with the state value unchanged.
     */
    @Override
    public void onBluetoothStateChanged(int state) {
        if(clientApi != null){
            try {
                clientApi.onDeviceScanleEnd(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnected() {
        if(clientApi != null){
            try {
                clientApi.onConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDisconnected() {
        if(clientApi != null){
            try {
                clientApi.onDisconnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshDeviceConnectState() {
        if(clientApi != null){
            try {
                clientApi.refreshDeviceConnectState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deviceConnectState(boolean isSuccess) {
        if (clientApi != null) {
            try {
                clientApi.deviceConnectState(isSuccess);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deviceNoResponse() {
        if(clientApi != null){
            try {
                clientApi.deviceNoResponse();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bluetoothClose() {
        if(clientApi != null){
            try {
                clientApi.bluetoothClose();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void timeOut() {
        if(clientApi != null){
            try {
                clientApi.timeOut();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int error, Exception e) {

    }

    /**
     * The time value is handed through as is; no unit conversion happens here.
     */
    @Override
    public void monitorTime(long time) {
        if(clientApi != null){
            try {
                clientApi.monitorTime(time);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the six summary values to the client in the same order they arrive, with no
     * conversion.
     */
    @Override
    public void heartResult(int maxHeart, int minHeart, float sumCarlories, double maxOx, double minOx, double avgOx) {
        if(clientApi != null){
            try {
                clientApi.heartResult(maxHeart, minHeart,sumCarlories,maxOx,minOx,avgOx);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
