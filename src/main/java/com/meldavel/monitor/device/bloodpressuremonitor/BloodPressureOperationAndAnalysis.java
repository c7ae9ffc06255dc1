/*
 * Drives a Bluetooth blood pressure monitor by building framed command packets for a
 * BloodPressureDataClient and decoding the complete reply packets that client hands back through
 * the listener registered in the constructor. Each reply is checked against its last byte, routed
 * on its third byte and turned into calls on an OperationAndAnalysisListener, which must be set
 * with setListener before anything is decoded. Device discovery uses a BluetoothManagerImpl built
 * by initBluetooth, so initBluetooth or scanDevice must run before startScan, clearDevices or
 * setConnectState. Stored records come in two steps: a 0x2C reply sets the expected count and
 * starts a new list, then each 0x2B reply adds one record until that count is reached.
 */
package com.meldavel.monitor.device.bloodpressuremonitor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothChangedListener;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothListener;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;
import com.meldavel.monitor.contract.IDeviceOperationAndAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 血压计操作与解析类
 * 此类包含创建连接类，实现测量，获取存储记录等方法，并且提供解析数据方法
 */
public class BloodPressureOperationAndAnalysis implements OnBluetoothChangedListener, OnBluetoothListener,IDeviceOperationAndAnalysis {

    private OperationAndAnalysisListener listener;
    private BloodPressureDataClient dataClient;
    private BluetoothManagerImpl bluetoothProvider;
    /**
     * Record count announced by the last 0x2C reply; the 0x2B batch is reported once results holds
     * exactly this many.
     */
    private int expectedCount;
    /**
     * Created only in the 0x2C case, so a 0x2C reply must come before any 0x2B records.
     */
    private ArrayList<MeasurementRecord> results;
    /**
     * Set by the 0x31 reply and cleared in onDisconnected, so a connection is reported once per
     * link.
     */
    private volatile boolean connected= false;//是否连接血压计
    //数据同步的时间起始时间 2000-01-01 00:00:00
    private String baseDateTime="2000-01-01 00:00:00";
    /**
     * 创建数据解析类
     */
    public BloodPressureOperationAndAnalysis(BloodPressureDataClient dataClient){
        // Registering both listeners here routes every complete packet into dispatchPacket and
        // every link event into dataClientListener.
        this.dataClient=dataClient;
        //将通信接口中的监听接口传递到上层 外部业务所使用
        this.dataClient.setArrivesCompletePackageListener(arrivesCompleteListener);
        this.dataClient.setOnDataClientListener(dataClientListener);
    }
    /**
     * 断开连接
     */
    public void stopDataClient(){
        dataClient.disconnect();
    }
    /**
     * 开始测量指令
     */
    public void startMeasurement() {
        // A new byte array already holds zeros, so this loop only makes the three-byte all-zero
        // payload of command 0x7A explicit.
        byte[] testItem =new byte[3];
        for(int i=0;i<3;i++){
            testItem[i]=0x00;
        }
        sendPacket((byte)0x7A,testItem);
    }
    /**
     * 获取记录条数指令
     * 请求血压计记录条数
     */
    public void requestRecordCount() {
        sendPacket((byte)0x79,new byte[]{0x00});
    }
    /**
     * 停止测量
     */
    public void stopMeasurement() {
        // Shares command 0x78 with sendEndWorkAcknowledge; only the payload differs, three zero
        // bytes here against a single 0x08 there.
        sendPacket((byte)0x78,new byte[]{0x00,0x00,0x00});
    }
    /**
     * 发送结束操作确认
     * 确定记录接收完成 发送结束确认
     */
    public void sendEndWorkAcknowledge() {
        sendPacket((byte)0x78,new byte[]{0x08});
    }
    /**
     * 请求获取存储记录指令
     * 负载为距基准时间（2000-01-01 00:00:00）的秒数
     */
    public void requestRecords() {
        // Seconds since the base time, taken in the default time zone like parseDateTime, then
        // split low byte first by intToBytes; for example 3600 seconds becomes 10 0E 00 00.
        byte[] t=PacketUtils.intToBytes((int) ((new Date().getTime() - PacketUtils.parseDateTime(baseDateTime))/1000L));
        // Payload is one zero byte, the four time bytes, then one zero byte, six bytes in all.
        byte[] testItem =new byte[6];
        byte[] head = new byte[]{0x00};
        byte[] tail = new byte[]{0x00};
        System.arraycopy(head, 0, testItem, 0, head.length);
        System.arraycopy(t, 0, testItem, head.length, t.length);
        System.arraycopy(tail, 0, testItem, head.length + t.length, tail.length);
        sendPacket( (byte)0x6B,testItem);
    }
    /**
     * 请求状态指令
     * 测量之前 取得点数据之前获取设备的工作状态
     */
    public void requestWorkState() {
        sendPacket((byte)0x7F,new byte[]{0x00,0x00});
    }
    /**
     * 发送数据包 协议结构
     * @param dataType 指令
     * @param testItem 负载数据
     */
    private void sendPacket(byte dataType, byte[] testItem) {
        // Frame layout is 0xAA, length, command, optional extra 0xAA, payload, checksum; for
        // requestRecordCount the one-byte payload gives length 3 and header AA 03 79.
        byte[] header;
        byte len = (byte)(testItem.length + 2);//负载长度+2
        //指令为0xAA时 需要转义
        if (len != (byte) 0xAA && dataType == (byte) 0xAA) {
            header = new byte[] {(byte) 0xAA, len, dataType, (byte)0xAA };
        } else {
            header = new byte[] {(byte) 0xAA, len, dataType };
        }
        //每条信息命令都需要一定的协议转换处理
        byte[] prefix = new byte[header.length + testItem.length];
        System.arraycopy(header, 0, prefix, 0, header.length);
        System.arraycopy(testItem, 0, prefix, header.length, testItem.length);
        // computeChecksum starts at index 1, so the sum covers the length byte, command, any extra
        // 0xAA and the payload, but not the leading 0xAA.
        byte checksum = PacketUtils.computeChecksum(prefix);
        byte[] suffix;
        // A checksum equal to 0xAA is likewise followed by a second 0xAA.
        if(checksum == (byte)0xAA){
            suffix = new byte[] { checksum ,(byte)0xAA };
        }else{
            suffix = new byte[] { checksum  };
        }
        byte[] packet = new byte[prefix.length + suffix.length ];
        System.arraycopy(prefix, 0, packet, 0, prefix.length);
        System.arraycopy(suffix, 0, packet, prefix.length, suffix.length);
        // With no data client the packet is dropped without any error or callback.
        if(dataClient != null){
            dataClient.sendData(packet);
            Log.i("time-------->",packet.toString());
        }
    }
    /**
     * 发送到数据解析
     * @param packet 完整数据包
     */
    private void dispatchPacket(byte[] packet) {
        // The command id is the third byte, sign-extended to int; every case below is under 0x80,
        // so higher ids fall to default.
        int commandId=packet[2];
        handlePacket(commandId,packet);
    }
    /**
     * 数据逻辑解析
     * @param commandId  数据的指令ID
     * @param packet    要解析的数据，末字节为校验和
     */
    public void handlePacket(int commandId, byte[] packet){
        // With no listener nothing is decoded, so expectedCount and results are not updated
        // either.
        if (this.listener == null) {
            return;
        }
        boolean result = false;
        // Adds bytes from index 1 up to the second-to-last with byte wrap-around and compares the
        // result with the last byte; a mismatch drops the packet with no callback.
        byte checksum = 0x00;
        for(int i=1;i<packet.length-1;i++){
            checksum += packet[i];
        }
        if(packet[packet.length-1] != checksum){
            return;
        }
        switch (commandId) {
            case 0x03:
                //索引3为0x78时 回调结果1
                boolean isStart = packet[3]==(byte)0x78;
                if(isStart){
                    listener.onOperationResult(commandId, 1);
                }
                break;
            //工作状态
            case 0x2A:
                //索引3&0x10==0x10 代表正在测量
                if((packet[3] & 0xFF & 0x10)==0x10){
                    result = true;
                }
                Log.v("workState","------------------------>workState: "+(result?"工作中":"空闲中"));
                listener.deviceWorkState(result);
                break;
            //返回记录条数
            case 0x28:
                // Only bit 7 of index 5 is kept, so it adds 0 or 32768; for example index 5 = 0x81
                // and index 3 = 0x05 give 128 × 256 + 5 = 32773.
                int hightLen=((packet[5]&0xff)&0x80)*256;
                int lowLen=packet[3]&0xFF;
                int recordCount=hightLen+lowLen;
                listener.onOperationResult(commandId, recordCount);
                break;
            //单条测量结果
            case 0x29: {
                int systolic=packet[5]&0xFF;//收缩压
                int diastolic=packet[6]&0xFF;//舒张压
                // Integer division, so systolic 120 and diastolic 80 give 280 / 3 = 93.
                int map=(systolic + (2 * diastolic)) / 3;//平均压
                int heartBeat=packet[8]&0xFF;  //心率
                // A new list per packet, so the listener gets one record, or an empty list when
                // either pressure is zero.
                ArrayList<MeasurementRecord> results =new ArrayList<>();
                if(systolic>0 && diastolic >0){//去掉收缩压和舒张压为0的无效数据
                    MeasurementRecord record=new MeasurementRecord();
                    record.setSystolic(String.valueOf(systolic));
                    record.setDiastolic(String.valueOf(diastolic));
                    record.setMeanPressure(String.valueOf(map));
                    record.setPulseRate(String.valueOf(heartBeat));
                    //此值是距离（2000-01-01 00:00:00）的间隔秒，低位在前
                    long time=PacketUtils.readInt(packet,9,false);
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((time*1000L)+PacketUtils.parseDateTime(baseDateTime));
                    record.setTestTime(date);
                    results.add(record);
                }
                listener.onOperationResult(commandId, results);
                break;
            }
            //存储记录 收满预期条数后回调
            case 0x2B: {
                // Same fields as 0x29 shifted three bytes later, but here records with zero
                // pressures are kept.
                int systolic=packet[8]&0xFF;//收缩压
                int diastolic=packet[9]&0xFF;//舒张压
                int map=(systolic + (2 * diastolic)) / 3;//平均压
                int heartBeat=packet[11]&0xFF;  //心率
                MeasurementRecord record=new MeasurementRecord();
                record.setSystolic(String.valueOf(systolic));
                record.setDiastolic(String.valueOf(diastolic));
                record.setMeanPressure(String.valueOf(map));
                record.setPulseRate(String.valueOf(heartBeat));
                //此值是距离（2000-01-01 00:00:00）的间隔秒，低位在前
                long time=PacketUtils.readInt(packet,12,false);
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((time*1000L)+PacketUtils.parseDateTime(baseDateTime));
                record.setTestTime(date);
                results.add(record);
                // Fires only when the size equals expectedCount exactly; with a count of 0 nothing
                // fires, and records past the count are added with no further callback.
                if(results.size()>0 && results.size()==expectedCount){
                    listener.onOperationResult(commandId, results);
                }
                break;
            }
            //请求获取存储记录指令 返回记录条数
            case 0x2C:
                //低位
                byte lowBit=packet[6];
                //高位
                byte highBit=packet[5];
                // The two bytes form one count, high byte first. The list is reset here, ready for
                // the 0x2B records that follow.
                expectedCount  = ((highBit & 0xFF) << 8) | (lowBit & 0xFF);
                results = new ArrayList<>();
                listener.onOperationResult(commandId, expectedCount);
                break;
            case 0x2D:
                byte valueHigh=packet[3];
                // Like 0x2C, the two bytes form one value, high byte first.
                int value=((valueHigh & 0xFF) << 8) | (packet[4] & 0xFF);
                listener.onOperationResult(commandId, value);
                break;
            //设备已连接
            case 0x31:
                // Repeated 0x31 replies are ignored until onDisconnected clears the flag.
                if(connected){
                    return;
                }
                connected=true;
                listener.deviceConnectState(connected);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化设备
     */
    public void initBluetooth(Context context) {
        // The provider is built only on the first call; later calls keep it and ignore the new
        // context.
        if (bluetoothProvider == null)
        {
            Context aContext = context;
            bluetoothProvider = new BluetoothManagerImpl(aContext);
            bluetoothProvider.setOnBluetoothListener(this);
            bluetoothProvider.setOnBluetoothChangedListener(this);
            bluetoothProvider.init();
            bluetoothProvider.run(true, true);
        }
    }
    /**
     * 开始扫描设备
     */
    public void startScan(){
        // Needs initBluetooth to have run, as bluetoothProvider is null until then.
        bluetoothProvider.startDiscovery();
    }
    /**
     *释放资源
     */
    public void releaseResources(){
        // Stops the provider and disconnects the data client but, unlike disconnectDevice, does
        // not call release on it.
        if(bluetoothProvider != null){
            bluetoothProvider.fini();
        }
        if(dataClient != null){
            dataClient.disconnect();
        }
    }
    /**
     * 断开连接
     */
    public void disconnectDevice(){
        if(dataClient != null){
            dataClient.disconnect();
            dataClient.release();
        }
    }
    /**
     * 清除设备列表
     */
    public void clearDevices(){
        bluetoothProvider.clearDevices();
    }
    /**
     * 过滤设备 只显示血压计设备
     */
    @Override
    public boolean filterDevice(BluetoothDevice bluetoothDevice, boolean isBle) {
        // Only a device named exactly "BLT_WBP" passes; a device with no name is rejected.
        return  bluetoothDevice.getName() != null && bluetoothDevice.getName().equals("BLT_WBP");
    }
    /**
     *蓝牙状态改变
     */
    @Override
    public void onBluetoothStateChanged(int state) {
        if(listener != null){
            listener.onBluetoothStateChanged(state);
        }
    }
    /**
     * 回应设备搜索结果
     */
    @Override
    public void onBluetoothStateChanged(int state, Device device) {
        // Forwards only the device; the state argument is not passed on.
        if(listener != null){
            listener.onBluetoothStateChanged(device);
        }
    }
    /**
     * 创建监听器
     */
    private OnDataClientListener dataClientListener=new OnDataClientListener() {
        /**
         * 连接蓝牙
         */
        @Override
        public void onConnected() {
            if(listener!=null){
                listener.onConnected();
            }
        }
        /**
         * 蓝牙血压计断开
         */
        @Override
        public void onDisconnected() {
            // Clearing the flag first lets the next 0x31 reply report the connection again.
            connected=false;
            if(listener!=null){
                listener.onDisconnected();
                listener.deviceConnectState(connected);
            }
        }
        /**
         * 错误回调
         */
        @Override
        public void onError(int type, Exception e) {
            if(listener!=null){
                listener.onError(type,e);
            }
        }
        /**
         * 接收到数据（未处理数据）
         */
        @Override
        public void onArriveData(byte dataType, byte[] bytes) {}
        /**
         * 数据传送完毕
         * 发送结束确认
         */
        @Override
        public void onEndWork() {
            // When the client reports the end of work, the 0x78 / 0x08 acknowledgement goes back
            // to the monitor.
            sendEndWorkAcknowledge();
        }
    };
    /**
     * 监听完整的数据包
     */
    private BloodPressureDataClient.ArrivesCompletePackageListener arrivesCompleteListener=(byte[] packet)->{
        // The only path from the data client into decoding.
        dispatchPacket(packet);
    };
    /**
     * 设置监听
     */
    public void setListener(OperationAndAnalysisListener listener) {
        this.listener = listener;
    }
    /**
     * 血压计所产生的有返回数据的方法接口
     */
    public interface OperationAndAnalysisListener{
        void deviceConnectState(boolean connected);
        void deviceWorkState(boolean workState);
        void onOperationResult(int commandId, int result);
        void onOperationResult(int commandId, List<MeasurementRecord> results);
        void onBluetoothStateChanged(int state);
        void onBluetoothStateChanged(Device device);

        void onConnected();
        void onDisconnected();
        void onError(int type, Exception e);

        void refreshDeviceConnectState();
    }
    /**
     * 扫描血压计设备
     */
    @Override
    public void scanDevice(Context context) {
        initBluetooth(context);
        startScan();
    }
    /**
     * 获取设备列表
     */
    @Override
    public List<Device> getDevice() {
        // Copies the provider's devices into a new list, which stays empty before initBluetooth.
        List<Device> temp = new ArrayList<>();
        if (bluetoothProvider != null) {
            Collection<Device> deviceMap = bluetoothProvider.getDevices().values();
            for (Device item : deviceMap) {
                temp.add(item);
            }
        }
        return temp;
    }
    /**
     * 设置设备连接状态并通知刷新
     */
    @Override
    public void setConnectState(Device device, int status) {
        // Needs initBluetooth to have run; the listener is then asked to refresh its connection
        // display.
        bluetoothProvider.setConnectState(device, status);
        if (listener!= null) {
            listener.refreshDeviceConnectState();
        }
    }
    /**
     * 对选中设备进行连接
     */
    @Override
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        // Connection goes through the data client; a later 0x31 reply is what sets connected.
        this.dataClient.run(bluetoothDevice);
    }
    /**
     * 断开连接
     */
    @Override
    public void disConnect() {
        this.dataClient.disconnect();
    }
    //此处为蓝牙设备断开
    @Override
    public void onDisconnected(Device device) {}
}
