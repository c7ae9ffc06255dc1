/*
 * Process-wide singleton that starts and binds HeartRateService and then talks to it over its AIDL
 * interface. Once bound, it registers a callback stub whose methods each forward one service event
 * to a single listener. The public wrappers forward calls to the service proxy. While the proxy is
 * still null, or when a remote call throws, they do nothing and return 0, false or null. The
 * expected order is start, which starts the service, binds and sets the listener. The proxy
 * arrives later and asynchronously through onServiceConnected, so calls made before then are
 * silently dropped.
 */
package com.meldavel.gravidaedition.device.heart;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.meldavel.gravidaedition.aidl.HeartRateClientApi;
import com.meldavel.gravidaedition.aidl.HeartRateServiceApi;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.service.HeartRateService;

import java.util.List;

public class BindHeartRateSevice {

	/**
	 * True between onServiceConnected and onServiceDisconnected. It is volatile because the
	 * connection callbacks and the callers may run on different threads.
	 */
	private volatile boolean connected = false;
	private Intent serviceIntent;
	/**
	 * Created eagerly, so every caller shares one binding, one proxy and one listener.
	 */
	private static BindHeartRateSevice instance = new BindHeartRateSevice();
	/**
	 * Null until onServiceConnected. onServiceDisconnected does not clear it, so later calls go to
	 * the old proxy and rely on catching RemoteException.
	 */
	private HeartRateServiceApi service;
	private BindHeartRateSeviceListner listener;
	private Context context;
	/**
	 * Set only from the return value of bindService, so unbind is attempted only after a bind the
	 * system accepted.
	 */
	private volatile boolean bound;

	private BindHeartRateSevice() {

	}

