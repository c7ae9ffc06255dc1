/*
 * Binder stub that answers MonitorServiceApi calls from clients by forwarding them to a
 * BluetoothDeviceManager and three listeners. The manager handles scanning, the device list and
 * bonding. OnMointorServiceApiListener covers connection, device commands, sync and cache data,
 * OnClientCallbackListener receives client registration, and OnBluetoothModeListener reads and
 * sets the mode. Listeners are supplied through the setters after construction; until one is set,
 * its calls return a fixed default (false, null, -1 or 1) or do nothing.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import android.bluetooth.BluetoothDevice;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.ExceptionUtil;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.aidl.MonitorClientApi;
import com.meldavel.gravidaedition.aidl.MonitorServiceApi;
import com.meldavel.gravidaedition.business.util.BluetoothReflectUtil;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceManager;

import java.util.Map;

/**
 * 胎心仪核心服务Binder
 */
public class MonitorServiceApiImpl extends MonitorServiceApi.Stub {

    /**
     * Set only by the constructor; when it is null, the discovery and list calls return false or
     * null or do nothing, and createBond returns false.
     */
    private BluetoothDeviceManager mBluetoothManager;

    private OnMointorServiceApiListener mListener;
    private OnClientCallbackListener mOnClientCallbackListener;
    private OnBluetoothModeListener mOnBluetoothModeListener;

    /**
     * Client端接入(MonitorClientApi)回调监听
     */
    public interface OnClientCallbackListener {

        /**
         *  Client接入注册
         */
        void onRegister(MonitorClientApi api);

        /**
         * Client接入反注册
         */
        void onUnRegister();
    }

    /**
     * Service自定义API方法监听
     */
    public interface OnMointorServiceApiListener {
        void disconnect();

        boolean getMonitorState();
        DeviceInfo getDeviceInfo();

        /**
         * 发送某个数据指令
         */
        int requestDeviceParameter(byte[] byteCmd);

        boolean clearSendBlock();

        String getCacheKey();

        void setConnectState(Device device, int connectState, boolean auto,
                             int connectType);

        byte[] getDiskCacheData();

        boolean connect(boolean isSimple, Device paramDevice, String deviceId,
                        String phoneNo, String deviceType);

        void disconnect(Device device);

        void removeRecord(boolean isMobile);

        void startSync();
    }

    /**
     * 胎心仪蓝牙模式监听
     */
    public interface OnBluetoothModeListener {

        /**
         * 获取当前胎心仪蓝牙模式
         */
        int getMode();

        /**
         * 设置当前胎心仪蓝牙模式
         */
        void setMode(int mode);
    }

    public MonitorServiceApiImpl(BluetoothDeviceManager manager) {

        mBluetoothManager = manager;
    }

    /**
     * 注册客户端回调
     */
    @Override
    public void register(MonitorClientApi client) {

        // Without a registered listener, the client's callback object is ignored.
        if (mOnClientCallbackListener != null) {

            mOnClientCallbackListener.onRegister(client);
        }
    }

    /**
     * 客户端解绑
     */
    @Override
    public void unRegister() {

        if (mOnClientCallbackListener != null) {

            mOnClientCallbackListener.onUnRegister();
        }
    }

    @Override
    public int getBluetoothMode() throws RemoteException {

        // -1 means no mode listener is set.
        return mOnBluetoothModeListener != null
            ? mOnBluetoothModeListener.getMode() : -1;
    }

    @Override
    public boolean setBluetoothMode(int mode) throws RemoteException {

        // true only means the mode was forwarded, because setMode returns nothing to confirm it.
        boolean flag = false;
        if (mOnBluetoothModeListener != null) {

            mOnBluetoothModeListener.setMode(mode);
            flag = true;
        }

        return flag;
    }

    @Override
    public boolean run() {

        // Both arguments to BluetoothDeviceManager.run are fixed to true here.
        return mBluetoothManager != null ? mBluetoothManager.run(true, true)
            : false;
    }

    @Override
    public boolean startDiscovery() {

        boolean flag = false;
        if (mBluetoothManager != null) {

            mBluetoothManager.startDiscovery();
            flag = true;
        }

        return flag;
    }

    @Override
    public boolean stopDiscovery() {

        boolean flag = false;
        if (mBluetoothManager != null) {

            // stopDiscovery is called with false here.
            mBluetoothManager.stopDiscovery(false);
            flag = true;
        }

        return flag;
    }

    @Override
    public boolean createBond(Device device) {

        // The manager is only checked for presence; the bond itself goes through the static
        // overload below.
        return mBluetoothManager != null ? createBond(device.getDevice())
            : false;
    }

