/*
 * Drives a Bluetooth blood glucose meter: one Bluetooth manager scans for meters, and a separate
 * data client talks to the connected meter and hands back complete reply packets. Each command
 * method sends a packet made of its payload plus one checksum byte. AnalysisPack turns each reply
 * into a result code or a list of BloodSugarResult readings. Every event, from adapter state and
 * link changes to parsed replies, is fanned out to the registered OperationAndAnalysisListener
 * instances. init must run before the send, connect and close calls, and bluetoothInit before
 * scanning or clearing devices; fini releases both and drops every listener.
 */
package com.meldavel.monitor.device.bloodsugarmonitor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothChangedListener;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothListener;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;
import com.meldavel.monitor.contract.IDeviceOperationAndAnalysis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodSugarOperationAndAnalysis implements OnBluetoothChangedListener, OnBluetoothListener, IDeviceOperationAndAnalysis, Serializable{
    /**
     * 血糖仪数据发送和接收
     */
    private BloodSugarDataClient mBloodSugarDataClient;

    /**
     * Relays data-client link events to the listeners; arriving data and end-of-work are not acted
     * on here, because parsed packets reach AnalysisPack through the complete-package listener
     * instead.
     */
    private OnDataClientListener mOnDataClientListener = new OnDataClientListener(){
        @Override
        public void onArriveData(byte cmd, byte[] data) {

        }

        @Override
        public void onEndWork() {

        }

        @Override
        public void onConnected() {
            connected();
        }

        @Override
        public void onDisconnected() {
            // Listeners hear onDisconnected and then deviceConnectState(false) before the flag is
            // cleared, so getDeviceConnectState still returns true inside those callbacks.
            disconnected();
            deviceConnectState(false);
            mDeviceConnect = false;
        }

        @Override
        public void onError(int errId, Exception e) {
            error(errId, e);
        }
    };
    /**
     * 包解析监听
     */
    private BloodSugarDataClient.ArrivesCompletePackageListener mArrivesCompletePackageListener = data -> {
        // Byte 5 of a complete package holds the reply's command code and selects the branch in
        // AnalysisPack; the whole package is passed on because each branch reads its fields by
        // absolute offset.
        AnalysisPack(data[5], data);
    };
    /**
     * 血糖仪蓝牙设备实例化
     */
    private BluetoothManagerImpl mBluetoothLeManager;

    /**
     * 存储血糖设备连接状态的变量
     */
    private boolean mDeviceConnect = false;

    /**
     * Listeners run in insertion order, and the same listener added twice is called twice; adding
     * or removing one from inside a callback changes the list mid-iteration and makes ArrayList
     * throw ConcurrentModificationException.
     */
    private ArrayList<OperationAndAnalysisListener> mListener = new ArrayList<>();

    /**
     * 初始化
     */
    public void init(Context context) {
        // The data client gets its own BluetoothManagerImpl, separate from mBluetoothLeManager,
        // which is used only for scanning.
        mBloodSugarDataClient = new BloodSugarDataClient(context, new BluetoothManagerImpl(context));
        mBloodSugarDataClient.setArrivesCompletePackageListener(mArrivesCompletePackageListener);
        mBloodSugarDataClient.setOnDataClientListener(mOnDataClientListener);
    }

    /**
     * 关闭数据客户端
     */
    public void close() {
        // Needs init to have run first; unlike fini, this keeps the client, so connectDevice can
        // reuse it afterwards.
        mBloodSugarDataClient.closeGatt();
    }

    /**
     * 停止发送数据
     */
    public void stopSend() {
        if (mBloodSugarDataClient != null) {
            mBloodSugarDataClient.cancelTimeout();
            mBloodSugarDataClient.stopSending();
        }
    }

    /**
     * 进入血糖测量
     */
    public void sendTestOrder() {
        // Each command wrapper hands a fixed code and payload to processData; this one and the
        // other commands without parameters send an empty payload.
        processData((byte) 1, new byte[]{});
    }

    /**
     * 获取当前数据指令
     */
    public void getCurrentData() {
        processData((byte) 4, new byte[]{});
    }

    /**
     * 获取历史数据指令
     */
    public void getHistoryData() {
        processData((byte) 5, new byte[]{});
    }

    /**
     * 清除历史数据指令
     */
    public void clearHistoryData() {
        processData((byte) 8, new byte[]{});
    }

    /**
     * 修改血糖仪时间
     */
    public void setTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String sYear = String.valueOf(year);
        // Only the last two digits of the four-digit year are kept so the year fits in one byte,
        // e.g. the string "20xx" becomes the number xx.
        sYear = sYear.substring(2, sYear.length());
        // Payload order is year, month, day, hour, minute, one byte each, in 24-hour local time.
        processData((byte) 6, new byte[]{(byte) Integer.parseInt(sYear),
                (byte) month, (byte) day, (byte) hour, (byte) minute});
    }

    /**
     * 修改血糖仪sn号
     */
    public void modifySNCode(int sn) {
        // The payload is a zero byte followed by the low eight bits of sn, so values above 255
        // wrap, e.g. 300 is sent as 44.
        processData((byte) 9, new byte[]{0x00, (byte) sn});
    }

    /**
     * 关机
     */
    public void closeDevice() {
        processData((byte) 11, new byte[]{});
    }

    /**
     * 初始化蓝牙
     */
    public void bluetoothInit(Context context) {
        // Guarded so repeated scanDevice calls reuse one manager and register this object as its
        // listener only once.
        if (mBluetoothLeManager == null) {
            mBluetoothLeManager = new BluetoothManagerImpl(context);
            mBluetoothLeManager.setOnBluetoothListener(this);
            mBluetoothLeManager.setOnBluetoothChangedListener(this);
            mBluetoothLeManager.init();
            mBluetoothLeManager.run(true, true);
        }
    }

    /**
     * 搜索血糖仪设备
     */
    public void startScan() {
        // Requires bluetoothInit first; mBluetoothLeManager is null before it and after fini.
        mBluetoothLeManager.startDiscovery();
    }

    /**
     * 释放资源
     */
    public void fini() {
        // Both Bluetooth objects are nulled, so a later session must call init and bluetoothInit
        // again before sending, connecting or scanning.
        if (mBluetoothLeManager != null) {
            mBluetoothLeManager.fini();
            mBluetoothLeManager = null;
        }
        if (mBloodSugarDataClient != null) {
            mBloodSugarDataClient.closeGatt();
            mBloodSugarDataClient = null;
        }
        clearListner();
    }

    /**
     * 清楚设备信息
     */
    public void clearDevices() {
        mBluetoothLeManager.clearDevices();
    }

    /**
     * 数据打包
     */
    private void processData(byte cmd, byte[] data) {
        // The packet is the head bytes, here none, then the payload, then one byte from
        // BloodSugarTimeUtil.checkSum over those bytes; the five-byte time payload gives a
        // six-byte packet and an empty payload gives a single byte.
        byte[] head = new byte[]{};
        byte[] packBases = new byte[head.length + data.length];
        System.arraycopy(head, 0, packBases, 0, head.length);
        System.arraycopy(data, 0, packBases, head.length, data.length);
        byte[] sumCheck = new byte[]{BloodSugarTimeUtil.checkSum(packBases)};
        byte[] pack = new byte[packBases.length + sumCheck.length];
        System.arraycopy(packBases, 0, pack, 0, packBases.length);
        System.arraycopy(sumCheck, 0, pack, packBases.length, sumCheck.length);
        // Commands issued before init or after fini are dropped without any callback.
        if (mBloodSugarDataClient != null) {
            mBloodSugarDataClient.sendData(pack);
        }
    }

    /**
     * 数据解析
     */
    public void AnalysisPack(int cmd, byte[] data) {
        // cmd is byte 5 of the reply; codes with no case are ignored.
        switch (cmd) {
            //握手操作指令
            case 1:
                // Handshake reply: listeners are told the meter is connected before mDeviceConnect
                // is set.
                deviceConnectState(true);
                mDeviceConnect = true;
                break;
            //按返回的两个状态字节给出结果码
            case 2:
                // Only the five listed status pairs in bytes 6 and 7 produce a result, e.g. 0,2
                // gives code 14; any other pair reports nothing.
                if (data[6] == 0 && data[7] == 1) {
                    operationResult(2, 13);
                } else if (data[6] == 0 && data[7] == 2) {
                    operationResult(2, 14);
                } else if (data[6] == 0 && data[7] == 3) {
                    operationResult(2, 15);
                } else if (data[6] == 1 && data[7] == 1) {
                    operationResult(2, 16);
                } else if (data[6] == 1 && data[7] == 2) {
                    operationResult(2, 17);
                }
                break;
            //查询最新的数据表格以及返回当前测量结果操作指令
            case 4:
                // Glucose is one unsigned byte in tenths, e.g. 0x37 (55) becomes 5.5; masking with
                // 0xFF keeps readings above 12.7 from turning negative.
                float current = (data[12] & 0xFF) / 10.0f;
                int meal = data[6] & 0xFF;
                int monthValue = data[7] & 0xFF;
                int dayValue = data[8] & 0xFF;
                int hourValue = data[9] & 0xFF;
                int minuteValue = data[10] & 0xFF;
                String month = BloodSugarTimeUtil.formatTimeValue(monthValue);
                String day = BloodSugarTimeUtil.formatTimeValue(dayValue);
                String hour = BloodSugarTimeUtil.formatTimeValue(hourValue);
                String minute = BloodSugarTimeUtil.formatTimeValue(minuteValue);
                // The single current reading is wrapped in a one-element list so it uses the same
                // list callback as history.
                BloodSugarResult bloodSugarResult = new BloodSugarResult(String.valueOf(current), String.valueOf(meal), month, day, hour, minute);
                ArrayList<BloodSugarResult> models = new ArrayList<>();
                models.add(bloodSugarResult);
                operationResult(4, models);
                break;
            //获取历史数据表格操作指令
            case 5:
                ArrayList<BloodSugarResult> hisList = new ArrayList<>();
                // Two zero status bytes mean no stored records, and listeners get an empty list.
                if (data[6] == 0 && data[7] == 0) {
                    operationResult(5, hisList);
                    return;
                }
                // Records are 8 bytes each starting at offset 9, and the count in byte 8 is capped
                // by what the array can hold, e.g. a 25-byte reply claiming 5 records yields
                // (25-8)/8 = 2. Byte 8 is signed, so a count above 127 reads as negative and no
                // records are parsed.
                int length = Math.min(data[8], (data.length - 8) / 8);
                for (int i = 0; i < length; i++) {
                    // Within a record, offset 0 becomes the second constructor argument, offsets 1
                    // to 4 pass through formatTimeValue, and offset 6 is the glucose in tenths, in
                    // the same argument positions as the current-reading case.
                    int s1Day = data[9 + i * 8] & 0xFF;
                    float s1Sugar = (data[15 + i * 8] & 0xFF) / 10.0f;
                    String s2Date = BloodSugarTimeUtil.formatTimeValue(data[10 + i * 8] & 0xFF);
                    String s2Time = BloodSugarTimeUtil.formatTimeValue(data[11 + i * 8] & 0xFF);
                    String s1Date = BloodSugarTimeUtil.formatTimeValue(data[12 + i * 8] & 0xFF);
                    String s1Time = BloodSugarTimeUtil.formatTimeValue(data[13 + i * 8] & 0xFF);
                    hisList.add(new BloodSugarResult(String.valueOf(s1Sugar), String.valueOf(s1Day), s2Date, s2Time, s1Date, s1Time));
                }
                operationResult(5, hisList);
                break;
            case 7:
                // Reply 7 always reports 1 without reading any status byte.
                operationResult(7, 1);
                break;
            //清除历史数据表格操作指令
            case 8:
                // Reports 1 when status byte 7 is 1, otherwise 0.
                if (data[7] == 1) {
                    operationResult(8, 1);
                } else {
                    operationResult(8, 0);
                }
                break;
            //设置仪器SN号操作指令
            case 9:
                // Reports 1 when status byte 6 is zero, otherwise 0.
                if (data[6] == 0) {
                    operationResult(9, 1);
                } else {
                    operationResult(9, 0);
                }
                break;
            //关闭监听设备
            case 11:
                // Status 0 or 1 both report 1; any other status reports 0.
                if (data[6] == 0 || data[6] == 0x01) {
                    operationResult(11, 1);
                } else {
                    operationResult(11, 0);
                }
                break;
            case 12://进入血糖测量
                // Only status 1 produces a callback; other statuses report nothing.
                if (data[6] == 0x01) {
                    operationResult(12, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean filterDevice(BluetoothDevice device, boolean isLe) {
        // Only devices advertising exactly this name pass the scan filter; the null check rejects
        // unnamed devices before equals is called.
        return device.getName() != null && device.getName().equals("Sinocare");
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        bluetoothStateChanged(state);
    }

    @Override
    public void onBluetoothStateChanged(int state, Device device) {
        // Only the device is forwarded to listeners, not the state value.
        bluetoothStateChanged(device);
    }

    /**
     * 用于监听设备连接状态
     */
    public void addOperationAndAnalysisListener(OperationAndAnalysisListener operationAndAnalysisListener) {
        mListener.add(operationAndAnalysisListener);
    }

    public void removeOperationAndAnalysisListener(OperationAndAnalysisListener operationAndAnalysisListener) {
        mListener.remove(operationAndAnalysisListener);
    }

    /**
     * Starts false, turns true only on a handshake reply and false on a link drop; it does not
     * query the connection itself.
     */
    public boolean getDeviceConnectState() {
        return mDeviceConnect;
    }

    private void bluetoothStateChanged(Device device) {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.onBluetoothStateChanged(device);
            }
        }
    }

    private void bluetoothStateChanged(int state) {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.onBluetoothStateChanged(state);
            }
        }
    }

    private void connected() {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.onConnected();
            }
        }
    }

    private void disconnected() {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.onDisconnected();
            }
        }
    }

    private void error(int errorId, Exception e) {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.onError(errorId, e);
            }
        }
    }

    private void refreshDeviceConnectState() {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.refreshDeviceConnectState();
            }
        }
    }

    private void deviceConnectState(boolean isDeviceConnect) {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.deviceConnectState(isDeviceConnect);
            }
        }
    }

    private void operationResult(int code, int type) {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.onOperationResult(code, type);
            }
        }
    }

    private void operationResult(int code, List<BloodSugarResult> models) {
        if (mListener.size() > 0) {
            for (OperationAndAnalysisListener listener : mListener) {
                listener.onOperationResult(code, models);
            }
        }
    }

    /**
     * 清除所有监听
     */
    public void clearListner() {
        mListener.clear();
    }

    @Override
    public void onDisconnected(Device device) {

    }

    @Override
    public void scanDevice(Context context) {
        bluetoothInit(context);
        startScan();
    }

    @Override
    public List<Device> getDevice() {
        // Builds a new list from the scanner's device map, empty before bluetoothInit or after
        // fini, so callers can add or remove entries without touching the map.
        List<Device> devices = new ArrayList<>();
        if(mBluetoothLeManager == null) {
            return devices;
        }

        for( Device device : mBluetoothLeManager.getDevices().values()) {
            devices.add(device);
        }

        return devices;
    }

    @Override
    public void setConnectState(Device devices, int state) {
        // Ignored before bluetoothInit; otherwise listeners are asked to refresh after the manager
        // records the new state.
        if(mBluetoothLeManager == null) {
            return;
        }

        mBluetoothLeManager.setConnectState(devices, state);
        refreshDeviceConnectState();
    }

    @Override
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        // Requires init; link events arrive through mOnDataClientListener, and the connected flag
        // is set only once the handshake reply is parsed.
        mBloodSugarDataClient.run(bluetoothDevice);
    }

    @Override
    public void disConnect() {
        if (mBloodSugarDataClient != null) {
            mBloodSugarDataClient.disconnect();
        }
    }

    /**
     * onOperationResult carries the reply's command as code, with either an integer outcome or a
     * list of readings.
     */
    public interface OperationAndAnalysisListener {
        void onBluetoothStateChanged(int state);

        void onBluetoothStateChanged(Device device);

        void onConnected();

        void onDisconnected();

        void onError(int errorId, Exception e);

        void refreshDeviceConnectState();

        void deviceConnectState(boolean isDeviceConnect);

        void onOperationResult(int code, int type);

        void onOperationResult(int code, List<BloodSugarResult> models);
    }
}
