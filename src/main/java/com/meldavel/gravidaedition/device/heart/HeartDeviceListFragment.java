/*
 * Fragment that lists scanned heart-rate devices, starts scans and connects the device the user
 * taps, all through the BindHeartRateSevice singleton. init looks up its views through the host
 * activity, so it needs the activity layout in place and must be called before the other methods.
 * mCurrentIndex records the selected row. mDeviceConnectState records whether the last tap was a
 * first connect or a switch away from a selected device. The host drives the list and search
 * display by calling refrshDeviceList, searchEnd and refreshDeviceConnectState.
 */
package com.meldavel.gravidaedition.device.heart;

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
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.device.ScannedDevice;

import java.util.ArrayList;
import java.util.List;

public class HeartDeviceListFragment extends Fragment implements View.OnClickListener {

	private Button mSearchDevice;
	private HeartDeviceListAdapter mHeartDeviceListAdapter;
	/**
	 * Shared with the adapter, so changes made here are seen by the list after
	 * notifyDataSetChanged.
	 */
	ArrayList<ScannedDevice> mDeviceBaseList = new ArrayList<ScannedDevice>();
	private TextView mSearch;
	private ProgressBar mProgressBar;
	/**
	 * Index into mDeviceBaseList of the selected device, or -1 when none is selected.
	 */
	private int mCurrentIndex = -1;
	/**
	 * These values are compared with ScannedDevice.getConnectState and sent to the service through
	 * setConnectState.
	 */
	public final static int CONNECT_STATE_NORMAL = 1;
	public final static int CONNECT_STATE_UNKONWN = 0;
	public final static int CONNECT_STATE_RECONNECT = 2;
	/**
	 * -1 until the first tap. It becomes CONNECT_STATE_UNKONWN when a connect is made and
	 * CONNECT_STATE_RECONNECT when switching from a selected device. It is volatile because it can
	 * be read from outside this fragment through getSwitchDeviceState.
	 */
	private volatile int mDeviceConnectState = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_device_list, container, false);
	}

	public void init() {
		ListView mListView = (ListView) this.getActivity().findViewById(R.id.lv_device);

		mSearchDevice = (Button) this.getActivity().findViewById(R.id.btn_device_scan);
		mSearchDevice.setOnClickListener(this);

		mHeartDeviceListAdapter = new HeartDeviceListAdapter(getActivity(), mDeviceBaseList);
		mListView.setAdapter(mHeartDeviceListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!ClickUtil.isFastClick()) {
					int flag = mDeviceBaseList.get(position).getConnectState();
					// Only rows in state 0 start anything. State 2 and state 1 rows only show a
					// toast.
					if (flag == CONNECT_STATE_UNKONWN) {

						// When a device is already selected, this path disconnects it, marks its
						// row as 0 and selects the new row. It makes no connect call; the pending
						// switch is left as 2 in mDeviceConnectState.
						if (mCurrentIndex > -1) {
							mDeviceConnectState = CONNECT_STATE_RECONNECT;
							BindHeartRateSevice.getInstance().disConnect();
							if (mCurrentIndex < mDeviceBaseList.size()) {
								BindHeartRateSevice.getInstance().setConnectState(
										mDeviceBaseList.get(mCurrentIndex).getDevice(), CONNECT_STATE_UNKONWN);
							}
							mCurrentIndex = position;
						} else {
							mDeviceConnectState = CONNECT_STATE_UNKONWN;
							mCurrentIndex = position;
							ScannedDevice device = mDeviceBaseList.get(position);
							// A heart-rate user id of 0 or below falls back to the app's user id.
							int tempUserId = MyApplication.getInstance().getHeartRateUserId();

							if (tempUserId <= 0) {
								tempUserId = MyApplication.getInstance().getUserId();
							}

							BindHeartRateSevice.getInstance().connectDevice(
									device.getDevice(),
									MyApplication.getInstance().getGravidaId(),
									tempUserId);
							// Marks the row as 1, so a repeated tap shows the in-progress toast
							// instead of connecting twice.
							BindHeartRateSevice.getInstance().setConnectState(device.getDevice(), 1);
						}

					} else if (flag == CONNECT_STATE_RECONNECT) {
						ToastUtil.show(getActivity(), "该设备已经连接", 1);
					} else if (flag == CONNECT_STATE_NORMAL) {
						ToastUtil.show(getActivity(), "该设备正在连接中", 1);
					}

				}
			}
		});
		mSearch = (TextView) this.getActivity().findViewById(R.id.tv_device_list_bluetooth_search);
		mProgressBar = (ProgressBar) this.getActivity().findViewById(R.id.pro_bar_device_list_bluetooth_search);

		// getConnectState also returns false while the service proxy is not yet bound. In that
		// case the search display starts, but startScan does nothing.
		if (!BindHeartRateSevice.getInstance().getConnectState()) {
			searchStart();
			BindHeartRateSevice.getInstance().startScan();
		}

	}

	public void searchEnd() {
		mSearch.setText("查找结束");
		mProgressBar.setVisibility(View.GONE);
		mSearchDevice.setEnabled(true);
	}

	public void searchStart() {
		mSearch.setText("正在搜索");
		mProgressBar.setVisibility(View.VISIBLE);
		mSearchDevice.setEnabled(false);
	}

	public ScannedDevice getCurrentSelectDevice() {
		if (mCurrentIndex > -1 && mCurrentIndex < mDeviceBaseList.size()) {
			return mDeviceBaseList.get(mCurrentIndex);
		}
		return null;
	}

	public void refreshDeviceConnectState() {
		if (mHeartDeviceListAdapter != null) {
			List<ScannedDevice> devices = BindHeartRateSevice.getInstance().getDevices();
			// An empty device list from the service leaves the current rows on screen.
			if (devices.size() > 0) {
				mHeartDeviceListAdapter.refrshDeviceList(devices);
			}
		}
	}

	/**
	 * Marks the selected row as 0 in the service and clears the selection. It does nothing when no
	 * valid row is selected.
	 */
	public void DeviceDisConnect() {
		if (mCurrentIndex > -1 && mDeviceBaseList.size() > mCurrentIndex) {
			BindHeartRateSevice.getInstance().setConnectState(mDeviceBaseList.get(mCurrentIndex).getDevice(),
					HeartDeviceListFragment.CONNECT_STATE_UNKONWN);
			mCurrentIndex = -1;
		}
	}

	public int getSwitchDeviceState() {
		return mDeviceConnectState;
	}

	public void clearDevices() {
		this.mHeartDeviceListAdapter.clear();

	}

	public void setDeviceConnectState(int mDeviceConnectState) {
		this.mDeviceConnectState = mDeviceConnectState;
	}

	/**
	 * Example: size 1 empties the list. Size 3 ends the search display and then copies the
	 * service's devices. Any other value only copies. In both copy cases an empty service list
	 * keeps the current rows.
	 */
	public void refrshDeviceList(int size) {
		if (size == 1) {
			mDeviceBaseList.clear();
			mHeartDeviceListAdapter.notifyDataSetChanged();
		} else if (size == 3) {
			searchEnd();
			List<ScannedDevice> mTempList = BindHeartRateSevice.getInstance().getDevices();
			if (mTempList.size() > 0) {
				mDeviceBaseList.clear();
				mDeviceBaseList.addAll(mTempList);
				mHeartDeviceListAdapter.notifyDataSetChanged();
			}
		} else {
			List<ScannedDevice> mTempList = BindHeartRateSevice.getInstance().getDevices();
			if (mTempList.size() > 0) {
				mDeviceBaseList.clear();
				mDeviceBaseList.addAll(mTempList);
				mHeartDeviceListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void scanDevice() {
		BindHeartRateSevice.getInstance().startScan();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_device_scan:
			searchStart();
			// Clearing the selection means a tap after the new scan takes the first-connect path
			// rather than the switch path.
			mCurrentIndex = -1;
			scanDevice();
			break;

		default:
			break;
		}

	}

}
