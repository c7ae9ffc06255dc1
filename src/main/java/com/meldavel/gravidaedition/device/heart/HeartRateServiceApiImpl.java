/*
 * Exposes the heart-rate session to other processes as the Binder side of the HeartRateServiceApi
 * AIDL interface. Each device, session and statistics call is forwarded unchanged to the
 * HeartOperationAndAnalysis given at construction, so results, units and preconditions are those
 * of that object. Client registration is different: register and unRegister are handed to the
 * OnClientCallbackListener and dropped when none is set.
 */
package com.meldavel.gravidaedition.device.heart;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;

import com.meldavel.gravidaedition.aidl.HeartRateClientApi;
import com.meldavel.gravidaedition.aidl.HeartRateServiceApi;
import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.List;

/**
 * Incoming remote calls run on Binder threads, so the forwarded calls reach the session object
 * from those threads rather than from the thread that built it.
 */
public class HeartRateServiceApiImpl extends HeartRateServiceApi.Stub {
    private HeartOperationAndAnalysis mHeartOperationAndAnalysis;

    private OnClientCallbackListener mOnClientCallbackListener;


    public HeartRateServiceApiImpl(HeartOperationAndAnalysis mHeartOperationAndAnalysis) {
        this.mHeartOperationAndAnalysis = mHeartOperationAndAnalysis;
    }

    @Override
    public void register(HeartRateClientApi mHeartRateClientApi) throws RemoteException {
        if (mOnClientCallbackListener != null) {
            mOnClientCallbackListener.onRegister(mHeartRateClientApi);
        }

    }

    @Override
    public void unRegister() throws RemoteException {
        if (mOnClientCallbackListener != null) {
            mOnClientCallbackListener.onUnRegister();
        }
    }

    @Override
    public void startDiscovery() throws RemoteException {
        mHeartOperationAndAnalysis.startScan();
    }

    @Override
    public void stopDiscovery() throws RemoteException {
        mHeartOperationAndAnalysis.stopScan();
    }

    @Override
    public List<ScannedDevice> getDevice() throws RemoteException {
        // A fresh list of the devices scanned so far, built at call time.
        return mHeartOperationAndAnalysis.getDevices();
    }

    @Override
    public void connectDevice(BluetoothDevice device, int gravidaId, int monitorUserId) throws RemoteException {
        // Besides starting the connection, this arms the 20-second no-response timer and clears
        // the previous session's ranges.
        mHeartOperationAndAnalysis.connect(device, gravidaId, monitorUserId);
    }

    @Override
    public void disConnect() throws RemoteException {
        mHeartOperationAndAnalysis.disconnect();
    }

    @Override
    public void close() throws RemoteException {
        mHeartOperationAndAnalysis.close();
    }

    @Override
    public long getStartTime() throws RemoteException {
        return mHeartOperationAndAnalysis.getStartTime();
    }

    @Override
    public long getStopTime() throws RemoteException {
        return mHeartOperationAndAnalysis.getStopTime();
    }

    @Override
    public boolean getConnectState() throws RemoteException {
        return mHeartOperationAndAnalysis.isConnected();
    }

    @Override
    public void setRecordDataState(boolean reset) throws RemoteException {
        // true starts a new recording session; false only clears the timeout flag.
        mHeartOperationAndAnalysis.setRecordDataState(reset);
    }

    @Override
    public boolean getTimeOutState() throws RemoteException {
        return mHeartOperationAndAnalysis.isTimedOut();
    }

    @Override
    public int getMaxHeartRate() throws RemoteException {
        // Returns -1 while no sample has been recorded in the current session; the other range
        // getters behave the same.
        return mHeartOperationAndAnalysis.getMaxHeartRate();
    }

    @Override
    public int getMinHeartRate() throws RemoteException {
        return mHeartOperationAndAnalysis.getMinHeartRate();
    }

    @Override
    public int getMaxBreathRate() throws RemoteException {
        return mHeartOperationAndAnalysis.getMaxBreathRate();
    }

    @Override
    public int getMinBreathRate() throws RemoteException {
        return mHeartOperationAndAnalysis.getMinBreathRate();
    }

    @Override
    public float getCarlories() throws RemoteException {
        return mHeartOperationAndAnalysis.getCalories();
    }

    @Override
    public long getMonitorTime() throws RemoteException {
        // Milliseconds, unlike the start and stop times, which are seconds.
        return mHeartOperationAndAnalysis.getMonitorTime();
    }

    @Override
    public void setConnectState(BluetoothDevice device, int connectState) throws RemoteException {
        mHeartOperationAndAnalysis.setConnectState(device, connectState);
    }

    /**
     * Must be set before clients register, or their register calls are ignored.
     */
    public void setOnClientCallbackListener(OnClientCallbackListener listener) {
        this.mOnClientCallbackListener = listener;
    }

    public interface OnClientCallbackListener {
        //客户端注册回调
        void onRegister(HeartRateClientApi api);

        //客户端注销回调
        void onUnRegister();
    }
}