    public static boolean createBond(BluetoothDevice device) {

        boolean flag = false;
        try {

            // BluetoothReflectUtil makes the bond request by reflection on the device's class; any
            // exception is printed and reported as false.
            flag = BluetoothReflectUtil.createBond(device.getClass(), device);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public Map<String, ScannedDevice> getDeviceList() {

        // Returns null when there is no manager, so callers must handle a missing map.
        return mBluetoothManager != null ? mBluetoothManager.getDevices()
            : null;
    }

    @Override
    public void clearDeviceList() {

        if (mBluetoothManager != null) {

            mBluetoothManager.clearDevices();
        }
    }

    /**
     * 简单连接（设备已在扫描列表中时）
     */
    @Override
    public boolean simpleConnect(Device device) {

        boolean flag = false;
        // Connecting needs a service listener and the device's address among the keys of the
        // scanned map; true only means the request was handed on, since the listener's connect
        // result is ignored.
        if (mBluetoothManager != null && mBluetoothManager.getDevices()
            .containsKey(device.getDevice().getAddress())
            && mListener != null) {

            flag = true;
            // The simple path passes true for isSimple and null for the client, phone and device
            // numbers.
            mListener.connect(true, device, null, null, null);
        }

        return flag;
    }

    /**
     * 连接设备（设备已在扫描列表中时）
     */
    @Override
    public boolean connect(Device device, String clientId, String phoneNo,
                           String deviceNo) {

        boolean flag = false;
        if (mBluetoothManager != null && mBluetoothManager.getDevices()
            .containsKey(device.getDevice().getAddress())
            && mListener != null) {

            flag = true;
            // deviceNo is passed as the listener's deviceType argument.
            mListener.connect(false, device, clientId, phoneNo, deviceNo);
        }

        return flag;
    }

    @Override
    public boolean disconnect() {

        boolean flag = false;
        if (mListener != null) {

            flag = true;
            mListener.disconnect();
        }

        return flag;
    }

    /**
     * 指令下发
     */
    @Override
    public int requestDeviceParameter(byte[] byteCmd) throws RemoteException {

        // 1 is returned as the failure code when no listener can send the command.
        return mListener != null ? mListener.requestDeviceParameter(byteCmd)
            : 1;
    }

    @Override
    public boolean clearSendBlock() throws RemoteException {

        return mListener != null ? mListener.clearSendBlock() : false;
    }

    @Override
    public DeviceInfo getDeviceInfo() throws RemoteException {

        return mListener != null ? mListener.getDeviceInfo() : null;
    }

    /**
     * 获取胎心仪当前测量状态
     */
    @Override
    public boolean getMonitorState() throws RemoteException {

        return mListener != null ? mListener.getMonitorState() : false;
    }

    @Override
    public boolean startSync() throws RemoteException {

        boolean flag = false;
        if (mListener != null) {

            flag = true;
            mListener.startSync();
        }

        return flag;
    }

    /**
     * 获取当前服务中的缓存Key
     */
    @Override
    public String getCacheKey() throws RemoteException {

        return mListener != null ? mListener.getCacheKey() : null;
    }

    /**
     * 获取用户开始记录的时间
     */
    @Override
    public long getStartMonitorTime() throws RemoteException {

        // 0 is returned when there is no listener or the cache key is empty.
        long date = 0;
        if (mListener != null) {

            String cacheKey = mListener.getCacheKey();
            if (!TextUtils.isEmpty(cacheKey)) {

                // The first 14 characters of the cache key are parsed as yyyyMMddHHmmss and
                // returned as milliseconds since the epoch; a key shorter than 14 characters makes
                // substring throw.
                date = DateUtil
                    .parse(cacheKey.substring(0, 14), "yyyyMMddHHmmss").getTime();
            }
        }

        return date;
    }

    /**
     * 设置连接状态，状态0对应连接类型6，其余为5
     */
    @Override
    public void setConnectState(Device device, int state, boolean auto)
        throws RemoteException {

        if (mListener != null) {

            int connectType;
            // Example: state 0 is forwarded with connectType 6, while state 1 or any other value
            // uses 5.
            switch (state) {
                case 0:
                    connectType = 6;
                    break;
                case 1:
                    connectType = 5;
                    break;
                default:
                    connectType = 5;
                    break;
            }

            mListener.setConnectState(device, state, auto, connectType);
        }
    }

    @Override
    public byte[] getDiskCacheData() throws RemoteException {

        return mListener != null ? mListener.getDiskCacheData() : null;
    }

    @Override
    public boolean removeRecord(boolean isMobile) throws RemoteException {

        boolean flag = false;
        // Exceptions from the listener are logged and the call returns false, so the remote caller
        // receives no exception.
        try {

            if (mListener != null) {

                mListener.removeRecord(isMobile);
                flag = true;
            }
        } catch (Exception e) {

            LogManager.getLogger().error(ExceptionUtil.getStackTraceString(e));
        }

        return flag;
    }

    public void setOnMointorServiceApiListener(
        OnMointorServiceApiListener listener) {

        // Replaces any earlier listener; passing null brings back the default answers.
        mListener = listener;
    }

    public void setOnClientCallbackListener(
        OnClientCallbackListener onClientCallbackListener) {

        mOnClientCallbackListener = onClientCallbackListener;
    }

    public void setOnBluetoothModeListener(
        OnBluetoothModeListener onCommandModeListener) {

        mOnBluetoothModeListener = onCommandModeListener;
    }
}
