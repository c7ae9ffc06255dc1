/*
 * Manages one Bluetooth link to a fetal monitor: it connects through a data client chosen by
 * device type, drops the link if no handshake frame arrives within 3000 ms, checks the device info
 * frame, then keeps the link up with a 3000 ms keep-alive timer and a 6000 ms heartbeat watchdog.
 * onArriveData routes each incoming frame by type to the handshake, device info, parameter,
 * monitor data or reissue handlers. These handlers share cacheKey, cacheSequence, monitorState and
 * monitorRecovered, and write monitor samples to a file cache that has a matching database row.
 * Each disconnect path sets disconnectReason first, and onDisconnected later reports it to the
 * listener and clears timers and cache state.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.EncryptUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.StringUtil;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.database.MonitorDbHelper;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceManager;
import com.meldavel.gravidaedition.device.bluetooth.OnDataClientListener;
import com.meldavel.gravidaedition.entity.MonitorData;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 胎心监护v3蓝牙协议处理类
 */
public class FetalMonitorV3Protocol implements OnDataClientListener, MonitorDataReissuedHandle.ReissuedCallbackListener, MonitorServiceApiImpl.OnMointorServiceApiListener
{
  /**
   * Static, so every instance of this class takes the same lock in onDisconnected.
   */
  private static Object LOCK = new Object();
  
  private Context context;
  private BluetoothDeviceManager deviceManager;
  private BluetoothDataClient dataClient;
  private TimeoutHandler timeoutHandler;
  private HeartbeatMonitor heartbeatMonitor;
  private TimerWork timerWork;
  private MonitorDbHelper dataStore;
  private MonitorDataStore fileCache;
  private OnProtocolCallbackListener callbackListener;
  private MonitorDataReissuedHandle reissueHandle;
  /** 连接的设备 */
  private Device connectedDevice;
  private DeviceInfo deviceInfo;
  private String userId;
  private String recordNo;
  private String deviceId; 
  /**
   * 24-character record key reported by the device or adopted from pendingCacheKey; a date is
   * parsed from it to rebuild the cache file name, and its tail from index 14 must match the user
   * symbol for recovery.
   */
  private String cacheKey;
  /** 监护前的缓存key */
  private String pendingCacheKey;
  /** 最大的设备监护数据序号 */
  private int cacheSequence;
  /** 记录断开原因，设备断开连接后会在onDisconnected中根据reason回调通知 */
  private volatile int disconnectReason;
  /** 监护记录是否是可恢复继续记录状态 */
  private volatile boolean monitorRecovered = false;
  /** 恢复接收模式 */
  private boolean resumeMode;
  /** 监护状态 */
  private volatile boolean monitorState = false;
  /** 链接超时通知是否取消  */
  private volatile boolean timeoutCancelled;


  /**
   * A deviceType of 1 selects BluetoothDataClientV2, which also gets the device manager; any other
   * value selects BluetoothDataClientV1. The listener is set on the client before the reissue
   * handler is built around it.
   */
  public FetalMonitorV3Protocol(Context context, int deviceType, BluetoothDeviceManager manager)
  {
    cacheSequence = 0;
    this.context = context;
    this.deviceManager = manager;
    this.dataStore = new MonitorDbHelper();
    this.fileCache = new MonitorDataStore(context);
    this.timeoutHandler = new TimeoutHandler(this);
    if(deviceType == 1){
    	 this.dataClient = new BluetoothDataClientV2(this.context, deviceManager);
    }else {
    	 this.dataClient = new BluetoothDataClientV1(this.context);
    }
   
    this.dataClient.setOnDataClientListener(this);
    this.reissueHandle = new MonitorDataReissuedHandle(this.context, this.dataClient, this.fileCache, this.dataStore);
    this.reissueHandle.setCallbackListener(this);   
  }


  /**
   * 与设备连接
   * @param isReconnect 为true时不保存userId、recordNo和deviceId
   * @param device 连接的设备
   * @param deviceId 设备id
   * @param userId 当前操作用户的id
   * @param recordNo 记录编号
   * @return 是否成功连接
   */
  @Override
  public boolean connect(boolean isReconnect, Device device, String deviceId, String userId, String recordNo)
  {
    boolean result = false;
    // In resume mode the identity fields are cleared, and handleDeviceInfo returns at once, so no
    // device check, recovery, heartbeat or timer runs for that link.
    this.resumeMode = isReconnect;
    if (this.resumeMode)
    {
      this.deviceId = null;
      this.recordNo = null;
      this.userId = null;
    }
    else
    {
      this.userId = userId;
      this.recordNo = recordNo;
      this.deviceId = deviceId;
    }
    // device must be non-null. Devices whose address the manager does not hold are ignored, and
    // the call returns false.
    if (deviceManager != null && deviceManager.getDevices().containsKey(device.getDevice().getAddress()))
    {
      Log.v("bletest", "\u65b0\u8fde\u63a5");
      // If a link is already running, it is torn down and false is returned; this call does not
      // start the new link.
      if (this.dataClient.getRunState())
      {
        Log.v("bletest", "\u65b0\u8fde\u63a5\uff0c\u5148\u65ad\u6389\u4e0a\u4e00\u6b21\u7684\u8fde\u63a5");
        updateDeviceState(device, 6);
        this.disconnect();
      }
      else
      {
    	 Log.v("bletest", "\u65b0\u8fde\u63a5mDevice\u8d4b\u503c");
        connectedDevice = device;
        // Default reason, so a drop with no more specific cause is reported as 6.
        disconnectReason = 6;
        deviceManager.setConnectState(connectedDevice, 1);//Sends the connection status
        this.dataClient.run(device.getDevice());//Connected device
        result = true;
      }
    }
    return result;
  }

