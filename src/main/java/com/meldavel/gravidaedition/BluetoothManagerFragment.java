/*
 * Lists the Bluetooth devices held by BindMonitorService and lets the user search, pair, connect
 * or unbind them. Service events arrive through onReceiveMessage and are dispatched by message
 * type to handlers that update the loading text, the search button and the device list. The
 * volatile mSelected flag locks the list while a pair or connect attempt is in progress; item
 * clicks set it, and most success and failure paths clear it. After a connection succeeds, the
 * cached record symbol reported by the device decides whether to sync, skip or remove that record.
 * It also decides when to hand off to DeviceConnectFragment with message 18.
 */
package com.meldavel.gravidaedition;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.FragmentBase;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceHelper;
import com.meldavel.gravidaedition.business.util.BluetoothReflectUtil;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.fetalmonitor.BindServiceCallback;
import com.meldavel.gravidaedition.device.fetalmonitor.CacheSymbolUtil;
import com.meldavel.gravidaedition.storage.MonitorDbHelper;
import com.meldavel.gravidaedition.view.PromptLayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Hosted inside a parent that implements PromptLayer.IPromptLayer. The parent supplies the dialog
 * layer, its own visibility and the work-state flag; without a parent, those calls degrade to
 * null, false and no-ops.
 */
