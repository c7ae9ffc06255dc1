/*
 * Process-wide client for the heart-rate service: start launches and binds HeartRateService, and
 * once the binding connects, the AIDL proxy is stored and a callback stub is registered with it.
 * From then on, the stub relays every service event to a weakly held listener. The public query
 * and command methods forward to the stored proxy. Until onServiceConnected has run, or when a
 * remote call throws, those methods return 0, false or null instead of failing, so callers must
 * read those values as no answer from the service.
 */
package com.meldavel.monitor.device.heartrate;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.util.ServiceUtils;
import com.meldavel.monitor.aidl.HeartRateClientApi;
import com.meldavel.monitor.aidl.HeartRateServiceApi;

import java.lang.ref.WeakReference;
import java.util.List;

public class BindHeartRateSevice {
    /**
     * Created eagerly with the class, so every caller shares one binding, one proxy and one
     * listener slot.
     */
    private static BindHeartRateSevice instance = new BindHeartRateSevice();
    private Intent serviceIntent;
    /**
     * Held weakly so this singleton does not keep the listener alive; if nothing else holds a
     * strong reference to it, events are dropped without notice.
     */
    private WeakReference<BindHeartRateSeviceListner> listenerRef;

    private volatile boolean bound;
    private volatile boolean connected = false;

    /**
     * Assigned only in onServiceConnected; every forwarding method below checks it for null before
     * calling through.
     */
    private HeartRateServiceApi serviceApi;

    public static BindHeartRateSevice getInstance() {
        return instance;
    }

    private BindHeartRateSevice() {

    }

    /**
     * Uses the application context for the intent, the start and the bind, so the binding is not
     * tied to the calling screen. The service is started before binding because the bind below
     * does not create it. The listener is set right after the bind call, while registration with
     * the service only happens later in onServiceConnected.
     */
    public void start(Context context, BindHeartRateSeviceListner listner) {
        serviceIntent = new Intent(context.getApplicationContext(), HeartRateService.class);
        ServiceUtils.startService(context.getApplicationContext(), serviceIntent);
        bind(context.getApplicationContext());
        setListener(listner);
    }

    public void bind(Context context) {
        // Flag 0 omits BIND_AUTO_CREATE, so the connection only arrives while the service is
        // running. The returned value records whether the bind was accepted and is what unbind
        // checks.
        bound = context.getApplicationContext().bindService(new Intent(context
                .getApplicationContext(), HeartRateService.class), serviceConnection, 0);
    }

    public void unbind(Context context) {
        // Guarded by bound so a repeated unbind does not pass an unregistered connection to
        // unbindService, which the platform rejects with an exception.
        if (bound) {
            context.getApplicationContext().unbindService(serviceConnection);
            bound = false;
        }

    }