  @Override
  public void disconnect(Device device)
  {
    // Disconnects only when the given device has the same address as the connected one; any other
    // device is a no-op.
    if ((device != null) && (device.getDevice() != null) && (connectedDevice != null) && (this.connectedDevice.getDevice() != null) && (device.getDevice().getAddress().equals(this.connectedDevice.getDevice().getAddress())))
    {
      disconnectWithReason(6);
    }
  }

  @Override
  public void disconnect()
  {
    disconnectWithReason(6);
  }

  /**
   * 断开连接，使用原因reason
   * @param reason 断开原因
   */
  private void disconnectWithReason(int reason)
  {
    Log.v("bletest", "disconnect\u65ad\u5f00\u8fde\u63a5");
    // The reason is stored before the client disconnects, so onDisconnected, which can follow from
    // that call, reports it. Codes used here are 4 for a connect timeout, 6 for a normal or
    // heartbeat drop, 7 for a bad handshake or info frame, 8 for a device id mismatch, 9 for a
    // checksum error and 10 for a send failure.
    this.disconnectReason = reason;
    
    if (this.dataClient != null)
      this.dataClient.disconnect();
  }

  /**
   * 开始心跳监控
   */
  private void startHeartbeat()
  {
    // Only the first call creates and starts the monitor. If no type 9 or 10 frame refreshes it
    // within 6000 ms, two keep-alive intervals, the link is dropped with reason 6.
    if (this.heartbeatMonitor == null)
    {
      this.heartbeatMonitor = new HeartbeatMonitor(6000);
      this.heartbeatMonitor.setHeartbeatListener(new HeartbeatMonitor.OnHeartbeatCallbackListener(){
    	  @Override
		public void onDead() {
        // Runs on the heartbeat thread; HeartbeatMonitor has already cleared its alive flag, so
        // this fires once per start.
        FetalMonitorV3Protocol.this.disconnectWithReason(6);        
      }
    });
      this.heartbeatMonitor.startBeat();
    }
  }

  /**
   * 停止心跳监控
   */
  private void stopHeartbeat()
  {
    if (this.heartbeatMonitor != null)
    {
      this.heartbeatMonitor.stopBeat();
      this.heartbeatMonitor = null;
    }
  }

  /**
   * 开启定时器，与心跳同时发送
   */
  private void startTimer()
  {
    // The timer is built once and kept across links; only start and stop are repeated.
    if (timerWork == null)
    {
      timerWork = new TimerWork(3000);
      timerWork.setCallback(new TimerWork.OnTimerCallbackListener(){
    	  @Override
		public void onTask() {
          sendKeepAlive();
        }
      });
    }
    this.timerWork.start();
  }

  /**
   * 发送心跳保存连接
   */
  private void sendKeepAlive()
  {
    // Nothing is sent when the client is not running, so ticks after a drop do nothing.
    if (dataClient != null && dataClient.getRunState())
    {
      byte[] data = new byte[1];
      data[0] = (byte)8;

      // Sent with the same 7, 1 header as requestDeviceParameter.
      dataClient.send((byte)7, (byte)1, data);
    }
  }

  /**
   * 停止定时器
   */
  private void stopTimer()
  {
    if (this.timerWork != null)
      this.timerWork.stop();
  }

  /**
   * 获取设备缓存信息
   * @return
   */
  @Override
  public DeviceInfo getDeviceInfo()
  {
    return this.deviceInfo;
  }

  /**
   * 更新设备连接状态，不通知回调
   * @param device
   * @param state
   */
  private void updateDeviceState(Device device, int state)
  {
    // isNotifyApi is false, so only the manager state changes and the listener is not called.
    setConnectState(device, state, false,0);
  }

  @Override
  public void setConnectState(Device device, int state, boolean isNotifyApi, int CONNECT_STATE)
  {
    if (device != null)
    {
      // The manager gets state, while the listener is given CONNECT_STATE, which can differ.
      deviceManager.setConnectState(device, state);
      if (isNotifyApi)
      {
        if (this.callbackListener != null)
        	 callbackListener.onConnectStateChanged(CONNECT_STATE, device.getName());        
      }
    }
  }

