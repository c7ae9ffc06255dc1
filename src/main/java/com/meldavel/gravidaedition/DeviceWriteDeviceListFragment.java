/*
 * Lists the Bluetooth devices known to the BindMonitorService singleton and lets the user pick
 * one. Depending on the device it bonds it, connects it, or, once the connection is confirmed,
 * forwards to DeviceWriteFragment with the device name. Service events arrive through
 * onReceiveMessage, are re-posted to mRefrechUIHandler, and reach the state handlers through
 * onMessage only while the page is shown. The click handler and the outcome paths share the
 * mSelected flag, so a new pick is refused until the current bond or connect attempt ends. Going
 * back disconnects the device and clears the flag.
 */
package com.meldavel.gravidaedition;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceHelper;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.fetalmonitor.BindServiceCallback;
import com.meldavel.gravidaedition.view.TopBar;

import java.util.ArrayList;
import java.util.Map;

public class DeviceWriteDeviceListFragment extends FragmentPageBase implements View.OnClickListener, ReceiveFragment {

	/**
	 * Starts true, becomes false in onInitial and true again in onLeave; onMessage and showToast
	 * do nothing while it is true, so events that arrive while the page is hidden are dropped.
	 */
	private boolean mHasHide = true;
	private Button mBtnSubmit;

	private ProgressBar mPbStateChangeLoading;
	private TextView mTvStateChangeLoading;

	private Drawable mRightDrawable;

	private GroupListViewAdapter mDeviceListAdapter;

	private GroupListView mGLvDeviceList;

	/**
	 * The device last chosen for connection; connectSucceed marks it as state 2 and redirect
	 * passes its name, falling back to "" when it is null.
	 */
	private Device mConnectDevice;

	/**
	 * Set when the user picks a device and cleared on each outcome path that ends the attempt;
	 * while true, further row taps only show a please-wait toast. Event 7 of onStateChanged(int,
	 * Device) also sets it and event 6 clears it.
	 */
	private volatile boolean mSelected = false;

	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onLeftClick(View view) {
			backFragment();
		}

		@Override
		public void onRightClick(View view) {
			
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_device_write_devicelist, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		initView();
	}

	private void initView() {

		mRightDrawable = getResources().getDrawable(R.drawable.ic_direction_right);

		TopBar tbarTopBar = (TopBar) getActivity().findViewById(R.id.tbar_device_write_devicelist_top);
		tbarTopBar.setOnTopBarClickListener(mOnTopBarClickListener);

		mGLvDeviceList = (GroupListView) getActivity().findViewById(R.id.glv_device_write_devicelist);
		mGLvDeviceList.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);

		mDeviceListAdapter = new GroupListViewAdapter(mActivity, mGLvDeviceList, null);
		mGLvDeviceList.setAdapter(mDeviceListAdapter);

		mPbStateChangeLoading = (ProgressBar) getActivity().findViewById(R.id.pb_device_write_devicelist_state_change_loading);
		mTvStateChangeLoading = (TextView) getActivity().findViewById(R.id.tv_device_write_devicelist_state_change_loading);

		mBtnSubmit = (Button) getActivity().findViewById(R.id.btn_device_write_devicelist_search);
		mBtnSubmit.setOnClickListener(this);

