/*
 * Drives a Bluetooth blood pressure monitor. Commands such as measure, stop, status query, time
 * sync and clear are framed by sendPacket and handed to the BloodPressureDataClient. Complete
 * packages coming back from that client go to onPacketReceived, which checks a byte sum and turns
 * each command code into callbacks on the single OperationAndAnalysisListener. A separate
 * BluetoothController, built in init, handles scanning and device state and forwards its changes
 * to the same listener. Record download depends on order: the brief reply (command 44) sets the
 * expected count and starts a fresh list, and each detail reply (command 43) appends to that list
 * until the count is reached.
 */
package com.meldavel.gravidaedition.device.bloodpressuremonitor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothChangedListener;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothListener;
import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPressureOperationAndAnalysis implements OnBluetoothChangedListener, OnBluetoothListener {

    private BluetoothController bluetooth;
    private BloodPressureDataClient dataClient;

    /**
     * Counts heartbeat packets (command 49) and is never reset; the count rises even before the
     * connection flag is set.
     */
    private int packetCount = 0;
    /**
     * Set by any command 42 reply and never cleared in this class; it gates the heartbeat
     * connection reports.
     */
    private boolean isConnectSuc;//是否连接成功
    private OperationAndAnalysisListener listener;
    private int heartbeatInterval = 4;// 心跳包计数
    /**
     * Expected number of stored records, taken from the command 44 reply; command 43 replies
     * deliver the list only when its size reaches this value.
     */
    private int recordCount;
    /**
     * A command 44 reply creates this list anew and command 43 replies append to it, so a detail
     * reply must come after a brief reply.
     */
    private ArrayList<BloodPressureRecord> arrayListBloodPressure;//记录的集合
    /**
     * Device times are counted in seconds from this instant; it is parsed both when syncing and
     * when decoding record times.
     */
    private String baseTime = "2000-01-01 00:00:00";//血压计规定的基准时间
    /**
     * 监听结果完整包的返回，判断是否完好
     */
    private BloodPressureDataClient.ArrivesCompletePackageListener packageListener = new BloodPressureDataClient.ArrivesCompletePackageListener() {
        @Override
        public void onArrivesCompletePackage(byte[] complete) {
            // Byte 2 is read as the command code, the same position where sendPacket puts the
            // command in outgoing frames.
            onPacketReceived(complete[2], complete);
        }
    };
    /**
     * 数据连接Client监听，连接，断开，断开后客户端的处理，刷新列表，改变状态
     */
    private OnDataClientListener dataClientListener = new OnDataClientListener() {
        @Override
        public void onConnected() {
            if (listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void onDisconnected() {
            if (listener != null) {
                // A disconnect reaches the listener twice, as onDisconnected and as a false
                // connection state.
                listener.onDisconnected();
                listener.deviceConnectState(false);
            }
        }

        @Override
        public void onArriveData(byte gatewayId, byte[] data) {

        }

        @Override
        public void onError(int type, Exception e) {
            if (listener != null) {
                listener.onError(type, e);
            }
        }

        @Override
        public void onEndWork() {
            // When the client ends its work, a status report (command 120 with content 8) goes
            // back to the device.
            reportStatus();
        }
    };


    public BloodPressureOperationAndAnalysis(BloodPressureDataClient dataClient) {
        this.dataClient = dataClient;
        // Both listeners are registered at construction, so packages and connection events arrive
        // without init; only the scanning and device-list methods need init.
        this.dataClient.setArrivesCompletePackageListener(packageListener);
        this.dataClient.setOnDataClientListener(dataClientListener);
    }


    /**
     * 断开连接
     */
    public void disconnect() {
        dataClient.disconnect();
    }


    /**
     * 释放客户端
     */
    public void release() {
        dataClient.closeGatt();
    }

    /**
     * 连接设备
     */
    public void connect(BluetoothDevice device) {
        dataClient.run(device);
    }

    /**
     * 开始测量
     */
    public void startMeasure() {
        // Command 122 (0x7A) with three zero bytes builds the frame AA 05 7A 00 00 00 followed by
        // the checksum.
        sendPacket((byte) 122, new byte[]{0, 0, 0});
    }

    /**
     * 停止测量
     */
    public void stopMeasure() {
        // A single content byte gives a length byte of 3.
        sendPacket((byte) 121, new byte[]{0});
    }

    /**
     * 查询状态
     */
    public void queryStatus() {
        // Query and report both use command 120 and differ only in content: three zero bytes here,
        // and a single 8 in reportStatus.
        sendPacket((byte) 120, new byte[]{0, 0, 0});
    }

    /**
     * 上报状态
     */
    public void reportStatus() {
        sendPacket((byte) 120, new byte[]{8});
    }

    /**
     * 同步时间
     */
    public void syncTime() {
        long currentTime = new Date().getTime();
        long baseTime = DeviceTimeConverter.parseTime(this.baseTime);
        // Seconds elapsed since baseTime; an instant 100 s after the base gives 100, and the value
        // is narrowed to int before conversion.
        long deviceTime = (currentTime - baseTime) / 1000;
        byte[] time = DeviceTimeConverter.intToBytes((int) deviceTime);
        byte[] seconds = {0};
        byte[] milliScond = {0};
        // tong bu shebei shi jian
        byte[] timeBytes = new byte[6];
        // The six-byte payload is one zero byte, then the converted seconds, then one more zero
        // byte; the array size leaves four bytes for the seconds.
        System.arraycopy(seconds, 0, timeBytes, 0, seconds.length);
        System.arraycopy(time, 0, timeBytes, seconds.length, time.length);
        System.arraycopy(milliScond, 0, timeBytes, seconds.length + time.length, milliScond.length);

        // With six content bytes, the length byte of this frame is 8.
        sendPacket((byte) 107, timeBytes);
    }

    /**
     * 清空数据
     */
    public void clearData() {
        sendPacket((byte) 127, new byte[]{0, 0});
    }


    /**
     * 发送数据包
     * 命令或校验和为0xAA时，在其后再补一个0xAA
     *
     * @param cmd     命令
     * @param content 需要发送的内容
     */
    private void sendPacket(byte cmd, byte[] content) {


        byte[] head;
        byte chk;
        int head_length;
        // bag ou du
        head_length = content.length + 2;

        // The length byte counts the content plus two. An extra 0xAA follows the command only when
        // the command is 0xAA and the length byte is not; command 0xAA with one content byte gives
        // AA 03 AA AA 00 before the checksum.
        if ((byte) head_length != (byte) 0xAA && cmd == (byte) 0xAA) {
            head = new byte[]{(byte) 0xAA, (byte) head_length, cmd, (byte) 0xAA};
        } else {
            head = new byte[]{(byte) 0xAA, (byte) head_length, cmd};
        }

        // The checksum covers this whole frame, including the leading AA and any padding byte.
        byte[] packet = new byte[head.length + content.length];
        // bag tou
        System.arraycopy(head, 0, packet, 0, head.length);
        // bag body
        System.arraycopy(content, 0, packet, head.length, content.length);
        // cal chk
        chk = DeviceTimeConverter.checksum(packet);
        byte[] temp = null;
        // A checksum equal to 0xAA is followed by another 0xAA, so the frame then ends in two AA
        // bytes.
        if (chk == (byte) 0xAA) {
            temp = new byte[]{chk, (byte) 0xAA};
        } else {
            temp = new byte[]{chk};
        }
        byte[] result = new byte[temp.length + packet.length];

        System.arraycopy(packet, 0, result, 0, packet.length);

        System.arraycopy(temp, 0, result, packet.length, temp.length);
        // Without a data client, the frame is built and then dropped.
        if (dataClient != null) {
            dataClient.sendData(result);
        }
    }


    /**
     * 处理收到的蓝牙血压计数据
     *
     * @param cmd    命令
     * @param packet 收到的数据包
     */
    public void onPacketReceived(int cmd, final byte[] packet) {


        // With no listener nothing is parsed, so the record count, the record list and the
        // connection flag all stay as they were.
        if (listener == null) {
            return;
        }

        int sum;
        sum = 0;
        // Sums the bytes from index 1 up to the one before the last, which skips the leading byte
        // and the checksum, and compares the low eight bits with the last byte. For example, 05 7A
        // 00 00 00 sums to 0x7F. Signed bytes give the same low eight bits as unsigned ones.
        for (int i = 1; i < packet.length - 1; i++) {
            sum += packet[i];
        }
        if (packet[packet.length - 1] != (byte) sum) {
            // no verify
            return;
        }
        switch (cmd) {

            // When byte 3 equals 120, the status command code, the listener gets result 1; any
            // other value is ignored.
            case 3:
                if (packet.length > 3 && packet[3] == 120) {
                    listener.onOperationResult(cmd, 1);
                }
                break;
            // measure result
            case 40:
                if (packet.length < 6) {
                    break;
                }

                int mode = packet[3] & 0xFF;
                int pressure_0 = packet[4] & 0xFF;
                int pressure_1 = packet[5] & 0xFF;
                int pulse = ((0x78 & pressure_1) << 8) + pressure_0;
                // Mode is byte 3 plus bit 15 taken from the top bit of byte 5: byte 3 = 0x05 and
                // byte 5 = 0x80 give 0x8005 (32773).
                mode = mode + ((0x80 & pressure_1) << 8);

                listener.onOperationResult(cmd, mode);
                break;
            case 41:
                if (packet.length < 13) {
                    break;
                }
                // Systolic is byte 5 and diastolic is byte 6, both read unsigned; byte 7 is not
                // read.
                int systolic = packet[5] & 0xFF;// shou suo ya
                int diastolic = packet[6] & 0xFF;// shu zhang ya
                // Mean pressure uses integer division: 120 over 80 gives (160 + 120) / 3 = 93.
                int averagePressure = (2 * diastolic + systolic) / 3;
                int pulse_rate = packet[8] & 0xFF;// mai bo xue du
                ArrayList<BloodPressureRecord> bloodPressureRecordArrayList = new ArrayList<>();
                // A zero systolic or diastolic value yields no record, but the listener still
                // receives the empty list.
                if (systolic > 0 && diastolic > 0) {
                    BloodPressureRecord bloodPressureRecord = new BloodPressureRecord();
                    bloodPressureRecord.setSystolic(String.valueOf(systolic));
                    bloodPressureRecord.setDiastolic(String.valueOf(diastolic));
                    bloodPressureRecord.setMeanPressure(String.valueOf(averagePressure));
                    bloodPressureRecord.setPulseRate(String.valueOf(pulse_rate));

                    // The bytes from index 9 hold seconds since baseTime, and the length check of
                    // 13 ensures that indices 9 to 12 exist. The seconds become milliseconds, are
                    // added to the parsed base and are formatted in the default locale and time
                    // zone.
                    long timeSecond = DeviceTimeConverter.bytesToLong(packet, 9, false);
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    timeSecond = timeSecond * 1000;
                    long baseTime = DeviceTimeConverter.parseTime(this.baseTime);
                    String time = dateFormat.format(timeSecond + baseTime);
                    bloodPressureRecord.setTime(time);
                    bloodPressureRecordArrayList.add(bloodPressureRecord);

                }
                listener.onOperationResult(cmd, bloodPressureRecordArrayList);
                break;
            // command result
            case 42:
                if (packet.length < 4) {
                    break;
                }
                byte reslut = packet[3];// jie guo
                // Any command 42 reply, whatever its result byte, marks the link as established
                // for heartbeat reporting.
                isConnectSuc = true;
                break;
            // record result
            case 45:
                if (packet.length < 5) {
                    break;
                }
                // Bytes 3 and 4 form a big-endian value: 0x01 0x02 gives 258.
                int results = ((packet[3] & 0xff) << 8) | (packet[4] & 0xff);
                listener.onOperationResult(cmd, results);
                break;

            // return record brief
            case 44:
                if (packet.length < 7) {
                    break;
                }
                // The record count is big-endian in bytes 5 and 6; the fresh list discards any
                // details collected earlier.
                recordCount = ((packet[5] & 0xff) << 8) | (packet[6] & 0xff);
                arrayListBloodPressure = new ArrayList<>();
                listener.onOperationResult(cmd, recordCount);
                break;

            // return record details
            case 43:
                // Detail fields start at byte 8, and at least 16 bytes are needed so that the time
                // field at bytes 12 to 15 exists.
                int offset = 8;
                if (packet.length < offset + 8) {
                    break;
                }
                // Systolic is byte 8, diastolic byte 9 and pulse byte 11; byte 10 is not read.
                int secSysPress = packet[offset] & 0xff;// shou suo ya
                int secDiasPress = packet[offset + 1] & 0xff;// shu zhang ya
                int secMeanPress = (2 * secDiasPress + secSysPress) / 3;// ping
                // jun
                // xie
                // ya
                int secPulStrCnt = packet[offset + 3] & 0xff;// mai bo zhang luo
                // shu

                BloodPressureRecord bloodPressureRecord = new BloodPressureRecord();
                bloodPressureRecord.setSystolic(String.valueOf(secSysPress));
                bloodPressureRecord.setDiastolic(String.valueOf(secDiasPress));
                bloodPressureRecord.setMeanPressure(String.valueOf(secMeanPress));
                bloodPressureRecord.setPulseRate(String.valueOf(secPulStrCnt));
                // Time decoding matches command 41, reading seconds since baseTime from byte 12.
                long timeSecond = DeviceTimeConverter.bytesToLong(packet, offset + 4, false);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeSecond = timeSecond * 1000;
                long baseTime = DeviceTimeConverter.parseTime(this.baseTime);
                String time = dateFormat.format(timeSecond + baseTime);
                bloodPressureRecord.setTime(time);
                arrayListBloodPressure.add(bloodPressureRecord);

                // The list goes to the listener only when its size equals the count from command
                // 44. With 3 expected, only the third detail triggers delivery, and a count of
                // zero never does.
                if (arrayListBloodPressure.size() > 0 && arrayListBloodPressure.size() == recordCount) {
                    listener.onOperationResult(cmd, arrayListBloodPressure);
                }

                break;

            case 49:
                // With an interval of 4, the counts 4, 8, 12 and so on report the device as
                // connected, once command 42 has set the flag.
                packetCount++;
                if (isConnectSuc && packetCount % heartbeatInterval == 0) {
                    listener.deviceConnectState(true);
                }
                break;
        }
    }

    /**
     * 初始化并运行蓝牙
     */
    public void init(Context context) {
        // Only the first call builds and starts the controller; later calls do nothing.
        if (bluetooth == null) {
            bluetooth = new BluetoothController(context);
            bluetooth.setOnBluetoothListener(this);
            bluetooth.setOnBluetoothChangedListener(this);
            bluetooth.init();
            bluetooth.run(true, true);
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        bluetooth.startDiscovery();
    }

    /**
     * Requires init to have run, because the controller is created there.
     */
    public void updateConnectState(ScannedDevice device, int state) {
        bluetooth.setConnectState(device, state);
        if (listener != null) {
            listener.refreshDeviceConnectState();
        }
    }

    /**
     * 关闭蓝牙
     */
    public void close() {
        if (bluetooth != null) {
            bluetooth.fini();
        }
    }

    /**
     * 停止数据收发
     */
    public void stopWork() {
        dataClient.stopReceiving();
        dataClient.stopSending();
    }

    public ArrayList<ScannedDevice> getDevices() {
        ArrayList<ScannedDevice> devices = new ArrayList<>();
        // Copies the controller's device map values into a new list.
        for (ScannedDevice device : bluetooth.getDevices().values()) {
            devices.add(device);
        }
        return devices;
    }

    @Override
    public boolean filterDevice(BluetoothDevice d, boolean state) {
        // Accepts only devices named exactly BLT_WBP and rejects unnamed ones; the state flag is
        // not consulted.
        return d.getName() != null && d.getName().equals("BLT_WBP");
    }


    @Override
    public void onDisconnected(Device device) {
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        if (listener != null) {
            listener.onBluetoothStateChanged(state);
        }
    }


    @Override
    public void onBluetoothStateChanged(int state, ScannedDevice device) {
        // This overload forwards only the device and drops the state value.
        if (listener != null) {
            listener.onBluetoothStateChanged(device);
        }
    }

    /**
     * Holds a single listener; a null listener makes onPacketReceived ignore every package.
     */
    public void setListener(OperationAndAnalysisListener listener) {
        this.listener = listener;
    }

    /**
     * The list overload of onOperationResult serves commands 41 and 43, and the int overload
     * serves commands 3, 40, 44 and 45.
     */
    public interface OperationAndAnalysisListener {
        void onConnected();

        void onDisconnected();

        void onBluetoothStateChanged(int state);

        void onBluetoothStateChanged(ScannedDevice device);

        void onError(int type, Exception e);

        void onOperationResult(int cmd, List<BloodPressureRecord> bloodSugarRecordArrayList);

        void onOperationResult(int cmd, int result);

        void deviceConnectState(boolean isSuc);

        void refreshDeviceConnectState();
    }

}