  /**
   * 发送数据，发送前需要先对数据区域赋值，参数个数和长度
   * @param data 设备命令
   * @return int，0：发送成功，1：发送失败，2：未连接
   */
  @Override
  public int requestDeviceParameter(byte[] data)
  {
    boolean result = false;
    int state = 0;
    // Returns 0 when sent, 1 when the send fails and 2 when the client is absent or not running.
    if (this.dataClient != null && dataClient.getRunState())
    {
      result = this.dataClient.send((byte)7, (byte)1, data);
      if (result)
      {
        // For a command whose bytes 0 and 1 are 9 and 1, the 24 bytes from offset 2 are kept as
        // pendingCacheKey, so data must hold at least 26 bytes. handleMonitorSwitch adopts this
        // key when the device confirms the switch change.
        if (((data[0] & 0xFF) == 9) && ((data[1] & 0xFF) == 1))
        {
          this.pendingCacheKey = new String(data, 2, 24);
          LogManager.getInstance().debug("start monitor, prepare cache key: " + this.pendingCacheKey);
        }
      }
      else
        state = 1;
    }
    else
    {
      state = 2;
    }
    return state;
  }

  @Override
  public boolean clearSendBlock()
  {
    return this.dataClient != null ? dataClient.clearSendBlock() : false;
  }

  @Override
  public String getCacheKey()
  {
    return this.cacheKey;
    }

  @Override
  public boolean getMonitorState()
  {
    // Reports false when there is no client, whatever the stored flag holds.
    return this.dataClient != null ? this.monitorState : false;
  }

  @Override
  public byte[] getDiskCacheData()
  {
    byte[] result = null;
    // Rebuilds the file name from userId, recordNo and the date in the key, as recoverMonitor and
    // handleMonitorSwitch do; returns null when no date can be parsed.
    Date time = CacheKeyBuilder.parseDate(this.cacheKey);
    if (time != null)    
      result = fileCache.readCache(CacheKeyBuilder.build(this.userId, this.recordNo, time));      
    return result;
  }

  @Override
  public void removeRecord(boolean deleteFile)
  {
    if (this.dataClient != null)
    {
      // While monitoring, command 9, 0 is sent before command 18. The device's type 8 reply for 18
      // also clears the key, but the local deletion and clearCacheKey below do not wait for it.
      if (getMonitorState())
      {
        byte[] data = new byte[2];
        data[0] = 9;
        data[1] = 0;
        this.dataClient.send((byte)7, (byte)1, data);
      }
      byte[] data = new byte[1];
      data[0] = 18;      
      this.dataClient.send((byte)7, (byte)1, data);
    }
    // Must run before clearCacheKey, because deleteRecordFile looks up the record by the current
    // cacheKey.
    if (deleteFile)
    	deleteRecordFile();    
    clearCacheKey();
  }

  /** 清空监控缓存key */
  private void clearCacheKey()
  {
    this.cacheKey = null;
    this.cacheSequence = 0;
  }

  /**删除记录文件及其数据库记录 */
  private void deleteRecordFile()
  {
    String userId = this.userId;
    String cacheKey = this.cacheKey;
    // userId must parse as an integer, or Integer.valueOf throws NumberFormatException.
    if ((!StringUtil.isEmpty(userId)) && (!StringUtil.isEmpty(cacheKey)) && (dataStore.hasRecord(Integer.valueOf(userId).intValue(), cacheKey)))
    {
       MonitorData record = dataStore.getRecord(Integer.valueOf(userId).intValue(), cacheKey);      
       // Names starting with "Temp_" are deleted from the temp dir and others from the record dir;
       // a name shorter than five characters makes substring throw. The database row is removed
       // after the file.
       if (record.getFileName().substring(0, "Temp_".length()).equals("Temp_"))
    	   FileUtil.deleteFile(this.fileCache.getTempDir() + record.getFileName());
       else
      	 FileUtil.deleteFile(this.fileCache.getRecordDir() + record.getFileName());
      
      this.dataStore.deleteRecord(Integer.valueOf(userId).intValue(), cacheKey);
    }
  }

  @Override
  public void startSync()
  {
    // Passes the current identity, key and highest sequence; the device's replies come back as
    // type 18 frames to reissueHandle.onDataReceived.
    if (this.reissueHandle != null)
      this.reissueHandle.startReissue(this.userId, this.recordNo, this.deviceId, this.cacheKey, this.cacheSequence);
  }

  /**释放相关资源
   * */
  public void release()
  {
    // Stops local work only: the file, pending timeout, heartbeat thread and timer. The data
    // client link is left as it is.
    this.fileCache.closeFile();
    this.timeoutHandler.removeMessages(1);
    stopHeartbeat();
    stopTimer();
  }

