/*
 * Chooses a device helper from a numeric type, registers the matching listener on it, and turns
 * that listener's callbacks into messages for a main-looper Handler. The handler then reports
 * search results and connection results to DeviceConnectController. All of this goes through the
 * one shared monitorHelper field. connectDevice must run first: until it does, the field is null,
 * and bindDevice, stopMonitor, removeListeners and destroyMonitor do nothing. Each listener sends
 * only four kinds of message (Bluetooth changed, scan ended, connected, disconnected), and
 * handleScanResult picks the first device found.
 */
package com.meldavel.monitor.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.monitor.device.bloodpressuremonitor.BloodPressureOperationAndAnalysis;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice;
import com.meldavel.monitor.device.weight.WeightOperationAndAnalysis;
import com.meldavel.monitor.helper.BloodPressureHelper;
import com.meldavel.monitor.helper.BloodSugarHelper;
import com.meldavel.monitor.helper.DeviceHelper;
import com.meldavel.monitor.helper.HeartRateManager;
import com.meldavel.monitor.helper.WeightManager;

import java.util.List;

public class MonitorConnectViewModel extends TopBarViewModel {

    /**
     * What-codes 5 and 6 are compile-time constants, so the handler's switch can use them as case
     * labels. They do not clash with codes 1 and 3, which are used for Bluetooth changes and scan
     * end.
     */
    private final int msgConnected = 0x005;
    private final int msgDisconnected = 0x006;

    /**
     * Holds the helper picked by the last connectDevice call, and stays null until then. Each
     * public method checks it for null, so calling one early does nothing instead of throwing.
     */
    private DeviceHelper monitorHelper;

    public MonitorConnectViewModel(Context context) {
        super(context);
    }

    /**
     * 连接设备
     *
     * @param type 设备类型
     */
    public void connectDevice(int type) {
        // Type 2 is weight, 0 is blood pressure, 1 is blood sugar and 7 is heart rate. Each branch
        // sets the controller title, takes the helper singleton and adds that helper's own
        // listener. Any other type changes nothing: the earlier helper, or null, stays in place.
        if (type == 2) {
            DeviceConnectController.getInstance().setTitle("体重");
            monitorHelper = WeightManager.getInstance();
            monitorHelper.addListener(weightListener);
        } else if (type == 0) {
            DeviceConnectController.getInstance().setTitle("血压");
            monitorHelper = BloodPressureHelper.getInstance();
            monitorHelper.addListener(bloodPressureListener);
        } else if (type == 1) {
            DeviceConnectController.getInstance().setTitle("血糖");
            monitorHelper = BloodSugarHelper.getInstance();
            monitorHelper.addListener(bloodSugarListener);
        } else if (type == 7) {
            DeviceConnectController.getInstance().setTitle("心率");
            monitorHelper = HeartRateManager.getInstance();
            monitorHelper.addListener(heartRateListener);
        }
    }

    /**
     * Removes all four listeners from the current helper, whichever one was actually added, so the
     * caller does not need to remember the type.
     */
    public void removeListeners(){
        if (monitorHelper != null) {
            monitorHelper.removeListener(weightListener);
            monitorHelper.removeListener(bloodPressureListener);
            monitorHelper.removeListener(bloodSugarListener);
            monitorHelper.removeListener(heartRateListener);
        }
    }

    /**
     * Removes the listeners first and then releases the helper. The field is not cleared
     * afterwards, so later calls still go to the released helper.
     */
    public void destroyMonitor(){
        removeListeners();
        if (monitorHelper != null) {
            monitorHelper.release();
        }
    }

    public void stopMonitor(){
        if(monitorHelper != null){
            monitorHelper.startScan();
        }
    }

