/*
 * Singleton that drives a Bluetooth blood sugar meter. It scans for devices through a
 * BluetoothController, connects and exchanges bytes through a BloodSugarDataClient, and turns
 * replies into callbacks for registered listeners. init must run before connectDevice and the send
 * methods have a client, and initBluetooth must run before startDiscovery and getDeviceList see
 * any devices. Outgoing commands go through sendPacket; complete incoming packets reach
 * handleReceivedData, which switches on the byte at index 5 and parses the fields after it.
 * release tears the instance down so that getInstance builds a new one.
 */
package com.meldavel.gravidaedition.device.bloodsugarmonitor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothChangedListener;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothListener;
import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class BloodSugarOperationAndAnalysis implements OnBluetoothChangedListener, OnBluetoothListener {
    /**
     * Controller used for scanning and for stored connect states; created by initBluetooth, null
     * before that and after release.
     */
    private BluetoothController bluetoothHelper;
    private BloodSugarDataClient dataClient;
    private static BloodSugarOperationAndAnalysis instance;
    /**
     * True only between a reply with command 1 and the next disconnect.
     */
    private boolean deviceConnected = false;

    private BloodSugarDataClient.ArrivesCompletePackageListener packageListener = new BloodSugarDataClient.ArrivesCompletePackageListener() {
        @Override
        public void onArrivesCompletePackage(byte[] data) {
            // Packets shorter than 6 bytes have no command byte at index 5 and are dropped.
            if (data == null || data.length < 6) {
                return;
            }
            handleReceivedData(data[5], data);
        }
    };

    private OnDataClientListener dataClientListener = new OnDataClientListener() {

        @Override
        public void onEndWork() {
        }

        @Override
        public void onError(int errorCode, Exception e) {
            notifyError(errorCode, e);
        }

        @Override
        public void onConnected() {
            notifyConnected();
        }

        @Override
        public void onArriveData(byte dataType, byte[] data) {
        }

        // On disconnect, listeners first get onDisconnected and then deviceConnectState(0), and
        // the connected flag is cleared.
        @Override
        public void onDisconnected() {
            notifyDisconnected();
            notifyDeviceConnectState(0);
            deviceConnected = false;
        }
    };

    private BloodSugarOperationAndAnalysis() {

    }

    /**
     * Lazily creates the single instance; after release nulls it, the next call creates a fresh
     * one whose init and initBluetooth must run again.
     */
    public static BloodSugarOperationAndAnalysis getInstance() {
        if (instance == null) {
            instance = new BloodSugarOperationAndAnalysis();
        }

        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Each call replaces any earlier client, so the packet and client listeners are set again
        // on the new one.
        dataClient = new BloodSugarDataClient(context, new BluetoothController(context));
        dataClient.setArrivesCompletePackageListener(packageListener);
        dataClient.setOnDataClientListener(dataClientListener);
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnect() {
        if (dataClient != null) {
            dataClient.disconnect();
        }
    }

    /**
     * 解除绑定
     */
    public void unbindClient() {
        // Requires init to have run, as does connectDevice.
        dataClient.unbind();
    }

    /**
     * 连接设备
     */
    public void connectDevice(BluetoothDevice device) {
        dataClient.run(device);
    }

    public void stopClient() {
        if (dataClient != null) {
            // Leaves dataClient assigned, unlike release, so init is not needed before reusing the
            // field.
            dataClient.stopWork();
            dataClient.close();
        }
    }

    /**
     * 发送握手指令
     */
    public void sendHandshake() {
        // The payload is empty, so sendPacket sends a single checksum byte computed over an empty
        // array; the other no-argument commands below work the same way.
        byte[] commandData = {};
        sendPacket((byte) 1, commandData);
    }

    /**
     * 发送停止测量指令
     */
    public void sendStopMeasure() {
        byte[] commandData = {};
        sendPacket((byte) 5, commandData);
    }

    /**
     * 发送查询状态指令
     */
    public void sendQueryStatus() {
        byte[] commandData = {};
        sendPacket((byte) 8, commandData);
    }

    /**
     * 发送时间同步指令
     */
    public void sendTimeSync() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The variable named second holds the minute of the hour.
        int second = calendar.get(Calendar.MINUTE);
        String yearSy = String.valueOf(year);
        // Keeps the last two digits of the year, so a year ending in 07 parses to 7.
        yearSy = yearSy.substring(2, yearSy.length());
        byte commandData[] = {
                (byte) Integer.parseInt(yearSy),
                (byte) month,
                (byte) day,
                (byte) hour,
                (byte) second};

        sendPacket((byte) 6, commandData);
    }

    /**
     * 发送设置指令
     *
     * @param num 校正码
     */
    public void sendSetting(int num) {
        // The correction code is sent as the low byte of num after a 0x00 byte; for example, 300
        // becomes 44, because 300 - 256 = 44.
        byte commandData[] = {0x00, (byte) num};
        sendPacket((byte) 9, commandData);
    }

    /**
     * 发送关机指令
     */
    public void sendPowerOff() {
        byte[] commandData = {};
        sendPacket((byte) 11, commandData);
    }


    public void initBluetooth(Context context) {
        // Only the first call builds and starts the controller; later calls are ignored until
        // release clears it.
        if (bluetoothHelper == null) {
            bluetoothHelper = new BluetoothController(context);
            bluetoothHelper.setOnBluetoothListener(this);
            bluetoothHelper.setOnBluetoothChangedListener(this);
            bluetoothHelper.init();
            bluetoothHelper.run(true, true);
        }
    }

    public void startDiscovery() {
        // Requires initBluetooth to have run, since bluetoothHelper is used directly.
        bluetoothHelper.startDiscovery();
    }

    public void setDeviceConnectState(ScannedDevice device, int deviceState) {
        // Without a controller, the state is neither stored nor announced to listeners.
        if (bluetoothHelper != null) {
            bluetoothHelper.setConnectState(device, deviceState);
            notifyRefreshDeviceConnectState();
        }
    }

    /**
     * Stops the controller, drops all listeners and the client, and clears the singleton;
     * dataClient is only dropped, and stopClient is the method that stops and closes it.
     */
    public void release() {
        if (bluetoothHelper != null) {
            bluetoothHelper.fini();
        }

        clearListeners();
        dataClient = null;
        bluetoothHelper = null;
        instance = null;
    }

    public ArrayList<ScannedDevice> getDeviceList() {
        // Returns a new list on each call, in the iteration order of the controller's device map,
        // or an empty list when no controller exists.
        ArrayList<ScannedDevice> deviceList = new ArrayList<>();

        if (bluetoothHelper != null) {
            Collection<ScannedDevice> scannedDevices = bluetoothHelper.getDevices().values();

            for (ScannedDevice device : scannedDevices) {
                deviceList.add(device);
            }
        }

        return deviceList;
    }

    /**
     * 发送指令
     */
    private void sendPacket(byte command, byte[] commandData) {
        int length = 0;
        // numread is empty, so head is a copy of commandData.
        byte[] numread = {};
        length += numread.length;
        byte[] head = new byte[length + commandData.length];

        System.arraycopy(numread, 0, head, 0, numread.length);
        System.arraycopy(commandData, 0, head, numread.length, commandData.length);

        //check
        byte[] checkNumber = new byte[1];
        checkNumber[0] = ReadingTimeParser.checksum(head);

        // data is head followed by one checksum byte; for example, sendSetting(5) yields {0x00, 5,
        // checksum of {0x00, 5}}.
        byte[] data = new byte[head.length + checkNumber.length];

        System.arraycopy(head, 0, data, 0, head.length);

        System.arraycopy(checkNumber, 0, data, head.length, checkNumber.length);

        // Sending is skipped while no client exists.
        if (dataClient != null) {
            dataClient.sendData(data);
        }
    }

    /**
     * 处理接收到的数据
     */
    public void handleReceivedData(int command, byte[] packet) {
        // command is the byte at index 5 of the packet, and the payload starts at index 6; each
        // branch that reads the payload checks the length it needs first.
        switch (command) {
            case 1:
                // A command 1 reply reports connect state 2 and marks the device connected.
                notifyDeviceConnectState(2);
                deviceConnected = true;
                break;

            case 2:
                // Maps the two status bytes at indexes 6 and 7 to result codes 13 to 17; any other
                // pair reports nothing.
                if (packet.length < 8) {
                    break;
                }
                byte status1 = packet[6];
                byte status2 = packet[7];
                if (status1 == 0 && status2 == 1) {
                    notifyOperationResult(2, 13);
                } else if (status1 == 0 && status2 == 2) {
                    notifyOperationResult(2, 14);
                } else if (status1 == 0 && status2 == 3) {
                    notifyOperationResult(2, 15);
                } else if (status1 == 1 && status2 == 1) {
                    notifyOperationResult(2, 16);
                } else if (status1 == 1 && status2 == 2) {
                    notifyOperationResult(2, 17);
                }
                break;

            case 4:
                if (packet.length < 13) {
                    break;
                }
                // The reading is byte 12, taken as unsigned, divided by 10; for example, 0x41 = 65
                // gives 6.5. Bytes 6 to 10 give the sequence number, month, day, hour and minute.
                float result = (float) (packet[12] & 0xFF) / 10;
                int sequion = packet[6] & 0xFF;
                int month = packet[7] & 0xFF;
                int day = packet[8] & 0xFF;
                int hour = packet[9] & 0xFF;
                int minute = packet[10] & 0xFF;
                String monthS;
                String dayS;
                String hourS;
                String minuteS;

                // Fields under 10 get a leading zero, so 7 becomes 07.
                if (month < 10) {
                    monthS = "0" + month;
                } else {
                    monthS = month + "";
                }

                if (day < 10) {
                    dayS = "0" + day;
                } else {
                    dayS = day + "";
                }

                if (hour < 10) {
                    hourS = "0" + hour;
                } else {
                    hourS = hour + "";
                }

                if (minute < 10) {
                    minuteS = "0" + minute;
                } else {
                    minuteS = minute + "";
                }

                BloodSugarReading currentData = new BloodSugarReading(result + "", sequion + "", monthS, dayS, hourS, minuteS);
                // The single reading is wrapped in a list so it goes through the same listener
                // overload as command 5.
                ArrayList<BloodSugarReading> currentDataList = new ArrayList<>();
                currentDataList.add(currentData);

                notifyOperationResult(4, currentDataList);
                break;

            case 5:
                if (packet.length < 8) {
                    break;
                }
                byte emptyFlag1 = packet[6];
                byte emptyFlag2 = packet[7];
                List<BloodSugarReading> data = new ArrayList<>();

                // Both flags zero means there are no records, and an empty list is delivered; a
                // non-zero flag with only 8 bytes delivers nothing.
                if (emptyFlag1 == 0x00 && emptyFlag2 == 0x00) {
                    notifyOperationResult(5, data);

                } else if (packet.length > 8) {
                    // dataNum is a signed byte, so a count of 128 or more reads as negative and no
                    // record is parsed.
                    byte dataNum = packet[8];
                    // Records are 8 bytes starting at index 9, with the value in each record's
                    // seventh byte; record i is parsed only if index i*8+15 exists. For example, a
                    // 24-byte packet holds records 0 and 1, whose last bytes are at 15 and 23.
                    for (int i = 0; i < dataNum && i * 8 + 15 < packet.length; i++) {
                        int sequionNumber = packet[i * 8 + 9] & 0xFF;
                        int date1 = packet[i * 8 + 10] & 0xFF;
                        int date2 = packet[i * 8 + 11] & 0xFF;
                        int time1 = packet[i * 8 + 12] & 0xFF;
                        int time2 = packet[i * 8 + 13] & 0xFF;
                        float values = (float) (packet[i * 8 + 15] & 0xFF) / 10;

                        String date1String;
                        String date2String;
                        String time1String;
                        String time2String;

                        if (date1 < 10) {
                            date1String = "0" + date1;
                        } else {
                            date1String = date1 + "";
                        }

                        if (date2 < 10) {
                            date2String = "0" + date2;
                        } else {
                            date2String = date2 + "";
                        }

                        if (time1 < 10) {
                            time1String = "0" + time1;
                        } else {
                            time1String = time1 + "";
                        }

                        if (time2 < 10) {
                            time2String = "0" + time2;
                        } else {
                            time2String = time2 + "";
                        }

                        BloodSugarReading readdata = new BloodSugarReading(values + "", sequionNumber + "", date1String, date2String,
                                time1String, time2String);

                        data.add(readdata);

                    }
                    notifyOperationResult(5, data);

                }
                break;

            case 7:
                // Command 7 always reports 1.
                notifyOperationResult(7, 1);
                break;

            case 8:
                // Reports 1 only when byte 7 equals 1; a packet too short to have byte 7 reports
                // 0.
                if (packet.length > 7 && packet[7] == 1) {
                    notifyOperationResult(8, 1);
                } else {
                    notifyOperationResult(8, 0);
                }
                break;

            case 9:
                // Byte 6 equal to 0 reports 1; any other value, or a missing byte, reports 0.
                if (packet.length > 6 && packet[6] == 0) {
                    notifyOperationResult(9, 1);
                } else {
                    notifyOperationResult(9, 0);
                }
                break;

            case 11:
                // Byte 6 equal to 0 or 1 reports 1.
                if (packet.length > 6 && (packet[6] == 0 || packet[6] == 1)) {
                    notifyOperationResult(11, 1);
                } else {
                    notifyOperationResult(11, 0);
                }
                break;

            case 12:
                // Only byte 6 equal to 1 is reported; other replies produce no callback.
                if (packet.length > 6 && packet[6] == 1) {
                    notifyOperationResult(12, 1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean filterDevice(BluetoothDevice device, boolean state) {
        // Devices without a name are rejected; otherwise only one exact, case-sensitive name
        // passes.
        if (device.getName() == null) {
            return false;
        }

        return device.getName().equals("Sinocare");
    }

    @Override
    public void onBluetoothStateChanged(int state, ScannedDevice device) {
        notifyDeviceBluetoothStateChanged(device);
    }

    @Override
    public void onDisconnected(Device device) {
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        notifyBluetoothStateChanged(state);
    }

    /**
     * Listeners are called in registration order; add does not check for duplicates, so a listener
     * added twice is called twice. Adding or removing a listener from inside a callback would make
     * the for-each loops throw ConcurrentModificationException.
     */
    private ArrayList<OperationAndAnalysisListener> listeners = new ArrayList<>();

    public void addListener(OperationAndAnalysisListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(OperationAndAnalysisListener listener) {
        this.listeners.remove(listener);
    }


    /**
     * The int overload of onOperationResult carries modes 2, 7, 8, 9, 11 and 12; the list overload
     * carries modes 4 and 5.
     */
    public interface OperationAndAnalysisListener {
        void onOperationResult(int operationMode, int operationResult);

        void onOperationResult(int operationMode, List<BloodSugarReading> bloodSugarReading);

        void onConnected();

        void onDisconnected();

        void onError(int errorCode, Exception e);

        void deviceConnectState(int state);

        void onBluetoothStateChanged(int state);

        void onBluetoothStateChanged(ScannedDevice device);

        void refreshDeviceConnectState();

    }


    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    private void notifyDeviceBluetoothStateChanged(ScannedDevice device) {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.onBluetoothStateChanged(device);
            }
        }
    }

    private void notifyBluetoothStateChanged(int state) {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.onBluetoothStateChanged(state);
            }
        }
    }

    private void notifyConnected() {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.onConnected();
            }
        }
    }

    private void notifyDisconnected() {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.onDisconnected();
            }
        }
    }

    private void notifyError(int errorCode, Exception e) {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.onError(errorCode, e);
            }
        }
    }

    private void notifyRefreshDeviceConnectState() {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.refreshDeviceConnectState();
            }
        }
    }

    private void notifyDeviceConnectState(int type) {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.deviceConnectState(type);
            }
        }
    }


    private void notifyOperationResult(int operationMode, int operationResult) {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.onOperationResult(operationMode, operationResult);
            }
        }
    }

    private void notifyOperationResult(int operationMode, List<BloodSugarReading> bloodSugarReading) {
        if (listeners.size() > 0) {
            for (OperationAndAnalysisListener listener : listeners) {
                listener.onOperationResult(operationMode, bloodSugarReading);
            }
        }
    }

    /**
     * Also called by release.
     */
    public void clearListeners() {
        listeners.clear();
    }
}
