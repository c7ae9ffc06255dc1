/*
 * Server side of the HeartRateServiceApi AIDL interface: every remote call is delegated to one
 * HeartOperationAndAnalysis passed in at construction. Arguments and return values are handed
 * through unchanged. Register and unregister are the exceptions; they go to an
 * OnClientCallbackListener, which HeartRateService sets right after creating this object. Incoming
 * binder calls run on the binder thread pool, so the delegate methods may be entered from several
 * threads.
 */
package com.meldavel.monitor.device.heartrate;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.monitor.aidl.HeartRateClientApi;
import com.meldavel.monitor.aidl.HeartRateServiceApi;

import java.util.List;

/**
 * function:心率血氧Service远程接口的实现代码
 *
 */

public class HeartRateServiceApiImpl extends HeartRateServiceApi.Stub {

    private HeartOperationAndAnalysis mHeartOperationAndAnalysis;
    private OnClientCallbackListener mOnClientCallbackListener;

    public HeartRateServiceApiImpl(HeartOperationAndAnalysis heartOperationAndAnalysis) {
        mHeartOperationAndAnalysis = heartOperationAndAnalysis;
    }

    /**
     * Lets the owning service react to client registration without this class holding the client
     * itself.
     */
    public interface OnClientCallbackListener {
        /**
         * 客户端注册回调
         */
        void onRegister(HeartRateClientApi client);

        /**
         * 客户端解注册回调
         */
        void onUnRegister();
    }

    public void setOnClientCallbackListener
            (OnClientCallbackListener onClientCallbackListener) {
        mOnClientCallbackListener = onClientCallbackListener;
    }

    @Override
    public void register(HeartRateClientApi client) throws RemoteException {
        // Without a listener set, register does nothing and the client receives no events.
        if (mOnClientCallbackListener != null) {
            mOnClientCallbackListener.onRegister(client);
        }
    }

    @Override
    public void unRegister() throws RemoteException {
        if (mOnClientCallbackListener != null) {
            mOnClientCallbackListener.onUnRegister();
        }
    }

    @Override
    public void startDiscovery() throws RemoteException {//开始扫描蓝牙点
        // No devices are returned here; clients fetch the list through getDevice.
        mHeartOperationAndAnalysis.startScan();
    }

    @Override
    public void stopDiscovery() throws RemoteException {//停止扫描蓝牙设备
        mHeartOperationAndAnalysis.stopScan();
    }
    @Override
    public List<Device> getDevice() throws RemoteException {//获取蓝牙设备
        return mHeartOperationAndAnalysis.getDevices();
    }

    /**
     * recordTime and duration pass through unchanged to connect; this class applies no range
     * checks.
     */
    @Override//连接设备
    public void connectDevice(BluetoothDevice bluetoothDevice,int recordTime, int duration) throws RemoteException {
        mHeartOperationAndAnalysis.connect(bluetoothDevice, recordTime, duration);
    }

    @Override//断开连接
    public void disConnect() throws RemoteException {
        mHeartOperationAndAnalysis.disconnect();
    }

    @Override//关闭设备
    public void close() throws RemoteException {
        // close maps to stopAll, the same call HeartRateService makes in onDestroy, rather than to
        // disconnect.
        mHeartOperationAndAnalysis.stopAll();
    }

    @Override//获取开始计时时间
    public long getStartTime() throws RemoteException {
        return mHeartOperationAndAnalysis.getStartTime();
    }

    @Override
    public long getStopTime() throws RemoteException {
        return mHeartOperationAndAnalysis.getStopTime();
    }

    @Override//检查连接状态
    public boolean getConnectState() throws RemoteException {
        return mHeartOperationAndAnalysis.isConnected();
    }

    @Override//开始数据监控
    public void setRecordDataState(boolean isRecordData) throws RemoteException {
        // The flag is passed to restart rather than stored here.
        mHeartOperationAndAnalysis.restart(isRecordData);
    }

    @Override
    public boolean getTimeOutState() throws RemoteException {
        // Remote getter names differ from the delegate's: this one maps to isTimedOut,
        // getCarlories maps to getCalories and getMonitorTime maps to getElapsedTime.
        return mHeartOperationAndAnalysis.isTimedOut();
    }

    @Override
    public int getMaxHeartRate() throws RemoteException {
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
        return mHeartOperationAndAnalysis.getElapsedTime();
    }

    @Override
    public void setConnectState(BluetoothDevice bluetoothDevice, int connect) throws RemoteException {
        // The int connect value is passed with the device to updateConnectState without being
        // interpreted here.
        mHeartOperationAndAnalysis.updateConnectState(bluetoothDevice, connect);
    }

}