public class BluetoothManagerFragment extends FragmentPageBase implements OnClickListener,
                                                                          ReceiveFragment {
    private PromptLayer mPromptLayer;
    /**
     * Set through setPromptLayer and cleared in onDestroy; getPromptLayer, getParentVisibility and
     * setWorkState all read it.
     */
    private PromptLayer.IPromptLayer mParentFragment;
    /**
     * Shared by every ListItem built in updateDeviceList as its trailing icon.
     */
    private Drawable mRightDrawable;
    private GroupListViewAdapter mDeviceAdapter;
    private ProgressBar mPbStateChangeLoading;
    private TextView mTvStateChangeLoading;
    private Button mBtnSearch;
    private GroupListView mGlvDeviceList;
    private MonitorDbHelper mMonitorDbHelper;
    /**
     * Busy lock for the device list: while true, a tap only shows a "please wait" toast. It is
     * volatile because it is read and written from the click listener and from service message
     * handlers.
     */
    private volatile boolean mSelected = false;
    /**
     * The device last chosen for connection; jumpMonitorView reads its address, so it must be set
     * before any hand-off to the monitor view.
     */
    private Device mConnectDevice;
    private boolean mAlarmLimitChangedState = false; // 报警上下限改变状态
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bluetooth_manager, container, false);
    }
    
    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // initWidget looks views up through the activity rather than the fragment view, so it must
        // run after the activity content exists, which is why it sits here and not in
        // onCreateView.
        initWidget();
    }
    
    private void initWidget() {
        // The drawable and the database helper are created once here and reused for every list
        // rebuild and every sync-state lookup.
        mRightDrawable = getResources().getDrawable(R.drawable.ic_direction_right);
        mMonitorDbHelper = new MonitorDbHelper();
        mGlvDeviceList =
                (GroupListView) getActivity().findViewById(R.id.glv_bluetooth_manager_devicelist);
        // Taps on list rows go to mGroupListViewItemClickListenerAdapter, which drives pairing and
        // connecting.
        mGlvDeviceList.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);
        mDeviceAdapter = new GroupListViewAdapter(getActivity(), mGlvDeviceList, null);
        mGlvDeviceList.setAdapter(mDeviceAdapter);
        
        mPbStateChangeLoading =
                (ProgressBar) getActivity().findViewById(R.id.pb_bluetooth_manager_state_change_loading);
        mTvStateChangeLoading =
                (TextView) getActivity().findViewById(R.id.tv_bluetooth_manager_state_change_loading);
        
        mBtnSearch = (Button) getActivity().findViewById(R.id.btn_bluetooth_manager_search);
        mBtnSearch.setOnClickListener(this);
        // The views and the adapter are assigned before startBluetooth, because the state handlers
        // it may trigger dereference mDeviceAdapter, mBtnSearch and the loading views.
        showClearButton();
        
        startBluetooth();
    }
    
    /**
     * 查看rootGravidaId 是否等于gravidaId 显示unbound按钮.
     */
    private void showClearButton() {
        Button btnClear =
                (Button) getActivity().findViewById(R.id.btn_bluetooth_manager_clear_devicelist);
        // The clear button is only shown and wired when the current gravida id equals the root
        // gravida id; otherwise it is removed from layout with GONE and gets no listener.
        if (MyApplication.getInstance().getGravidaId() == MyApplication.getInstance().getRootGravidaId()) {
            btnClear.setVisibility(View.VISIBLE);
            btnClear.setOnClickListener(this);
        }
        else {
            btnClear.setVisibility(View.GONE);
        }
    }
    
    public void setPromptLayer(PromptLayer.IPromptLayer parentFragment) {
        mParentFragment = parentFragment;
    }
    
    private PromptLayer getPromptLayer() {
        // Prefers a layer owned by this fragment, then the parent's layer; returns null when
        // neither exists, so direct show calls assume a parent is set.
        return (mPromptLayer == null ? (mParentFragment != null
                                                               ? mParentFragment.getPromptLayer()
                                                               : null)
                                     : mPromptLayer);
    }
    
    private void hidden() {
        if (getPromptLayer() != null) {
            getPromptLayer().hidden();
        }
    }
    
    private boolean getParentVisibility() {
        // Reports false without a parent, which suppresses showToast, message type 16 handling and
        // most of onConnectSucceed.
        return mParentFragment != null ? mParentFragment.getParentVisibility() : false;
    }
    
    private void setWorkState(boolean workState) {
        if (mParentFragment != null) {
            mParentFragment.setWorkState(workState);
        }
    }
    
    private void enableSearch(boolean enabled) {
        mBtnSearch.setEnabled(enabled);
    }
    
    private void startBluetooth() {
        // Calls run once; if callServiceResult starts a service recovery and returns true, run is
        // called a second time with flag false. A repeated failure on that second call then toasts
        // instead of recovering again.
        if (callServiceResult(BindMonitorService.getInstance().run())) {
            callServiceResult(BindMonitorService.getInstance().run(), false);
        }
    }
    
    private boolean callServiceResult(int result) {
        return callServiceResult(result, true);
    }
    
    /**
     * 处理服务调用结果, 返回true表示已尝试恢复服务, 需要重新调用.
     */
    private boolean callServiceResult(int result, boolean flag) {
        // Only -99999998 with flag true returns true. For example, callServiceResult(-99999998,
        // true) starts recovery and returns true, while callServiceResult(-99999998, false) or any
        // call with -99999999 just shows the restart toast. All other codes return false silently.
        boolean canReclaimService = false;
        
        if (result == -99999998) {
            if (flag) {
                recoveryService();
                canReclaimService = true;
            }
            else {
                ToastUtil.show(getActivity(), "应用异常, 请尝试重启应用.", Toast.LENGTH_LONG);
            }
        }
        else if (result == -99999999) {
            ToastUtil.show(getActivity(), "应用异常, 请尝试重启应用.", Toast.LENGTH_LONG);
        }
        
        return canReclaimService;
    }
    
    private void recoveryService() {
        // Restarts the monitor service binding, with a BindServiceCallback tied to the current
        // activity.
        BindMonitorService.getInstance().start(getActivity(),
                                               new BindServiceCallback(getActivity()));
    }
    
    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too fast are dropped before any service call is made.
        if (ClickUtil.isFastClick())
        return;
        
        switch (v.getId()) {
        case R.id.btn_bluetooth_manager_search:
            startDiscovery();
            break;
        case R.id.btn_bluetooth_manager_clear_devicelist:
            unbound();
            break;
        }
    }
    
    private void startDiscovery() {
        // Follows the same one-retry-after-recovery pattern as startBluetooth, this time for
        // starting discovery.
        if (callServiceResult(BindMonitorService.getInstance().startBluetoothDiscovery())) {
            callServiceResult(BindMonitorService.getInstance().startBluetoothDiscovery(), false);
        }
    }
    
    private void unbound() {
        // Discovery is stopped first so the device map is not changed by new scan results while it
        // is iterated and cleared.
        BindMonitorService.getInstance().stopBluetoothDiscovery();
        
        Map<String, Device> deviceList = BindMonitorService.getInstance().getDeviceList();
        if (deviceList != null) {
            for (Device device : deviceList.values()) {
                // Connect states 1 and 2 both trigger a service disconnect, and this happens once
                // for each such device in the map.
                if (device.getConnectState() == 2
                        || device.getConnectState() == 1) {
                    BindMonitorService.getInstance().disconnect();
                }
                
                try {
                    BluetoothDevice btDevice = device.getDevice();
                    // The bond is removed through BluetoothReflectUtil. A failure on one device is
                    // printed and the loop moves on, so the remaining devices are still unbonded.
                    BluetoothReflectUtil.removeBond(btDevice.getClass(), btDevice);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Both the service's map and the on-screen adapter are cleared, so a later
        // updateDeviceList starts empty too.
        BindMonitorService.getInstance().clearDeviceList();
        clearDeviceList();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Dropping these references makes later parent calls fall back to their null-safe
        // defaults.
        mPromptLayer = null;
        mParentFragment = null;
    }
    
    private void alreadyConnected() {
        // -99999996 goes to the monitor view, asking for all alarms only when no
        // RealTimeMonitorFragment is registered under its class-name tag. -99999997 goes there
        // without that request, and any other code shows the lost-connection toast.
        int retCache = BindMonitorService.getInstance().getMonitorState();
        if (retCache == -99999996) {
            if (getActivity().getSupportFragmentManager().findFragmentByTag(RealTimeMonitorFragment.class.getName()
                                                                                                        .toString()) == null) {
                jumpMonitorView(true);
            }
            else {
                jumpMonitorView(false);
            }
        }
        else if (retCache == -99999997) {
            jumpMonitorView(false);
        }
        else {
            ToastUtil.show(getActivity(), "与设备失去连接, 请重新搜索连接.", Toast.LENGTH_LONG);
        }
    }
    
    private void connectDevice(Device device) {
        // The device is put in connect state 1 before connect() is issued, so a second tap on it
        // reaches the "正在连接中" branch instead of connecting twice. Any result other than -99999996
        // from this call ends the attempt with a toast.
        int result = BindMonitorService.getInstance().setConnectState(device, 1);
        if (result == -99999996) {
            mConnectDevice = device;
            result = BindMonitorService.getInstance().connect(mConnectDevice);
            
            if (result != -99999996) {
                // These two flags decide the cleanup after a result other than -99999996. Codes
                // -99999998 and -99999997 skip resetting the connect state. Codes -99999995 and
                // -99999994 reset it without forced reload, and -99999999 or any unlisted code
                // resets it with forced reload.
                boolean resetConnectState = true;
                boolean forceReload = true;
                if (result == -99999998) {
                    ToastUtil.show(getActivity(), "没有可用蓝牙设备.", Toast.LENGTH_LONG);
                    
                    showLoading("没有可用蓝牙设备, 请尝试重新搜索.");
                    // With no devices available, the list is emptied and the loading text asks for
                    // a new search; the state reset below is skipped.
                    clearDeviceList();
                    resetConnectState = false;
                }
                else if (result == -99999997) {
                    ToastUtil.show(getActivity(), "[" + mConnectDevice.getName() + "]蓝牙连接失败.",
                                   Toast.LENGTH_LONG);
                    resetConnectState = false;
                }
                else if (result == -99999999) {
                    ToastUtil.show(getActivity(), "[" + mConnectDevice.getName() + "]蓝牙连接失败.",
                                   Toast.LENGTH_LONG);
                }
                else if (result == -99999995) {
                    // This prompt and the next one only offer a close button. forceReload is false
                    // for them, so the state reset below passes false as its reload flag.
                    getPromptLayer().show(2, "温馨提示", "您没有关联任何设备.", "关闭", new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            getPromptLayer().hidden();
                        }
                        
                    });
                    forceReload = false;
                }
                else if (result == -99999994) {
                    getPromptLayer().show(2, "温馨提示", "个人信息不完整.", "关闭", new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            getPromptLayer().hidden();
                        }
                        
                    });
                    forceReload = false;
                }
                
                // The list is unlocked on every path that reaches this point.
                mSelected = false;
                if (resetConnectState) {
                    // Puts the device back to connect state 0. For example, result -99999995 calls
                    // setConnectStateWithFlag(device, 0, false), and a return other than -99999996
                    // adds the lost-connection toast.
                    if ((result = BindMonitorService.getInstance().setConnectStateWithFlag(device,
                                                                                           0,
                                                                                           forceReload)) != -99999996) {
                        ToastUtil.show(getActivity(), "与设备失去连接.", Toast.LENGTH_LONG);
                    }
                }
            }
        }
        else {
            ToastUtil.show(getActivity(), "与设备失去连接.", Toast.LENGTH_LONG);
            mSelected = false;
        }
    }
    
    private void createBond(Device device) {
        // Only the two failure codes below release mSelected. Any other result keeps the list
        // locked until a later message clears it, for example type 10 with state 6.
        int result = BindMonitorService.getInstance().createBond(device);
        if (result == -99999998) {
            ToastUtil.show(getActivity(), "没有可用蓝牙设备.", Toast.LENGTH_LONG);
            
            showLoading("没有可用蓝牙设备, 请尝试重新搜索.");
            clearDeviceList();
            mSelected = false;
        }
        else if (result == -99999999) {
            ToastUtil.show(getActivity(), "[" + device.getName() + "]蓝牙配对失败.", Toast.LENGTH_LONG);
            mSelected = false;
        }
    }
    
    @Override
    public void onReceiveMessage(Message msg) {
        // Message types 8 to 12 and 16 are handled here, and all others are ignored. Each handler
        // reads its values from the message Bundle under the keys shown.
        switch (msg.what) {
        case 8:
            onServiceChanged(msg.getData().getInt("state"));
            break;
        case 9:
            onStateChanged(msg.getData().getInt("state"));
            break;
        case 10:
            onStateChanged(msg.getData().getInt("state"),
                           (Device) msg.getData().getParcelable("device"));
            break;
        case 11:
            onConnectStateChanged(msg.getData().getInt("state"), msg.getData().getString("name"));
            break;
        case 12:
            onConnectSucceed(msg.getData());
            break;
        case 16:
            // Sync progress, message type 16, is only handled while the parent is visible.
            if (getParentVisibility()) {
                interactiveStateNotify(msg.getData());
            }
            break;
        }
    }
    
    private void onServiceChanged(int state) {
        // Only service state 1 is handled: it resets the loading text, the list, the lock and the
        // search button.
        switch (state) {
        case 1:
            showLoading("");
            clearDeviceList();
            mSelected = false;
            
            enableSearch(true);
            break;
        }
    }
    
    /**
     * Adapter-level states. States 3, 5 and 9 show the spinner, the others hide it. States 1, 4
     * and 12 clear the list and unlock it, and state 9 disables searching until state 11 enables
     * it again.
     */
    private void onStateChanged(int state) {
        switch (state) {
        case 1:
            showLoading("蓝牙无法使用.");
            showToast("手机蓝牙功能无法正常使用.");
            
            clearDeviceList();
            mSelected = false;
            
            enableSearch(true);
            break;
        case 2:
            showLoading("蓝牙已打开.");
            updateDeviceList();
            break;
        case 3:
            showLoading(true, "蓝牙正在打开...");
            break;
        case 4:
            showLoading("蓝牙已关闭.");
            
            clearDeviceList();
            mSelected = false;
            
            enableSearch(true);
            break;
        case 5:
            showLoading(true, "蓝牙正在关闭...");
            break;
        case 9:
            showLoading(true, "正在查找附近的蓝牙设备...");
            
            enableSearch(false);
            break;
        case 10:
            updateDeviceList();
            break;
        case 11:
            showLoading("查找结束.");
            updateDeviceList();
            
            enableSearch(true);
            break;
        case 12:
            showLoading("蓝牙模式已切换");
            clearDeviceList();
            mSelected = false;
            
            enableSearch(true);
            // After a mode switch the service is run again directly, without the recovery retry
            // used in startBluetooth.
            BindMonitorService.getInstance().run();
            break;
        }
    }
    
    private void showToast(String message) {
        // Toasts from this helper are only shown while the parent is visible.
        if (getParentVisibility()) {
            ToastUtil.show(getActivity(), message, Toast.LENGTH_LONG);
        }
    }
    
    private void onStateChanged(int state, Device device) {
        // Per-device states. State 7 locks the list and state 6 unlocks it. State 8 starts
        // connectDevice for the device carried in the message, and states 6, 7 and 10 refresh the
        // list.
        switch (state) {
        case 6:
            updateDeviceList();
            mSelected = false;
            break;
        case 7:
            mSelected = true;
            
            updateDeviceList();
            break;
        case 8:
            connectDevice(device);
            break;
        case 10:
            updateDeviceList();
            break;
        }
    }
    
    private void onConnectStateChanged(int state, String message) {
        // State 5 only refreshes the list. Every other handled state reports its message, which
        // includes the device name, through connectResultProcess.
        switch (state) {
        case 2:
            connectResultProcess("与设备[" + message + "]建立连接失败.");
            break;
        case 4:
            connectResultProcess("连接设备[" + message + "]超时, 请重试.");
            break;
        case 5:
            updateDeviceList();
            break;
        case 6:
            connectResultProcess("与设备[" + message + "]连接已断开.");
            break;
        case 7:
            connectResultProcess("设备[" + message + "]未初始化, 无法使用, 请与客服联系.");
            break;
        case 8:
            connectResultProcess("您连接的设备[" + message + "]未关联您当前帐号, 无法建立连接.");
            break;
        case 9:
            connectResultProcess("与设备[" + message + "]连接已断开1.");
            break;
        case 10:
            connectResultProcess("与设备[" + message + "]连接已断开2.");
            break;
        }
    }
    
    private void connectResultProcess(String message) {
        connectResultProcess(message, true);
    }
    
    /**
     * Hides any prompt, toasts a non-empty message, refreshes the list, clears work state, and
     * sets mSelected to the inverse of selected, so the default call with true unlocks the list.
     */
    private void connectResultProcess(String message, boolean selected) {
        hidden();
        
        if (message.length() > 0) {
            showToast(message);
        }
        updateDeviceList();
        mSelected = !selected;
        
        setWorkState(false);
    }
    
    private void showLoading(String message) {
        showLoading(false, message);
    }
    
    private void showLoading(boolean visible, String message) {
        // The spinner shows only when visible is true; the text is always replaced, and an empty
        // string blanks it.
        mPbStateChangeLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvStateChangeLoading.setText(message);
    }
    
    private void clearDeviceList() {
        mDeviceAdapter.clear();
    }
    
    private void updateDeviceList() {
        // The whole list is rebuilt from the service map on each call; a null or empty map leaves
        // an empty list, which clears the adapter.
        Map<String, Device> deviceList = BindMonitorService.getInstance().getDeviceList();
        
        List<ListItem> list = new ArrayList<ListItem>();
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList.values()) {
                BluetoothDevice btDevice = device.getDevice();
                String name = BluetoothDeviceHelper.getDeviceName(btDevice);
                
                
                Log.e("", "------------>device state: " + device.getConnectState()+", " +device.getState());
                ListItem listItem = new ListItem(name, device.getState(), mRightDrawable);
                // The row key is the device MAC address. The click listener looks the device up in
                // the service map with this key, so that lookup only succeeds if the map is keyed
                // by the same address.
                listItem.setKey(btDevice.getAddress());
                list.add(listItem);
            }
        }
        mDeviceAdapter.setData(list);
    }
    
    public void onConnectSucceed(Bundle bundle) {
        // The list is refreshed and mSelected cleared even when the parent is hidden; the record
        // handling in between only runs while the parent is visible.
        updateDeviceList();
        if (getParentVisibility()) {
            boolean alarmHaveZoom = bundle.getBoolean("monitorState");
            String cacheSymbol = bundle.getString("cacheSymbol");
            DeviceInfo di = (DeviceInfo) bundle.getParcelable("parameters");
            // Stores the device's alarm limits in the application and marks them changed, so
            // jumpMonitorView reports alarmLimitChanged as true.
            updateAlarmLimit(di);
            
            // Without a cache symbol, the fragment goes straight to the monitor view. With one, a
            // blocking verify prompt is shown while the symbol decides between remove, jump and
            // the sync prompt.
            if (cacheSymbol != null) {
                getPromptLayer().show(0,
                                      "校验设备",
                                      "设备已成功连接, 正在校验设备, 请勿断开与设备的连接.",
                                      null,
                                      null);
                
                // Records that belong to another user, and records already synced locally, are
                // removed without updating alarm limits.
                if (haveCurrentUser(cacheSymbol)) {
                    if (getSyncState(cacheSymbol)) {
                        // 已经同步过的设备缓存数据, 直接删除.
                        removeRecord(false);
                    }
                    else {
                        // When monitorState is true, the unsynced record is not offered for sync,
                        // and the monitor view opens with needAllAlarm set.
                        if (alarmHaveZoom) {
                            jumpMonitorView(true);
                        }
                        else {
                            Date monitorTime = getStartMonitorTime(cacheSymbol);
                            if (monitorTime != null) {
                                String monitorStartTimeDesc =
                                        DateUtil.format(monitorTime, "yyyy-MM-dd HH:mm");
                                getPromptLayer().show(3,
                                                      "温馨提示",
                                                      "设备中有一条您在" + monitorStartTimeDesc
                                                              + "监护的数据未同步, 现在同步?",
                                                      "确认",
                                                      "跳过",
                                                      new OnClickListener() {
                                                          
                                                          @Override
                                                          public void onClick(View v) {
                                                              startSync();
                                                          }
                                                          
                                                      },
                                                      new OnClickListener() {
                                                          
                                                          @Override
                                                          public void onClick(View v) {
                                                              skipPrompt();
                                                          }
                                                          
                                                      });
                            }
                            else {
                                // If no start time could be parsed from the symbol, the record is
                                // removed and alarm limits are updated.
                                removeRecord(true);
                            }
                        }
                    }
                }
                else {
                    removeRecord(false);
                }
            }
            else {
                jumpMonitorView(false);
            }
        }
        mSelected = false;
    }
    
    private void updateAlarmLimit(DeviceInfo di) {
        if (di != null) {
            MyApplication.getInstance().setRealTimeMonitorAlarmUpperLimit(di.getAlarmUpperLimit());
            MyApplication.getInstance().setRealTimeMonitorAlarmLowerLimit(di.getAlarmLowerLimit());
            mAlarmLimitChangedState = true;
        }
    }
    
    private Date getStartMonitorTime(String cacheSymbol) {
        // The first 14 characters are read as a yyyyMMddHHmmss timestamp, so the symbol must be at
        // least that long; a null or empty symbol gives null.
        return ((cacheSymbol != null && cacheSymbol.length() > 0)
                                                                 ? DateUtil.parse(cacheSymbol.substring(0,
                                                                                                        14),
                                                                                  "yyyyMMddHHmmss")
                                                                 : null);
    }
    
    private boolean haveCurrentUser(String cacheSymbol) {
        boolean haveCurrentUser = false;
        
        int gravidaId = MyApplication.getInstance().getGravidaId();
        if (gravidaId > 0) {
            // A 24-character symbol is split into a 14-character timestamp and a 10-character
            // suffix. The suffix must equal CacheSymbolUtil's formatting of the current gravida
            // id. Any other length, or a gravida id of 0 or below, returns false.
            if (cacheSymbol.length() == 24 && cacheSymbol.substring(14).equals(CacheSymbolUtil.formatGravidaId(gravidaId))) {
                haveCurrentUser = true;
            }
        }
        
        return haveCurrentUser;
    }
    
    private boolean getSyncState(String cacheSymbol) {
        int gravidaId = MyApplication.getInstance().getGravidaId();
        // Asks the local database whether this user has already synced this symbol.
        return mMonitorDbHelper.isSynced(gravidaId, cacheSymbol);
    }
    
    private void startSync() {
        // Work state is set before the blocking prompt. The sync result comes back later as
        // message type 16, while a false return from startSync goes straight to the failure
        // prompt, which clears the work state again.
        setWorkState(true);
        
        getPromptLayer().show(0,
                              "数据同步",
                              "正在同步数据, 请勿断开与设备的连接.",
                              null,
                              null);
        
        
        if (!BindMonitorService.getInstance().startSync()) {
            syncFailPrompt();
        }
    }
    
    /**
     * 删除记录.
     */
    private void removeRecord(boolean updateAlarmLimit) {
        // If the service removes the record, the fragment continues to the monitor view; otherwise
        // it shows the lost-connection prompt.
        if (BindMonitorService.getInstance().removeRecord(updateAlarmLimit)) {
            jumpMonitorView(false);
        }
        else {
            disconnect();
        }
    }
    
    private void disconnectDevice() {
        BindMonitorService.getInstance().disconnect();
    }
    
    private void interactiveStateNotify(Bundle bundle) {
        // Sync outcomes. State 2 clears the refresh lists and offers to continue. State 3 reuses
        // the failure prompt, state 4 removes a record too short to sync, and state 5 offers
        // retry, skip or disconnect.
        switch (bundle.getInt("state")) {
        case 2:
            setWorkState(false);
            
            // Both monitor list refresh caches, 2 and 1, are cleared after a successful sync.
            MyApplication.getInstance().clearMonitorListRefreshList(2);
            MyApplication.getInstance().clearMonitorListRefreshList(1);
            
            getPromptLayer().show(1, "同步成功", null, "确认", new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    jumpMonitorView(false);
                }
                
            });
            break;
        case 3:
            syncFailPrompt();
            break;
        case 4:
            setWorkState(false);
            getPromptLayer().show(3,
                                  "同步结束",
                                  "设备上需要同步的上一次监护记录时长太短, 无需同步, 我们将移除相关记录.",
                                  "确认",
                                  new OnClickListener() {
                                      
                                      @Override
                                      public void onClick(View v) {
                                          removeRecord(true);
                                      }
                                      
                                  });
            break;
        case 5:
            setWorkState(false);
            getPromptLayer().show(2,
                                  "同步超时",
                                  "同步设备上一次的监护记录超时, 请检查设备是否已连接.",
                                  "重试",
                                  "跳过",
                                  "断开",
                                  new OnClickListener() {
                                      
                                      @Override
                                      public void onClick(View v) {
                                          startSync();
                                      }
                                      
                                  },
                                  new OnClickListener() {
                                      
                                      @Override
                                      public void onClick(View v) {
                                          skipPrompt();
                                      }
                                      
                                  },
                                  new OnClickListener() {
                                      
                                      @Override
                                      public void onClick(View v) {
                                          disconnectDevice();
                                      }
                                      
                                  });
            break;
        }
    }
    
    private void syncFailPrompt() {
        setWorkState(false);
        // Retry calls startSync again; skip leads to the skip confirmation rather than removing
        // the record directly.
        getPromptLayer().show(2, "同步失败", "请检查是否已连接设备.", "重试", "跳过", new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startSync();
            }
            
        }, new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                skipPrompt();
            }
            
        });
    }
    
    private void skipPrompt() {
        setWorkState(false);
        // Confirming the skip removes the record with alarm-limit update, "sync" restarts
        // startSync, and "disconnect" drops the device connection.
        getPromptLayer().show(3,
                              "温馨提示",
                              "选择跳过将会放弃同步设备上的上一次监护记录, 我们将移除相关记录.",
                              "确认",
                              "同步",
                              "断开",
                              new OnClickListener() {
                                  
                                  @Override
                                  public void onClick(View v) {
                                      removeRecord(true);
                                  }
                                  
                              },
                              new OnClickListener() {
                                  
                                  @Override
                                  public void onClick(View v) {
                                      startSync();
                                  }
                                  
                              },
                              new OnClickListener() {
                                  
                                  @Override
                                  public void onClick(View v) {
                                      disconnectDevice();
                                  }
                                  
                              });
    }
    
    private void disconnect() {
        // The only button disconnects the device; this prompt does not navigate anywhere.
        getPromptLayer().show(2, "连接丢失", "与设备失去连接, 请重新连接.", "确认", new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                disconnectDevice();
            }
            
        });
    }
    
    private void jumpMonitorView(boolean needAllAlarm) {
        // The prompt is hidden and the reload flag set even when DeviceConnectFragment is not
        // found and no message is sent.
        hidden();
        
        MyApplication.getInstance().setReloadDeviceSettingState(true);
        
        FragmentBase deviceFragment =
                (FragmentBase) (getActivity().getSupportFragmentManager().findFragmentByTag(DeviceConnectFragment.class.getName()));
        if (deviceFragment != null) {
            Message msg = new Message();
            // Message 18 carries the all-alarm request, whether alarm limits changed during this
            // connection, and the connected device's address; mConnectDevice must be non-null at
            // this point.
            msg.what = 18;
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("flag", needAllAlarm);
            bundle.putBoolean("alarmLimitChanged",
                              mAlarmLimitChangedState ? true : false);
            bundle.putString("address", mConnectDevice.getDevice().getAddress());
            msg.setData(bundle);
            
            deviceFragment.onReceiveMessage(msg);
        }
    }
    
    private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position,
                                long id) {
            // A tap while mSelected is set is rejected with a toast.
            if (mSelected) {
                ToastUtil.show(getActivity(), "正在连接设备中, 请稍后再试.", Toast.LENGTH_LONG);
            }
            else {
                // The alarm-limit flag is reset for the new attempt, and the list is locked before
                // any service call.
                mAlarmLimitChangedState = false;
                mSelected = true;
                
                // Discovery is stopped before pairing or connecting, and before the device map is
                // read.
                BindMonitorService.getInstance().stopBluetoothDiscovery();
                
                Map<String, Device> deviceList = BindMonitorService.getInstance().getDeviceList();
                if (deviceList != null) {
                    Device device = deviceList.get(item.getKey());
                    if (device != null) {
                        BluetoothDevice btDevice = device.getDevice();
                        // Bonded or BLE devices go by connect state. State 2 goes to
                        // alreadyConnected and unlocks, state 1 only toasts, and any other state
                        // starts connectDevice. Unbonded devices start pairing, and devices still
                        // bonding only toast.
                        if (btDevice.getBondState() == BluetoothDevice.BOND_BONDED
                                || device.isBle()) {
                            if (device.getConnectState() == 2) {
                                mConnectDevice = device;
                                alreadyConnected();
                                mSelected = false;
                            }
                            else if (device.getConnectState() == 1) {
                                ToastUtil.show(getActivity(), "正在连接中...", Toast.LENGTH_LONG);
                            }
                            else {
                                connectDevice(device);
                            }
                        }
                        else if (btDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                            ToastUtil.show(getActivity(), "正在配对中...", Toast.LENGTH_LONG);
                        }
                        else if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                            createBond(device);
                        }
                    }
                    else {
                        // The row key had no match in the map, so the list is rebuilt from the
                        // current map and unlocked.
                        ToastUtil.show(getActivity(), "您选择的蓝牙设备未找到, 请重试.", Toast.LENGTH_LONG);
                        
                        updateDeviceList();
                        mSelected = false;
                    }
                }
                else {
                    // A null map means no devices are available, so the list is cleared, unlocked
                    // and searching is enabled again.
                    ToastUtil.show(getActivity(), "没有可用蓝牙设备.", Toast.LENGTH_LONG);
                    
                    showLoading("没有可用的蓝牙设备, 请尝试重新搜索.");
                    clearDeviceList();
                    mSelected = false;
                    
                    enableSearch(true);
                }
            }
        }
    };
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
