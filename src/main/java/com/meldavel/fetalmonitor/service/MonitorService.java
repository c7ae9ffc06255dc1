/*
 * Runs a foreground Android service that owns the Bluetooth device manager, the fetal monitor
 * protocol and the binder handed to clients. On creation it builds these through
 * createBluetoothMgr. It also schedules a repeating alarm that starts the service with the
 * heartbeat action, which makes the protocol resume receiving. A registering client's callbacks
 * are wrapped in a MonitorClientForwarder shared by manager and protocol. The mode is read from
 * MonitorModeStorage on every call, and the service starts itself again when destroyed.
 */
package com.meldavel.fetalmonitor.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.aidl.MonitorClientApi;
import com.meldavel.fetalmonitor.device.FetalMonitorV3Protocol;
import com.meldavel.fetalmonitor.device.MonitorClientForwarder;
import com.meldavel.fetalmonitor.device.MonitorServiceApiImpl;
import com.meldavel.framework.util.AlarmUtils;
import com.meldavel.framework.util.ServiceUtils;
import com.meldavel.library.dataprovider.bluetooth.BluetoothDeviceManager;
import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.library.dataprovider.bluetooth.OnBluetoothChangedListener;
import com.meldavel.library.util.PatchService;
import com.meldavel.storage.MonitorModeStorage;

/**
 * The mode kept in MonitorModeStorage picks the data client: 1 selects BLE (GATT), any other
 * value the serial socket. Both modes discover devices through BluetoothManagerImpl.
 */
public class MonitorService extends Service
		implements MonitorServiceApiImpl.OnBluetoothModeListener, MonitorServiceApiImpl.OnClientCallbackListener,
		OnBluetoothChangedListener {

	private final static String TAG = "MonitorService";
	public final static String HEARTBEAT_INTEVAL_ACTION = "com.monitorservice.intent.heartbeat";

	private BluetoothDeviceManager mBluetoothManager;
	private MonitorClientForwarder mMonitorClientApi;
	private MonitorServiceApiImpl mMonitorServiceApi;
	private FetalMonitorV3Protocol mProtocol;

	/**
	 * Heartbeat period read from resources and passed to AlarmUtils as the repeat interval.
	 */
	private int mHeartbeatInteval;

	@Override
	public void onCreate() {

		super.onCreate();

		ServiceUtils.setupForeground(this);

		this.createBluetoothMgr();

		// 心跳包间隔时间
		mHeartbeatInteval = this.getResources().getInteger(R.integer.monitorservice_heartbeat_inteval);
		AlarmUtils.startRepeating(this, mHeartbeatInteval, MonitorService.class, HEARTBEAT_INTEVAL_ACTION);
	}

	/**
	 * 创建蓝牙管理
	 */
	private void createBluetoothMgr() {

		// Stays true only on the first build; a rebuild tears down the old objects first and later
		// tells the registered client that Bluetooth is on.
		boolean first = true;
		// 销毁
		Log.v("", "------------------>MODE_TEST.createBluetoothMgr: " + this.getMode());
		if (mBluetoothManager != null) {

			first = false;
			// The protocol is disconnected and released before the manager it was built on is
			// finished.
			mProtocol.disconnect();
			mProtocol.release();
			mBluetoothManager.fini();
			mBluetoothManager = null;
			mProtocol = null;
			mMonitorServiceApi = null;
		}

		// Below Lollipop the mode is forced to 0 (serial socket); otherwise -1, meaning nothing
		// stored yet, is replaced by 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

			this.setMode(0);

		} else { // 默认模式

			if (this.getMode() == -1) {

				this.setMode(0);
			}
		}

		// 创建蓝牙管理
		if (this.getMode() == 1) {

			mBluetoothManager = new BluetoothManagerImpl(this);

		} else {

			mBluetoothManager = new BluetoothManagerImpl(this);
		}

		mBluetoothManager.setOnBluetoothChangedListener(this);
		mBluetoothManager.addScanFilter("0000fff0-0000-1000-8000-00805f9b34fb");
		mBluetoothManager.init();

		// 创建蓝牙协议
		mProtocol = new FetalMonitorV3Protocol(this, this.getMode(), mBluetoothManager);

		// The binder passes service API calls to the protocol and reports client registration and
		// mode changes back to this service.
		mMonitorServiceApi = new MonitorServiceApiImpl(mBluetoothManager);
		mMonitorServiceApi.setOnMointorServiceApiListener(mProtocol);
		mMonitorServiceApi.setOnClientCallbackListener(this);
		mMonitorServiceApi.setOnBluetoothModeListener(this);

		// 重新创建后通知客户端蓝牙已开启
		if (!first) {

			if (mMonitorClientApi != null) {

				mMonitorClientApi.onBluetoothStateChanged(BluetoothAdapter.STATE_ON);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 启动patchservice
		ServiceUtils.startService(this, new Intent(this, PatchService.class));

		Log.v("", "------------------>MODE_TEST.onStartCommand: " + this.getMode());

		if (intent != null && intent.getAction() != null) {

			if (intent.getAction().equalsIgnoreCase(HEARTBEAT_INTEVAL_ACTION)) {

				// Each heartbeat alarm delivery arrives here and makes the protocol resume
				// receiving.
				mProtocol.resumeReceive();
			}
		}

		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Clients get the MonitorServiceApiImpl built in createBluetoothMgr as their binder.
		return mMonitorServiceApi;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		if (mMonitorClientApi != null) {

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

		// After tearing down, the service starts itself again so it keeps running once destroyed.
		this.startService(); // 启动服务
	}

	/**
	 * 启动服务
	 */
	private void startService() {

		mProtocol.disconnect();

		Intent i = new Intent();
		i.setClass(this, MonitorService.class);
		ServiceUtils.startService(this, i);
	}

	@Override
	public void onRegister(MonitorClientApi api) {

		if (api != null) {
			// 与客户端通信接口
			mMonitorClientApi = new MonitorClientForwarder(api);
			// One forwarder receives both Bluetooth manager events and protocol callbacks; a null
			// api leaves any earlier forwarder in place.
			mBluetoothManager.setOnBluetoothListener(mMonitorClientApi);
			mProtocol.setCallbackListener(mMonitorClientApi);
		}
	}

	@Override
	public void onUnRegister() {

		if (mMonitorClientApi != null) {

			mMonitorClientApi.release();
		}
	}

	@Override
	public void onDisconnected(Device dev) {

		mProtocol.disconnect(dev);
	}

	@Override
	public int getMode() {

		// -1 is returned when no mode has been stored.
		return MonitorModeStorage.getMonitorMode(-1);
	}

	@Override
	public void setMode(int mode) {

		Log.v("", "------------------>MODE_TEST.setMode: " + mode);
		// Storage is written only when the mode actually changes.
		if (mode != this.getMode()) {

			MonitorModeStorage.setMonitorMode(mode);
		}

		Log.v("", "------------------>MODE_TEST.setMode: " + this.getMode());
	}
}