    // -------------------- 消息处理相关 开始 ------------------------------
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, whichever thread sent the message. Codes 1 and 3 go to
        // handleScanResult; codes 5 and 6 become connect success or connect failure on the
        // controller.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // handleScanResult acts only on 3, so this Bluetooth-change message reaches the
                // method but changes nothing.
                case 1:
                    // 蓝牙状态变化
                    handleScanResult(1);
                    break;
                case 3:
                    // 扫描结束
                    handleScanResult(3);
                    break;
                case msgConnected:
                    onDeviceConnected();
                    break;
                case msgDisconnected:
                    onDeviceDisconnected();
                    break;
            }
        }
    };

    /**
     * 扫描结果处理
     */
    private void handleScanResult(int msgResult) {
        // Only scan end (3) is handled. If the helper returns, say, three devices, the first one
        // becomes the helper's device and all three are passed to notifySearchSuccess with true. A
        // null helper, a null list or an empty list all lead to notifySearchFail.
        if (msgResult == 3) {
            List<Device> devices = null;
            if (monitorHelper != null) {
                devices = monitorHelper.getDeviceList();
            }
            if (devices != null && devices.size() > 0) {
                // The helper cannot be null here, because devices is only non-null after the
                // helper was asked for its list.
                monitorHelper.setDevice(devices.get(0));
                DeviceConnectController.getInstance().notifySearchSuccess(devices, true);
            } else {
                // 搜索不到设备
                DeviceConnectController.getInstance().notifySearchFail();
            }
        }
    }
    // -------------------- 消息处理相关 结束 ------------------------------

    public void bindDevice(Device device) {
        // Starts the connection through the current helper. The result comes back later as
        // onConnected, onDisconnected or onError on the registered listener, which posts code 5 or
        // 6.
        if (monitorHelper != null) {
            monitorHelper.connect(device);
        }
    }

    /**
     * 设备连接
     */
    private void onDeviceConnected() {
        DeviceConnectController.getInstance().notifyConnectSuccess();
    }

    /**
     * 设备断开连接
     */
    private void onDeviceDisconnected() {
        DeviceConnectController.getInstance().notifyConnectFail();
    }

    /**
     * 蓝牙状态监听
     */
    private void postBluetoothChanged() {
        // Each post method builds a Message with one what-code and sends it to the handler, so
        // controller updates always run on the main thread.
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 结束扫描
     */
    private void postScanEnd() {
        Message message = new Message();
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * 设备连接成功
     */
    private void postConnected() {
        Message message = new Message();
        message.what = msgConnected;
        handler.sendMessage(message);
    }

    /**
     * 设备断开连接
     */
    private void postDisconnected() {
        Message message = new Message();
        message.what = msgDisconnected;
        handler.sendMessage(message);
    }

    // -------------------- 消息接收 开始 ------------------------------
    private WeightOperationAndAnalysis.OperationAndAnalysisListener weightListener = new WeightOperationAndAnalysis.OperationAndAnalysisListener() {

        // Weight listener. A connection posts 5. A disconnect or any error posts 6, so the
        // controller reports an error as a failed connection. Result and state callbacks are
        // ignored here.
        @Override
        public void onConnected() {
            postConnected();
        }

        @Override
        public void onDisconnected() {
            postDisconnected();
        }

        @Override
        public void onError(int errCode, Exception exception) {
            postDisconnected();
        }

        @Override
        public void onBluetoothStateChanged(int oldState) {
            // Only STATE_TURNING_ON counts as scan end, which leads to handleScanResult(3). Other
            // states are dropped. The Device overload below always posts code 1.
            if (oldState == BluetoothAdapter.STATE_TURNING_ON) {
                // 蓝牙正在打开
                postScanEnd();
            }
        }

        @Override
        public void onBluetoothStateChanged(Device device) {
            postBluetoothChanged();
        }

        @Override
        public void weightResult(int resultCode) {

        }

        @Override
        public void deviceConnectState(boolean flag) {

        }

        @Override
        public void refreshDeviceConnectState() {

        }
    };

    /**
     * Blood-pressure listener, with the same mapping as the weight listener. Measurement records,
     * operation results and work-state callbacks are ignored on this screen.
     */
    private BloodPressureOperationAndAnalysis.OperationAndAnalysisListener bloodPressureListener = new BloodPressureOperationAndAnalysis.OperationAndAnalysisListener() {

        @Override
        public void onConnected() {
            postConnected();
        }

        @Override
        public void onDisconnected() {
            postDisconnected();
        }

        @Override
        public void onError(int errorCode, Exception exception) {
            postDisconnected();
        }

        @Override
        public void onBluetoothStateChanged(int oldState) {
            if (oldState == BluetoothAdapter.STATE_TURNING_ON) {
                // 蓝牙正在打开
                postScanEnd();
            }
        }

        @Override
        public void onBluetoothStateChanged(Device device) {
            postBluetoothChanged();
        }

        @Override
        public void onOperationResult(int operationCode, int resultCode) {


        }

        @Override
        public void onOperationResult(int operationCode, List<com.meldavel.monitor.device.bloodpressuremonitor.MeasurementRecord> bloodPressureBeans) {

        }

        @Override
        public void refreshDeviceConnectState() {

        }

        @Override
        public void deviceWorkState(boolean flag) {

        }

        @Override
        public void deviceConnectState(boolean flag) {

        }

    };

    /**
     * Blood-sugar listener, with the same mapping as the other two. Glucose results and operation
     * codes are not used here.
     */
    private BloodSugarOperationAndAnalysis.OperationAndAnalysisListener bloodSugarListener = new BloodSugarOperationAndAnalysis.OperationAndAnalysisListener() {

        @Override
        public void onConnected() {
            postConnected();
        }

        @Override
        public void onDisconnected() {
            postDisconnected();
        }

        @Override
        public void onError(int errorCode, Exception exception) {
            postDisconnected();
        }

        @Override
        public void onBluetoothStateChanged(int oldState) {
            if (oldState == BluetoothAdapter.STATE_TURNING_ON) {
                // 蓝牙正在打开
                postScanEnd();
            }
        }

        @Override
        public void onBluetoothStateChanged(Device device) {
            postBluetoothChanged();
        }

        @Override
        public void onOperationResult(int operationCode, int resultCode) {

        }

        @Override
        public void onOperationResult(int operationCode, List<com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarResult> bloodSugarBeans) {

        }

        @Override
        public void refreshDeviceConnectState() {

        }

        @Override
        public void deviceConnectState(boolean flag) {

        }

    };

    /**
     * Heart-rate listener, with its own callback names. A scanned device posts code 1, and
     * onDeviceScanleEnd with STATE_TURNING_ON posts scan end. Connect posts 5; disconnect and
     * deviceNoResponse both post 6. bluetoothClose, timeOut and the measurement callbacks do
     * nothing.
     */
    private BindHeartRateSevice.BindHeartRateSeviceListner heartRateListener = new BindHeartRateSevice.BindHeartRateSeviceListner() {
        @Override
        public void onDeviceScanleted() {
            postBluetoothChanged();
        }

        @Override
        public void deviceConnectState(boolean flag) {

        }

        @Override
        public void onDeviceScanleEnd(int state) {
            if(state == BluetoothAdapter.STATE_TURNING_ON){
                // 蓝牙正在打开
                postScanEnd();
            }
        }

        @Override
        public void onConnected() {
            postConnected();
        }

        @Override
        public void onDisconnected() {
            postDisconnected();
        }

        @Override
        public void bluetoothClose() {

        }

        @Override
        public void timeOut() {

        }

        @Override
        public void deviceNoResponse() {
            postDisconnected();
        }

        @Override
        public void monitorTime(long sec) {

        }

        @Override
        public void heartResult(int status, int heart, float battery, double temperature, double massage_time, double left_time) {

        }

        @Override
        public void refreshDeviceConnectState() {

        }

    };
    // -------------------- 消息接收 结束 ------------------------------

}