  /**连接运行中但接收线程已停止时，恢复接收线程
   * */
  public void recoverReceive()
  {
    // Restarts reception only when the link is running but the receive worker has stopped.
    if (dataClient != null && dataClient.getRunState() && !dataClient.getReceiveState())
      dataClient.recoverReceiveWork();
  }

  /**
   * 外部调用，以接收回调数据
   * @param callbackListener OnProtocolCallbackListener
   */
  public void setCallbackListener(OnProtocolCallbackListener callbackListener)
  {
    this.callbackListener = callbackListener;
  }

  /**
   * Connection success callback
   * @param deviceInfo DeviceInfo
   * @param deviceId String
   * @param monitorState boolean
   * @param cacheKey String
   * @param seqMax int
   */
  private void notifyConnectSucceed(DeviceInfo deviceInfo, String deviceId, boolean monitorState, String cacheKey, int seqMax)
  {
    if (this.callbackListener != null)
      this.callbackListener.onConnectSucceed(deviceInfo, deviceId, monitorState, cacheKey, seqMax);
  }

  private void notifyDeviceParameter(byte[] data)
  {
    if (this.callbackListener != null)
      this.callbackListener.onDeviceParameterArrived(data);
  }
 
  /**设备工作状态
   * @param data
   */
  private void notifyInteractiveState(Bundle data)
  {
    // Interactive state, including the recovery result, is dropped while no device is connected.
    if ((this.callbackListener != null) && (this.connectedDevice != null))
      this.callbackListener.onInteractiveStateChanged(data);
  }

  private void notifyMonitorData(byte[] data)
  {
    if (this.callbackListener != null)
      this.callbackListener.onMonitorDataArrived(data);
  }

  private void notifyPowerChanged(boolean state, int level)
  {
    if (this.callbackListener != null)
      this.callbackListener.onPowerChangedNotify(state, level);
  }

  @Override
  public void onStateChanged(Bundle bundle)
  {
    notifyInteractiveState(bundle);
  }

  @Override
  public void onConnected()
  {
	  int state = 6;
    if (dataClient != null)
    {
      // 1 when the client reports running, else 2. Any state other than 1 calls disconnect, which
      // stores reason 6.
      state = this.dataClient.getRunState() ? 1 : 2;
      if (state == 1)
      {
    	Log.v("bletest", "onConnected \u8fde\u63a5\u6210\u529f\uff0c\u5f00\u59cb\u76d1\u63a7\u8fde\u63a5\u8d85\u65f6");
        // This timeout is cancelled only when a type 1 handshake frame arrives.
        startConnectTimeout();        
      }
    }
    if (state == 1){
    	notifyConnectState(state);
    }else {
        Log.v("bletest", "onConnected \u8fde\u63a5\u5931\u8d25");
        disconnect();
      }
     
  }

  /**开启连接超时监控计时 */
  private void startConnectTimeout()
  {
    if (timeoutHandler != null)
    {
      // Removing any earlier message keeps at most one timeout pending; the flag reset lets the
      // handler act on this one.
      cancelConnectTimeout();
      timeoutCancelled = false;
      String symTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
     Log.v("bletest", "\u5f00\u59cb\u8d85\u65f6\u76d1\u63a7: " + symTime);
      Message msg = Message.obtain();
      msg.what = 1;
      Bundle data = new Bundle();
      data.putString("time", symTime);
      msg.setData(data);
      // After 3000 ms TimeoutHandler disconnects with reason 4 unless cancelTimeoutNormally has
      // set timeoutCancelled.
      timeoutHandler.sendMessageDelayed(msg, 3000);
      
    }
  }

  /**取消连接超时监控计时 */
  private void cancelConnectTimeout()
  {
    Log.v("bletest", "\u53d6\u6d88\u8d85\u65f6\u76d1\u63a7");
    timeoutHandler.removeMessages(1);
  }

  /**握手后正常取消连接超时监控计时 */
  private void cancelTimeoutNormally()
  {
    Log.v("bletest", "\u6b63\u5e38\u53d6\u6d88\u8d85\u65f6\u76d1\u63a7");
    // The flag is set as well as removing the message, so a message already being dispatched does
    // nothing.
    timeoutCancelled = true;
    timeoutHandler.removeMessages(1);
  }

  @Override
  public void onDisconnected()
  {
    // The outer check skips the lock once teardown is done, and the inner check under LOCK makes a
    // second concurrent call a no-op. connectedDevice is nulled last so notifyConnectState can
    // still read the device name.
    if (connectedDevice != null)
      synchronized (LOCK)
      {
        if (connectedDevice != null)
        {          
          this.monitorState = false;
          this.monitorRecovered = false;
          this.fileCache.closeFile();
          updateDeviceState(connectedDevice, 0);
          cancelConnectTimeout();
          clearCacheKey();
          stopTimer();
          stopHeartbeat();
          Log.v("bletest", "onDisconnected: " + disconnectReason);
          notifyConnectState(disconnectReason);
          connectedDevice = null;
          Log.v("bletest", "onDisconnected \u5df2\u7f6e\u7a7amDevice");
        }
      }
  }

