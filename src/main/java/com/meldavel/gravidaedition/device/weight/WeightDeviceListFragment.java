/*
 * Shows discovered weight scales in a list and lets the user start a scan and pick a device,
 * driving WeightOperationAndAnalysis to scan, connect, disconnect and mark each ScannedDevice's
 * connect state. init must run after the activity's views exist and before refrshDeviceList,
 * because it finds the views through the activity and creates the adapter. Scan results arrive
 * through refrshDeviceList, which copies the analysis object's device list into mDeviceBaseList,
 * the same list the adapter shows. mCurrentIndex is a position in that list, and
 * mDeviceConnectState is a switch flag that other code reads through getSwitchDeviceState.
 */
package com.meldavel.gravidaedition.device.weight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.ArrayList;

public class WeightDeviceListFragment extends Fragment implements
		View.OnClickListener {
	public static final int CONNECT_STATE_UNKONWN = 0;
	public static final int CONNECT_STATE_NORMAL = 1;
	public static final int CONNECT_STATE_RECONNECT = 2;

	private TextView mSearch;
	private ProgressBar mProgressBar;
	private Button mSearchDevice;
	private WeightDeviceListAdapter mWeightDeviceListAdapter;

	ArrayList<ScannedDevice> mDeviceBaseList = new ArrayList<ScannedDevice>();

	// 当前选择的设备索引
	private int mCurrentIndex = -1;
	private WeightOperationAndAnalysis mWeightOperationAndAnalysis;
	/**
	 * Set to 0 for a first connect and 2 when another device was disconnected to switch, and it
	 * stays -1 until a tap or setDeviceConnectState. It is volatile, so reads on other threads see
	 * the latest write.
	 */
	private volatile int mDeviceConnectState = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_list, container,
				false);
		return view;
	}

	public void init(WeightOperationAndAnalysis weightOperationAndAnalysis) {
		mWeightOperationAndAnalysis = weightOperationAndAnalysis;
		ListView listView = (ListView) getActivity().findViewById(
				R.id.lv_device);

		mSearchDevice = (Button) getActivity().findViewById(
				R.id.btn_device_scan);
		mSearchDevice.setOnClickListener(this);

		mWeightDeviceListAdapter = new WeightDeviceListAdapter(getActivity(),
				mDeviceBaseList);
		listView.setAdapter(mWeightDeviceListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!ClickUtil.isFastClick()) {
					int state = mDeviceBaseList.get(position)
							.getConnectState();
					// Only a device in the unknown state starts a connect or a switch; the other
					// two states just show a toast saying the device is already connected
					// (RECONNECT) or is connecting (NORMAL).
					if (state == CONNECT_STATE_UNKONWN) {
						// Switching: the current device is disconnected and marked unknown, and
						// the tapped row is only recorded as selected; no connect call is made for
						// it here.
						if (mCurrentIndex > -1) {
							mDeviceConnectState = 2;
							mWeightOperationAndAnalysis.disconnectDevice();
							mWeightOperationAndAnalysis.setDeviceConnectState(
									mDeviceBaseList.get(mCurrentIndex),
									CONNECT_STATE_UNKONWN);
							mCurrentIndex = position;
						} else {
							mDeviceConnectState = 0;
							mCurrentIndex = position;
							ScannedDevice device = mDeviceBaseList.get(position);
							// Marking the device NORMAL makes the analysis object ask its listener
							// to refresh the list.
							mWeightOperationAndAnalysis.connectDevice(device.getDevice());
							mWeightOperationAndAnalysis.setDeviceConnectState(device,
									CONNECT_STATE_NORMAL);
						}
					} else if (state == CONNECT_STATE_RECONNECT) {
						ToastUtil.show(getActivity(), "该设备已经连接", 1);
					} else if (state == CONNECT_STATE_NORMAL) {
						ToastUtil.show(getActivity(), "该设备正在连接中", 1);
					}
				}
			}
		});

		mSearch = (TextView) getActivity().findViewById(
				R.id.tv_device_list_bluetooth_search);
		mProgressBar = (ProgressBar) getActivity().findViewById(
				R.id.pro_bar_device_list_bluetooth_search);
	}

	/** 搜索设备结束 **/
	public void searchEnd() {
		mSearch.setText("查找结束");
		mProgressBar.setVisibility(View.GONE);
	}

	/** 搜索设备开始 **/
	public void searchStart() {
		mSearch.setText("正在搜索");
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public ScannedDevice getCurrentSelectDevice() {
		if (mCurrentIndex > -1) {
			return mDeviceBaseList.get(mCurrentIndex);
		} else {
			return null;
		}
	}

	public void refreshDeviceConnectState() {
		if (mWeightDeviceListAdapter != null) {
			mWeightDeviceListAdapter.notifyDataSetChanged();
		}
	}

	public void DeviceDisConnect() {
		if (mCurrentIndex > -1) {
			mWeightOperationAndAnalysis.setDeviceConnectState(
					mDeviceBaseList.get(mCurrentIndex), CONNECT_STATE_UNKONWN);
			mCurrentIndex = -1;
		}
	}

	public int getSwitchDeviceState() {
		return mDeviceConnectState;
	}

	public void setDeviceConnectState(int state) {
		mDeviceConnectState = state;
	}

	public void refrshDeviceList(int state) {
		// State 5 empties the list and the selection. Any other state copies the latest device
		// list, and state 3 also ends the search UI and re-enables the scan button. An empty
		// device list leaves the shown rows in place.
		if (state == 5) {
			mDeviceBaseList.clear();
			mCurrentIndex = -1;
			mWeightDeviceListAdapter.notifyDataSetChanged();
		} else {
			if (state == 3) {
				searchEnd();
				mSearchDevice.setEnabled(true);
			}

			ArrayList<ScannedDevice> list = mWeightOperationAndAnalysis
					.getDeviceList();
			if (list.size() > 0) {
				mDeviceBaseList.clear();
				mDeviceBaseList.addAll(list);
				mWeightDeviceListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void scanDevice() {
		// startBluetooth builds the controller only on its first call, so repeated scans reuse it.
		mWeightOperationAndAnalysis.startBluetooth(getActivity());
		mWeightOperationAndAnalysis.scanDevices();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_device_scan:
			searchStart();
			// Stays disabled until refrshDeviceList receives state 3.
			mSearchDevice.setEnabled(false);
			mCurrentIndex = -1;
			scanDevice();
			break;
		default:
			break;
		}
	}

}
