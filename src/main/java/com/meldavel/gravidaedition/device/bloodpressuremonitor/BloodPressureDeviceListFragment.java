/*
 * Shows the blood pressure scan list and turns taps on its rows into connect or reconnect requests
 * on a BloodPressureOperationAndAnalysis. init must be called after the activity's views exist and
 * before any method that uses the views or the adapter; it wires the scan button, the list and the
 * row clicks. mCurrentIndex holds the selected row, or -1 for none. mDeviceConnectState records
 * which kind of connection switch is pending and is exposed through getSwitchDeviceState and
 * setDeviceConnectState. refrshDeviceList copies the owner's devices into the adapter's list,
 * while searchStart and searchEnd toggle the search label and the spinner.
 */
package com.meldavel.gravidaedition.device.bloodpressuremonitor;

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

//血压设备列表Fragment
public class BloodPressureDeviceListFragment extends Fragment implements View.OnClickListener{
	private TextView mSearch;
	private ProgressBar mProgressBar;
	private Button mSearchDevice;
	private BloodPressureDeviceListAdapter mDeviceListAdapter;
	/**
	 * Shared with the adapter by reference, so it must be changed in place, as refrshDeviceList
	 * does, for the list to show updates.
	 */
	ArrayList<ScannedDevice> mDeviceBaseList = new ArrayList<ScannedDevice>();
	private BloodPressureOperationAndAnalysis mBloodPressureOperationAndAnalysis;
	private int mCurrentIndex = -1;
	private volatile int mDeviceConnectState = -1; //-1没有任何操作 0 需要连接设备 2需要断开当前设备并重新连接
	/**
	 * Set on a first selection, when the tapped device is connected immediately.
	 */
	public static final int CONNECT_STATE_UNKONWN = 0;
	public static final int CONNECT_STATE_NORMAL = 1;
	public static final int CONNECT_STATE_RECONNECT = 2;


	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

		return inflater.inflate(R.layout.fragment_device_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void init(BloodPressureOperationAndAnalysis bloodPressureOperationAndAnalysis){
		mBloodPressureOperationAndAnalysis = bloodPressureOperationAndAnalysis;
		final ListView lv = (ListView) getActivity().findViewById(R.id.lv_device);
		mSearchDevice = (Button) getActivity().findViewById(R.id.btn_device_scan);
		mSearchDevice.setOnClickListener(this);
		mDeviceListAdapter = new BloodPressureDeviceListAdapter(getActivity(), mDeviceBaseList);
		lv.setAdapter(mDeviceListAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rapid repeated taps are ignored, as decided by ClickUtil.
				if (!ClickUtil.isFastDoubleClick()) {
					int connectState = mDeviceBaseList.get(position).getConnectState();
					// 0 未连接，1 正在连接，2 已连接
					if (connectState == 0) {
						// Another row is already selected: that device is disconnected and marked
						// state 0, and the new row is only remembered. No connect call is made
						// here; the RECONNECT value is left for readers of getSwitchDeviceState.
						if (mCurrentIndex > -1) {
							mDeviceConnectState = CONNECT_STATE_RECONNECT;
							mBloodPressureOperationAndAnalysis.disconnect();
							mBloodPressureOperationAndAnalysis.updateConnectState(mDeviceBaseList.get(mCurrentIndex), 0);
							mCurrentIndex = position;
						} else {
							// Nothing is selected yet, so the device is connected at once and its
							// row is marked state 1.
							mDeviceConnectState = CONNECT_STATE_UNKONWN;
							mCurrentIndex = position;
							ScannedDevice device = mDeviceBaseList.get(position);
							mBloodPressureOperationAndAnalysis.connect(device.getDevice());
							mBloodPressureOperationAndAnalysis.updateConnectState(device, 1);
						}
					} else {
						if (connectState == 2) {
							ToastUtil.show(getActivity(),"该设备已经连接",1);
						} else if (connectState == 1) {
							ToastUtil.show(getActivity(),"该设备正在连接中",1);
						}
					}

				}
			}
		});
		mSearch = (TextView) getActivity().findViewById(R.id.tv_device_list_bluetooth_search);
		mProgressBar = (ProgressBar) getActivity().findViewById(R.id.pro_bar_device_list_bluetooth_search);
	}

	public void searchEnd(){
		mSearch.setText("查找结束");
		mProgressBar.setVisibility(View.GONE);
	}

	public void searchStart(){
		mSearch.setText("正在搜索");
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public ScannedDevice getCurrentSelectDevice(){
		// Returns null for a stale index, such as after the list has shrunk.
		return mCurrentIndex > -1 && mCurrentIndex < mDeviceBaseList.size()?mDeviceBaseList.get(mCurrentIndex):null;
	}

	public void refreshDeviceConnectState(){
		// The adapter is null until init has run.
		if (mDeviceListAdapter != null){
			mDeviceListAdapter.notifyDataSetChanged();
		}
	}

	public void DeviceDisConnect(){
		// Marks the selected row as state 0 and clears the selection; does nothing when no row is
		// selected.
		if (mCurrentIndex > -1 && mDeviceBaseList.size() > mCurrentIndex){
			mBloodPressureOperationAndAnalysis.updateConnectState(mDeviceBaseList.get(mCurrentIndex), 0);
			mCurrentIndex = -1;
		}
	}

	public int getSwitchDeviceState(){
		return mDeviceConnectState;
	}

	public void setDeviceConnectState(int state){
		mDeviceConnectState = state;
	}

	public void refrshDeviceList(int action){
		// Action 3 also ends the search display and re-enables the scan button that onClick
		// disabled.
		if (action == 3){
			searchEnd();
			mSearchDevice.setEnabled(true);
		}
		ArrayList<ScannedDevice> devices = mBloodPressureOperationAndAnalysis.getDevices();
		// An empty result leaves the rows already shown untouched.
		if (devices.size() > 0){
			mDeviceBaseList.clear();
			mDeviceBaseList.addAll(devices);
			mDeviceListAdapter.notifyDataSetChanged();
		}
	}

	private void scanDevice(){
		// The operation object is initialised with the activity on every scan press, before the
		// scan starts.
		mBloodPressureOperationAndAnalysis.init(getActivity()); //初始化血压操作对象
		mBloodPressureOperationAndAnalysis.startScan();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_device_scan:
				searchStart();
				// The button stays disabled until refrshDeviceList gets action 3, and the
				// selection is cleared because the list is about to be replaced.
				mSearchDevice.setEnabled(false);
				mCurrentIndex = -1;
				scanDevice();
				break;
		}
	}
}
