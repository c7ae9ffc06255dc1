/*
 * Lists the Bluetooth devices held by the shared monitor service, lets the user search and pick
 * one, and then bonds or connects it. Taps, button clicks and service events forwarded through
 * onReceiveMessage all run through the same busy flag, mSelected, which blocks a second selection
 * until a connect result, failure or state event releases it. After a successful connection it
 * checks a cache symbol reported by the device against the current user and local storage, and
 * offers sync, skip or removal prompts through the parent's prompt layer. Each successful path
 * ends in jumpMonitorView, which passes the connected device's address to the setting fragment as
 * a message.
 */
package com.meldavel.gravidaedition;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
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
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.aidl.Device;
import com.meldavel.gravidaedition.aidl.DeviceInfo;
import com.meldavel.gravidaedition.storage.MonitorDbHelper;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothDeviceHelper;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.fetalmonitor.BindServiceCallback;
import com.meldavel.gravidaedition.device.fetalmonitor.CacheSymbolUtil;
import com.meldavel.gravidaedition.view.PromptLayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements ReceiveFragment so a host can deliver service messages to onReceiveMessage; the
 * prompt layer, visibility and work state come from the parent set through setPromptLayer.
 */
public class RealTimeMonitorDeviceManagerFragment extends DeviceSettingFragment implements View.OnClickListener, ReceiveFragment {

    /**
     * Arrow icon loaded once in initWidget and reused on every row that updateDeviceList builds.
     */
    private Drawable mRightDrawable;
    /**
     * This spinner and the status text below are driven only through showLoading.
     */
    private ProgressBar mPbStateChangeLoading;
    private TextView mTvStateChangeLoading;
    private GroupListView mGlvDeviceList;
    private Button mBtnSearch;
    private PromptLayer mPromptLayer;
    /**
     * Parent set by setPromptLayer; while it is null, getParentVisibility returns false and
     * setWorkState does nothing.
     */
    private PromptLayer.IPromptLayer mParentFragment;