  @Override
  public void onError(int errorState, Exception exception)
  {
    // Error 1 becomes reason 9 and error 2 becomes reason 10; any other error code is ignored.
    switch (errorState)
    {
      //接收到的数据校验失败的错误
      case 1:
    	  updateDeviceState(connectedDevice, 0);
        Log.v("bletest", "CONNECT_STATE_ERROR_RECEIVE_CHECKSUM_ERROR . 1");
        disconnectWithReason(9);
        break;
        //数据发送失败的错误
      case 2:
    	  updateDeviceState(connectedDevice, 0);
        Log.v("bletest", "CONNECT_STATE_ERROR_SEND_FAIL . 1");
        disconnectWithReason(10);
        break;

    
    }
  }

  @Override
  public void onEndWork() {
  }

  @Override
  public void onArriveData(byte type, byte[] data)
  {
    switch (type)
    {
    case 5:
        //设备基本参数信息，在握手后接收到
        handleDeviceInfo(data);
        break;
    case 8:
    	// 设备配置参数更新
        handleParameterUpdate(data);
        notifyDeviceParameter(data);
        break;
    case 9:
      // heartbeatMonitor exists only after a device info frame is accepted, so monitor data that
      // arrives earlier is dropped.
      if(heartbeatMonitor != null) {
        //更新心跳线程运行标记
        this.heartbeatMonitor.refreshBeat();
        //监护数据接收处理
        handleMonitorData(data);
      }
      break;
    case 10:
      if (this.heartbeatMonitor !=null)
      heartbeatMonitor.refreshBeat();
      break;
    case 18:
      //设备数据补传
      Log.v("REISSUE", "--------------------------->1111111111111");
      if (this.reissueHandle != null)
        this.reissueHandle.onDataReceived(data);
      break;
    case 1:
      // Cancelled before validation, so a bad handshake disconnects with reason 7 rather than
      // timing out with 4.
      cancelTimeoutNormally();
      //握手事件
      handleHandshake(data);
      break;
    default:
      break;
    }
  }

  /**
   * 处理握手事件:数据有效时回复握手命令
   * @param data
   */
  private void handleHandshake(byte[] data)
  {
    int state = 7;
    
    // The handshake is valid when it has more than two bytes and neither byte 2 nor the last byte
    // is 0xFF. For example, {1, 2, 3} passes, while {1, 2, 0xFF} is rejected with reason 7.
    if ((data != null) && (data.length > 2) && ((data[2] & 0xFF) != 255) && ((data[(data.length - 1)] & 0xFF) != 255))
    {
      // The reply is type 2 with no payload; if it sends, state 3 is reported and the method
      // returns without disconnecting.
      if ((this.dataClient != null) && (this.dataClient.send((byte)2, (byte)2, null)))
      {
    	  //握手成功
        notifyConnectState(3);
        return;
      }
      state = 10;
    }
    if (state == 10)
      Log.v("bletest", "CONNECT_STATE_ERROR_SEND_FAIL . 2");
    
    updateDeviceState(this.connectedDevice, 0);
    
    disconnectWithReason(state);
  }

  private void notifyConnectState(int connectState)
  {
    Log.v("bletest", "onConnectStateChanged call: " + connectState);
    // Without a connected device the state is only logged and the listener is not called.
    if (this.connectedDevice == null)
    {
      LogManager.getInstance().error("mDevice is null.");
    }
    else
    {
      if (connectState == 9)
        Log.v("bletest", "receive checksum error...");
      notifyConnectStateChanged(connectState, this.connectedDevice.getName());
    }
  }

  /**
   * 连接状态监听器
   * @param errorState int
   * @param deviceName String
   */
  private void notifyConnectStateChanged(int errorState, String deviceName)
  {
    if (this.callbackListener != null)
      this.callbackListener.onConnectStateChanged(errorState, deviceName);
  }
  
