/*
 * Keeps a fetal monitor Bluetooth link as a sticky background service and exposes it to one
 * registered client through a binder. The mode stored in preferences picks the manager
 * implementation; createBluetoothMgr builds the manager, then the protocol, then the binder, and
 * wires the binder's listeners to the protocol and this service. A repeating alarm scheduled in
 * onCreate sends the heartbeat action to onStartCommand, which asks the protocol to recover
 * receiving. On destroy the link is torn down and the service starts itself again.
 */
package com.meldavel.gravidaedition.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.meldavel.framework.util.PreferenceUtil;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.aidl.MonitorClientApi;
import com.meldavel.gravidaedition.business.util.HeartbeatAlarmUtil;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothClassicManager;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceManager;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothChangedListener;
import com.meldavel.gravidaedition.device.fetalmonitor.FetalMonitorV3Protocol;
import com.meldavel.gravidaedition.device.fetalmonitor.MonitorClientCallback;
import com.meldavel.gravidaedition.device.fetalmonitor.MonitorServiceApiImpl;

/**
 * 胎心仪APP服务
 */
public class MonitorService extends Service implements OnBluetoothChangedListener,
		MonitorServiceApiImpl.OnBluetoothModeListener, MonitorServiceApiImpl.OnClientCallbackListener {
	/**
	 * Preference key for the Bluetooth mode; getMode returns -1 while it is absent.
	 */
	private final String BLUETOOTH_MODE_KEY = "MonitorService_BluetoothMode";
	private final static String TAG = MonitorService.class.getSimpleName();
	private BluetoothDeviceManager mBluetoothManager;
	private MonitorServiceApiImpl mMonitorServiceApi;
	private FetalMonitorV3Protocol mProtocol;
	private MonitorClientCallback mMonitorClientApi;
	private int mHeartbeatInteval;
	public static final String HEARTBEAT_INTEVAL_ACTION = "com.monitorservice.intent.heartbeat";

	@Override
	public void onCreate() {
		super.onCreate();
		createBluetoothMgr();
		mHeartbeatInteval = getResources().getInteger(R.integer.monitorservice_heartbeat_inteval);
		HeartbeatAlarmUtil.schedule(this, mHeartbeatInteval, MonitorService.class, HEARTBEAT_INTEVAL_ACTION);
	}

	// create bluetoothmanager
	private void createBluetoothMgr() {
		// first stays true only on the initial build; on a rebuild the old protocol and manager
		// are shut down before replacements are made, and the client is notified afterwards.
		boolean first = true;
		Log.v("", "------------------>MODE_TEST.createBluetoothMgr: " + getMode());
		if (mBluetoothManager != null){
			first = false;
			mProtocol.disconnect();
			mProtocol.release();
			mBluetoothManager.fini();
			mBluetoothManager = null;			
			mProtocol = null;
			mMonitorServiceApi = null;
		}
		// Mode 1 selects BluetoothController; every other value, including the -1 of an unset
		// preference, falls to the classic manager.
		if (getMode() == 1){
			mBluetoothManager = new BluetoothController(this);
		}else{
			// default is bluetooth classic mode
			mBluetoothManager = new BluetoothClassicManager(this);
		}
		mBluetoothManager.setOnBluetoothChangedListener(this);
		mBluetoothManager.addScanFilter("0000fff0-0000-1000-8000-00805f9b34fb");
		mBluetoothManager.init();
		// Protocol and binder are bound to this manager, so a rebuild recreates both along with
		// it.
		mProtocol = new FetalMonitorV3Protocol(this, getMode(), mBluetoothManager);
		mMonitorServiceApi = new MonitorServiceApiImpl(mBluetoothManager);
		mMonitorServiceApi.setOnMointorServiceApiListener(mProtocol);
		mMonitorServiceApi.setOnClientCallbackListener(this);
		mMonitorServiceApi.setOnBluetoothModeListener(this);
		// Only a rebuild notifies an existing client, passing the state value 12 to its
		// onBluetoothStateChanged.
		if (!first && mMonitorClientApi != null){
			mMonitorClientApi.onBluetoothStateChanged(12);
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("", "------------------>MODE_TEST.onStartCommand: " + getMode());
		// Only an intent carrying the heartbeat action triggers recovery; a null intent, as
		// Android delivers on a sticky restart, is ignored.
		if (intent!=null && intent.getAction()!=null){
			if (intent.getAction().equalsIgnoreCase(HEARTBEAT_INTEVAL_ACTION)){
				mProtocol.recoverReceive();
			}
		}
		return super.onStartCommand(intent, Service.START_STICKY, startId );
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMonitorServiceApi;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mMonitorClientApi != null){
			mMonitorClientApi.release();
		}
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mProtocol.disconnect();
		mProtocol.release();
		mBluetoothManager.fini();
		// After tearing down, the service sends a start intent for itself so it comes back after
		// being destroyed.
		startService();
	}
	
	private void startService(){
		mProtocol.disconnect();
		Intent intent = new Intent();
		intent.setClass(this, MonitorService.class);
		startService(intent);
	}

	@Override
	public void onRegister(MonitorClientApi callback) {
		// A null callback leaves any earlier client wrapper in place; otherwise the new wrapper
		// replaces it as the listener of both the manager and the protocol.
		if (callback != null){
			mMonitorClientApi = new MonitorClientCallback(callback);
			mBluetoothManager.setOnBluetoothListener(mMonitorClientApi);
			mProtocol.setCallbackListener(mMonitorClientApi);
		}
	}

	@Override
	public void onUnRegister() {
		if (mMonitorClientApi != null){
			mMonitorClientApi.release();
		}
	}

	@Override
	public void onDisconnected(Device device) {
		mProtocol.disconnect(device);
	}

	@Override
	public int getMode() {
		return PreferenceUtil.contains(getApplicationContext(), BLUETOOTH_MODE_KEY) ? PreferenceUtil.getInt(getApplicationContext(), BLUETOOTH_MODE_KEY) : -1;
	}

	@Override
	public void setMode(int mode) {
		Log.v("", "------------------>MODE_TEST.setMode: " + mode);
		// Writes only when the value differs, so calling with the current mode leaves preferences
		// untouched; the manager is not rebuilt here.
		if (mode != getMode()){
			PreferenceUtil.putInt(getApplicationContext(), BLUETOOTH_MODE_KEY, mode);
		}
		Log.v("", "------------------>MODE_TEST.setMode: " + getMode());
	}

}
