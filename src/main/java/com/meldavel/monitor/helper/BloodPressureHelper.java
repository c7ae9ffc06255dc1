/*
 * Keeps one shared blood pressure connection for the app and passes its callbacks on to any number
 * of listeners. The constructor wires a BloodPressureDataClient into a
 * BloodPressureOperationAndAnalysis and registers operationListener on it, so every device event
 * goes through that relay. The relay first records state in the helper (deviceList, connected,
 * bluetoothState, deviceWorking) and then forwards the same call to each listener added through
 * addListener. Callers get the helper from getInstance, drive it with startScan, connect and
 * disconnect, and end it with release, after which getInstance builds a new one.
 */
package com.meldavel.monitor.helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.AppFramework;
import com.meldavel.library.dataprovider.bluetooth.BluetoothManagerImpl;
import com.meldavel.monitor.device.bloodpressuremonitor.BloodPressureDataClient;
import com.meldavel.monitor.device.bloodpressuremonitor.BloodPressureOperationAndAnalysis;
import com.meldavel.monitor.device.bloodpressuremonitor.MeasurementRecord;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureHelper extends DeviceHelper {

    /**
     * Created on the first getInstance call and set back to null by release, so the next
     * getInstance call builds a fresh helper.
     */
    private static BloodPressureHelper instance;
    private BloodPressureOperationAndAnalysis operation;
    /**
     * Receives every callback relayed by operationListener; being an ArrayList, it calls a
     * listener that was added twice twice.
     */
    private List<BloodPressureOperationAndAnalysis.OperationAndAnalysisListener> listeners;
    /**
     * Holds the last state reported through onBluetoothStateChanged(int), and stays -1 until the
     * first such report.
     */
    private int bluetoothState = -1;
    private boolean deviceWorking;

    /**
     * The single callback registered on operation; each method updates the helper's state before
     * relaying, so a listener that reads a getter such as isConnected during the callback already
     * sees the new value.
     */
    private BloodPressureOperationAndAnalysis.OperationAndAnalysisListener operationListener = new BloodPressureOperationAndAnalysis.OperationAndAnalysisListener() {
        @Override
        public void onBluetoothStateChanged(Device device) {

            // Both state callbacks re-read the device list from operation, so getDeviceList
            // follows the latest scan results.
            deviceList = operation.getDevice();
            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onBluetoothStateChanged(device);
                }
            }
        }

        @Override
        public void onBluetoothStateChanged(int state) {

            bluetoothState = state;
            deviceList = operation.getDevice();
            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onBluetoothStateChanged(state);
                }
            }
        }

        @Override
        public void onConnected() {

            connected = true;
            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onDisconnected() {

            connected = false;
            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }

        @Override
        public void onError(int code, Exception e) {

            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onError(code, e);
                }
            }
        }

        @Override
        public void refreshDeviceConnectState() {

            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.refreshDeviceConnectState();
                }
            }
        }

        @Override
        public void deviceWorkState(boolean workState) {

            deviceWorking = workState;
            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.deviceWorkState(workState);
                }
            }
        }

        @Override
        public void deviceConnectState(boolean connectState) {

            // connected is written here as well as in onConnected and onDisconnected, so whichever
            // of these callbacks arrives last decides isConnected.
            connected = connectState;
            // setConnectState with 2 runs only when a device was chosen through setDevice; with no
            // device set, listeners are still told but this call is skipped.
            if (connectState && device != null) {
                operation.setConnectState(device, 2);
            }
            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.deviceConnectState(connectState);
                }
            }
        }

        @Override
        public void onOperationResult(int designator, int bloodOxygen) {

            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onOperationResult(designator, bloodOxygen);
                }
            }
        }

        @Override
        public void onOperationResult(int designator, List<MeasurementRecord> result) {

            if (listeners != null && listeners.size() > 0) {
                for (BloodPressureOperationAndAnalysis.OperationAndAnalysisListener listener : listeners) {
                    listener.onOperationResult(designator, result);
                }
            }
        }
    };

    /**
     * Uses the application context because the helper outlives any single screen. listeners is
     * created after setListener, so a callback fired during registration would find it null and be
     * skipped by the null checks.
     */
    private BloodPressureHelper() {
        Context context = AppFramework.getApplication().getApplicationContext();
        BloodPressureDataClient dataClient = new BloodPressureDataClient(context, new BluetoothManagerImpl(context));
        operation = new BloodPressureOperationAndAnalysis(dataClient);
        operation.setListener(operationListener);
        listeners = new ArrayList<>();
    }

    public static BloodPressureHelper getInstance() {

        if (instance == null) {
            instance = new BloodPressureHelper();
        }
        return instance;
    }

    public int getBluetoothState() {

        return bluetoothState;
    }

    public boolean isDeviceWorking() {

        return deviceWorking;
    }

    public BloodPressureOperationAndAnalysis getOperation() {

        return operation;
    }

    @Override
    public <L> void addListener(L listener) {

        // Null listeners and objects of any other listener type are ignored without error.
        if (listeners == null || listener == null) {
            return;
        }

        if (listener instanceof BloodPressureOperationAndAnalysis.OperationAndAnalysisListener) {
            listeners.add((BloodPressureOperationAndAnalysis.OperationAndAnalysisListener) listener);
        }
    }

    @Override
    public <L> void removeListener(L listener) {

        if (listeners == null || listener == null) {
            return;
        }

        if (listener instanceof BloodPressureOperationAndAnalysis.OperationAndAnalysisListener) {
            // Removes one occurrence, so a listener that was added twice stays registered once.
            listeners.remove(listener);
        }
    }

    @Override
    public void startScan() {

        // Bluetooth is initialised again before every scan.
        operation.initBluetooth(AppFramework.getApplication().getApplicationContext());
        operation.startScan();
    }

    @Override
    public void connect(Device device) {

        // A request without a wrapped Bluetooth device is ignored; otherwise the connect request
        // goes out first and the device's state is then set to 1.
        if (device != null && device.getDevice() != null) {
            operation.connectDevice(device.getDevice());
            operation.setConnectState(device, 1);
        }
    }

    @Override
    public void disconnect(Device device) {

        // Unlike connect, this runs for any argument: it disconnects and then sets the given
        // device's state to 0.
        operation.disConnect();
        operation.setConnectState(device, 0);
    }

    @Override
    public void release() {

        // Teardown happens only while an enabled adapter exists; otherwise release returns and the
        // instance is kept.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }

        // After the operation disconnects and frees its resources, the singleton reference is
        // cleared, so a later getInstance creates a new operation with an empty listener list.
        if (operation != null) {
            operation.disConnect();
            operation.disconnectDevice();
            operation.releaseResources();
            instance = null;
        }
    }
}