		startBluetooth();
	}

	@Override
	public void onInitial() {
		super.onInitial();

		mHasHide = false;
	}

	/**
	 * Asks the service to run; if that returns the recoverable code, the binding is restarted and
	 * run is tried once more with recovery off, so a second failure is only reported.
	 */
	private void startBluetooth() {

		if (callServiceResult(BindMonitorService.getInstance().run())) {

			callServiceResult(BindMonitorService.getInstance().run(), false);
		}
	}

	private boolean callServiceResult(int result) {

		return callServiceResult(result, true);
	}

	// Returns true only when the service was recovered and the call should be retried.
	private boolean callServiceResult(int result, boolean recovery) {

		boolean ret = false;

		// For -99999998 with recovery allowed, this rebinds the service and returns true so the
		// caller retries; the retry passes recovery=false, so a second -99999998 only shows a
		// restart-the-app toast. -99999999 always toasts, and any other value returns false with
		// no action.
		if (result == -99999998) {

			if (recovery) {
				recoveryService();
				ret = true;
			}
			else {
				ToastUtil.show(getActivity(), "应用异常, 请尝试重启应用.", 1);
			}
		}
		else if (result == -99999999) {

			ToastUtil.show(getActivity(), "应用异常, 请尝试重启应用.", 1);
		}

		return ret;
	}

	/**
	 * Rebinds the monitor service through start, using a BindServiceCallback tied to the host
	 * activity.
	 */
	private void recoveryService() {

		BindMonitorService.getInstance().start(getActivity(), new BindServiceCallback(getActivity()));
	}

	/**
	 * Looks the tapped row's key up in the service's device map. Bonded or BLE devices redirect at
	 * once if their connect state is 2, get a toast if it is 1, and are otherwise connected;
	 * unbonded classic devices get a bond request. Paths that end the attempt right away reset
	 * mSelected, while the bonding, in-progress, bond and connect paths leave it set for
	 * connectDevice or a later event to clear.
	 */
	private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position, long id) {

			if (mSelected) {
				ToastUtil.show(getActivity(), "正在连接设备中, 请稍后再试.", 1);
			}
			else {

				mSelected = true;

				BindMonitorService.getInstance().stopBluetoothDiscovery();

				Map<String, Device> deviceList = BindMonitorService.getInstance().getDeviceList();
				if (deviceList != null) {

					Device device = deviceList.get(item.getKey());
					if (device != null) {

						BluetoothDevice nativeDevice = device.getDevice();
						// BLE devices skip the bond check and go straight to the connect-state
						// test, even when they are not bonded.
						if (nativeDevice.getBondState() == BluetoothDevice.BOND_BONDED || device.isBle()) {

							if (device.getConnectState() == 2) {

								mConnectDevice = device;
								redirect();
								mSelected = false;
							}
							else if (device.getConnectState() == 1) {
								ToastUtil.show(getActivity(), "正在连接中...", 1);
							}
							else {

								connectDevice(device);
							}
						}
						else if (nativeDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
							ToastUtil.show(getActivity(), "正在配对中...", 1);
						}
						else if (nativeDevice.getBondState() == BluetoothDevice.BOND_NONE) {

							// no bond, need to create bond with it.
							createBond(device);
						}
					}
					else {
						ToastUtil.show(getActivity(), "您选择的蓝牙设备未找到, 请重试.", 1);

						// The key no longer maps to a device, so the rows are rebuilt from the
						// current map to drop stale entries.
						updateDeviceList();

						mSelected = false;
					}
				}
				else {
					ToastUtil.show(getActivity(), "没有可用蓝牙设备.", 1);

					showLoading("没有可用的蓝牙设备, 请尝试重新搜索.");
					clearDeviceList();

					mSelected = false;

					enableSearch(true);
				}
			}
		}
	};

	@Override
	public void onClick(View view) {

		// Fast repeat taps are ignored through ClickUtil, so one tap toggles the search state only
		// once.
		if (!ClickUtil.isFastClick()) {

			switch (view.getId()) {

				case R.id.btn_device_write_devicelist_search:

					// mSearchState true means discovery is believed running: a tap stops it,
					// otherwise discovery starts; the label is set to match and the flag is then
					// inverted.
					if (mSearchState) {
						BindMonitorService.getInstance().stopBluetoothDiscovery();
						mBtnSubmit.setText("搜索设备");
					}
					else {
						startDiscovery();
						mBtnSubmit.setText("停止搜索");
					}

					mSearchState = !mSearchState;
					break;
			}
		}
	}

	/**
	 * Besides onClick's toggle, enableSearch writes this flag when service events 9 and 11 arrive,
	 * keeping the button label and the flag in step.
	 */
	private volatile boolean mSearchState = false;

	/**
	 * enableSearch(true) shows the search label and marks discovery stopped; false shows the stop
	 * label and marks it running.
	 */
	private void enableSearch(boolean isEnable) {

		if (isEnable) {
			mBtnSubmit.setText("搜索设备");
		}
		else {
			mBtnSubmit.setText("停止搜索");
		}

		mSearchState = !isEnable;
	}

	/**
	 * Uses the same one-retry recovery pattern as startBluetooth.
	 */
	private void startDiscovery() {

		if (callServiceResult(BindMonitorService.getInstance().startBluetoothDiscovery())) {

			callServiceResult(BindMonitorService.getInstance().startBluetoothDiscovery(), false);
		}
	}

	@Override
	public void onLeave() {
		super.onLeave();

		mHasHide = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void connectDevice(Device device) {

		// The device is first marked as connecting (state 1); only when the service answers
		// -99999996 is it remembered, the rows refreshed and simpleConnect called.
		if (BindMonitorService.getInstance().setConnectState(device, 1) == -99999996) {

			mConnectDevice = device;

			updateDeviceList();

			int result = BindMonitorService.getInstance().simpleConnect(mConnectDevice);
			// A -99999996 from simpleConnect leaves mSelected set, so the attempt stays open until
			// onConnectStateChanged resolves it; every other result ends the attempt and clears
			// the flag.
			if (result == -99999996) {
				return;
			}
			else if (result == -99999998) {
				ToastUtil.show(getActivity(), "没有可用蓝牙设备.", 1);

				showLoading("没有可用蓝牙设备, 请尝试重新搜索.");
				clearDeviceList();

				mSelected = false;
			}
			else {

				ToastUtil.show(getActivity(), "[" + mConnectDevice.getName() + "]蓝牙连接失败.", 1);

				mSelected = false;
			}
		}
		else {
			ToastUtil.show(getActivity(), "与设备失去连接.", 1);

			mSelected = false;
		}
	}

	private void createBond(Device device) {

		// On any result other than the two codes handled here, mSelected stays set; event 8 of
		// onStateChanged(int, Device) later runs connectDevice for a device, and event 6 clears
		// the flag.
		int result = BindMonitorService.getInstance().createBond(device);
		if (result == -99999998) {
			ToastUtil.show(getActivity(), "没有可用蓝牙设备.", 1);

			showLoading("没有可用蓝牙设备, 请尝试重新搜索.");
			clearDeviceList();

			mSelected = false;
		}
		else if (result == -99999999) {

			ToastUtil.show(getActivity(), "[" + device.getName() + "]蓝牙配对失败.", 1);

			mSelected = false;
		}
	}

	@Override
	public void onReceiveMessage(Message msg) {

		// Events 8–11 are re-tagged: the original id is stored under "msgId" in the data bundle,
		// what becomes 1, and the message is posted to mRefrechUIHandler, which restores it. The
		// no-argument Handler is bound to the looper of the thread that creates the fragment, so
		// onMessage runs there. Other events are ignored.
		switch (msg.what) {

			// Service state changed.
			case 8:
			case 9:

			case 10:
			case 11:

				Bundle bundle = msg.getData();
				bundle.putInt("msgId", msg.what);
				msg.setData(bundle);
				msg.what = 1;
				mRefrechUIHandler.sendMessage(msg);
				break;

			default:
				break;
		}
	}

	private Handler mRefrechUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 1:
					msg.what = msg.getData().getInt("msgId");
					onMessage(msg);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Reads each event's payload from the bundle: 8 and 9 carry "state", 10 adds a parcelable
	 * "device", and 11 adds the device "name".
	 */
	public void onMessage(Message msg) {

		if (!mHasHide) {

			switch (msg.what) {

				case 8:
					onServiceChanged(msg.getData().getInt("state"));
					break;

				case 9:
					onStateChanged(msg.getData().getInt("state"));
					break;

				case 10:
					onStateChanged(msg.getData().getInt("state"), (Device) msg.getData().getParcelable("device"));
					break;

				case 11:
					onConnectStateChanged(msg.getData().getInt("state"), msg.getData().getString("name"));
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Only service state 1 is handled: it clears the hint, resets the search button and empties
	 * the list.
	 */
	private void onServiceChanged(int state) {

		switch (state) {

			case 1:
				showLoading("");
				enableSearch(true);
				clearDeviceList();
				break;

			default:
				break;
		}
	}

	/**
	 * States 3 and 5 show the spinner; 1 and 4 empty the list and re-enable search; 9 shows the
	 * spinner and switches the button to stop; 11 refreshes and re-enables search; 2 and 10 only
	 * refresh.
	 */
	private void onStateChanged(int state) {

		switch (state) {

			case 1:
				showLoading("蓝牙无法使用.");
				showToast("手机蓝牙功能无法正常使用.");
				clearDeviceList();
				enableSearch(true);
				break;

			case 2:
				showLoading("蓝牙已打开.");
				updateDeviceList();
				break;

			case 4:
				showLoading("蓝牙已关闭.");
				clearDeviceList();
				enableSearch(true);
				break;

			case 5:
				showLoading(true, "蓝牙正在关闭...");
				break;

			case 3:
				showLoading(true, "蓝牙正在打开...");
				break;

			case 11:
				showLoading("查找结束.");
				updateDeviceList();
				enableSearch(true);
				break;

			case 9:
				showLoading(true, "正在查找附近的蓝牙设备...");
				enableSearch(false);
				break;

			case 10:
				updateDeviceList();
				break;

			default:
				break;
		}
	}

	/**
	 * State 8 starts connectDevice for the given device, 7 marks the selection busy, 6 frees it,
	 * and 10 only refreshes.
	 */
	private void onStateChanged(int state, Device device) {

		switch (state) {

			case 8:

				connectDevice(device);
				break;

			case 7:

				mSelected = true;

				updateDeviceList();
				break;

			case 6:

				mSelected = false;

				updateDeviceList();
				break;

			case 10:

				updateDeviceList();
				break;

			default:
				break;
		}
	}

	/**
	 * Every branch except 3 (success) and 5 (refresh only) shows a toast naming the device,
	 * refreshes the rows and clears mSelected through connectResultProcess.
	 */
	private void onConnectStateChanged(int state, String deviceName) {

		switch (state) {

			case 2:
				connectResultProcess("与设备[" + deviceName + "]建立连接失败.");
				break;

			case 3:

				connectSucceed();
				break;

			case 4:
				connectResultProcess("连接设备[" + deviceName + "]超时, 请重试.");
				break;

			case 5:
				updateDeviceList();
				break;

			case 6:
				connectResultProcess("与设备[" + deviceName + "]连接已断开.");
				break;

			case 7:
				connectResultProcess("设备[" + deviceName + "]未初始化, 无法使用, 请与客服联系.");
				break;

			case 8:
				connectResultProcess("您连接的设备[" + deviceName + "]未关联您当前帐号, 无法建立连接.");
				break;

			case 9:
				connectResultProcess("与设备[" + deviceName + "]连接已断开1.");
				break;

			case 10:
				connectResultProcess("与设备[" + deviceName + "]连接已断开2.");
				break;

			default:
				break;
		}
	}

	private void connectResultProcess(String content) {

		connectResultProcess(content, true);
	}

	/**
	 * resetSelected true clears mSelected and false sets it, and an empty content shows no toast;
	 * only the one-argument form calls it here, so these outcomes clear the flag.
	 */
	private void connectResultProcess(String content, boolean resetSelected) {

		if (content.length() > 0) {
			showToast(content);
		}

		updateDeviceList();

		mSelected = !resetSelected;
	}

	/**
	 * Toasts only while the page is shown; several paths call ToastUtil directly and show their
	 * toast regardless.
	 */
	private void showToast(String content) {
		
		if (!mHasHide) {
			ToastUtil.show(getActivity(), content, 1);
		}
	}

	private void showLoading(String tip) {

		showLoading(false, tip);
	}

	/**
	 * The spinner is visible only when isShow is true, so showLoading(tip) hides it; for example,
	 * state 2 replaces the spinner with plain text.
	 */
	private void showLoading(boolean isShow, String tip) {
		mPbStateChangeLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mTvStateChangeLoading.setText(tip);
	}

	private void clearDeviceList() {
		mDeviceListAdapter.clear();
	}

	/**
	 * Rebuilds every row from the service's current device map: a null map empties the list, and
	 * otherwise each entry becomes a row with the helper-derived name, the device's state, the
	 * right-arrow icon and its Bluetooth address. Row order follows the map's key iteration.
	 */
	private void updateDeviceList() {

		Map<String, Device> deviceList = BindMonitorService.getInstance().getDeviceList();
		if (deviceList == null) {
			clearDeviceList();
			return;
		}

		ArrayList<ListItem> items = new ArrayList<ListItem>();

		for (String key : deviceList.keySet()) {

			BluetoothDevice nativeDevice = deviceList.get(key).getDevice();

			String nickName = BluetoothDeviceHelper.getDeviceName(nativeDevice);

			ListItem listItem = new ListItem(nickName, deviceList.get(key).getState(), mRightDrawable);
			listItem.setAddress(nativeDevice.getAddress());
			items.add(listItem);
		}

		mDeviceListAdapter.setData(items);
	}

	/**
	 * Marks mConnectDevice connected (state 2); only a -99999996 answer refreshes the rows and
	 * opens the write page, and the flag is cleared either way.
	 */
	private void connectSucceed() {

		if (BindMonitorService.getInstance().setConnectState(mConnectDevice, 2) != -99999996) {
			ToastUtil.show(getActivity(), "与设备失去连接.", 1);
		}
		else {

			updateDeviceList();

			redirect();
		}

		mSelected = false;
	}

	/**
	 * The name goes under "name", which DeviceWriteFragment.onInitial reads as its title.
	 */
	private void redirect() {

		String name = mConnectDevice != null ? mConnectDevice.getName() : "";
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		forwardFragment(DeviceWriteFragment.class, bundle);
	}

	/**
	 * Before returning the base class's parameters, this drops the service connection, refreshes
	 * the rows and clears mSelected so a new device can be picked.
	 */
	@Override
	public Bundle onBackParameters() {

		disconnectDevice();

		updateDeviceList();

		mSelected = false;

		return super.onBackParameters();
	}

	private void disconnectDevice() {
		
		BindMonitorService.getInstance().disconnect();
	}
}