    /**
     * Device of the latest selection; jumpMonitorView needs it non-null to send its address.
     */
    private Device mConnectDevice;
    /**
     * Busy flag for device selection; declared volatile so a write is seen by every thread that
     * reads it.
     */
    private volatile boolean mSelected = false;
    /**
     * Rows backing the list view; refilled by updateDeviceList, emptied by clearDeviceList, set to
     * null in onDestroy.
     */
    private List<ListItem> mDeviceList;
    private MonitorDbHelper mMonitorDbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_realtime_monitor_device_manager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super because initWidget looks views up through getActivity(), which needs
        // the activity to exist.
        initWidget();
    }

    @Override
    public void onViewVisible() {
        // Rebuilds the rows from the service's current map each time the view becomes visible.
        updateDeviceList();
    }

    private void initWidget(){
        mRightDrawable = getResources().getDrawable(R.drawable.ic_direction_right);
        mMonitorDbHelper = new MonitorDbHelper();
        mDeviceList = new ArrayList<>();
        // Views are found through the activity rather than this fragment's own view, so these ids
        // must be unique in the activity's layout.
        mGlvDeviceList = (GroupListView) getActivity().findViewById(R.id.glv_realtime_monitor_device_manager_devicelist);
        mGlvDeviceList.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);
        mPbStateChangeLoading = (ProgressBar) getActivity().findViewById(R.id.pb_realtime_monitor_device_manager_state_change_loading);
        mTvStateChangeLoading = (TextView) getActivity().findViewById(R.id.tv_realtime_monitor_device_manager_state_change_loading);
        mBtnSearch = (Button) getActivity().findViewById(R.id.btn_realtime_monitor_device_manager_search);
        mBtnSearch.setOnClickListener(this);
    }

    public void setPromptLayer(PromptLayer.IPromptLayer listener){
        mParentFragment = listener;
    }

    private PromptLayer getPromptLayer(){
        // Uses this fragment's own layer when set, otherwise the parent's, and yields null when
        // neither exists.
        return mPromptLayer == null ? (mParentFragment == null ? null : mParentFragment.getPromptLayer()) : mPromptLayer;
    }

    private void hidden(){
        if (getPromptLayer() != null){
            getPromptLayer().hidden();
        }
    }

    private boolean getParentVisibility(){
        return mParentFragment == null ? false : mParentFragment.getParentVisibility();
    }

    private void setWorkState(boolean flag){
        if (mParentFragment != null){
            mParentFragment.setWorkState(flag);
        }
    }

    private void enableSearch(boolean flag){
        mBtnSearch.setEnabled(flag);
    }

    private void startBluetooth(){
        // Retry pattern: a first call may report -99999998, which restarts the service binding and
        // returns true; the call is then made once more with recovery off, so a repeated -99999998
        // shows a restart toast instead of recovering again.
        if (callServiceResult(BindMonitorService.getInstance().run())){
            callServiceResult(BindMonitorService.getInstance().run(), false);
        }
    }

    private boolean callServiceResult(int result){
        return callServiceResult(result, true);
    }

    // Returns true only when the service was recovered and the call should be retried
    private boolean callServiceResult(int result, boolean recovery){
        // Only two codes are acted on here: -99999998 depends on the recovery flag, -99999999
        // always shows the toast, and any other value returns false silently.
        if (result == -99999998){
            if (recovery){
                recoveryService();
                return true;
            } else {
                ToastUtil.show(getActivity(), "应用异常, 请尝试重启应用.", Toast.LENGTH_LONG);
            }
        } else if (result == -99999999){
            ToastUtil.show(getActivity(), "应用异常, 请尝试重启应用.", Toast.LENGTH_LONG);
        }
        return false;
    }

    private void recoveryService(){
        // A new callback tied to the current activity is created on each recovery.
        BindMonitorService.getInstance().start(getActivity(), new BindServiceCallback(getActivity()));
    }

    private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, ListItem item, int position, long id) {
            // Rejects taps while an earlier selection is still being bonded or connected.
            if (mSelected){
                ToastUtil.show(getActivity(), "正在连接设备中, 请稍后再试.", Toast.LENGTH_LONG);
            } else {
                // Cleared on every accepted tap; updateAlarmLimit sets it when the device sends
                // its limits. jumpMonitorView passes it on as "alarmLimitChanged".
                mAlarmLimitChangedState = false;
                mSelected = true;
                // Discovery is stopped first, since an ongoing scan slows Android Bluetooth
                // connection attempts.
                BindMonitorService.getInstance().stopBluetoothDiscovery();
                Map<String, Device> deviceList = BindMonitorService.getInstance().getDeviceList();
                if (deviceList != null){
                    // Rows carry the address that updateDeviceList stored, which is the key into
                    // the service's device map.
                    Device device = deviceList.get(item.getAddress());
                    if (device != null){
                        BluetoothDevice bluetoothDevice = device.getDevice();
                        // Bonded devices and BLE devices go straight to connection handling; BLE
                        // devices skip the bond check.
                        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED
                                || device.isBle()){
                            // Connect state 2 hands off at once and releases the flag; state 1
                            // only shows a toast; any other state starts connectDevice.
                            if (device.getConnectState() == 2){
                                mConnectDevice = device;
                                connectedProcess();
                                mSelected = false;
                            } else if (device.getConnectState() == 1){
                                ToastUtil.show(getActivity(), "正在连接中...", Toast.LENGTH_LONG);
                            } else {
                                connectDevice(device);
                            }
                        } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING){
                            ToastUtil.show(getActivity(), "正在配对中...", Toast.LENGTH_LONG);
                        } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE){
                            // mSelected stays set here; createBond releases it on its two failure
                            // codes, otherwise later device events do.
                            createBond(device);
                        }
                    } else {
                        // The row is stale because the device left the service map, so the list is
                        // refreshed and the flag released.
                        ToastUtil.show(getActivity(), "您选择的蓝牙设备未找到, 请重试.", Toast.LENGTH_LONG);
                        updateDeviceList();
                        mSelected = false;
                    }
                } else {
                    // With no map at all, the list is emptied and search re-enabled so the user
                    // can scan again.
                    ToastUtil.show(getActivity(), "没有可用蓝牙设备.", Toast.LENGTH_LONG);
                    showLoading("没有可用的蓝牙设备, 请尝试重新搜索.");
                    clearDeviceList();
                    mSelected = false;
                    enableSearch(true);
                }
            }
        }
    };

    private void startDiscovery(){
        // Same single-retry pattern as startBluetooth.
        if (callServiceResult(BindMonitorService.getInstance().startBluetoothDiscovery())){
            callServiceResult(BindMonitorService.getInstance().startBluetoothDiscovery(), false);
        }
    }

    @Override
    public void onClick(View v) {
        // isFastClick filters rapid repeat taps so a double tap does not start discovery twice.
        if (ClickUtil.isFastClick() == false) {
            switch (v.getId()) {
                case R.id.btn_realtime_monitor_device_manager_search:
                    startDiscovery();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPromptLayer = null;
        mParentFragment = null;
        // After this mDeviceList is null; clearDeviceList checks for that.
        mDeviceList.clear();
        mDeviceList = null;
    }

    /**
     * Code -99999996 hands off with flag true only when no fragment tagged RealTimeMonitorFragment
     * exists, -99999997 hands off with flag false, and any other code only shows a toast.
     */
    private void connectedProcess(){
        int state = BindMonitorService.getInstance().getMonitorState();
        if (state == -99999996){
            if (getFragmentManager().findFragmentByTag(RealTimeMonitorFragment.class.getName().toString()) == null){
                jumpMonitorView(true);
            } else {
                jumpMonitorView(false);
            }
        } else if (state == -99999997){
            jumpMonitorView(false);
        } else {
            ToastUtil.show(getActivity(), "与设备失去连接, 请重新搜索连接.", Toast.LENGTH_LONG);
        }
    }

    private void connectDevice(Device device){
        // The device is first marked with connect state 1 in the service; connection proceeds only
        // when that returns -99999996.
        int result = BindMonitorService.getInstance().setConnectState(device, 1);
        if (result == -99999996){
            mConnectDevice = device;
            result = BindMonitorService.getInstance().connect(mConnectDevice);
            // When connect returns -99999996 nothing more happens here and mSelected stays set
            // until onConnectSucceed or connectResultProcess clears it.
            if (result != -99999996){
                // flag is passed to setConnectStateWithFlag and is false only for the two prompt
                // cases; eFlag false skips resetting the state. Example: result -99999999 shows a
                // toast, keeps both true, releases mSelected and resets the state to 0 with flag
                // true.
                boolean flag = true;
                boolean eFlag = true;
                if (result == -99999998){
                    ToastUtil.show(getActivity(), "没有可用蓝牙设备.", Toast.LENGTH_LONG);
                    showLoading("没有可用蓝牙设备, 请尝试重新搜索.");
                    clearDeviceList();
                    eFlag = false;
                } else if (result == -99999997){
                    ToastUtil.show(getActivity(), "[" + mConnectDevice.getName() + "]蓝牙连接失败.", Toast.LENGTH_LONG);
                    eFlag = false;
                } else if (result == -99999999){
                    ToastUtil.show(getActivity(), "[" + mConnectDevice.getName() + "]蓝牙连接失败.", Toast.LENGTH_LONG);
                } else if (result == -99999995){
                    flag = false;
                    // This prompt has a single button that only closes it.
                    getPromptLayer().show(2, "温馨提示", "您没有绑定任何设备.", "关闭", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPromptLayer().hidden();
                        }
                    });
                } else if (result == -99999994){
                    flag = false;
                    getPromptLayer().show(2, "温馨提示", "个人信息不完整.", "关闭", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPromptLayer().hidden();
                        }
                    });
                }
                mSelected = false;
                if (eFlag){
                    // A reset that does not return -99999996 is shown as a lost-connection toast.
                    if (BindMonitorService.getInstance().setConnectStateWithFlag(mConnectDevice, 0, flag) != -99999996){
                        ToastUtil.show(getActivity(), "与设备失去连接.", Toast.LENGTH_LONG);
                    }
                }
            }
        } else {
            ToastUtil.show(getActivity(), "与设备失去连接.", Toast.LENGTH_LONG);
            mSelected = false;
        }
    }

    /**
     * Only -99999998 and -99999999 produce feedback and release mSelected; any other result leaves
     * the outcome to later device events.
     */
    private void createBond(Device device){
        int result = BindMonitorService.getInstance().createBond(device);
        if (result == -99999998){
            ToastUtil.show(getActivity(), "没有可用蓝牙设备.", Toast.LENGTH_LONG);
            showLoading("没有可用蓝牙设备, 请尝试重新搜索.");
            clearDeviceList();
            mSelected = false;
        } else if (result == -99999999){
            ToastUtil.show(getActivity(), "[" + device.getName() + "]蓝牙配对失败.", Toast.LENGTH_LONG);
            mSelected = false;
        }
    }

    @Override
    public void onReceiveMessage(Message msg) {
        // Dispatches on msg.what and reads its values from the bundle keys "state", "device" and
        // "name"; code 16 is handled only while the parent is visible.
        switch (msg.what){
            case 8 : {
                onServiceChanged(msg.getData().getInt("state"));
                break;
            }
            case 9 : {
                onStateChanged(msg.getData().getInt("state"));
                break;
            }
            case 10 : {
                onStateChanged(msg.getData().getInt("state"), (Device) msg.getData().getParcelable("device"));
                break;
            }
            case 11 : {
                onConnectStateChanged(msg.getData().getInt("state"), msg.getData().getString("name"));
                break;
            }
            case 12 : {
                onConnectSucceed(msg.getData());
                break;
            }
            case 16 : if (getParentVisibility()){interactiveStateNotify(msg.getData());} break;
        }
    }


    private void onServiceChanged(int state){
        // Only state 1 is handled; it resets the loading text, the list, the busy flag and the
        // search button together.
        if (state == 1){
            showLoading("");
            clearDeviceList();
            mSelected = false;
            enableSearch(true);
        }
    }

    private void onStateChanged(int state){
        // States 1 and 4 empty the list and release the flag; 9 disables search while scanning, 11
        // re-enables it; showLoading(true, ...) also shows the spinner.
        switch (state){
            case 1 : showLoading("蓝牙无法使用."); showToast("手机蓝牙功能无法正常使用."); clearDeviceList(); mSelected = false; enableSearch(true); break;
            case 3 : showLoading(true, "蓝牙正在打开..."); break;
            case 2 : showLoading("蓝牙已打开."); updateDeviceList(); break;
            case 5 : showLoading(true, "蓝牙正在关闭..."); break;
            case 10 : updateDeviceList(); break;
            case 9 : showLoading(true, "正在查找附近的蓝牙设备..."); enableSearch(false); break;
            case 11 : showLoading("查找结束."); updateDeviceList(); enableSearch(true); break;
            case 4 : showLoading("蓝牙已关闭."); clearDeviceList(); mSelected = false; enableSearch(true); break;
        }
    }

    private void showToast(String message){
        // Unlike direct ToastUtil calls elsewhere, this toast is suppressed while the parent is
        // not visible.
        if (getParentVisibility()){
            ToastUtil.show(getActivity(), message, Toast.LENGTH_LONG);
        }
    }

    private void onStateChanged(int state, Device device){
        // State 7 sets mSelected so taps are refused, 6 releases it, and 8 starts connectDevice
        // for the device carried in the message.
        switch (state){
            case 6 : updateDeviceList(); mSelected = false; break;
            case 7 : mSelected = true; updateDeviceList(); break;
            case 8 : connectDevice(device); break;
            case 10 : updateDeviceList(); break;
        }
    }

    private void onConnectStateChanged(int state, String name){
        // Every listed failure state goes through connectResultProcess with its own message; state
        // 5 only refreshes the list.
        switch (state){
            case 2 : connectResultProcess("与设备[" + name + "]建立连接失败."); break;
            case 6 : connectResultProcess("与设备[" + name + "]连接已断开."); break;
            case 4 : connectResultProcess("连接设备[" + name + "]超时, 请重试."); break;
            case 7 : connectResultProcess("设备[" + name + "]未初始化, 无法使用, 请与客服联系."); break;
            case 9 : connectResultProcess("与设备[" + name + "]连接已断开1."); break;
            case 10 : connectResultProcess("与设备[" + name + "]连接已断开2."); break;
            case 8 : connectResultProcess("您连接的设备[" + name + "]未关联您当前帐号, 无法建立连接."); break;
            case 5 : updateDeviceList(); break;
        }
    }

    private void connectResultProcess(String message){
        connectResultProcess(message, true);
    }

    /**
     * With flag true, as from the one-argument form, mSelected becomes false; the prompt is hidden
     * first and an empty message skips the toast.
     */
    private void connectResultProcess(String message, boolean flag){
        hidden();
        if (message.length() > 0){
            showToast(message);
        }
        updateDeviceList();
        mSelected = !flag;
        setWorkState(false);
    }

    private void showLoading(String message){
        showLoading(false, message);
    }

    private void showLoading(boolean flag, String message){
        // The flag only toggles the spinner; the text is always replaced, so "" clears it.
        mPbStateChangeLoading.setVisibility(flag ? View.VISIBLE : View.GONE);
        mTvStateChangeLoading.setText(message);
    }

    private void clearDeviceList(){
        if (mDeviceList != null){
            mDeviceList.clear();
            // A fresh adapter is built over the emptied list instead of notifying the existing
            // one.
            mGlvDeviceList.setAdapter(new GroupListViewAdapter(getActivity(), mGlvDeviceList, mDeviceList));
        }
    }

    private void updateDeviceList(){
        Map<String, Device> map = BindMonitorService.getInstance().getDeviceList();
        // When the service map is null or empty, the existing rows stay unchanged; only
        // clearDeviceList empties the view.
        if (map != null && map.size() > 0){
            mDeviceList.clear();
            String key = null;
            BluetoothDevice device = null;
            String displayName = null;
            ListItem item;
            // Rows follow the map's key iteration order.
            for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();){
                key = iterator.next();
                device = map.get(key).getDevice();
                displayName = BluetoothDeviceHelper.getDisplayName(device);
                // 带箭头, 可以点击事件
                item = new ListItem(displayName, map.get(key).getState(), mRightDrawable);
                // The address stored here is what the tap handler uses to find the Device again.
                item.setAddress(device.getAddress());
                mDeviceList.add(item);
            }
            mGlvDeviceList.setAdapter(new GroupListViewAdapter(getActivity(), mGlvDeviceList, mDeviceList));
        }
    }

    private boolean mAlarmLimitChangedState = false; // 标识上下限是否修改过

    /**
     * The list and the busy flag are updated in every case, but the check runs only while the
     * parent is visible.
     */
    public void onConnectSucceed(Bundle data){
        updateDeviceList();
        mSelected = false;
        if (getParentVisibility()){
            boolean monitorState = data.getBoolean("monitorState");
            String cacheSymbol = data.getString("cacheSymbol");
            updateAlarmLimit((DeviceInfo) data.getParcelable("parameters"));
            // A null cache symbol hands off with flag false. Otherwise a record that is foreign or
            // already synced is removed; an unsynced own record hands off with flag true when
            // monitorState is set, else the user is asked to sync or skip.
            if (cacheSymbol != null){
                getPromptLayer().show(0, "校验设备", "设备已成功连接, 正在校验设备, 请勿断开与设备的连接.", null, null);
                if (haveCurrentUser(cacheSymbol)){
                    if (getSyncState(cacheSymbol)){
                        removeRecord(false);
                    } else {
                        if (monitorState){
                            jumpMonitorView(true);
                        } else {
                            String startTime = DateUtil.formatDate(getStartMonitorTime(cacheSymbol), "yyyy-MM-dd HH:mm");
                            getPromptLayer().show(3, "温馨提示", "设备中有一条您在" + startTime + "监护的数据未同步, 现在同步?", "确认", "跳过", new OnClickListener() {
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
                    }
                } else {
                    removeRecord(false);
                }
            } else {
                jumpMonitorView(false);
            }
        }
    }

    private void updateAlarmLimit(DeviceInfo deviceInfo){
        // A null DeviceInfo leaves both limits and mAlarmLimitChangedState as they were.
        if (deviceInfo != null){
            MyApplication.getInstance().setRealTimeMonitorAlarmUpperLimit(deviceInfo.getAlarmUpperLimit());
            MyApplication.getInstance().setRealTimeMonitorAlarmLowerLimit(deviceInfo.getAlarmLowerLimit());
            mAlarmLimitChangedState = true;
        }
    }

    private Date getStartMonitorTime(String cacheSymbol){
        // The first 14 characters are parsed as yyyyMMddHHmmss; a null or empty symbol gives null.
        return cacheSymbol == null || cacheSymbol.length() <= 0 ? null : DateUtil.parseDate(cacheSymbol.substring(0, 14), "yyyyMMddHHmmss");
    }

    private boolean haveCurrentUser(String cacheSymbol){
        int userId = MyApplication.getInstance().getGravidaId();
        // Requires a positive user id and a symbol of exactly 24 characters: 14 timestamp
        // characters plus the 10 after index 14, which must equal
        // CacheSymbolUtil.getCacheSymbol(userId).
        return userId > 0 && cacheSymbol.length() == 24 && cacheSymbol.substring(14).equals(CacheSymbolUtil.getCacheSymbol(userId));
    }

    private boolean getSyncState(String cacheSymbol){
        int userId = MyApplication.getInstance().getGravidaId();
        // Decides between removing the record (already synced) and offering to sync it.
        return mMonitorDbHelper.isSynced(userId, cacheSymbol);
    }

    private void startSync(){
        // Work state stays true until a message-16 outcome, a failure prompt or a skip resets it.
        setWorkState(true);
        getPromptLayer().show(0, "数据同步", "正在同步数据, 请勿断开与设备的连接.", null, null);
        // A false return from startSync shows the failure prompt at once; otherwise the result
        // arrives later as message 16 and goes to interactiveStateNotify.
        if (!BindMonitorService.getInstance().startSync()){
            syncFailPrompt();
        }
    }

    private void removeRecord(boolean flag){
        // Success hands off with flag false; failure shows the lost-connection prompt. flag is
        // false after an automatic check and true after the user confirms removal.
        if (BindMonitorService.getInstance().removeRecord(flag)){
            jumpMonitorView(false);
        } else {
            disconnect();
        }
    }

    private void disconnectDevice(){
        BindMonitorService.getInstance().disconnect();
    }

    private void interactiveStateNotify(Bundle data){
        // States 2 to 5 each clear the work state that startSync set; any other state is ignored.
        switch (data.getInt("state")){
            case 2 : {
                setWorkState(false);
                // Both refresh lists, 2 and 1, are cleared after a successful sync, before the
                // confirm button hands off.
                MyApplication.getInstance().clearMonitorListRefreshList(2);
                MyApplication.getInstance().clearMonitorListRefreshList(1);
                getPromptLayer().show(1, "同步成功", null, "确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpMonitorView(false);
                    }
                });
                break;
            }
            case 3 : {
                syncFailPrompt();
                break;
            }
            case 4 : {
                setWorkState(false);
                // Confirming removes the device's record with flag true, which then hands off or
                // shows the lost-connection prompt.
                getPromptLayer().show(3, "同步结束", "设备上需要同步的上一次监护记录时长太短, 无需同步, 我们将移除相关记录.", "确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeRecord(true);
                    }
                });
                break;
            }
            case 5 : {
                setWorkState(false);
                // Three choices: retry the sync, go to the skip prompt, or disconnect.
                getPromptLayer().show(2, "同步超时", "同步设备上一次的监护记录超时, 请检查设备是否已连接.", "重试", "跳过", "断开", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSync();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipPrompt();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disconnectDevice();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private void syncFailPrompt(){
        setWorkState(false);
        // Retry restarts the whole sync; skip leads to the removal prompt, not straight to
        // removal.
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

    private void skipPrompt(){
        setWorkState(false);
        // The second chance before data is dropped: confirm removes the record, the second button
        // syncs again, the third disconnects.
        getPromptLayer().show(3, "温馨提示", "选择跳过将会放弃同步设备上的上一次监护记录, 我们将移除相关记录.", "确认", "同步", "断开", new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRecord(true);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSync();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDevice();
            }
        });
    }

    private void disconnect(){
        // Only shows the prompt; the device is disconnected when the user confirms.
        getPromptLayer().show(2, "连接丢失", "与设备失去连接, 请重新连接.", "确认", new OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDevice();
            }
        });
    }

    private void jumpMonitorView(boolean flag){
        // The prompt is hidden and the reload flag set in every case, even when no message can be
        // sent.
        hidden();
        MyApplication.getInstance().setReloadDeviceSettingState(true);
        FragmentBase fragmentManager = (FragmentBase) getActivity().getSupportFragmentManager().findFragmentByTag(RealTimeMonitorSettingFragment.class.getName());
        // Without the setting fragment or a connected device, no message with what 18 is sent; the
        // bundle carries the caller's flag, the alarm-limit flag and the device address.
        if (fragmentManager != null && mConnectDevice != null){
            Message message = new Message();
            message.what = 18;
            Bundle bundle = new Bundle();
            bundle.putBoolean("flag", flag);
            bundle.putBoolean("alarmLimitChanged", mAlarmLimitChangedState);
            bundle.putString("address", mConnectDevice.getDevice().getAddress());
            message.setData(bundle);
            fragmentManager.onReceiveMessage(message);
        }
    }

}
