/*
 * Keeps one app-wide HeartRateManager that starts the heart-rate binding service when it is built,
 * giving it an internal listener, and passes each service callback on to every listener added
 * through addListener. Callbacks about devices or connection first reload the inherited deviceList
 * from the service. Connection callbacks also set the inherited connected flag before any listener
 * is called. Scanning, connecting and disconnecting go straight to the service singleton, and
 * release unbinds the service and drops the instance, so the next getInstance builds and starts a
 * new one.
 */
package com.meldavel.monitor.helper;

import android.content.Context;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.AppFramework;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice.BindHeartRateSeviceListner;
import com.meldavel.user.UserStorage;

import java.util.ArrayList;
import java.util.List;

public class HeartRateManager extends DeviceHelper {

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static HeartRateManager instance;
    /**
     * Listeners are called in the order they were added; duplicates are not filtered, so a
     * listener added twice is called twice per callback.
     */
    private List<BindHeartRateSeviceListner> listeners;

    // Forwards every service callback to the registered listeners
    private BindHeartRateSeviceListner heartRateListener = new BindHeartRateSeviceListner() {

        @Override
        public void refreshDeviceConnectState() {
            // The device list is reloaded before listeners run, so a listener reading deviceList
            // during the callback sees the service's current devices.
            deviceList = BindHeartRateSevice.getInstance().getDevices();
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.refreshDeviceConnectState();
                }
            }
        }

        @Override
        public void onDeviceScanleted() {
            deviceList = BindHeartRateSevice.getInstance().getDevices();
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.onDeviceScanleted();
                }
            }
        }

        @Override
        public void onDeviceScanleEnd(int deviceCount) {
            deviceList = BindHeartRateSevice.getInstance().getDevices();
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.onDeviceScanleEnd(deviceCount);
                }
            }
        }

        @Override
        public void onConnected() {
            deviceList = BindHeartRateSevice.getInstance().getDevices();

            // The flag is set before forwarding, so listeners that query the manager during
            // onConnected already see it as connected.
            connected = true;
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.onConnected();
                }
            }
        }


        @Override
        public void onDisconnected() {
            // Only the flag changes here; deviceList keeps the snapshot from the last callback
            // that reloaded it.
            connected = false;
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.onDisconnected();
                }
            }
        }

        @Override
        public void deviceNoResponse() {
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.deviceNoResponse();
                }
            }
        }


        @Override
        public void heartResult(int heart, int breath, float hrv, double stressRate, double sleepRate, double bloodOxygen) {
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.heartResult(heart, breath, hrv, stressRate, sleepRate, bloodOxygen);
                }
            }
        }

        @Override
        public void timeOut() {
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.timeOut();
                }
            }
        }

        @Override
        public void monitorTime(long time) {
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.monitorTime(time);
                }
            }
        }

        @Override
        public void deviceConnectState(boolean connected) {
            deviceList = BindHeartRateSevice.getInstance().getDevices();

            // Qualified with HeartRateManager.this because the parameter shadows the inherited
            // field; an unqualified assignment would only change the parameter.
            HeartRateManager.this.connected = connected;
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.deviceConnectState(connected);
                }
            }
        }

        @Override
        public void bluetoothClose() {
            if (listeners != null && listeners.size() > 0) {
                for (BindHeartRateSeviceListner l : listeners) {
                    l.bluetoothClose();
                }
            }
        }
    };

    /**
     * The service is started before the listener list exists, and the null checks in each
     * forwarding method let a callback that arrives in between pass without effect.
     */
    private HeartRateManager(){
        Context context = AppFramework.getApplication().getApplicationContext();
        BindHeartRateSevice.getInstance().start(context, heartRateListener);

        listeners = new ArrayList<>();
    }

    /**
     * The first call builds the manager and so starts the service; later calls return that same
     * object until release clears it.
     */
    public static HeartRateManager getInstance(){
        if (instance == null){
            instance = new HeartRateManager();
        }
        return instance;
    }

    /**
     * Only BindHeartRateSeviceListner instances are kept; null and any other type are ignored
     * without error.
     */
    @Override
    public <L> void addListener(L l) {
        if (listeners != null && l != null && l instanceof BindHeartRateSeviceListner){
            listeners.add((BindHeartRateSeviceListner) l);
        }
    }

    @Override
    public <L> void removeListener(L l) {
        if (listeners != null && l != null && l instanceof BindHeartRateSeviceListner){
            // List.remove drops just the first entry equal to l, so a listener added twice must be
            // removed twice.
            listeners.remove(l);
        }
    }

    @Override
    public void startScan() {
        BindHeartRateSevice.getInstance().startScan();
    }

    @Override
    public void connect(Device device) {
        if (device != null && device.getDevice() != null) {
            // The device is connected under the user and gravida ids read from UserStorage, and
            // only after that call is its connect state set to 1.
            int userId = UserStorage.getUserId();
            BindHeartRateSevice.getInstance().connectDevice(device.getDevice(), UserStorage.getGravidaId(), userId);
            BindHeartRateSevice.getInstance().updateConnectState(device.getDevice(), 1);
        }
    }

    @Override
    public void disconnect(Device device) {
        // Only the recorded connect state changes, to 0; no other call is made to the service
        // here.
        BindHeartRateSevice.getInstance().updateConnectState(device.getDevice(), 0);
    }

    @Override
    public void release() {
        BindHeartRateSevice.getInstance().unbind(AppFramework.getApplication().getApplicationContext());
        // Clearing the instance makes the next getInstance build a new manager and start the
        // service again.
        instance = null;
    }
}
