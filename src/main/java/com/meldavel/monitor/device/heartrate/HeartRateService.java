/*
 * Android service that builds the heart-rate stack once in onCreate and exposes it to bound
 * clients through one HeartRateServiceApiImpl binder. Registering through that binder creates a
 * HeartRateClientNotifier, which becomes the listener of HeartOperationAndAnalysis. Unbinding or
 * unregistering detaches it, and onDestroy stops all work and releases Bluetooth.
 */
package com.meldavel.monitor.device.heartrate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.monitor.aidl.HeartRateClientApi;

public class HeartRateService extends Service implements HeartRateServiceApiImpl.OnClientCallbackListener {
    private HeartRateServiceApiImpl mServiceApiImpl;
    private HeartRateClientNotifier mHeartRateApiImpl;
    private HeartOperationAndAnalysis mHeartOperationAndAnalysis;

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothManagerImpl deviceManager = new BluetoothManagerImpl(this);
        HeartRateGattClient heartRateGattClient = new HeartRateGattClient(this, deviceManager);
        // The GATT client is handed to HeartOperationAndAnalysis, and initBluetooth runs before
        // the binder is created.
        mHeartOperationAndAnalysis = new HeartOperationAndAnalysis(heartRateGattClient, this);
        mHeartOperationAndAnalysis.initBluetooth(this);
        mServiceApiImpl = new HeartRateServiceApiImpl(mHeartOperationAndAnalysis);
        mServiceApiImpl.setOnClientCallbackListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder object.
        return mServiceApiImpl;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (mHeartRateApiImpl != null) {
            mHeartRateApiImpl.detachClient();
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
        mHeartOperationAndAnalysis.stopAll();
        mHeartOperationAndAnalysis.releaseBluetooth();
    }

    @Override
    public void onRegister(HeartRateClientApi client) {
        // Each registration replaces the previous notifier without detaching it, and only the
        // newest one becomes the listener.
        mHeartRateApiImpl = new HeartRateClientNotifier(client);
        //表示将状态监听器传入
        mHeartOperationAndAnalysis.setListener(mHeartRateApiImpl);
    }

    @Override
    public void onUnRegister() {
        if (mHeartRateApiImpl != null) {
            mHeartRateApiImpl.detachClient();
        }
    }
}