    /**
     * Receives the binder asynchronously after a successful bind; both callbacks only update local
     * state.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected = true;
            if (service != null) {
                // Turns the raw binder into the AIDL proxy, then registers clientCallback so the
                // service can push its events back through this object.
                serviceApi = HeartRateServiceApi.Stub.asInterface(service);
                if (serviceApi != null) {
                    try {
                        serviceApi.register(clientCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Callback stub handed to the service in onServiceConnected. Each method forwards its event,
     * with its arguments unchanged, to the listener if one is set and still reachable, and does
     * nothing otherwise.
     */
    private HeartRateClientApi.Stub clientCallback = new HeartRateClientApi.Stub() {

        @Override
        public void onDeviceScanleted() throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDeviceScanleted();
            }
        }

        @Override
        public void onDeviceScanleEnd(int count) throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDeviceScanleEnd(count);
            }
        }

        @Override
        public void onConnected() throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onConnected();
            }
        }

        @Override
        public void onDisconnected() throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDisconnected();
            }
        }

        @Override
        public void refreshDeviceConnectState() throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().refreshDeviceConnectState();
            }
        }

        @Override
        public void deviceConnectState(boolean forDialog) throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().deviceConnectState(forDialog);
            }
        }

        @Override
        public void deviceNoResponse() throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().deviceNoResponse();
            }
        }

        @Override
        public void bluetoothClose() throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().bluetoothClose();
            }
        }

        @Override
        public void timeOut() throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().timeOut();
            }
        }

        @Override
        public void monitorTime(long time) throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().monitorTime(time);
            }
        }

        @Override
        public void heartResult(int heartRate, int breathRate, float carlories,
                                double temperature, double humidity, double noiseLevel) throws RemoteException {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().heartResult(heartRate, breathRate, carlories, temperature, humidity, noiseLevel);
            }
        }


    };

    /**
     * Replaces any previous listener, so only the most recent one is notified.
     */
    public void setListener(BindHeartRateSeviceListner listener) {
        this.listenerRef = new WeakReference<BindHeartRateSeviceListner>(listener);
    }


    /**
     * Does nothing before the service is connected, and a RemoteException is printed and
     * swallowed; every forwarding method below follows the same guard and handling.
     */
    public void startScan() {
        try {
            if (serviceApi != null) {
                serviceApi.startDiscovery();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device and both ids are passed to the service unchanged.
     */
    public void connectDevice(BluetoothDevice device, int gravidaId, int monitorUserId) {
        try {
            if (serviceApi != null) {
                serviceApi.connectDevice(device, gravidaId, monitorUserId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void updateConnectState(BluetoothDevice device, int state) {
        try {
            if (serviceApi != null) {
                serviceApi.setConnectState(device, state);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void closeConnection() {
        try {
            if (serviceApi != null) {
                serviceApi.close();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the service is not connected or the call throws, so
     * callers must check for null.
     */
    public List<Device> getDevices() {
        if (serviceApi != null) {
            try {
                return serviceApi.getDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns 0 when the service is not connected or the call throws; the other numeric getters
     * below use the same fallback.
     */
    public long getStartTime() {
        try {
            if (serviceApi != null) {
                return serviceApi.getStartTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getStopTime() {
        try {
            if (serviceApi != null) {
                return serviceApi.getStopTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Asks the service for its connection state rather than reading the local connected flag, and
     * falls back to false.
     */
    public boolean isConnected() {
        try {
            if (serviceApi != null) {
                return serviceApi.getConnectState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isTimeOut() {
        try {
            if (serviceApi != null) {
                return serviceApi.getTimeOutState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * labourState is forwarded as the service's record-data flag.
     */
    public void setRecordDataState(boolean labourState) {
        try {
            if (serviceApi != null) {
                serviceApi.setRecordDataState(labourState);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public long getMonitorTime() {
        try {
            if (serviceApi != null) {
                return serviceApi.getMonitorTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getMaxHeartRate() {
        try {
            if (serviceApi != null) {
                return serviceApi.getMaxHeartRate();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getMinHeartRate() {
        try {
            if (serviceApi != null) {
                return serviceApi.getMinHeartRate();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getMaxBreathRate() {
        try {
            if (serviceApi != null) {
                return serviceApi.getMaxBreathRate();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getMinBreathRate() {
        try {
            if (serviceApi != null) {
                return serviceApi.getMinBreathRate();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public float getCalories() {
        try {
            if (serviceApi != null) {
                return serviceApi.getCarlories();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }




    /**
     * Implemented by the caller of start; it mirrors the methods clientCallback overrides, one for
     * one, so each remote event arrives under the same name and arguments.
     */
    public interface BindHeartRateSeviceListner {
        void onDeviceScanleted();

        void onDeviceScanleEnd(int count);

        void onConnected();

        void onDisconnected();

        void refreshDeviceConnectState();

        void deviceConnectState(boolean forDialog);

        void deviceNoResponse();

        void bluetoothClose();

        void timeOut();

        void monitorTime(long time);

        void heartResult(int heartRate,int breathRate,float carlories,double temperature,double humidity,double noiseLevel);
    }
}
