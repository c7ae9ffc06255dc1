/*
 * Hosts the fetal monitor flow. On start it opens the real-time monitor page at once if a known
 * device already reports CONNECTED; otherwise it shows the shared device-connect fragment and acts
 * as that fragment's listener. Search and connect requests go to DeviceMonitorManager, and results
 * come back as FetalMonitorEvent messages on the main thread, which are turned into notify calls
 * on DeviceConnectController. Only a scanned device whose name equals the current gravida's device
 * id prefixed with H is offered. mIsConnectPage and mHasSearched carry state between these
 * callbacks.
 */
package com.meldavel.fetalmonitor.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectDownListener;
import com.meldavel.device.connect.ui.MonitorDeviceConnectFragment;
import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.fetalmonitor.fragment.DeviceConnectFragment;
import com.meldavel.fetalmonitor.fragment.RealTimeMonitorFragment;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.dataprovider.device.ConnectedDevice;
import com.meldavel.library.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fetal_monitor/main_activity")
public class FetalMonitorActivity extends BaseActivity implements
		IMonitorDeviceConnectDownListener {
	/**
	 * Last device passed to connectDevice; toMonitorMainPage uses its address, or an empty string
	 * when no device was chosen.
	 */
	private Device mConnectDevice;
	/**
	 * Bundle for the monitor page. It is reused across jumps and is replaced by the event data of
	 * a connect-success event that arrives while on the connect page.
	 */
	private Bundle mSuccessData;
	/**
	 * Null when there is no current gravida or it has no device id; for example, device id 1234
	 * becomes H1234.
	 */
	private String mLocalDeviceNum;
	/**
	 * Set once the wanted device is found, so later search events don't notify again; cleared when
	 * a new search starts.
	 */
	private boolean mHasSearched;
	/**
	 * True only while the connect fragment is the page in use; it decides whether a
	 * connect-success event is forwarded.
	 */
	private boolean mIsConnectPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fetalmonitor);
		init();
	}

	private void init() {
		Gravida gravida = GravidaDao.getCurrentGravida();
		if (null != gravida) {
			mLocalDeviceNum = gravida.getDeviceId();
			if (!TextUtils.isEmpty(mLocalDeviceNum)) {
				mLocalDeviceNum = String.format("H%s", mLocalDeviceNum);
			}
		}
		String deviceAddress = null;
		boolean connect = false;
		Map< String, Device > deviceMap = DeviceMonitorManager.getInstance
				().getDeviceList();
		if (deviceMap != null && deviceMap.size() > 0) {
			List< Device > devices = new ArrayList<>();
			devices.addAll(deviceMap.values());
			// The first device found in CONNECTED state wins, and its address is passed to the
			// monitor page.
			for (Device d : devices) {
				// 2: connected
				if (d.getConnectState() == ConnectedDevice.CONNECTED) {
					connect = true;
					deviceAddress = d.getDevice().getAddress();
					break;
				}
			}
		}
		if (connect && !TextUtils.isEmpty(deviceAddress)) {
			mIsConnectPage = false;
			jumpMonitorMainPage(deviceAddress);
		} else {
			mHasSearched = false;
			mIsConnectPage = true;
			DeviceConnectController.getInstance().setTitle("胎监");
			DeviceConnectController.getInstance().setDownListener(this);
			DeviceConnectController.getInstance().setDeviceName
					(mLocalDeviceNum);
			forwardFragment(MonitorDeviceConnectFragment.class,
					null,
					0,
					0,
					0,
					0, false);
		}
	}

	@Override
	public void startSearchDevice() {
		mHasSearched = false;
		// Without a device number there is nothing to match, so the unbind dialog is shown instead
		// of a scan.
		if (!TextUtils.isEmpty(mLocalDeviceNum)) {
			int result = DeviceMonitorManager.getInstance().startDiscovery();
			// If the first attempt made the service restart and bind, discovery is tried once more
			// with retry off, so a second -99999998 shows a toast instead of restarting again.
			if (callServiceResult(result)) {
				callServiceResult(DeviceMonitorManager.getInstance()
						.startDiscovery(), false);
			}
		} else {
			showUnBindDialog();
		}
	}

	@Override
	public void startConnectDevice(Device device) {
		connectDevice(device);
	}

	@Override
	public void toMonitorMainPage() {
		jumpMonitorMainPage(mConnectDevice != null ?
				mConnectDevice.getDevice().getAddress() : "");
	}

	@Override
	public void skipDeviceConnect() {
		mIsConnectPage = false;
		jumpFragment(DeviceConnectFragment.class,
				null,
				R.anim.activity_transition_anim_fade_enter,
				R.anim.activity_transition_anim_fade_exit,
				R.anim.activity_transition_back_fade_enter,
				R.anim.activity_transition_back_fade_exit,
				1, true);
	}

	private void jumpMonitorMainPage(String address) {
		mIsConnectPage = false;
		if (mSuccessData == null) {
			mSuccessData = new Bundle();
		}
		// flag is true only when the monitor state equals -99999996 and no RealTimeMonitorFragment
		// is yet found by its class-name tag.
		boolean isBack = DeviceMonitorManager.getInstance().getMonitorState()
				== -99999996
				&& getSupportFragmentManager().findFragmentByTag(RealTimeMonitorFragment
				.class.getName()) == null;
		mSuccessData.putBoolean("flag", isBack);
		mSuccessData.putBoolean("alarmLimitChanged", true);
		mSuccessData.putString("address", address);
		forwardFragment(RealTimeMonitorFragment.class,
				mSuccessData,
				0,
				0,
				0,
				0,
				true);
	}

	private void showUnBindDialog() {
		DeviceConnectController.getInstance().notifyShowUnBindDialog();
	}

	private boolean callServiceResult(int result) {
		return callServiceResult(result, true);
	}

	/**
	 * Handles a service call result; returns true when the service was
	 * restarted and the call should be retried.
	 */
	private boolean callServiceResult(int result, boolean retry) {
		boolean reboot = false;
		// -99999998 on the first call triggers a restart; -99999999, or -99999998 with retry off,
		// shows the same toast; any other value returns false with no message.
		if (result == -99999998) {
			if (retry) {
				reboot = true;
				DeviceMonitorManager.getInstance().startAndBind(this);
			} else {
				ToastUtil.show("应用异常，请尝试重启应用。");
			}
		} else if (result == -99999999) {
			ToastUtil.show("应用异常，请尝试重启应用。");
		}
		return reboot;
	}

	private void connectDevice(Device device) {
		if (device != null) {
			mConnectDevice = device;
			// A device that is bonded or BLE, and already in connect state 2, is reported as a
			// success at once without connecting again.
			if ((mConnectDevice.getDevice().getBondState() == BluetoothDevice
					.BOND_BONDED || mConnectDevice.isBle()) && mConnectDevice
					.getConnectState
							() == 2) {
				DeviceConnectController.getInstance().notifyConnectSuccess();
			} else {
				// Sets connect state 1 first; a connection is attempted only when that call
				// returns -99999996, and any other result counts as a failure.
				int state = DeviceMonitorManager.getInstance().setConnectState
						(mConnectDevice, 1);
				if (state == -99999996) {
					int result = DeviceMonitorManager.getInstance().connect
							(mConnectDevice);
					// -99999996 sends nothing from here, -99999995 shows the unbind dialog, and
					// every other code is reported as a failure at once.
					switch (result) {
						case -99999996:
							break;
						case -99999995:
							showUnBindDialog();
							break;
						default:
							DeviceConnectController.getInstance()
									.notifyConnectFail();
							break;
					}
				} else {
					DeviceConnectController.getInstance().notifyConnectFail();
				}
			}
		} else {
			DeviceConnectController.getInstance().notifyConnectFail();
		}
	}

	/**
	 * missing is true only for search state 11. In that case a device that isn't found is reported
	 * as a search failure; for other states the list is simply checked again on the next event.
	 */
	private void updateDeviceList(boolean missing) {
		if (mHasSearched) {
			return;
		}
		Device localDevice = null;
		Map< String, Device > deviceMap = DeviceMonitorManager.getInstance()
				.getDeviceList();
		if (deviceMap != null && deviceMap.size() > 0) {
			List< Device > devices = new ArrayList<>();
			devices.addAll(deviceMap.values());
			for (Device d : devices) {
				if (d != null) {
					// Exact, case-sensitive match against the H-prefixed number; only this one
					// device is sent to the fragment.
					if (mLocalDeviceNum.equals(d.getName())) {
						localDevice = d;
						break;
					}
				}
			}
		}
		if (localDevice != null) {
			mHasSearched = true;
			List< Device > devices = new ArrayList<>();
			devices.add(localDevice);
			DeviceConnectController.getInstance().notifySearchSuccess(devices,
					false);
		} else if (missing) {
			DeviceConnectController.getInstance().notifySearchFail();
		}
	}

	private void searchStateChange(int state) {
		switch (state) {
			case 2:
				updateDeviceList(false);
				break;
			case 6:
				updateDeviceList(false);
				break;
			case 7:
				updateDeviceList(false);
				break;
			case 10:
				updateDeviceList(false);
				break;
			case 11:
				updateDeviceList(true);
				break;
		}
	}

	/**
	 * States not listed, such as 1, 3 or 5, are ignored. State 8 passes the event's name string on
	 * as the dialog text.
	 */
	private void connectStateChange(int state, String description) {
		switch (state) {
			case 2:
				DeviceConnectController.getInstance().notifyConnectFail();
				break;
			case 4:
				DeviceConnectController.getInstance().notifyConnectTimeout();
				break;
			case 6:
				DeviceConnectController.getInstance().notifyConnectFail();
				break;
			case 7:
				DeviceConnectController.getInstance().notifyShowUnBindDialog();
				break;
			case 8:
				DeviceConnectController.getInstance()
						.notifyShowUnBindDialogWithText
										(description);
				break;
			case 9:
				DeviceConnectController.getInstance().notifyConnectFail();
				break;
			case 10:
				DeviceConnectController.getInstance().notifyConnectFail();
				break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMessage(FetalMonitorEvent< Bundle > event) {
		super.onReceiveMessage(event);
		Bundle data = event.getData();
		switch (event.getId()) {
			case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY:
				searchStateChange(data.getInt("state"));
				break;
			case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY:
				searchStateChange(data.getInt("state"));
				break;
			case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY:
				connectStateChange(data.getInt("state"), data.getString("name"));
				break;
			case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_SUCCEED_NOTIFY:
				// Success events that arrive outside the connect page are ignored, so an open
				// monitor page keeps its bundle.
				if (mIsConnectPage) {
					mSuccessData = event.getData();
					DeviceConnectController.getInstance()
							.notifyConnectSuccess();
				}
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request 222 are passed on by hand to the fragment tagged TAG_QUESTIONNAIRE,
		// if there is one.
		if (requestCode == 222) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag
					("TAG_QUESTIONNAIRE");
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_transition_push_right_in, R
				.anim.activity_transition_push_right_out);
		// Resets the shared controller, which init set up with this activity as its listener.
		DeviceConnectController.getInstance().resetInstance();
	}

	@Override
	public void uploadHeartRateData(boolean create) {
	}
}
