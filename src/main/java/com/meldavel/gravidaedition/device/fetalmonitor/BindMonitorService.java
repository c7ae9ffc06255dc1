/*
 * Client-side proxy for MonitorService. start launches and binds the service; on connection the
 * AIDL MonitorServiceApi is cached and a MonitorClientApi stub is registered, so service events
 * reach one BindMonitorServiceListener. Many public methods forward a single call and turn the
 * outcome into a code: -99999996 success, -99999997 a false reply, -99999998 no proxy or a dead
 * remote, -99999999 any other RemoteException. While the service is disconnected but still bound,
 * a Handler messages MainActivity every 3 seconds. The single instance shares context, serviceApi,
 * bound and listener across all callers.
 */
package com.meldavel.gravidaedition.device.fetalmonitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meldavel.framework.logging.LogManager;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.gravidaedition.MainActivity;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.aidl.MonitorClientApi;
import com.meldavel.gravidaedition.aidl.MonitorServiceApi;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.service.MonitorService;

import java.util.Date;
import java.util.Map;

public class BindMonitorService {
	
	private Context context;
	/**
	 * Built eagerly and reached only through getInstance, since the constructor is private.
	 */
	private static BindMonitorService instance = new BindMonitorService();
	private MonitorServiceApi serviceApi; //AIDL
	
	private BindMonitorService() {
	}
	
	public static BindMonitorService getInstance() {
		return instance;
	}
	
