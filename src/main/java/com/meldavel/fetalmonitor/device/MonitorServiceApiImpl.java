/*
 * Serves a remote monitoring service interface (the MonitorServiceApi.Stub base) by handing each
 * call to a collaborator. Discovery, the found-device map and bonding go to the
 * BluetoothDeviceManager passed to the constructor. Connection, device data, sync and record calls
 * go to OnMointorServiceApiListener. Client register and unregister go to
 * OnClientCallbackListener, and the Bluetooth mode goes to OnBluetoothModeListener. The listeners
 * are attached through setters after construction, and until one is set, every call that needs it
 * does nothing or returns a fixed fallback such as false, null, -1, 1 or 0.
 */
package com.meldavel.fetalmonitor.device;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.aidl.DeviceInfo;
import com.meldavel.fetalmonitor.aidl.MonitorClientApi;
import com.meldavel.fetalmonitor.aidl.MonitorServiceApi;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ThrowableUtils;
import com.meldavel.library.dataprovider.bluetooth.BluetoothDeviceManager;
import com.meldavel.library.dataprovider.device.ConnectedDevice;
import com.meldavel.library.util.ReflectUtils;

import java.util.Date;
import java.util.Map;

/**
 * 服务连接桥梁
 */

public class MonitorServiceApiImpl extends MonitorServiceApi.Stub {

    /**
     * Backs run, discovery, bonding and the device map; when it is null, those calls skip their
     * work and return their fallback values.
     */
    private BluetoothDeviceManager mBluetoothManager;
    private OnMointorServiceApiListener mListener;
    private OnClientCallbackListener mOnClientCallbackListener;
    private OnBluetoothModeListener mOnBluetoothModeListener;

    public MonitorServiceApiImpl(BluetoothDeviceManager bluetoothManager) {
        this.mBluetoothManager = bluetoothManager;
    }

    /**
     * The client callback goes to OnClientCallbackListener; with no listener set, the registration
     * is dropped without any error.
     */
    @Override
    public void register(MonitorClientApi callback) {
        if (null != mOnClientCallbackListener) {
            mOnClientCallbackListener.onRegister(callback);
        }
    }

    @Override
    public void unRegister() {
        if (null != mOnClientCallbackListener) {
            mOnClientCallbackListener.onUnRegister();
        }
    }

    @Override
    public boolean run() {
        if(mBluetoothManager !=null){
            return mBluetoothManager.run(true,true);
        }
        return false;
    }

    /**
     * Returns -1 when no mode listener is attached; otherwise it returns whatever the listener
     * reports.
     */
    @Override
    public int getBluetoothMode() throws RemoteException {
        if(mOnBluetoothModeListener !=null){
            return mOnBluetoothModeListener.getMode();
        }
        return -1;
    }

    @Override
    public boolean setBluetoothMode(int mode) throws RemoteException {
        // True only means the mode was handed to the listener, because setMode returns nothing.
        if(null !=mOnBluetoothModeListener){
            mOnBluetoothModeListener.setMode(mode);
            return true;
        }
        return false;
    }

    @Override
    public boolean startDiscovery() {
        if (null != mBluetoothManager) {
            mBluetoothManager.startDiscovery();
            return true;
        }
        return false;
    }

    @Override
    public boolean stopDiscovery() {

        if (null != mBluetoothManager) {
            mBluetoothManager.stopDiscovery(false);
            return true;
        }
        return false;
    }

    /**
     * Only checks that a manager exists, then bonds the wrapped BluetoothDevice through the static
     * createBond below.
     */
    @Override
    public boolean createBond(Device device) {
        if (null != mBluetoothManager) {
            return createBond(device.getDevice());
        }
        return false;
    }

