/*
 * Drives one Bluetooth link to a version 3 fetal monitor. connect starts a GATT or socket client,
 * and that client reports back through onConnected, onArriveData, onError and onDisconnected,
 * where incoming packets are dispatched by type. A connection must get a type 1 handshake reply
 * within 3000 ms, then a type 5 device-info packet whose ID matches the requested device; only
 * then do heartbeat checking and keepalive start. Monitoring data (type 9) is appended as 8-byte
 * records to a temp file, tracked by a database row keyed by patient ID and a 24-character cache
 * key. A code passed to disconnectClient is stored and reaches the listener only when the client
 * later calls onDisconnected.
 */
package com.meldavel.fetalmonitor.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.aidl.DeviceInfo;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.StringUtils;
import com.meldavel.library.common.format.IdFormatter;
import com.meldavel.library.bean.MonitorData;
import com.meldavel.library.dataprovider.bluetooth.BluetoothDeviceManager;
import com.meldavel.library.dataprovider.bluetooth.OnDataClientListener;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.dataprovider.device.ConnectedDevice;
import com.meldavel.library.util.fetalmonitor.MonitorDataWriter;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 胎心仪3.0版本，数据交互协议处理器。两种蓝牙客户端共用。
 */
public class FetalMonitorV3Protocol implements MonitorDataReissuedHandle.ReissuedCallbackListener,
		MonitorServiceApiImpl.OnMointorServiceApiListener,
		OnDataClientListener {

	/**
	 * Disconnect codes reported through onConnectStateChanged. The other codes here are bare
	 * literals: 1 client up, 3 handshake accepted, 4 handshake timeout, 6 ordinary disconnect, 7
	 * malformed handshake or device info, 8 device ID mismatch.
	 */
	private static final int CONNECT_STATE_ERROR_RECEIVE_CHECKSUM_ERROR = 9, CONNECT_STATE_ERROR_SEND_FAIL = 10;

	private static final int MESSAGE_CONNECT_TIMEOUT = 0x01;

	/**
	 * Delay after onConnected within which a type 1 handshake reply must arrive, or the link
	 * closes with code 4.
	 */
	private static final int TIME_CONNECT_TIMEOUT = 3000;
	private static final int TIME_SEND_KEEPALIVE = 3000;

	private Context context;
	private BluetoothDeviceManager bluetoothManager;
	private Device mDevice;
	private BluetoothDataClient dataClient;
	private DeviceInfo deviceInfo;

	private OnProtocolCallbackListener callbackListener; //回调监听器，用于向外暴露各种数据和状态

	private String patientId, examName, deviceId;
	/**
	 * cacheKey names the record now being written. pendingCacheKey holds the key sent with a
	 * start-monitor request until the device confirms the start in handleMonitorSwitch.
	 */
	private String cacheKey, pendingCacheKey; //缓存文件key
	/**
	 * True only while data packets are being appended to an open temp file; handleMonitorData
	 * drops packets otherwise.
	 */
	private volatile boolean monitorRecording = false;

	/**
	 * In recovery mode handleDeviceInfo ignores device info, so no DeviceInfo, heartbeat or
	 * keepalive is set up for that link.
	 */
	private boolean isRecovery = false;

	/**
	 * Device-side monitoring flag, taken from device info and from start/stop replies; it can be
	 * true while monitorRecording is false.
	 */
	private volatile boolean monitorRunning = false;
	private MonitorDataDao dataStore;
	private MonitorDataWriter fileStore;
	/**
	 * dataSeq is the last sequence seen and the position given to startSync. startSeq is the first
	 * non-zero sequence since the last device info and goes with every data notification.
	 */
	private int dataSeq = 0, startSeq = 0;
	private HeartbeatMonitor heartbeatMonitor;
	private TimerWork timerWork;
	private MonitorDataReissuedHandle reissueHandler;

	/**
	 * Set by any type 1 packet. The timeout handler checks it directly, so a handshake that lands
	 * after the timeout message was dequeued still counts.
	 */
	private volatile boolean connectAcked;
	/**
	 * Code reported when the client next calls onDisconnected; connect resets it to 6.
	 */
	private volatile int disconnectState;
	/**
	 * clientType 1 selects a GATT client and any other value a socket client. The reissue handler
	 * shares the same client, writer and DAO. The timeout Handler binds to the calling thread's
	 * Looper, so construction needs a thread that has one.
	 */
	public FetalMonitorV3Protocol(Context context, int clientType, BluetoothDeviceManager bluetoothManager) {
		this.context = context;
		this.bluetoothManager = bluetoothManager;

		dataStore = new MonitorDataDao();
		fileStore = new MonitorDataWriter(this.context);
		timeoutHandler = new ConnectTimeoutHandler(this);

		if (clientType == 1) {
			dataClient = new BluetoothGattClient(this.context, this.bluetoothManager);
		} else {
			dataClient = new BluetoothSocketClient(this.context);
		}
		dataClient.setOnDataClientListener(this);

		reissueHandler = new MonitorDataReissuedHandle(this.context, dataClient,
				fileStore, dataStore);
		reissueHandler.setCallbackListener(this);
	}

	/**
	 * Static, so onDisconnected calls from every instance serialize on one lock.
	 */
	private static Object stateLock = new Object();
	private ConnectTimeoutHandler timeoutHandler;
	/**
	 * Returns false when the manager does not know the device address. It also returns false when
	 * the client is still running from an earlier link; in that case it marks the device 6 and
	 * tears the old link down, and the caller must call again. Otherwise the device is marked
	 * CONNECTING and the outcome arrives through onConnected.
	 */
	@Override
	public boolean connect(boolean isRecovery, Device device, String deviceId,
							 String patientId, String examName) {

		this.isRecovery = isRecovery;
		// A recovering link forgets patient, exam and device ID, which also makes isCacheKeyValid
		// false for it.
		if (this.isRecovery) {
			this.deviceId = null;
			this.examName = null;
			this.patientId = null;
		} else {
			this.patientId = patientId;
			this.examName = examName;
			this.deviceId = deviceId;
		}

		if (bluetoothManager == null || !bluetoothManager.getDevices().containsKey(device.getDevice().getAddress())) {
			return false;
		}

		Log.v("bletest", "新连接");
		if(dataClient.getRunState())
		{
			Log.v("bletest", "新连接，先断掉上一次的连接");
			//先断开连接
			updateConnectState(device, 6);
			disconnect();
			return false;
		}

		Log.v("bletest", "新连接mDevice赋值");
		mDevice = device;
		// Default code for the coming disconnect, so an ordinary close reports 6.
		disconnectState = 6;

		bluetoothManager.setConnectState(mDevice, ConnectedDevice.CONNECTING);
		dataClient.run(device.getDevice());
		return true;
	}

	@Override
	public void disconnect(Device device) {
		// Ignores requests for any device other than the current one, matched by Bluetooth
		// address.
		if (device == null || device.getDevice() == null || mDevice == null
				|| mDevice.getDevice() == null
				|| !device.getDevice().getAddress()
					.equals(mDevice.getDevice().getAddress())) {
			return;
		}
		disconnectClient(6);
	}

	@Override
	public void disconnect() {
		disconnectClient(6);
	}

	/**
	 * Only records the code and asks the client to close; cleanup and reporting happen in
	 * onDisconnected.
	 */
	private void disconnectClient(int disconnectState) {
		Log.v("bletest", "disconnect断开连接");
		this.disconnectState = disconnectState;
		if (dataClient != null)
		{
			dataClient.disconnect();
		}

	}

	/**
	 * Creates the monitor once; later calls start it again only when its thread has stopped, and
	 * start itself replaces any old thread.
	 */
	private void startHeartbeat() {
		if (heartbeatMonitor == null) {
			// Without a type 9 or 10 packet for two keepalive intervals (6000 ms) the link is
			// closed, so one late heartbeat reply is not taken for a dead link; with 1 s polling
			// this is detected 6–7 s after the last beat.
			heartbeatMonitor = new HeartbeatMonitor(2 * TIME_SEND_KEEPALIVE);
			heartbeatMonitor.setDeadListener(this::onHeartbeatTimeout);
		heartbeatMonitor.start();
	} else if (!heartbeatMonitor.isAlive())
		heartbeatMonitor.start();
	}

	/**
	 * Runs on the heartbeat thread, not on the Bluetooth callback thread.
	 */
	private void onHeartbeatTimeout() {
		disconnectClient(6);
	}

	private void stopHeartbeat() {
		if (heartbeatMonitor != null)
			heartbeatMonitor.stop();
	}

	/**
	 * The timer is created once and reused across connections; each period calls sendKeepAlive.
	 */
	private void startKeepAlive() {
		if (timerWork == null) {
			timerWork = new TimerWork(TIME_SEND_KEEPALIVE);
			timerWork.setOnTimerCallbackListener(new TimerWork.OnTimerCallbackListener() {

				@Override
				public void onTask() {
					sendKeepAlive();
				}
			});
		}

		timerWork.start();
	}

	/**
	 * 发送保活命令
	 */
	private void sendKeepAlive() {
		// Skipped while the link is down, so a timer still running after a disconnect sends
		// nothing.
		if (dataClient != null && dataClient.getRunState()) {
			// Keepalive sent every 3000 ms, half the heartbeat timeout.
			byte[] data = {8};

			// Type 7 subtype 1 is the same command packet requestDeviceParameter uses. The device
			// answers with type 10 packets, which refresh the heartbeat.
			dataClient.send((byte) 7, (byte) 1, data);
		}
	}

	private void stopKeepAlive() {
		if (timerWork != null)
			timerWork.stop();
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * 更新设备连接状态，不通知回调
	 */
	private void updateConnectState(Device device, int state) {
		setConnectState(device, state, false, 0);
	}

	/**
	 * Always updates the manager's state for the device. The listener is told only when notify is
	 * set, and then receives connectState, a code separate from state.
	 */
	@Override
	public void setConnectState(Device device, int state, boolean notify,
								int connectState) {
		if (device == null)
			return;

		bluetoothManager.setConnectState(device, state);

		if (notify && callbackListener != null) {
			callbackListener.onConnectStateChanged(connectState, device.getName());
		}
	}
	@Override
	public int requestDeviceParameter(byte[] data) {
		if (dataClient == null || !dataClient.getRunState()) {
			return 2;
		}

		if (dataClient.send((byte) 7, (byte) 1, data)) {

			if ((data[0] & 0xff) == 9
					&& (data[1] & 0xff) == 1) {
				pendingCacheKey = new String(data, 2, 24);

				AppLogger.getInstance().debug("start monitor, prepare cache key: " + pendingCacheKey);
			}

			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean clearSendBlock() {
		return dataClient != null ? dataClient.clearSendBlock() : false;
	}

	@Override
	public String getCacheKey() {
		return cacheKey;
	}

	@Override
	public boolean getMonitorState() {
		// Reflects the device's monitoring flag, not whether data is being stored.
		return dataClient != null ? monitorRunning : false;
	}

	/**
	 * 数据同步完之后获取数据用
	 * @return 缓存文件内容，缓存key无法解析出时间时返回null
	 */
	@Override
	public byte[] getDiskCacheData() {
		byte[] result = null;
		// Call before removeRecord or a disconnect, both of which clear cacheKey and make this
		// return null.
		Date startTime = RecordFileUtil.parseRecordTime(cacheKey);
		if (startTime != null) {
			String tempFileName = RecordFileUtil.buildTempFileName(
					patientId, examName, startTime);

			result = fileStore.readFile(tempFileName);
		}

		return result;
	}

	@Override
	public void removeRecord(boolean needRecord) {
		// Stops device monitoring first ({9, 0}) if it is running, then sends command 18. Sends
		// are tried without checking the link, and their results are ignored.
		if (dataClient != null) {
			if (getMonitorState()) {
				dataClient.send((byte) 7, (byte) 1, new byte[] {
						9, 0
				});
			}

			dataClient.send((byte) 7, (byte) 1, new byte[] {18});
		}

		// The file and row are found through cacheKey, so deletion must come before clearCacheKey.
		if (needRecord) {
			deleteRecordFile();
		}

		clearCacheKey();
	}

	/**
	 * 清空缓存key和数据序号
	 */
	private void clearCacheKey() {
		cacheKey = null;
		dataSeq = 0;
	}

	/**
	 * Files named with the Temp_ prefix are deleted from the temp directory, others from the main
	 * directory, and then the row is dropped. patientId must be numeric and the stored file name
	 * at least 5 characters long.
	 */
	private void deleteRecordFile() {
		String pid = patientId;
		String key = cacheKey;

		if (!StringUtils.isEmpty(pid) && !StringUtils.isEmpty(key)) {

			MonitorDataDao dao = dataStore;
			if (dao.hasMonitorDataForIdentity(Integer.valueOf(pid), key)) {

				MonitorData data = dao.findMonitorDataByIdentity(Integer.valueOf(pid), key);
				if (data.getFileName().substring(0, 5).equals("Temp_")) {
					FileUtils.deleteFile(fileStore.getTempDir() + data.getFileName());
				} else {
					FileUtils.deleteFile(fileStore.getDir() + data.getFileName());
				}

				dao.deleteByIdentity(Integer.valueOf(pid), key);
			}
		}
	}

	@Override
	public void startSync() {
		if (reissueHandler != null) {
			// Passes the last received sequence as the sync position.
			reissueHandler.startSync(patientId, examName, deviceId, cacheKey, dataSeq);
		}
	}

	/**
	 * 命令通道辅助类退出，同时释放资源
	 */
	public void release() {
		// Closes the file and stops the timeout, heartbeat and keepalive; the Bluetooth link
		// itself is not closed here.
		fileStore.close();

		timeoutHandler.removeMessages(MESSAGE_CONNECT_TIMEOUT);

		stopHeartbeat();
		stopKeepAlive();
	}

	public void resumeReceive() {
		// Restarts reception only when the link is up and the client's receive work has stopped.
		if (dataClient != null && dataClient.getRunState() && !dataClient.getReceiveState()) {
			dataClient.recoverReceiveWork();
		}
	}

	public void setCallbackListener(OnProtocolCallbackListener l) {
		callbackListener = l;
	}

	private void notifyConnectSucceed(DeviceInfo deviceInfo,
									  String deviceId, boolean monitorState, String cacheKey, int position) {
		// The listener is read once into a local, so a concurrent setCallbackListener(null) cannot
		// clear it between the check and the call.
		OnProtocolCallbackListener listener = callbackListener;
		if (listener != null) {
			listener.onConnectSucceed(
					deviceInfo, deviceId, monitorState, cacheKey, position);
		}
	}

	private void notifyDeviceParameter(byte[] data) {
		OnProtocolCallbackListener listener = callbackListener;
		if (listener != null) {
			listener.onDeviceParameterArrived(data);
		}
	}

	private void notifyInteractiveState(Bundle state) {
		OnProtocolCallbackListener listener = callbackListener;
		// State bundles are dropped once mDevice has been cleared by onDisconnected.
		if (listener != null && mDevice != null) {
			listener.onInteractiveStateChanged(state);
		}
	}
	private void notifyMonitorData(byte[] data) {
		OnProtocolCallbackListener listener = callbackListener;
		if (listener != null) {
			listener.onMonitorDataArrived(startSeq, data);
		}
	}

	private void notifyPowerChanged(boolean isCharging, int percent) {
		OnProtocolCallbackListener listener = callbackListener;
		if (listener != null) {
			listener.onPowerChangedNotify(isCharging, percent);
		}
	}

	/*************** Start implements OnMointorServiceApiListener *******************/
	@Override
	public void onStateChanged(Bundle state) {
		notifyInteractiveState(state);
	}

	/*************** End implements OnMointorServiceApiListener *******************/

	/*************** Start implements OnDataClientListener *******************/
	@Override
	public void onConnected() {
		// Code 1 when the client reports itself running, 2 when it does not and 6 without a
		// client; any code but 1 closes the link. The timeout starts before 1 is reported, so the
		// handshake window opens immediately.
		int connectCode = 6;


		if(dataClient!=null)
		{
			boolean isOK=dataClient.getRunState();
			connectCode = isOK==true ?1:2;

			if(connectCode == 1)
			{
				Log.v("bletest","onConnected 连接成功，开始监控连接超时");
				startConnectTimeout();
			}
		}
		else
		{
			connectCode = 6;
		}

		switch (connectCode) {

			case 1:
				reportConnectState(connectCode);
				break;
			default :
				Log.v("bletest","onConnected 连接失败");
				disconnect();
				break;
		}
	}

	/**
	 * 开始连接超时监控
	 */
	private void startConnectTimeout() {
		// Cancels any earlier timeout and clears connectAcked, so each connection gets one fresh
		// 3000 ms window. The start time travels in the message only for the timeout log.
		if (timeoutHandler != null) {
			cancelConnectTimeout();
			connectAcked = false;
			String tim = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			Log.v("bletest", "开始超时监控: "+tim);
			Message msg = Message.obtain();
			msg.what = MESSAGE_CONNECT_TIMEOUT;
			Bundle bundle = new Bundle();
			bundle.putString("time",tim);
			msg.setData(bundle);
			timeoutHandler.sendMessageDelayed(msg, TIME_CONNECT_TIMEOUT);
		}
	}

	private void cancelConnectTimeout() {
		Log.v("bletest", "取消超时监控");
		timeoutHandler.removeMessages(MESSAGE_CONNECT_TIMEOUT);
	}

	/**
	 * Called for every type 1 packet before it is parsed, so even a malformed handshake cancels
	 * the timeout; handleHandshake then rejects it separately.
	 */
	private void acknowledgeConnect(){
		Log.v("bletest", "正常取消超时监控");
		connectAcked = true;
		timeoutHandler.removeMessages(MESSAGE_CONNECT_TIMEOUT);
	}



	@Override
	public void onDisconnected() {
		// Unlocked fast path; the check is repeated under stateLock so only one of several
		// concurrent callbacks does the cleanup.
		if(mDevice==null)return;

		synchronized(stateLock)
		{
			if(mDevice!=null){
				monitorRunning = false;
				monitorRecording = false;
				fileStore.close();
				updateConnectState(mDevice, 0);

				cancelConnectTimeout();
				clearCacheKey();
				stopKeepAlive();
				stopHeartbeat();

				Log.v("bletest", "onDisconnected: "+disconnectState);
				// Reported before mDevice is cleared, because reportConnectState needs the device
				// name; later reports are dropped.
				reportConnectState(disconnectState);

				mDevice=null;
				Log.v("bletest", "onDisconnected 已置空mDevice");
			}
		}
	}



	@Override
	public void onError(int type, Exception e) {
		// Type 1 (checksum) and type 2 (send failure) mark the device disconnected and close with
		// codes 9 and 10; other types are ignored.
		switch (type) {
			//接收数据校验错误
			case 1:
				updateConnectState(mDevice, 0);
				Log.v("bletest", "CONNECT_STATE_ERROR_RECEIVE_CHECKSUM_ERROR . 1");
				disconnectClient(CONNECT_STATE_ERROR_RECEIVE_CHECKSUM_ERROR);
				break;
			case 2 :

				updateConnectState(mDevice, 0);

				Log.v("bletest", "CONNECT_STATE_ERROR_SEND_FAIL . 1");
				disconnectClient(CONNECT_STATE_ERROR_SEND_FAIL);
				break;
			default :
				break;
		}
	}

	@Override
	public void onArriveData(byte type, byte[] data) {
		switch (type) {
			//处理握手
			case 1:
				acknowledgeConnect();
				handleHandshake(data);
				break;

			//数据包
			case 9:
				// Data packets are ignored until device info has created the heartbeat monitor,
				// and each one also counts as a heartbeat.
				if (heartbeatMonitor != null) {
					heartbeatMonitor.refreshLastBeat();
					handleMonitorData(data);
				}
				break;

			//设备回应心跳包
			case 10:
				if (heartbeatMonitor != null) {
					heartbeatMonitor.refreshLastBeat();
				}
				break;

			//设备信息
			case 5:
				handleDeviceInfo(data);
				break;

			//模块参数
			case 8:
				// Applied to deviceInfo before the raw packet goes to the listener.
				handleParameterUpdate(data);
				notifyDeviceParameter(data);
			break;

			//历史文件同步
			case 18:
				Log.v("REISSUE","--------------------------->1111111111111");
				if (reissueHandler != null)
					reissueHandler.onDataReceived(data);
				break;
			default:
				break;
		}
	}

	@Override
	public void onEndWork() {

	}

	/*************** End implements OnDataClientListener *******************/

	/**
	 * 处理握手回复
	 * @param data 包含ID的字节数组
	 * data[2],ID第一个字节
	 * data[length-1],ID最后一个字节
	 */
	private void handleHandshake(byte[] data) {
		// Starts as 10, so a failed send of the type 2 acknowledgment closes with code 10. An ID
		// whose first byte (data[2]) or last byte is 0xff closes with 7; for example {x, y, 0x12,
		// 0x34} passes, while {x, y, 0xff, 0x34} gives 7.
		int cCode = CONNECT_STATE_ERROR_SEND_FAIL;

		if (data == null || data.length < 3
				|| (data[2] & 0xff) == 0xff
				|| (data[data.length - 1] & 0xff) == 0xff) {

			cCode = 7;
		} else if (dataClient != null && dataClient.send((byte) 2, (byte) 2, null)) {
			cCode = 3;
			reportConnectState(cCode);
			return;
		}

		if(cCode== CONNECT_STATE_ERROR_SEND_FAIL)
		{
			Log.v("bletest", "CONNECT_STATE_ERROR_SEND_FAIL . "+2);
		}
		updateConnectState(mDevice, 0);
		disconnectClient(cCode);
	}

	private void reportConnectState(int cCode) {
		Log.v("bletest", "onConnectStateChanged call: "+cCode);

		// Reports arriving after onDisconnected has cleared the device are logged and dropped.
		if (mDevice == null) {
			AppLogger.getInstance().error("mDevice is null.");
			return;
		}

		switch (cCode) {
			case CONNECT_STATE_ERROR_RECEIVE_CHECKSUM_ERROR:
				Log.v("bletest", "receive checksum error...");
				break;
			default:
				break;
		}
		notifyConnectStateChanged(cCode, mDevice.getName());
	}

	/*************** Start OnProtocolCallbackListener *******************/
	public interface OnProtocolCallbackListener {
		void onConnectStateChanged(int connectCode, String deviceName);
		/**
		 * monitorPosition receives dataSeq; the boolean result is not used here.
		 */
		boolean onConnectSucceed(DeviceInfo deviceInfo, String deviceId,
								 boolean monitorState, String cacheKey, int monitorPosition);
		void onDeviceParameterArrived(byte[] data);
		void onInteractiveStateChanged(Bundle state);
		void onMonitorDataArrived(int startSequence, byte[] data);
		void onPowerChangedNotify(boolean isCharging, int percent);
	}
	private void notifyConnectStateChanged(int connectCode, String deviceName) {
		OnProtocolCallbackListener listener = callbackListener;
		if (listener != null) {
			listener.onConnectStateChanged(connectCode, deviceName);
		}
	}

	/*************** End OnProtocolCallbackListener *******************/

	/*************** Start process device infomation *******************/
	private void handleDeviceInfo(byte[] data) {
		if (isRecovery) { // 恢复连接时不处理
			return;
		}

		// Layout read below: bytes 0 to 8 settings and power, 9 to 23 device ID, 25 monitor flag,
		// 26 to 49 cache key, 50 to 51 sequence, so 52 bytes are needed.
		if (data == null || data.length < 52) {
			updateConnectState(mDevice, 0);

			disconnectClient(7);
			return;
		}

		String cDeviceId = new String(data, 9, 15); //设备ID，偏移9
		if (cDeviceId.length() > 0) { //有参数才处理
			// An ID other than the one passed to connect closes the link with 8.
			if (deviceId.equals(cDeviceId)) {
				deviceInfo = new DeviceInfo();
				deviceInfo.setDeviceId(deviceId);
				deviceInfo.setSystemVersion(ByteUtils.toUnsignedInt(data[0]));
				deviceInfo.setMinMonitorTime(ByteUtils.toUnsignedInt(data[1]));
				deviceInfo.setMaxMonitorTime(ByteUtils.toUnsignedInt(data[2]));
				deviceInfo.setAlarmSwitch(
						ByteUtils.toUnsignedInt(data[3]) == 1
								? "1"
								: "0");
				deviceInfo.setAlarmUpperLimit(ByteUtils.toUnsignedInt(data[4]));
				deviceInfo.setAlarmLowerLimit(ByteUtils.toUnsignedInt(data[5]));
				deviceInfo.setAlarmDelayed(ByteUtils.toUnsignedInt(data[6]));
				deviceInfo.setVolume(ByteUtils.toUnsignedInt(data[7]));
				// Byte 8 packs the charging flag in bit 0 and the percentage in bits 1 to 7. For
				// 0xC9 (201), charging is 1 and power is 201 >> 1 = 100.
				deviceInfo.setPowerType(
						(data[8] & 1) == 1 ? "1" : "0");
				deviceInfo.setPower(
						(data[8] & 0xff) >> 1);

				// Session state is reset before the key block is read, so a device without a
				// stored record leaves no key and monitoring off.
				cacheKey = null;
				dataSeq = 0;
				monitorRunning = false;
				startSeq = 0;
				// 0xff in the first key byte or in byte 49 means no stored record. A key is kept
				// only with a positive sequence other than 255, and only then is the monitor flag
				// at byte 25 used.
				if (ByteUtils.toUnsignedInt(data[26]) != 0xff
						&& ByteUtils.toUnsignedInt(data[49]) != 0xff) {
					String ckey = new String(data, 26, 24);
					short seq = ByteUtils.toShortAt(data, 50, false);
					if (ckey.length() > 0 && seq != 0xff && seq > 0) {
						cacheKey = ckey;
						dataSeq = seq;
						monitorRunning = (data[25] & 0xff)
								== 1;
					}
				}

				// Recording resumes only if the device is still monitoring and the key belongs to
				// the patient given to connect.
				if (getMonitorState() && isCacheKeyValid()) {
					recoverMonitoring();
				}

				updateConnectState(mDevice, 2);

				// The listener hears of the success before heartbeat and keepalive start.
				notifyConnectSucceed(deviceInfo, deviceId, getMonitorState(), cacheKey, dataSeq);

				startHeartbeat();

				startKeepAlive();
			} else {
				updateConnectState(mDevice, 0);

				disconnectClient(8);
			}
		}
		else {
			updateConnectState(mDevice, 0);

			disconnectClient(7);
		}
	}

	/**
	 * True for a 24-character key whose last ten characters (from index 14) equal the formatted
	 * patient ID. A non-numeric patientId throws NumberFormatException.
	 */
	private boolean isCacheKeyValid() {
		return patientId != null && patientId.length() > 0
				&& cacheKey != null && cacheKey.length() == 24
				&& cacheKey.substring(14)
				.equals(IdFormatter.formatId(Integer.valueOf(patientId)));
	}

	/**
	 * Reuses the existing row for this patient and key or inserts a pending one, then reopens the
	 * temp file. State 0 goes to the listener when recording resumed, and 1 when any step failed.
	 */
	private void recoverMonitoring() {
		monitorRecording = false;

		if (!TextUtils.isEmpty(cacheKey)
				&& !TextUtils.isEmpty(patientId)
				&& !TextUtils.isEmpty(examName)) {
			Date date = RecordFileUtil.parseRecordTime(cacheKey);
			String tempFileName = RecordFileUtil.buildTempFileName(
					patientId, examName, date);
			boolean result = dataStore.hasMonitorDataForIdentity(
					Integer.valueOf(patientId), cacheKey);
			if (!result) {
				String startTime = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
				result = dataStore.insertPendingRecord(Integer.valueOf(patientId),
						startTime, tempFileName, cacheKey);
			}
			// The file is opened only if the row exists or was inserted.
			result = result ? fileStore.open(tempFileName) : result;

			if (result) {
				monitorRecording = true;
			}
		}

		if (monitorRecording) {
			notifyRecoveryState(0);
			AppLogger.getInstance().debug("MonitorService.recoveryMonitor: recovery monitor succeed.");
		} else {
			notifyRecoveryState(1);
			AppLogger.getInstance().debug("MonitorService.recoveryMonitor: recovery monitor fail.");
		}
	}

	private void notifyRecoveryState(int recoveryCode) {
		Bundle bundle = new Bundle();
		bundle.putInt("state", recoveryCode);

		notifyInteractiveState(bundle);
	}

	/**
	 * @param data byte[0]为参数类型，byte[1]为参数值，其他特殊参数再细化
	 */
	private void handleParameterUpdate(byte[] data) {
		// Types 1 to 7 each update one setting and are dropped until device info exists; types 8,
		// 9, 16 and 18 do not need DeviceInfo.
		if (data == null || data.length < 2) {
			return;
		}
		if (deviceInfo == null && ByteUtils.toUnsignedInt(data[0]) >= 1
				&& ByteUtils.toUnsignedInt(data[0]) <= 7) {
			return;
		}
		switch (ByteUtils.toUnsignedInt(data[0])) {
			case 1:
				deviceInfo.setMinMonitorTime(ByteUtils.toUnsignedInt(data[1]));
				break;
			case 2:
				deviceInfo.setMaxMonitorTime(ByteUtils.toUnsignedInt(data[1]));
				break;
			case 3:
				deviceInfo.setAlarmSwitch(ByteUtils.toUnsignedInt(data[1]) == 1
						? "1"
						: "0");
				break;
			case 4:
				deviceInfo.setAlarmUpperLimit(ByteUtils.toUnsignedInt(data[1]));
				break;
			case 5:
				deviceInfo.setAlarmLowerLimit(ByteUtils.toUnsignedInt(data[1]));
				break;
			case 6:
				deviceInfo.setAlarmDelayed(ByteUtils.toUnsignedInt(data[1]));
				break;
			case 7:
				deviceInfo.setVolume(ByteUtils.toUnsignedInt(data[1]));
				break;
			case 8:
				handlePowerChange(data);
				break;
			case 9:
				// Start/stop replies carry the result in data[1] and the direction in data[2], so
				// at least 3 bytes are needed.
				if (data.length < 3) {
					break;
				}
				handleMonitorSwitch(
						(data[2] & 0xff) == 1, (data[1] & 0xff) == 1);
				break;
			case 16:
				handleChargeState(ByteUtils.toUnsignedInt(data[1]) == 1);
				break;
			case 18:
				// A value of 1 confirms a delete (command 18) and forgets the local key and
				// sequence.
				if (ByteUtils.toUnsignedInt(data[1]) == 1) {
					clearCacheKey();
				}
				break;
			default:
				break;
		}
	}

	private void handleChargeState(boolean isCharging) {
	}

	/**
	 * On a confirmed start, the pending key becomes cacheKey only after its row is inserted; then
	 * the file opens, recording begins and command 17 is sent. monitorRunning follows the
	 * direction whether or not the command succeeded, and a confirmed stop also closes the file.
	 */
	private void handleMonitorSwitch(boolean isMonitor, boolean succeed) {
		if (isMonitor) {
			if (succeed) {
				clearCacheKey();

				// A pending key with no parsable time leaves recording off.
				Date date = RecordFileUtil.parseRecordTime(pendingCacheKey);
				if (date != null) {
					String tempFileName = RecordFileUtil.buildTempFileName(
							patientId, examName, date);
					boolean result = dataStore.insertPendingRecord(Integer.valueOf(patientId),
							DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"),
							tempFileName, pendingCacheKey);
					if (result) {
						cacheKey = pendingCacheKey;
						result = fileStore.open(tempFileName);
						monitorRecording = true;

						AppLogger.getInstance().debug("MonitorService.monitorSwitchHandle: open file and ready write: "
								+ (tempFileName != null ? tempFileName : "")
								+ ", state: " + (result ? "succeed." : "fail."));

						sendStartMonitor();
					}
				}

				AppLogger.getInstance().debug("MonitorService.monitorSwitchHandle: monitor start, start time: "
						+ (date != null ? "succeed." : "fail."));
			}

			monitorRunning = true;
		} else {
			if (succeed) {
				monitorRecording = false;

				boolean result = fileStore.close();

				AppLogger.getInstance().debug("MonitorService.monitorSwitchHandle: monitor stop "
						+ (!result ? "fail." : "succeed."));
			}
			monitorRunning = false;
		}
	}

	/**
	 * Returns false when there is no client or the send fails.
	 */
	public boolean sendStartMonitor() {
		if (dataClient != null) {
			byte[] sendbuff = new byte[] {17};
			return dataClient.send((byte) 8, (byte) 1,sendbuff);
		}

		return false;
	}
	/*************** End process device infomation *******************/

	/*************** Start process fetal monitor data *******************/
	private void handleMonitorData(byte[] data) {
		// Packets arriving before a record is opened are dropped.
		if (!monitorRecording) {
			return;
		}

		if (data == null || data.length < 5) {
			return;
		}

		// Sequence 0 in the first two bytes marks the end of monitoring and closes the file.
		if (ByteUtils.toShort(data, false) == 0) {
			monitorRunning = false;
			monitorRecording = false;

			fileStore.close();
		} else {
			short seq = ByteUtils.toShort(data, false);
			// startSeq is reset only in handleDeviceInfo, so it stays at the first sequence
			// received after device info.
			if (startSeq == 0) {
				startSeq = seq;
			}

			dataSeq = seq;

			// Each stored record is 8 bytes: the sequence as a 4-byte int, then data[2], a zero
			// byte, data[3] and data[4]. For example, samples a, b, c give [seq x4] a 0 b c.
			byte[] fileData = new byte[5 + 3];
			System.arraycopy(ByteUtils.intToBytes((int) seq), 0,
					fileData, 0, 4);
			fileData[4] = data[2];
			fileData[6] = data[3];
			fileData[7] = data[4];

			// A failed write stops recording for the rest of the session but leaves the link up;
			// the listener receives only packets that were stored.
			if (fileStore.write(fileData)) {
				notifyMonitorData(data);
			} else {
				monitorRecording = false;
				AppLogger.getInstance().debug("MonitorService.monitorDataHandle: write file fail.");
			}
		}
	}

	private void handlePowerChange(byte[] data) {
		// data[1] uses the same packing as byte 8 of the device info.
		boolean isCharge = (data[1] & 0x01) == 1;
		int percent = ((data[1] & 0xff) >> 1);

		if (deviceInfo != null) {
			deviceInfo.setPowerType(isCharge ? "1" : "0");
			deviceInfo.setPower(percent);
		}

		notifyPowerChanged(isCharge, percent);
	}
	/*************** End process fetal monitor data *******************/

	private static class ConnectTimeoutHandler extends Handler {

		/**
		 * Weak reference, so a queued timeout message does not keep the protocol object alive.
		 */
		private WeakReference<FetalMonitorV3Protocol> protocolRef;

		public ConnectTimeoutHandler(FetalMonitorV3Protocol protocol) {
			super();

			protocolRef = new WeakReference<FetalMonitorV3Protocol>(protocol);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_CONNECT_TIMEOUT:
					try {
						if (protocolRef.get() != null) {
							Log.v("bletest","超时1：" + (protocolRef.get().connectAcked==true?"Y":"N"));
							// Closes with code 4 only if no type 1 packet has arrived since the
							// timeout started.
							if (!protocolRef.get().connectAcked) {
								Log.v("bletest","超时2：" + (protocolRef.get().connectAcked==true?"Y":"N"));

								protocolRef.get().disconnectClient(4);
								Log.v("bletest","-------------------------->connect timeout: " + msg.getData().getString("time"));
							}
						}
					} catch(Exception ex) {
						AppLogger.getInstance().error("FetalMonitorV3Protocol connect timeout task exception.");
						Log.v("bletest","超时3：ex： " + ex.toString());
					}
					break;
			}
		}
	}
}