  /**
   * 处理设备基本参数信息
   * @param data
   */
  private void handleDeviceInfo(byte[] data)
  {
    if (resumeMode) return;
    // Layout used below: bytes 0 to 8 are settings, 9 to 23 the device id, 25 the monitor flag, 26
    // to 49 the cache key and 50 to 51 seqMax, so 52 bytes are required.
    if ((data == null) || (data.length < 52))
    {
      updateDeviceState(connectedDevice, 0);
      disconnectWithReason(7);
      return;
    }
    String deviceId =  new String(data, 9, 15);
    if ((deviceId != null) && (deviceId.length() > 0))
    {
      // A device whose id differs from the one passed to connect is dropped with reason 8.
      if (this.deviceId.equals(deviceId))
      {
        deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(this.deviceId);
        deviceInfo.setSystemVersion(EncryptUtil.unsignedByte(data[0]));
        deviceInfo.setMinMonitorTime(EncryptUtil.unsignedByte(data[1]));
        deviceInfo.setMaxMonitorTime(EncryptUtil.unsignedByte(data[2]));
        deviceInfo.setAlarmSwitch(EncryptUtil.unsignedByte(data[3]) == 1 ? "1" : "0");
        deviceInfo.setAlarmUpperLimit(EncryptUtil.unsignedByte(data[4]));
        deviceInfo.setAlarmLowerLimit(EncryptUtil.unsignedByte(data[5]));
        deviceInfo.setAlarmDelayed(EncryptUtil.unsignedByte(data[6]));
        deviceInfo.setVolume(EncryptUtil.unsignedByte(data[7]));
        deviceInfo.setPowerType((data[8] & 1) == 1 ? "1" : "0");
        // Byte 8 packs the power type in bit 0 and the level in bits 1 to 7; for example, 101
        // gives type "1" and level 50.
        deviceInfo.setPower((data[8] & 0xFF) >> 1);
        // The key, sequence and monitor flag are reset first, so a device with no stored record
        // reports none.
        this.cacheKey = null;
        this.cacheSequence = 0;
        this.monitorState = false;
        // A 0xFF in the first or last key byte means the device holds no key.
        if ((EncryptUtil.unsignedByte(data[26]) != 255) && (EncryptUtil.unsignedByte(data[49]) != 255))
        {
          String cacheKey = new String(data, 26, 24);
          short seqMax = EncryptUtil.readShort(data, 50, false);
          // seqMax must be positive and not 255 for the key to be adopted.
          if ((cacheKey != null) && (cacheKey.length() > 0) && (seqMax != 255) && (seqMax > 0))
          {
            this.cacheKey = cacheKey;
            this.cacheSequence = seqMax;
            this.monitorState = ((data[25] & 0xFF) == 1);
          }
        }
        // Recovery runs only when the device reports monitoring and the key belongs to the current
        // user.
        if ((getMonitorState()) && (isCacheKeyValid()))
        {
          recoverMonitor();
        }
        // The state update and success callback come before the heartbeat and timer start, so
        // keep-alives begin only after the info frame is accepted.
        updateDeviceState(connectedDevice, 2);
        notifyConnectSucceed(deviceInfo, this.deviceId, getMonitorState(), this.cacheKey, this.cacheSequence);
        startHeartbeat();
        startTimer();
      }
      else
      {
        updateDeviceState(connectedDevice, 0);
        disconnectWithReason(8);
      }
    }
    else
    {
      updateDeviceState(connectedDevice, 0);
      disconnectWithReason(7);
    }
  }

  private boolean isCacheKeyValid()
  {
    // userId must be non-empty and parse as an integer; the key must be 24 characters, and its
    // characters from index 14 must equal CacheSymbolUtil's symbol for that user.
    return (this.userId != null) && (this.userId.length() > 0) && (this.cacheKey != null) && (this.cacheKey.length() == 24) && (this.cacheKey.substring(14).equals(CacheSymbolUtil.toSymbol(Integer.valueOf(this.userId))));
  }