	public static BindHeartRateSevice getInstance() {
		return instance;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			connected = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			connected = true;
			// Registering the callback stub is what lets the service push scan, connection and
			// measurement events back to this object.
			if (service != null) {
				BindHeartRateSevice.this.service = HeartRateServiceApi.Stub
						.asInterface(service);
				if (BindHeartRateSevice.this.service != null) {
					try {
						BindHeartRateSevice.this.service
								.register(clientCallback);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};
	/**
	 * Each method reads the listener at call time, so a listener swapped through setListener
	 * receives the next event, and events arriving while it is null are dropped. The methods run
	 * on the thread that delivers the binder call, which is not necessarily the main thread.
	 */
	private HeartRateClientApi.Stub clientCallback = new HeartRateClientApi.Stub() {

		@Override
		public void onDeviceScanleted() throws RemoteException {
			if (listener != null) {
				listener.onDeviceScanleted();
			}
		}

		@Override
		public void onDeviceScanleEnd(int size) throws RemoteException {
			if (listener != null) {
				listener.onDeviceScanleEnd(size);
			}
		}

		@Override
		public void onConnected() throws RemoteException {
			if (listener != null) {
				listener.onConnected();
			}
		}

		@Override
		public void onDisconnected() throws RemoteException {
			if (listener != null) {
				listener.onDisconnected();
			}
		}

		@Override
		public void refreshDeviceConnectState() throws RemoteException {
			if (listener != null) {
				listener.refreshDeviceConnectState();
			}
		}

		@Override
		public void deviceConnectState(boolean flag) throws RemoteException {
			if (listener != null) {
				listener.deviceConnectState(flag);
			}
		}

		@Override
		public void deviceNoResponse() throws RemoteException {
			if (listener != null) {
				listener.deviceNoResponse();
			}
		}

		@Override
		public void bluetoothClose() throws RemoteException {
			if (listener != null) {
				listener.bluetoothClose();
			}
		}

		@Override
		public void timeOut() throws RemoteException {
			if (listener != null) {
				listener.timeOut();
			}
		}

		@Override
		public void monitorTime(long time) throws RemoteException {
			if (listener != null) {
				listener.monitorTime(time);
			}
		}

		@Override
		public void heartResult(int heartRate, int breathRate, float calories,
				double temp, double alp, double bgp) throws RemoteException {
			if (listener != null) {
				listener.heartResult(heartRate, breathRate, calories, temp,alp,bgp);
			}
		}
	};

	/**
	 * startService keeps the service alive independently of the binding. This matters because bind
	 * uses flag 0, which does not create the service.
	 */
	public void start(Context context,
			BindHeartRateSeviceListner listenerParam) {
		this.context = context;
		serviceIntent = new Intent(this.context, HeartRateService.class);
		this.context.startService(serviceIntent);
		this.bind(this.context);
		setListener(listenerParam);
	}

	/**
	 * With flags 0, bindService does not create the service; the connection is made only once the
	 * service exists. A repeated call stores a new bound flag and leaves the earlier binding in
	 * place.
	 */
	public void bind(Context context) {
		this.context = context;
		bound = this.context.bindService(new Intent(context,
				HeartRateService.class), serviceConnection,
				0);
	}

	/**
	 * Resetting bound makes a second unbind a no-op. The service proxy is left as it was.
	 */
	public void unbind() {
		if (bound) {
			context.unbindService(serviceConnection);
			bound = false;
		}
	}

	public void setListener(BindHeartRateSeviceListner listener) {
		this.listener = listener;
	}

	public void startScan() {
		try {
			if (service != null) {
				service.startDiscovery();
			}
		} catch (RemoteException e) {

			e.printStackTrace();
		}
	}

	public void connectDevice(BluetoothDevice device, int gravidaId, int userId) {
		try {
			if (service != null) {
				service.connectDevice(device, gravidaId, userId);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setConnectState(BluetoothDevice device, int state) {
		try {
			if (service != null) {
				service.setConnectState(device, state);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void disConnect() {
		try {
			if (service != null) {
				service.disConnect();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			if (service != null) {
				service.close();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns null both before the proxy is connected and after a RemoteException, so callers must
	 * handle null.
	 */
	public List<ScannedDevice> getDevices() {
		if (service != null) {
			try {
				return service.getDevice();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * This and the getters below return 0 or false when unbound or on failure, which cannot be
	 * told apart from a real value of 0 or false.
	 */
	public long getStartTime() {
		try {
			if (service != null) {
				return service.getStartTime();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public long getStopTime() {
		try {
			if (service != null) {
				return service.getStopTime();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public boolean getConnectState() {
		try {
			if (service != null) {
				return service.getConnectState();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean getTimeOutState() {
		try {
			if (service != null) {
				return service.getTimeOutState();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setRecordDataState(boolean state) {
		try {
			if (service != null) {
				service.setRecordDataState(state);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public long getMonitorTime() {
		try {
			if (service != null) {
				return service.getMonitorTime();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getMaxHeartRate() {
		try {
			if (service != null) {
				return service.getMaxHeartRate();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getMinHeartRate() {
		try {
			if (service != null) {
				return service.getMinHeartRate();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getMaxBreathRate() {
		try {
			if (service != null) {
				return service.getMaxBreathRate();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getMinBreathRate() {
		try {
			if (service != null) {
				return service.getMinBreathRate();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Forwards to the service method spelled getCarlories.
	 */
	public float getCalories() {
		try {
			if (service != null) {
				return service.getCarlories();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Mirrors the HeartRateClientApi callbacks one-to-one; each is invoked from the matching stub
	 * method above.
	 */
	public interface BindHeartRateSeviceListner {
		void onDeviceScanleted();

		void onDeviceScanleEnd(int size);

		void refreshDeviceConnectState();

		void deviceConnectState(boolean state);

		void onConnected();

		void onDisconnected();

		void deviceNoResponse();

		void bluetoothClose();

		void timeOut();

		void monitorTime(long time);

		void heartResult(int heartRate, int breathRate, float calories,
				double temp,double heartfrequency,double bgp);

	}

}
