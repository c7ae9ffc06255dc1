/*
 * Keeps one shared blood sugar connection for the app and relays the operation layer's callbacks
 * to registered listeners, following the same pattern as the blood pressure helper. The
 * constructor creates and initialises a BloodSugarOperationAndAnalysis and adds operationListener
 * to it. That relay updates deviceList and connected before forwarding each call. Callers use
 * getInstance, then startScan, connect and disconnect, and finally release, which detaches the
 * relay and clears the singleton.
 */
package com.meldavel.monitor.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.AppFramework;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarResult;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarHelper extends DeviceHelper {

    /**
     * Set back to null by release so that the next getInstance call builds a fresh helper.
     */
    private static BloodSugarHelper instance;
    private BloodSugarOperationAndAnalysis operation;
    /**
     * Receives every relayed callback; duplicates are allowed, and each copy is called.
     */
    private List<BloodSugarOperationAndAnalysis.OperationAndAnalysisListener> listeners;

    /**
     * Unlike the blood pressure relay, this one keeps no Bluetooth-state or work-state fields, and
     * its deviceConnectState only forwards the call without touching connected.
     */
    private BloodSugarOperationAndAnalysis.OperationAndAnalysisListener operationListener = new BloodSugarOperationAndAnalysis.OperationAndAnalysisListener() {
        @Override
        public void onBluetoothStateChanged(Device device) {

            // Each state change refreshes deviceList from the operation, so getDeviceList follows
            // scan results.
            deviceList = operation.getDevice();
            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onBluetoothStateChanged(device);
                }
            }
        }

        @Override
        public void onBluetoothStateChanged(int state) {

            deviceList = operation.getDevice();
            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onBluetoothStateChanged(state);
                }
            }
        }

        @Override
        public void onConnected() {

            // connected is set here and cleared in onDisconnected; in this helper these two
            // callbacks are its only writers.
            connected = true;
            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onDisconnected() {

            connected = false;
            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }

        @Override
        public void onError(int errCode, Exception e) {

            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onError(errCode, e);
                }
            }
        }

        @Override
        public void refreshDeviceConnectState() {

            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.refreshDeviceConnectState();
                }
            }
        }

        @Override
        public void deviceConnectState(boolean connectState) {

            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.deviceConnectState(connectState);
                }
            }
        }

        @Override
        public void onOperationResult(int Operation, int result) {

            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onOperationResult(Operation, result);
                }
            }
        }

        @Override
        public void onOperationResult(int result, List<BloodSugarResult> resultList) {

            if (listeners != null && listeners.size() > 0) {
                for (BloodSugarOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onOperationResult(result, resultList);
                }
            }
        }
    };

    /**
     * The operation is initialised with the application context before the relay is attached.
     * listeners is created last, so a callback that arrives during registration is dropped by the
     * null checks.
     */
    private BloodSugarHelper() {
        Context context = AppFramework.getApplication().getApplicationContext();
        operation = new BloodSugarOperationAndAnalysis();
        operation.init(context);
        operation.addOperationAndAnalysisListener(operationListener);
        listeners = new ArrayList<>();
    }

    public static BloodSugarHelper getInstance() {

        if (instance == null) {
            instance = new BloodSugarHelper();
        }
        return instance;
    }

    public BloodSugarOperationAndAnalysis getOperation() {

        return operation;
    }

    @Override
    public <L> void addListener(L listener) {

        // Null listeners and objects of any other listener type are ignored without error.
        if (listeners == null || listener == null) {
            return;
        }

        if (listener instanceof BloodSugarOperationAndAnalysis.OperationAndAnalysisListener) {
            listeners.add((BloodSugarOperationAndAnalysis.OperationAndAnalysisListener) listener);
        }
    }

    @Override
    public <L> void removeListener(L listener) {

        if (listeners == null || listener == null) {
            return;
        }

        if (listener instanceof BloodSugarOperationAndAnalysis.OperationAndAnalysisListener) {
            listeners.remove(listener);
        }
    }

    @Override
    public void startScan() {

        // Bluetooth is set up again before every scan.
        operation.bluetoothInit(AppFramework.getApplication().getApplicationContext());
        operation.startScan();
    }

    @Override
    public void connect(Device device) {

        // Ignored unless a wrapped Bluetooth device is present; state 1 is set after the connect
        // request.
        if (device != null && device.getDevice() != null) {
            operation.connectDevice(device.getDevice());
            operation.setConnectState(device, 1);
        }
    }

    @Override
    public void disconnect(Device device) {

        // Runs for any argument and sets state 0 after disconnecting.
        operation.disConnect();
        operation.setConnectState(device, 0);
    }

    @Override
    public void release() {

        // Nothing is torn down while the adapter is missing or off, and in that case the instance
        // is kept.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }

        // Disconnects, stops sending, finalises and detaches operationListener so the old
        // operation no longer calls into this helper. Clearing instance makes the next getInstance
        // start over.
        if (operation != null) {
            operation.disConnect();
            operation.stopSend();
            operation.fini();
            operation.removeOperationAndAnalysisListener(operationListener);
            instance = null;
        }
    }
}
