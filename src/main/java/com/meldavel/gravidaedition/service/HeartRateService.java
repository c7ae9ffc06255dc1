/*
 * Exposes a heart-rate connection to bound clients through a binder. onCreate builds the
 * Bluetooth-backed connection, the operation object that drives it and the binder, and registers
 * itself as the binder's client listener; onBind hands out that binder. A registering client's
 * callback is wrapped and given to the operation object. Unregistering or unbinding releases the
 * wrapper, and onDestroy closes the operation object and releases Bluetooth.
 */
package com.meldavel.gravidaedition.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldavel.gravidaedition.aidl.HeartRateClientApi;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.device.heart.HeartOperationAndAnalysis;
import com.meldavel.gravidaedition.device.heart.HeartRateClientCallback;
import com.meldavel.gravidaedition.device.heart.HeartRateConnection;
import com.meldavel.gravidaedition.device.heart.HeartRateServiceApiImpl;

/**
 * 心率服务
 */
public class HeartRateService extends Service implements HeartRateServiceApiImpl.OnClientCallbackListener {
	private HeartOperationAndAnalysis mHeartOperationAndAnalysis;
	private HeartRateServiceApiImpl mServiceApiImpl;
	/**
	 * Wrapper around the most recently registered client callback; null until onRegister runs, and
	 * replaced on each new registration.
	 */
	private HeartRateClientCallback mHeartRateApiImpl;	

	@Override
	public void onCreate() {
		super.onCreate();
		HeartRateConnection connection = new HeartRateConnection(this, new BluetoothController(this));
		mHeartOperationAndAnalysis = new HeartOperationAndAnalysis(connection, this);
		mHeartOperationAndAnalysis.init(this);
		mServiceApiImpl = new HeartRateServiceApiImpl(mHeartOperationAndAnalysis);
		mServiceApiImpl.setOnClientCallbackListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceApiImpl;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The null check is needed because a client may unbind without ever registering.
		if (mHeartRateApiImpl != null) {
			mHeartRateApiImpl.release();
		}
		return super.onUnbind(intent);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHeartOperationAndAnalysis.close();
		mHeartOperationAndAnalysis.releaseBluetooth();
	}

	@Override
	public void onRegister(HeartRateClientApi callback) {
		mHeartRateApiImpl = new HeartRateClientCallback(callback);
		mHeartOperationAndAnalysis.setClientCallback(mHeartRateApiImpl);
	}

	@Override
	public void onUnRegister() {
		if (mHeartRateApiImpl != null){
			mHeartRateApiImpl.release();
		}
	}
}
