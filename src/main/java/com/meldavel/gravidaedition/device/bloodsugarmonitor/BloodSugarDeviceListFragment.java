/*
 * Shows scanned blood sugar meters in a list and lets the user start a scan or pick a device to
 * connect. init wires the activity's list, scan button and progress views to the shared
 * BloodSugarOperationAndAnalysis. The scan button calls initBluetooth and startDiscovery. The
 * owner then pushes results in through refrshDeviceList, which copies getDeviceList into
 * mDeviceBaseList, the list backing the adapter. mCurrentIndex holds the position of the chosen
 * device in that list, or -1 for none, and connect, disconnect and lookup calls go through it.
 */
package com.meldavel.gravidaedition.device.bloodsugarmonitor;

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

public class BloodSugarDeviceListFragment extends Fragment implements View.OnClickListener {
    private BloodSugarDeviceListAdapter mDeviceListAdapter;
    private Button mSearchDevice;
    private BloodSugarOperationAndAnalysis mBloodSugarOperationAndAnalysis;
    /**
     * Backing list shared with the adapter; it is refilled in place rather than replaced, so the
     * adapter keeps seeing the same object.
     */
    ArrayList<ScannedDevice> mDeviceBaseList = new ArrayList<ScannedDevice>();
    /**
     * Position in mDeviceBaseList of the selected device; -1 means none is selected.
     */
    private int mCurrentIndex = -1;
    /**
     * Set when a click switches away from a selected device; volatile, so a read from another
     * thread sees the latest write.
     */
    private volatile boolean mSwitchDevice = false;

    //搜索蓝牙设备
    private TextView mSearch;
    //正在加载动画
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Must run after the activity's views exist, because every view is looked up on the activity
     * rather than on this fragment's own view; until then the adapter and view fields stay null.
     */
    public void init(final BloodSugarOperationAndAnalysis bloodSugarOperationAndAnalysis) {
        this.mBloodSugarOperationAndAnalysis = bloodSugarOperationAndAnalysis;
        ListView listView = (ListView) getActivity().findViewById(R.id.lv_device);
        mSearchDevice = (Button) getActivity().findViewById(R.id.btn_device_scan);
        mSearchDevice.setOnClickListener(this);
        mDeviceListAdapter = new BloodSugarDeviceListAdapter(getActivity(), mDeviceBaseList);
        listView.setAdapter(mDeviceListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The connect state stored on the entry: 2 and 1 only show a toast, while 0, the
                // state written back on disconnect, is the only case that starts a connection.
                int deviceType = mDeviceBaseList.get(position).getConnectState();
                if (deviceType == 0) {
                    // Another device is already selected: it is disconnected and marked 0, and the
                    // new position is recorded without connecting; callers read
                    // getSwitchDeviceState and getCurrentSelectDevice to finish the switch.
                    if (mCurrentIndex > -1) {
                        mSwitchDevice = true;
                        mBloodSugarOperationAndAnalysis.disconnect();
                        mBloodSugarOperationAndAnalysis.setDeviceConnectState(mDeviceBaseList.get(mCurrentIndex), 0);
                        mCurrentIndex = position;
                    } else {
                        // No selection yet: connect at once and mark the device 1, so a second tap
                        // shows the connecting toast.
                        mSwitchDevice = false;
                        mCurrentIndex = position;
                        ScannedDevice device = mDeviceBaseList.get(position);
                        mBloodSugarOperationAndAnalysis.connectDevice(device.getDevice());
                        mBloodSugarOperationAndAnalysis.setDeviceConnectState(device, 1);
                    }
                } else if (deviceType == 2) {
                    ToastUtil.showToast(getActivity(), "该设备已经连接", 1);
                } else if (deviceType == 1) {
                    ToastUtil.showToast(getActivity(), "该设备正在连接中", 1);
                }
            }
        });
        mSearch = (TextView) getActivity().findViewById(R.id.tv_device_list_bluetooth_search);
        mProgressBar = (ProgressBar) getActivity().findViewById(R.id.pro_bar_device_list_bluetooth_search);
    }

    /**
     * search end
     */
    public void searchEnd() {
        mSearch.setText("");
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * search start
     */
    public void searchStart() {
        mSearch.setText("");
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * current device
     */
    public ScannedDevice getCurrentSelectDevice() {
        // Returns null when nothing is selected.
        return mCurrentIndex > -1 ? mDeviceBaseList.get(mCurrentIndex) : null;
    }

    public void refreshDeviceConnectState() {
        // The adapter exists only after init, so calls before that are ignored.
        if (mDeviceListAdapter != null) {
            mDeviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the selected device 0 and clears the selection; does nothing when none is selected.
     */
    public void DeviceDisConnect() {
        if (mCurrentIndex > -1) {
            mBloodSugarOperationAndAnalysis.setDeviceConnectState(mDeviceBaseList.get(mCurrentIndex), 0);
            mCurrentIndex = -1;
        }
    }

    public boolean getSwitchDeviceState() {
        return mSwitchDevice;
    }

    public void refrshDeviceList(final int state) {
        // State 5 empties the list and the selection and returns without reading the scan results.
        if (state == 5) {
            mDeviceBaseList.clear();
            mCurrentIndex = -1;
            mDeviceListAdapter.notifyDataSetChanged();
            return;
        }
        // State 3 also ends the search display and re-enables the scan button that onClick
        // disabled.
        if (state == 3) {
            searchEnd();
            mSearchDevice.setEnabled(true);
        }
        final ArrayList<ScannedDevice> deviceList = mBloodSugarOperationAndAnalysis.getDeviceList();

        // An empty result leaves the previous entries on screen instead of clearing them.
        if (deviceList.size() > 0) {
            mDeviceBaseList.clear();
            mDeviceBaseList.addAll(deviceList);
            mDeviceListAdapter.notifyDataSetChanged();
        }
    }

    private void scanDevice() {
        // initBluetooth builds the controller only on its first call, so repeated scans reuse it.
        mBloodSugarOperationAndAnalysis.initBluetooth(getActivity());
        mBloodSugarOperationAndAnalysis.startDiscovery();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_device_scan:
                searchStart();
                // The button stays disabled until refrshDeviceList receives state 3, and the
                // selection is reset before scanning starts.
                mSearchDevice.setEnabled(false);
                mCurrentIndex = -1;
                scanDevice();
                break;
        }
    }
}