  /*
  恢复监护，连接后如果设备之前的监护状态是打开时执行，设备连接断开恢复后恢复监护状态
  */
  private void recoverMonitor()
  {
    // Set true only when a database row for the key exists or is inserted and the file opens.
    this.monitorRecovered = false;
    if ((!TextUtils.isEmpty(this.cacheKey)) && !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.recordNo)){
       Date symTime = CacheKeyBuilder.parseDate(this.cacheKey);
       String fileName = CacheKeyBuilder.build(this.userId, this.recordNo, symTime);
      // An existing row for this key is reused; otherwise a row is inserted with the start time
      // parsed from the key.
      boolean recovered = dataStore.hasRecord(Integer.valueOf(this.userId).intValue(), this.cacheKey);
      if (!(recovered)){
        String symStartTime = DateUtil.format(symTime, "yyyy-MM-dd HH:mm:ss");
          recovered = dataStore.insertRecord(Integer.valueOf(this.userId).intValue(), symStartTime, fileName, this.cacheKey);        
          
      }
      if ((recovered)&&(this.fileCache.openFile(fileName))){
    	  this.monitorRecovered = true;
      }
     
    }
    if (this.monitorRecovered){
      notifyMonitorState(0);//恢复监护成功
      LogManager.getInstance().debug("MonitorService.recoveryMonitor: recovery monitor succeed.");
    }else{
      notifyMonitorState(1);//恢复监护失败
      LogManager.getInstance().debug("MonitorService.recoveryMonitor: recovery monitor fail.");
    }
  }

  /*通知监护恢复结果，0：成功，1：失败*/
  private void notifyMonitorState(int state){
    Bundle data = new Bundle();
    data.putInt("state", state);    
    notifyInteractiveState(data);
  }

  private void handleParameterUpdate(byte[] data)
  {
    if ((data == null) || (data.length < 2))
      return;
    // Byte 0 is the parameter id and byte 1 its value. Cases 1 to 7 need deviceInfo, which is set
    // only after a device info frame is accepted, and are skipped without it.
    if ((this.deviceInfo == null) && (EncryptUtil.unsignedByte(data[0]) >= 1) && (EncryptUtil.unsignedByte(data[0]) <= 7))
      return;
    // Byte 0 selects the parameter and byte 1 carries its value.
    switch (EncryptUtil.unsignedByte(data[0]))
    {
    case 1:
    	//最小监护时长
      this.deviceInfo.setMinMonitorTime(EncryptUtil.unsignedByte(data[1]));
      break;
      case 2:    //最大监护时长
        this.deviceInfo.setMaxMonitorTime(EncryptUtil.unsignedByte(data[1]));
        break;
      case 3:      //报警值功能
        this.deviceInfo.setAlarmSwitch(EncryptUtil.unsignedByte(data[1]) == 1 ? "1" : "0");
        break;
      case 4:    //报警上限值
        this.deviceInfo.setAlarmUpperLimit(EncryptUtil.unsignedByte(data[1]));
        break;
      case 5:     //报警下限值
        this.deviceInfo.setAlarmLowerLimit(EncryptUtil.unsignedByte(data[1]));
        break;
      case 6:    //报警持续时间
        this.deviceInfo.setAlarmDelayed(EncryptUtil.unsignedByte(data[1]));
        break;
      case 7:    //音量调节  
        this.deviceInfo.setVolume(EncryptUtil.unsignedByte(data[1]));
        break;
      case 9:   //监护开关
        // Case 9 needs a third byte: data[2] is the new open state and data[1] whether it changed.
        if (data.length > 2)
          handleMonitorSwitch((data[2] & 0xFF) == 1,(data[1] & 0xFF) == 1);
        break;
      case 16://监护数据上传开关标志
        handleSwitchFlag(EncryptUtil.unsignedByte(data[1]) == 1);
        break;
      case 8:
        handlePowerState(data);
        break;
      case 18:
        // A 1 in reply to the clear command 18 from removeRecord clears the local key.
        int success = EncryptUtil.unsignedByte(data[1]);
        if (success == 1)
        // 清除成功时，将缓存key清空;
        	 clearCacheKey();       
        break;
      default:
        break;
    }
  }
 
  /** 为监护开关信息数据事件进行命令监护开关的处理
   * @param changedState 监护开关值改变
   * */
  private void handleMonitorSwitch(boolean isOpen, boolean changedState)
  {
    //open
    if (isOpen)
    {
      // A new record is set up only when the switch value changed; an unchanged open only sets
      // monitorState.
      if (changedState)
      {
        clearCacheKey();
        // pendingCacheKey comes from requestDeviceParameter; a null or unparsable key leaves no
        // record and no command 17 sent.
        Date symStartTime = CacheKeyBuilder.parseDate(this.pendingCacheKey);
        
        if (symStartTime != null)
        {
          String cacheFileName = CacheKeyBuilder.build(this.userId, this.recordNo, symStartTime);

          // The key is adopted only after the database row is inserted; monitorRecovered is then
          // set even if openFile fails, and the first failed write in handleMonitorData clears it.
          if (this.dataStore.insertRecord(Integer.valueOf(this.userId).intValue(), DateUtil.format(symStartTime, "yyyy-MM-dd HH:mm:ss"), cacheFileName, this.pendingCacheKey))
          {
            this.cacheKey = this.pendingCacheKey;
            boolean canWrite = this.fileCache.openFile(cacheFileName);
            this.monitorRecovered = true;
            LogManager.getInstance().debug("MonitorService.monitorSwitchHandle: open file and ready write: " + (cacheFileName == null ? "" : cacheFileName) + ", state: " + (canWrite ? "succeed." : "fail."));

            startMonitorRecord();
          }
        }

        LogManager.getInstance().debug("MonitorService.monitorSwitchHandle: monitor start, start time: " + (symStartTime == null ? "fail." : "succeed."));
      }
      this.monitorState = true;
    }
    else
    {
      if (changedState)//监护开关值改变
      {
        // Writing stops, and the file closes, only when the switch value changed.
        this.monitorRecovered = false;
       //关闭文件
        boolean closeSuccess = this.fileCache.closeFile();
        String closeState = closeSuccess ? "succeed." : "fail.";
        LogManager.getInstance().debug("MonitorService.monitorSwitchHandle: monitor stop " + closeState);
      }
      this.monitorState = false;
    }
  }

  private void handleSwitchFlag(boolean unsignedByte)
  {    
  }
  
  /**
   * 发送监护记录命令（17）
   * @return 是否发送成功
   */
  public boolean startMonitorRecord()
  {
    boolean flag = false;
    if (this.dataClient != null)
    {
      byte[] data = new byte[1];
      data[0] = 17;      
      // Sent with header bytes 8, 1, unlike the 7, 1 used by the other commands.
      flag = this.dataClient.send((byte)8, (byte)1, data);
    }
    return flag;
  }
  /**
   * 监护数据接收处理
   * @param data
   */
  private void handleMonitorData(byte[] data)
  {
    if ((data == null) || (data.length < 5))
      return;
    // Samples are written only while a record file is active; otherwise the frame is ignored and
    // the listener is not called.
    if (this.monitorRecovered)
    {
      int serialNumber = EncryptUtil.readInt(data, false);
      // A serial number of 0 ends the record and closes the file.
      if (serialNumber == 0)
      {
        //序列号为0时，表示监护结束，关闭文件
        this.monitorState = false;
        this.monitorRecovered = false;
        this.fileCache.closeFile();
      }
      else{
    	  // 序列号大于0x00007FFF时，截去高位后转short可能为负
          cacheSequence = EncryptUtil.readInt(data, false);
          short seq = (short) cacheSequence;
          // 8-byte chunk: bytes 0 to 3 hold the truncated sequence, byte 4 is data[2], byte 5
          // stays 0, and bytes 6 and 7 are data[3] and data[4].
          byte[] cacheData = new byte[8];
          System.arraycopy(EncryptUtil.intToBytes(seq), 0, cacheData, 0, 4);
          cacheData[4] = data[2];
          cacheData[6] = data[3];
          cacheData[7] = data[4];
          // The listener is called only after a successful write; a failure stops writes until a
          // new record is opened.
          boolean writeSuccess = this.fileCache.writeChunk(cacheData);
          if (writeSuccess)
          {
        	  //成功写入文件时，回调通知数据传入
            notifyMonitorData(data);
          }
          else
          {
            //写入文件失败，停止向文件写入数据
            this.monitorRecovered = false;
          LogManager.getInstance().debug("MonitorService.monitorDataHandle: write file fail.");
          }
        }
      }     
    }  

  private void handlePowerState(byte[] data)
  {
	  if ((data == null) || (data.length < 2))
	    return;
	  // Uses the same packing as byte 8 of the device info frame. deviceInfo is updated only if
	  // present, but the listener is notified either way.
	  boolean state =  ((data[1] & 1) == 1);
	  int level = (data[1] & 0xFF) >> 1;
    if (this.deviceInfo != null)
    {
      this.deviceInfo.setPowerType(state ? "1" : "0");
      this.deviceInfo.setPower(level);
    }
    notifyPowerChanged(state, level);
  }
  
  /**连接超时检测类
  */
  private static class TimeoutHandler extends Handler
  {
    /**
     * A weak reference keeps a pending delayed message from holding the protocol in memory.
     */
    private WeakReference<FetalMonitorV3Protocol> protocolRef;

    public TimeoutHandler(FetalMonitorV3Protocol protocol)
    {
      this.protocolRef = new WeakReference<FetalMonitorV3Protocol>(protocol);
    }

    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1:
        try
        {
        	if(this.protocolRef.get() !=null){
        		 Log.v("bletest", "\u8d85\u65f61\uff1a"+ (this.protocolRef.get().timeoutCancelled ? "Y" : "N"));
        		// A handshake that arrived in time sets timeoutCancelled, so the drop with reason
        		// 4 is skipped.
        		if (!this.protocolRef.get().timeoutCancelled){
        			Log.v("bletest", "\u8d85\u65f62\uff1a"+ (this.protocolRef.get().timeoutCancelled ? "Y" : "N"));
        			//超时
        			this.protocolRef.get().disconnectWithReason(4);
        			   Log.v("bletest", "-------------------------->connect timeout: " + msg.getData().getString("time"));
                 }
        	}
       
        }
        catch (Exception e)
        {
          LogManager.getInstance().error("FetalMonitorV3Protocol connect timeout task exception.");
          Log.v("bletest", "\u8d85\u65f63\uff1aex\uff1a " + e.toString());
        }
        break;
      default:
        break;
      }
    }
  }
  
  /**
   * onConnectStateChanged receives the reason codes above plus 3 for a successful handshake; the
   * boolean returned by onConnectSucceed is not used here.
   */
  public static abstract interface OnProtocolCallbackListener
  {
    public abstract void onConnectStateChanged(int paramInt, String paramString);
    public abstract boolean onConnectSucceed(DeviceInfo paramDeviceInfo, String paramString1, boolean paramBoolean, String paramString2, int paramInt);
    public abstract void onDeviceParameterArrived(byte[] paramArrayOfByte);
    public abstract void onMonitorDataArrived(byte[] paramArrayOfByte);
    public abstract void onInteractiveStateChanged(Bundle paramBundle);
    public abstract void onPowerChangedNotify(boolean paramBoolean, int paramInt);

  }
  
}
