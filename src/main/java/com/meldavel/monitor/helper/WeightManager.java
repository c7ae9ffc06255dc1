/*
 * Keeps one app-wide WeightManager that builds a GATT client and a WeightOperationAndAnalysis
 * around it, registers an internal listener on that operation, and passes each scale callback on
 * to the listeners added through addListener. Bluetooth-state callbacks reload the inherited
 * deviceList from the operation before forwarding. Connection callbacks set the inherited
 * connected flag first. startScan, connect and disconnect drive the operation and record a numeric
 * connect state for the device. release tears the operation down and clears the instance, but only
 * while Bluetooth is enabled.
 */
package com.meldavel.monitor.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.AppFramework;
import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.monitor.device.weight.WeightGattClient;
import com.meldavel.monitor.device.weight.WeightOperationAndAnalysis;
import com.meldavel.monitor.device.weight.WeightOperationAndAnalysis.OperationAndAnalysisListener;

import java.util.ArrayList;
import java.util.List;

public class WeightManager extends DeviceHelper {

    private static WeightManager instance;
    /**
     * Called in the order they were added; a listener added twice gets each callback twice.
     */
    private List<OperationAndAnalysisListener> listeners;

    /**
     * Built once in the constructor and shared with callers through getOperation.
     */
    private WeightOperationAndAnalysis operation;

    // Forwards every scale callback to the registered listeners
    private OperationAndAnalysisListener weightListener = new OperationAndAnalysisListener() {

        @Override
        public void onBluetoothStateChanged(int state) {
            // The device list is taken from the operation before listeners run, so they read the
            // current list.
            deviceList = operation.getDevice();
            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.onBluetoothStateChanged(state);
                }
            }
        }

        @Override
        public void onBluetoothStateChanged(Device de) {
            deviceList = operation.getDevice();
            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.onBluetoothStateChanged(de);
                }
            }
        }

        @Override
        public void weightResult(int w) {
            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.weightResult(w);
                }
            }
        }

        @Override
        public void onDisconnected() {
            connected = false;
            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.onDisconnected();
                }
            }
        }

        @Override
        public void onConnected() {
            // The flag is set before listeners run, so they see the new state.
            connected = true;
            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.onConnected();
                }
            }
        }

        @Override
        public void onError(int errorCode, Exception e) {
            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.onError(errorCode, e);
                }
            }
        }

        @Override
        public void refreshDeviceConnectState() {
            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.refreshDeviceConnectState();
                }
            }
        }

        @Override
        public void deviceConnectState(final boolean connected) {
            // Qualified because the parameter shadows the inherited field.
            WeightManager.this.connected = connected;
            // On a connect with the inherited device set, its state is set to 2 before listeners
            // are told; on a disconnect, or when device is null, the state is left as it was.
            if (connected && device != null) {
                operation.setConnectState(device, 2);
            }

            if (listeners != null && listeners.size() > 0){
                for (OperationAndAnalysisListener l : listeners){
                    l.deviceConnectState(connected);
                }
            }
        }
    };

    /**
     * The operation's listener is set before the list exists, and the null checks in the
     * forwarding methods cover any callback that arrives first.
     */
    private WeightManager(){
        Context context = AppFramework.getApplication().getApplicationContext();
        WeightGattClient client = new WeightGattClient(context, new BluetoothManagerImpl(context));

        operation = new WeightOperationAndAnalysis(client);
        operation.setListener(weightListener);

        listeners = new ArrayList<>();
    }

    public static WeightManager getInstance(){
        if (instance == null){
            instance = new WeightManager();
        }

        return instance;
    }

    /**
     * Returns the manager's own operation, so calls made on it change the same state this manager
     * relies on.
     */
    public WeightOperationAndAnalysis getOperation(){
        return operation;
    }

    @Override
    public <L> void addListener(L l) {
        if (listeners != null && l != null && l instanceof OperationAndAnalysisListener){
            listeners.add((OperationAndAnalysisListener) l);
        }
    }

    @Override
    public <L> void removeListener(L l) {
        if (listeners != null && l != null && l instanceof OperationAndAnalysisListener){
            listeners.remove(l);
        }
    }

    @Override
    public void startScan() {
        // The operation is started with the application context on every scan request, right
        // before scanning.
        operation.start(AppFramework.getApplication().getApplicationContext());
        operation.scan();
    }

    @Override
    public void connect(Device device) {
        if (device != null && device.getDevice() != null) {
            // A null Device, or one with no inner device, is ignored; otherwise the connection is
            // requested and the state is set to 1.
            operation.connectDevice(device.getDevice());
            operation.setConnectState(device, 1);
        }
    }

    @Override
    public void disconnect(Device device) {
        // The link is closed first and the device's state is then set to 0.
        operation.disConnect();
        operation.setConnectState(device, 0);
    }

    @Override
    public void release() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, nothing is released and the instance stays, so
        // getInstance keeps returning this same manager.
        if (adapter != null && adapter.isEnabled() && operation != null) {
            operation.release();
            instance = null;
        }
    }
}