    //配对
    public static boolean createBond(BluetoothDevice device) {
        // ReflectUtils receives the device's runtime class; any exception is printed and turned
        // into false, so the caller gets the same answer as for an ordinary refusal.
        try {
            return ReflectUtils.createBond(device.getClass(), device);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the manager's map as handed over, or null when there is no manager; the connect
     * methods look devices up in it by Bluetooth address.
     */
    @Override
    public Map<String,Device> getDeviceList() {
        if (null != mBluetoothManager) {
            return mBluetoothManager.getDevices();
        }
        return null;
    }

    @Override
    public void clearDeviceList() {
        if (null != mBluetoothManager) {
            mBluetoothManager.clearDevices();
        }
    }

    @Override
    public boolean simpleConnect(Device device) {

        // A device may connect only if its address is a key in the manager's device map, so it
        // must be in that map first, and clearDeviceList makes connects fail until the map fills
        // again. True means the request reached the listener; the boolean from the listener's
        // connect is not passed back.
        if (mBluetoothManager != null && mBluetoothManager.getDevices().containsKey(device.getDevice().getAddress())) {
            if (null != mListener) {
                // An automatic connect carries no device id, patient id or exam name.
                mListener.connect(true, device, null,null,null);
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean connect(Device device, String deviceId, String patientId, String examName) {

        // Same address check as simpleConnect, but it passes false for autoConnect along with the
        // caller's device id, patient id and exam name.
        if (mBluetoothManager != null && mBluetoothManager.getDevices().containsKey(device.getDevice().getAddress())) {
            if (null != mListener) {
                mListener.connect(false, device,deviceId,patientId,examName);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean disconnect() {
        if (null != mListener) {
            mListener.disconnect();
            return true;
        }
        return false;
    }

    @Override
    public int requestDeviceParameter(byte[] cmdValue) throws RemoteException {
        if (null != mListener) {
            return mListener.requestDeviceParameter(cmdValue);
        }
        // Returns 1 when no listener is set; any other result comes straight from the listener.
        return 1;
    }

    @Override
    public boolean clearSendBlock() throws RemoteException {
        if (null != mListener) {
            return mListener.clearSendBlock();
        }
        return false;
    }

    @Override
    public DeviceInfo getDeviceInfo() throws RemoteException {
        if (null != mListener) {
            return mListener.getDeviceInfo();
        }
        return null;
    }

    @Override
    public boolean getMonitorState() throws RemoteException {
        if (null != mListener) {
            return mListener.getMonitorState();
        }
        return false;
    }

    @Override
    public boolean startSync() throws RemoteException {
        if (null != mListener) {
            mListener.startSync();
            return true;
        }
        return false;

    }

    @Override
    public String getCacheKey() throws RemoteException {
        if (null != mListener) {
            return mListener.getCacheKey();
        }
        return null;
    }

    @Override
    public long getStartMonitorTime() throws RemoteException {

        // Derived from the cache key and returned as epoch milliseconds. It returns 0 when there
        // is no listener or the key is null or empty, because TextUtils.isEmpty covers both cases.
        if (null != mListener) {
            String cacheKey = mListener.getCacheKey();
            if (!TextUtils.isEmpty(cacheKey)) {
                // the cache key starts with the start time as yyyyMMddHHmmss
                Date startTime = DateUtils.parseDate(cacheKey.substring(0, 14), "yyyyMMddHHmmss");
                return startTime.getTime();
            }
        }
        return 0;
    }

    @Override
    public void setConnectState(Device device, int connectState, boolean isNeedReconnect) throws RemoteException {
        if(null !=mListener){

            // The listener gets both the raw state and a derived code: CONNECTING gives 5,
            // DISCONNECTED gives 6, and any other state keeps the default 5.
            int stateCode = 5;

            if(connectState == ConnectedDevice.CONNECTING){
                stateCode = 5;
            } else if(connectState == ConnectedDevice.DISCONNECTED){
                stateCode = 6;
            }
            mListener.setConnectState(device,connectState,isNeedReconnect,stateCode);
        }
    }
    @Override
    public byte[] getDiskCacheData() throws RemoteException {
        if(null !=mListener){
            return  mListener.getDiskCacheData();
        }
        return null;
    }

    @Override
    public boolean removeRecord(boolean isStopMonitor) throws RemoteException {
        // Unlike the other forwarders, this one catches exceptions thrown by the listener, logs
        // the stack trace through AppLogger and returns false.
        try{
            if(mListener !=null){
                mListener.removeRecord(isStopMonitor);
                return true;
            }
        }catch (Exception e){
            AppLogger.getLogger().error(ThrowableUtils.getStackTraceString(e));
        }
        return false;
    }
    /**
     * Each setter replaces the previous listener, and passing null brings back the fallback
     * behaviour of the calls that use it.
     */
    public void setOnMointorServiceApiListener(OnMointorServiceApiListener listener) {
        this.mListener = listener;
    }

    public void setOnClientCallbackListener(OnClientCallbackListener onClientCallbackListener) {
        this.mOnClientCallbackListener = onClientCallbackListener;
    }

    public void setOnBluetoothModeListener(OnBluetoothModeListener onBluetoothModeListener){
        this.mOnBluetoothModeListener = onBluetoothModeListener;
    }

    /**
     * Receives the connect, disconnect, data, sync and record calls forwarded above; the stateCode
     * argument of setConnectState is computed in this class.
     */
    public interface OnMointorServiceApiListener {

        boolean connect(boolean autoConnect,Device device,String deviceId,String patientId,String examName);

        void disconnect();

        int requestDeviceParameter(byte[] cmdValue);

        boolean clearSendBlock();

        DeviceInfo getDeviceInfo();

        boolean getMonitorState();

        void startSync();

        String getCacheKey();

        void setConnectState(Device device, int connectState, boolean isNeedReconnect,int stateCode);

        byte[] getDiskCacheData();

        void removeRecord(boolean isStopMonitor);
        void disconnect(Device device);

    }

    public interface OnClientCallbackListener {
        void onRegister(MonitorClientApi callback);
        void onUnRegister();
    }

    public  interface OnBluetoothModeListener{
        int getMode();
        void setMode(int mode);
    }

}