	/**
	 * start和bind采用一个函数一步到位
	 */
	public void start(Context context, BindMonitorServiceListener l) {
		// The service is started before binding because bind uses flags 0, which does not create
		// the service.
		this.context = context;
		this.context.startService(new Intent(this.context, MonitorService.class));
		getInstance().bind(this.context);
		getInstance().setBindMonitorServiceListener(l);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		private volatile boolean connected = false;
		// 服务断开期间每3秒通知一次
		// Only while still bound: after unbind the loop stops at its next tick.
		private Handler reconnectHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(!connected && bound) {
					// Each tick hands MainActivity a fresh message with what 22, then schedules
					// the next tick 3000 ms later. The cast requires the Context last given to
					// start or bind to be a MainActivity.
					Message obtain = Message.obtain();
					obtain.what = 22;
					((MainActivity)context).receiveMessage(obtain);
					reconnectHandler.sendMessageDelayed(Message.obtain(), 3000);
				}
			}
		};

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The listener hears state 1 first. The first tick follows 3 s later.
			if (null != listener)
				listener.onServiceChanged(1);
			connected = false;
			reconnectHandler.sendMessageDelayed(Message.obtain(), 3000);
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			connected = true;
			// Drops any pending tick so the loop ends as soon as the link is back.
			reconnectHandler.removeCallbacksAndMessages(null);
			// A null binder leaves serviceApi at whatever it held before and registers nothing.
			if (service == null) {
			} else {
				// call back
				serviceApi = MonitorServiceApi.Stub.asInterface(service);
				if (null != serviceApi) {
					try {
						// This registration routes the service's events through clientCallback to
						// listener.
						serviceApi.register(clientCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	/**
	 * True only when bindService accepted the request; unbind checks it so unbindService is not
	 * called without a binding.
	 */
	private volatile boolean bound;
	public void bind(Context context) {
		this.context = context;
		// call bindService
		Intent serviceIntent = new Intent(context, MonitorService.class);
		bound = context.bindService(serviceIntent, serviceConnection, 0);
	}

	public void unbind() {
		if (bound) {
			context.unbindService(serviceConnection);
			// The reconnect loop checks bound, so it stops at its next tick.
			bound = false;
		}
	}
	
	/** 获取当前模式（蓝牙模式 或 Test模式） */
	public int getBluetoothMode(){
		// Returns the service's mode unchanged. It returns -99999998 if there is no proxy or the
		// remote is dead, and -99999999 for any other RemoteException.
		int result = -99999998;
		try {
			if (null != serviceApi) {
				result = serviceApi.getBluetoothMode();
			}
		} catch (RemoteException e) {
			// Matched by exact class name, so only DeadObjectException itself keeps the default;
			// any subclass gets -99999999.
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}

		return result;
	}
	
	/** 设置指定模式（蓝牙模式 或 Test模式） */
	public int setBluetoothMode(Context c, int bluetoothMode){
		int result = -99999998;
		try {
			if (null != serviceApi) {
				Log.v("", "------------------>MODE_TEST.toggleBluetoothMode: " + bluetoothMode);
				boolean b =  serviceApi.setBluetoothMode(bluetoothMode);
				// A true reply also requests stopService on MonitorService through the given
				// Context.
				if (b) {
					Log.v("", "------------------>MODE_TEST.toggleBluetoothMode: stopService");
					c.stopService(new Intent(c, MonitorService.class));
					result = -99999996;
				} else{
					result = -99999997;
				}
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}

		return result;
	}
	/** toggle 指定模式（蓝牙模式 或 Test模式）
	 * @return true:切换成功
	 * */
	public boolean toggleBluetoothMode(Context c){
		// Only -99999996 counts as switched. A missing proxy, a false reply or a RemoteException
		// all give false.
		return setBluetoothMode(c, computeDeviceModeFlag()) == -99999996;
	}
	
	/** 根据系统版本和设备编号计算要设置的模式 */
	private int computeDeviceModeFlag() {
		// On SDK above 18, a 15-character device id whose second character is 'C' gives 1, and any
		// other non-empty id gives 0. Missing user info or an empty id gives -1. SDK 18 and below
		// always gives 0.
		int flag = 0;
		if (Build.VERSION.SDK_INT > 18) {
			Gravida userInfo = MyApplication.getInstance().getUserInfo();
			if(null!=userInfo && !TextUtils.isEmpty(userInfo.getDeviceId())) {
				String deviceSN = userInfo.getDeviceId();
				if(deviceSN.length() == 15 && deviceSN.charAt(1) == 'C') {
					flag = 1;
				}
			} else {
				flag = -1;//获取sn失败
			}
		} else
			flag = 0;
		return flag;
	}
	
	/**运行服务*/
	public int run(){
		int result = -99999998;
		try {
			if (null != serviceApi) {
				boolean b =  serviceApi.run();
				result = b?-99999996:-99999997;
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}

	/**开始蓝牙搜索*/
	public int startBluetoothDiscovery(){
		// Every path overwrites this start value. A dead remote is set to -99999998 explicitly, so
		// the codes match the other methods.
		int result = -99999997;
		try {
			if (null != serviceApi) {
				boolean b =  serviceApi.startDiscovery();
				result = b?-99999996:-99999997;
			} else {
				result = -99999998;
			}
		} catch (RemoteException e) {
			if(e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999998;
			} else
				result = -99999999;
		}
		
		return result;
	}

	/**停止蓝牙搜索*/
	public int stopBluetoothDiscovery(){
		int result = -99999998;
		try {
			if (null != serviceApi) {
				// The void call counts as success whenever it returns without throwing.
				serviceApi.stopDiscovery();
				result = -99999996;
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}

	/**开始蓝牙绑定*/
	public int createBond(Device b){
		int result = -99999998;
		try {
			if (null != serviceApi) {
				boolean b2 = serviceApi.createBond(b);
				result = b2?-99999996:-99999997;
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}
	
	/**快速连接*/
	public int simpleConnect(Device b){
		int result = -99999998;
		try {
			if (null != serviceApi) {
				// simpleConnect returns nothing, so any call that does not throw reports
				// -99999996.
				serviceApi.simpleConnect(b);
				result = -99999996;
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		return result;
	}
	
	/**开始连接*/
	public int connect(Device b){
		int result = -99999998;
		
		// Missing user info gives -99999994. A non-positive id, or an empty name or device id, is
		// logged and gives -99999995. Only after both checks is serviceApi asked, with the id
		// passed as text after the device id.
		Gravida userInfo = MyApplication.getInstance().getUserInfo();
		if (null != userInfo) {
			int id = userInfo.getGravidaId();
			String name = userInfo.getGravidaName();
			String deviceId = userInfo.getDeviceId();
			if(id > 0 && null != name && name.length() > 0
					&& null != deviceId && deviceId.length() > 0){
				try {
					if (null != serviceApi) {
						boolean b2 = serviceApi.connect(b, deviceId, String.valueOf(id), name);
						result = b2?-99999996:-99999997;
					}
				} catch (RemoteException e) {
					if(!e.getClass().getName().equals("android.os.DeadObjectException")){
						result = -99999999;
					}
				}
			} else {
				LogManager.getLogger().error("user info: userid=>" + id + ", user name=>" + name + ", device id=>" + deviceId);
				result = -99999995;
			}
		} else {
			result = -99999994;
		}
		
		return result;
	}

	/**设置某个设备的当前状态*/
	public int setConnectState(Device b, int connectState){
		// Passes dataClientFlag as true.
		return setConnectStateWithFlag(b, connectState, true);
	}
	
	/**
	 * 设置某个设备的当前状态
	 * @param b
	 * @param connectState
	 * @param dataClientFlag 是否也同时设置设备连接状态
	 */
	public int setConnectStateWithFlag(Device b, int connectState, boolean dataClientFlag){
		int result = -99999998;
		try {
			if (null != serviceApi) {
				serviceApi.setConnectState(b, connectState, dataClientFlag);
				result = -99999996;
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}

	/**断开设备连接*/
	public boolean disconnect(){
		// False covers a missing proxy, any RemoteException and a false reply alike.
		try {
			if (null != serviceApi) {
				return serviceApi.disconnect();
			}
		} catch (RemoteException e) {
			if(e.getClass().getName().equals("android.os.DeadObjectException")){
			}
		}
		
		return false;
	}
	
	/**获取扫描到的设备列表*/
	public Map<String, Device> getDeviceList(){
		// Null covers both a missing proxy and any RemoteException.
		try {
			if (null != serviceApi) {
				return serviceApi.getDeviceList();
			}
		} catch (RemoteException e) {
		}
		return null;
	}
	
	/**清空扫描到的设备列表*/
	public void clearDeviceList(){
		try {
			if (null != serviceApi) {
				serviceApi.clearDeviceList();
			}
		} catch (RemoteException e) {
		}
	}

	/**获取缓存的裸数据*/
	public byte[] getDiskCacheData(){
		try {
			if (null != serviceApi) {
				return serviceApi.getDiskCacheData();
			}
		} catch (RemoteException e) {
		}
		return null;
	}
	
	/**
	 * 请求胎监获取参数
	 * @param withTimeFlag 是否带时间和用户ID
	 * @return
	 */
	public int requestDeviceParameterWithTime(boolean withTimeFlag){
		int result = -99999998;
		
		try {
			byte[] triggerDataReq;
			if(withTimeFlag){
				//14位年月日时分秒 + 10位用户ID
				triggerDataReq = new byte[2 + 10 + 14];
				//请求命令 获取参数
				triggerDataReq[0] = 9;
				//请求标志位
				triggerDataReq[1] = 1;//1为带时间的请求
				byte[] timeAndUserIdBytes = (DateUtil.format(new Date(), "yyyyMMddHHmmss")
						+ CacheSymbolUtil.formatGravidaId(MyApplication.getInstance().getGravidaId())).getBytes();
				System.arraycopy(timeAndUserIdBytes, 0, triggerDataReq, 2, timeAndUserIdBytes.length);
			} else{
				triggerDataReq = new byte[2];
				//请求命令 获取参数
				triggerDataReq[0] = 9;
				//请求标志位
				triggerDataReq[1] = 0;//0为不带时间的请求
			}

			if (null != serviceApi) {
				// Returns the service's own int, or a code when there is no proxy or the call
				// fails.
				result = serviceApi.requestDeviceParameter(triggerDataReq);
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}

	/**清除发送阻塞*/
	public boolean clearSendBlock(){
		try {
			if (null != serviceApi) {
				return serviceApi.clearSendBlock();
			}
		} catch (RemoteException e) {
		}
		
		return false;
	}
	
	/**请求胎监状态*/
	public int requestDeviceStatus() {
		int result = -99999998;
		
		try {
			byte[] req = new byte[1];
			// Command 17 alone in a one-byte request, sent through the same requestDeviceParameter
			// call as command 9.
			req[0] = 17;
			if (null != serviceApi) {
				result = serviceApi.requestDeviceParameter(req);
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}

	/**请求胎监参数*/
	public int requestDeviceSettings(){
		int result = -99999998;
		
		try {
			byte[] req = new byte[1];
			// Command 16 alone, sent the same way as command 17.
			req[0] = 16;
			if (null != serviceApi) {
				result = serviceApi.requestDeviceParameter(req);
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}
	
	/**请求胎监参数*/
	public int requestDeviceParameter(byte[] req){
		int result = -99999998;
		
		try {
			if (null != serviceApi) {
				// The caller's request goes out unchanged, with no null or length check.
				result = serviceApi.requestDeviceParameter(req);
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		
		return result;
	}

	/**获取某一设备的信息*/
	public DeviceInfo getDeviceInfo() {
		try {
			if (null != serviceApi) {
				return serviceApi.getDeviceInfo(); 
			}
		} catch (RemoteException e) {
			if(e.getClass().getName().equals("android.os.DeadObjectException")){
			}
		}
		
		return null;
	}
	
	/**获取开始监测的时间*/
	public long getStartMonitorTime(){
		try {
			if (null != serviceApi) {
				return serviceApi.getStartMonitorTime(); 
			}
		} catch (RemoteException e) {
			if(e.getClass().getName().equals("android.os.DeadObjectException")){
			}
		}
		
		// -1 means no proxy or a failed call.
		return -1;
	}

	/**获取缓存key*/
	public String getCacheKey(){
		try {
			if (null != serviceApi) {
				return serviceApi.getCacheKey(); 
			}
		} catch (RemoteException e) {
			if(e.getClass().getName().equals("android.os.DeadObjectException")){
			}
		}
		
		return null;
	}
	
	/**请求同步服务*/
	public boolean startSync(){
		try {
			if (null != serviceApi) {
				return serviceApi.startSync(); 
			}
		} catch (RemoteException e) {
			if(e.getClass().getName().equals("android.os.DeadObjectException")){
			}
		}
		
		return false;
	}

	/**
	 * 删除记录
	 * @param deleteDiskCache 是否把DiskCache里面的记录也删掉
	 * @return
	 */
	public boolean removeRecord(boolean deleteDiskCache){
		try {
			if (null != serviceApi) {
				serviceApi.removeRecord(deleteDiskCache);
				// True only means the call returned without a RemoteException; removeRecord gives
				// no result of its own.
				return true; 
			}
		} catch (RemoteException e) {
			if(e.getClass().getName().equals("android.os.DeadObjectException")){
			}
		}
		
		return false;
	}

	/**
	 * 获取当前监测状态
	 * @return
	 */
	public int getMonitorState(){
		int result = -99999998;
		try {
			if (null != serviceApi) {
				boolean b = serviceApi.getMonitorState();
				// The boolean maps to -99999996 for true and -99999997 for false, not to 1 or 0.
				result = b?-99999996:-99999997;
			}
		} catch (RemoteException e) {
			if(!e.getClass().getName().equals("android.os.DeadObjectException")){
				result = -99999999;
			}
		}
		return result;
	}
	
	/**
	 * listener
	 */
	public void setBindMonitorServiceListener(BindMonitorServiceListener l) {
		// Replaces any earlier listener. Each forwarder checks for null, so a null listener
		// silences all callbacks.
		listener = l;
	}

	private BindMonitorServiceListener listener;

	public interface BindMonitorServiceListener {
		void onServiceChanged(int state);
		void onBluetoothChanged(int state, Device d);
		void onBluetoothChanged(int state);
		void onConnectStateChanged(int id, String mac);
		void onConnectSucceed(String mac, boolean isTestUnNecessary, String monitorTime, int monitorSecs, DeviceInfo deviceInfo);
		void onInterActiveStateChanged(Bundle bundle);
		void onMonitorParameterDataNotify(byte[] bytes);
		void onMonitorDataNotify(byte[] bytes);
		void onMonitorReplacementDataNotify(byte[] bytes);
		void onPowerChangedNotify(boolean isDuplicateTone, int percent);
	}

	/**
	 * Stub passed to register. Each method forwards to listener when one is set. If the service
	 * lives in another process, these calls arrive on a binder thread, not the main thread.
	 */
	private MonitorClientApi.Stub clientCallback = new MonitorClientApi.Stub() {

		public void onServiceChanged(int state) throws RemoteException {
			if (null != listener)
				listener.onServiceChanged(state);
		}

		public void onBluetoothChanged(int state, Device d) throws RemoteException {
			if (null != listener){
				// A null Device selects the one-argument overload.
				if(null!=d) {
					listener.onBluetoothChanged(state, d);
				} else {
					listener.onBluetoothChanged(state);
				}
			}
		}
		
		public void onConnectStateChanged(int id, String mac) throws RemoteException {
			if (null != listener)
				listener.onConnectStateChanged(id, mac);
		}
		
		// The service sends deviceInfo first; it is passed to the listener last.
		public void onConnectSucceed(DeviceInfo deviceInfo, String mac, boolean isTestUnNecessary, String monitorTime, int monitorSecs) throws RemoteException {
			if (null != listener)
				listener.onConnectSucceed(mac, isTestUnNecessary, monitorTime, monitorSecs, deviceInfo);
		}

		// Parameter data is forwarded as onMonitorParameterDataNotify.
		public void onDeviceParameterArrived(byte[] bytes) throws RemoteException {
			if (null != listener)
				listener.onMonitorParameterDataNotify(bytes);
		}

		public void onMonitorDataArrived(byte[] b) throws RemoteException {
			if (null != listener)
				listener.onMonitorDataNotify(b);
		}

		public void onMonitorReplacementDataNotify(byte[] b) throws RemoteException {
			if (null != listener)
				listener.onMonitorReplacementDataNotify(b);
		}
		
		public void onInteractiveStateChanged(Bundle b)
				throws RemoteException {
			if (null != listener)
				listener.onInterActiveStateChanged(b);
		}

		public void onPowerChangedNotify(boolean isDuplicateTone, int percent) throws RemoteException {
			if (null != listener)
				listener.onPowerChangedNotify(isDuplicateTone, percent);
		}
		
	};
}
