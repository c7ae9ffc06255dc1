/*
 * Lists nearby monitoring devices from DeviceMonitorManager, lets the user search, pair and
 * connect by tapping a row, and turns the manager's EventBus notifications into list refreshes,
 * status text, toasts and prompt dialogs. A tap runs through bond-state checks into pairDevice,
 * connectDevice or connectSelectedDevice, and a successful connection ends in
 * sendStartMonitorEvent, which posts a jump event carrying the selected device's address. The
 * volatile connecting flag is shared by the tap handler, the connect helpers and the event
 * handlers, and it blocks new taps while an attempt is underway. After a connection, sync-state
 * events drive a chain of prompts (retry, skip, disconnect) that either lead back to startSync,
 * remove the device record, or start monitoring. onActivityCreated registers the bus and builds
 * the views before the list is first filled by onLazyLoad.
 */
package com.meldavel.fetalmonitor.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.adapter.FetalMonitorDeviceListAdapter;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.dataprovider.device.ConnectedDevice;
import com.meldavel.library.view.DividerItemDecoration;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.library.view.PromptLayer;
import com.meldavel.user.MonitorConfig;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManagerFragment extends LazyLoadFragment implements View.OnClickListener {

    private int samplingRate;

    /**
     * Set true at the start of each accepted tap and by device-state event 7. Cleared on each
     * failure path, by device-state 6, by Bluetooth-off states, by resetState and by
     * onConnectionRestored. While it is true, taps only show a please-wait toast.
     */
    private volatile boolean connecting = false;

    private RecyclerView deviceList;
    private MyProgressBar progressBar;
    private TextView stateText;
    private Button searchButton;

    private FetalMonitorDeviceListAdapter deviceAdapter;

    /**
     * Assigned when a tap reaches an already-connected device, or when connectDevice passes its
     * first state check; sendStartMonitorEvent posts nothing while this is null.
     */
    private Device selectedDevice;

    /**
     * The path taken by a tap follows the bond state. Bonded or BLE devices start monitoring if
     * already connected, wait if connecting, or call connectDevice. Bonding devices get a toast,
     * and unbonded ones go to pairDevice.
     */
    private MultiItemTypeAdapter.SimpleOnItemClickListener itemClickListener = new MultiItemTypeAdapter.SimpleOnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
            if (connecting) {
                ToastUtil.show("正在连接设备中，请稍后再试。");
                return;
            }

            // Set on every item tap. The next start-monitor event carries it and clears it.
            alarmLimitChanged = true;

            connecting = true;
            // Any scan still running is ended before a bond or connection is started from the
            // tapped row.
            DeviceMonitorManager.getInstance().stopDiscovery();
            Map<String, Device> devices = DeviceMonitorManager.getInstance().getDeviceList();
            // With no map at all, the list is emptied and search is re-enabled so the user can
            // scan again.
            if (devices == null) {
                ToastUtil.show("没有可用监护设备。");
                showStatusText("没有可用的监护设备，请尝试重新搜索。");
                clearAdapter();
                connecting = false;

                setSearchEnabled(true);
                return;
            }

            // The row only yields an address; the Device is looked up again in the manager's
            // current map, so a row that has gone stale gives null.
            String address = deviceAdapter.getDeviceAddress(position);
            Device device = devices.get(address);
            if (device == null) {
                ToastUtil.show("您选择的监护设备未找到，请重试。");
                // Refreshing the list from the manager removes or updates the stale row before the
                // user retries.
                loadDevices();
                connecting = false;
                return;
            }

            BluetoothDevice bluetoothDevice = device.getDevice();
            // A BLE device goes down the connect path whatever its bond state.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED || device.isBle()) {
                if (device.getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    selectedDevice = device;

                    connectSelectedDevice();

                    connecting = false;
                } else {
                    // This return leaves connecting true; a later device-state or connection event
                    // has to clear it.
                    if (device.getConnectState() == BluetoothProfile.STATE_CONNECTING) {
                        ToastUtil.show("正在连接中...");
                        return;
                    }

                    connectDevice(device);
                }
            } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                ToastUtil.show("正在配对中...");
            } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                // Only failure results from createBond clear connecting. Otherwise the flag stays
                // set until device-state event 8 calls connectDevice.
                pairDevice(device);
            }
        }
    };

    /**
     * Read and reset to false only when sendStartMonitorEvent actually posts its event.
     */
    private boolean alarmLimitChanged = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; the child views are found later through the activity in initViews.
        View rootView = inflater.inflate(R.layout.fragment_realtime_monitor_device_manager, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it already exists; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // loadDevices and every event handler use the adapter, progress bar, label and button set
        // up here.
        initViews();

    }

    @Override
    public void onLazyLoad() {
        // Fills the list from whatever map the manager holds at this moment.
        loadDevices();
    }

    private void initViews() {
        samplingRate = getResources().getInteger(R.integer.realtime_monitor_sampling_rate);

        dataProvider = new MonitorDataDao();

        initRecyclerView();

        // Found through the activity, which only works once this fragment's view is attached; a
        // missing id would fail at setOnClickListener below.
        progressBar = getActivity().findViewById(R.id.pb_realtime_monitor_device_manager_state_change_loading);
        stateText = getActivity().findViewById(R.id.tv_realtime_monitor_device_manager_state_change_loading);
        searchButton = getActivity().findViewById(R.id.btn_realtime_monitor_device_manager_search);
        searchButton.setOnClickListener(this);
    }

    private void initRecyclerView() {
        deviceList = getActivity().findViewById(R.id.rv_realtime_monitor_device_manager_devicelist);
        deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.bg_line));
        deviceList.addItemDecoration(dividerItemDecoration);
        deviceAdapter = new FetalMonitorDeviceListAdapter(getContext(), R.layout.rv_device_item);
        deviceAdapter.setOnItemClickListener(itemClickListener);
        deviceList.setAdapter(deviceAdapter);
    }

    private PromptLayer.IPromptLayer promptLayerHost;

    public void setPromptLayerHost(PromptLayer.IPromptLayer promptLayerHost) {
        this.promptLayerHost = promptLayerHost;
    }

    private PromptLayer promptLayer;

    /**
     * Uses the promptLayer field when set and otherwise the host's layer; with neither it returns
     * null. hidePrompt checks for that, but the callers that call show() on the result need a host
     * to be set.
     */
    private PromptLayer getPromptLayer() {
        if (promptLayer == null) {
            if (promptLayerHost != null) {
                return promptLayerHost.getPromptLayer();
            }
        }

        return promptLayer;
    }

    private void hidePrompt() {
        if (getPromptLayer() != null) getPromptLayer().hidden();
    }

    /**
     * Without a host this is false, so showToast stays silent and interactive-state (sync) events
     * are dropped.
     */
    private boolean isParentVisible() {
        if (promptLayerHost != null) {
            return promptLayerHost.getParentVisibility();
        }

        return false;
    }

    /**
     * Does nothing when no host is set.
     */
    private void setWorkState(boolean state) {
        if (promptLayerHost != null) {
            promptLayerHost.setWorkState(state);
        }
    }

    private void setSearchEnabled(boolean enabled) {
        searchButton.setEnabled(enabled);
    }

    private boolean handleResultCode(int code) {
        return handleResultCodeWithRetry(code, true);
    }

    /**
     * Returns true only for -99999998 with retry allowed, after calling enableBluetooth. Otherwise
     * -99999998 and -99999999 both show the restart toast, and any other code returns false
     * without feedback. Example: a first -99999998 gives true, and onSearchClick then tries once
     * more with retry off.
     */
    private boolean handleResultCodeWithRetry(int code, boolean allowRetry) {
        switch (code) {
            case -99999998:
                if (allowRetry) {
                    enableBluetooth();
                    return true;
                }
                ToastUtil.show("应用异常，请尝试重启应用。");
                break;

            case -99999999:
                ToastUtil.show("应用异常，请尝试重启应用。");
                break;

            default:
                break;
        }

        return false;
    }

    private void enableBluetooth() {
        DeviceMonitorManager.getInstance().startAndBind(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are filtered out, and only the search button's id is acted on.
        if (!ClickUtil.isFastClick()) {
            if (v.getId() == R.id.btn_realtime_monitor_device_manager_search) {
                onSearchClick();
            }
        }
    }

    /**
     * The second startDiscovery result is handled with retry off, so a repeated -99999998 shows a
     * toast instead of looping on enableBluetooth.
     */
    private void onSearchClick() {
        // A result outside the two handled codes needs nothing here. The spinner and the disabled
        // search button come later, with bluetooth state 9 in handleBluetoothState.
        int result = DeviceMonitorManager.getInstance().startDiscovery();
        if (handleResultCode(result)) {
            handleResultCodeWithRetry(DeviceMonitorManager.getInstance().startDiscovery(), false);
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the host so that no prompt or work-state call reaches it after destruction.
        promptLayer = null;
        promptLayerHost = null;

        deviceAdapter.clearDevices();

        EventBus.getDefault().unregister(this);
    }

    private void connectSelectedDevice() {
        // -99999996 starts monitoring and creates a task only when no fragment tagged with
        // RealTimeMonitorFragment's class name exists. -99999997 starts without creating one, and
        // any other value shows a lost-connection toast. Example: -99999996 with no such fragment
        // gives startMonitoring(true).
        int result = DeviceMonitorManager.getInstance().getMonitorState();
        switch (result) {
            case -99999996:
                boolean needRestore = getFragmentManager().findFragmentByTag(RealTimeMonitorFragment.class.getName()) == null;
                startMonitoring(needRestore);
                break;

            case -99999997:
                startMonitoring(false);
                break;

            default:
                ToastUtil.show("与设备失去连接，请重新搜索连接。");
                break;
        }
    }

    private void connectDevice(Device device) {
        // Only -99999996 from setConnectState moves on to connect. Any other value shows the
        // lost-connection toast and ends the attempt.
        int result = DeviceMonitorManager.getInstance().setConnectState(device, ConnectedDevice.CONNECTING);
        if (result == -99999996) {
            // These two flags decide after the switch whether setConnectStateFlagged runs and with
            // which error flag. The two prompt cases pass false because they show their own
            // dialog.
            boolean disconnect = false;
            boolean error = true;

            selectedDevice = device;

            result = DeviceMonitorManager.getInstance().connect(selectedDevice);
            switch (result) {
                // Returns with connecting still true; it is cleared later by onConnectionRestored
                // or by resetState from a connection-state event.
                case -99999996:
                    return;

                // The list is cleared, but disconnect stays false, so the device's connect state
                // is left as it is.
                case -99999998:
                    ToastUtil.show("没有可用监护设备。");
                    showStatusText("没有可用监护设备，请尝试重新搜索。");
                    clearAdapter();
                    break;

                // Example: -99999997 gives a failure toast, then connecting is cleared and no
                // state reset is made.
                case -99999997:
                    ToastUtil.show("设备" + selectedDevice.getName() + "连接失败。");
                    break;

                // Example: -99999999 gives a toast and then setConnectStateFlagged(device, 0,
                // true). A result other than -99999996 from that adds a second toast.
                case -99999999:
                    ToastUtil.show("设备" + selectedDevice.getName() + "连接失败。");
                    disconnect = true;
                    break;

                case -99999994:
                    getPromptLayer().show(PromptLayer.ICON_ERROR, "温馨提示", "个人信息不完整。", "关闭",
                            view -> dismissIncompleteInfo(view));

                    error = false;
                    disconnect = true;
                    break;

                case -99999995:
                    getPromptLayer().show(PromptLayer.ICON_ERROR, "温馨提示", "您没有关联任何设备。", "关闭",
                            view -> dismissConnectFailure(view));

                    error = false;
                    disconnect = true;
                    break;

                // Unlisted codes reset the connect state with the error flag true and show no
                // toast of their own.
                default:
                    disconnect = true;
            }

            connecting = false;

            if (disconnect) {
                result = DeviceMonitorManager.getInstance().setConnectStateFlagged(device, 0, error);
                if (result != -99999996) {
                    ToastUtil.show("与设备失去连接。");
                }
            }
        } else {
            ToastUtil.show("与设备失去连接。");
            connecting = false;
        }
    }

    private void dismissConnectFailure(View v) {
        getPromptLayer().hidden();
    }

    private void dismissIncompleteInfo(View v) {
        getPromptLayer().hidden();
    }

    private void pairDevice(Device device) {
        int result = DeviceMonitorManager.getInstance().createBond(device);
        // Only these two codes are handled. Any other result leaves connecting true and waits for
        // device-state event 8, which calls connectDevice.
        if (result == -99999998) {
            ToastUtil.show("没有可用监护设备.");
            showStatusText("没有可用监护设备，请尝试重新搜索。");
            clearAdapter();

            connecting = false;
        } else if (result == -99999999) {
            ToastUtil.show("设备" + device.getName() + "配对失败。");

            connecting = false;
        }
    }

    /**
     * Delivered on the main thread, so each handler touches views directly. Each case reads an int
     * under "state" from the event bundle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> event) {
        switch (event.getId()) {
            case FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY:
                // Only state 1 has any effect in handleBluetoothOff.
                handleBluetoothOff(event.getData().getInt("state"));
                break;

            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY:
                handleBluetoothState(event.getData().getInt("state"));
                break;

            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY:
                int state = event.getData().getInt("state");
                Device device = event.getData().getParcelable("device");
                handleDeviceState(state, device);
                break;

            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY:
                state = event.getData().getInt("state");
                String name = event.getData().getString("name");
                handleConnectionError(state, name);
                break;

            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_SUCCEED_NOTIFY:
                Bundle data = event.getData();
                onConnectionRestored(data);
                break;

            case FetalMonitorEvent.BROADCAST_MONITOR_INTERACTIVE_STATE_NOTIFY:
                if (isParentVisible()) {
                    Bundle syncData = event.getData();
                    handleSyncState(syncData);
                }
                break;
        }
    }

    /**
     * Empties the label and the list, frees taps and re-enables search; any other state is
     * ignored.
     */
    private void handleBluetoothOff(int state) {
        if (state == 1) {
            showStatusText("");
            clearAdapter();

            connecting = false;
            setSearchEnabled(true);
        }
    }

    /**
     * States 3, 5 and 9 start the spinner with a message. 2 and 11 stop it and reload the list,
     * and 4 and 1 clear the list, free taps and re-enable search. 10 only reloads, and unlisted
     * states are ignored.
     */
    private void handleBluetoothState(int state) {
        switch (state) {
            case 3:
                setLoadingState(true, "蓝牙正在打开...");
                break;

            case 2:
                showStatusText("蓝牙已打开。");

                loadDevices();
                break;

            case 5:
                setLoadingState(true, "蓝牙正在关闭...");
                break;

            case 4:
                showStatusText("蓝牙已关闭。");

                clearAdapter();

                connecting = false;
                setSearchEnabled(true);
                break;

            case 10:
                loadDevices();
                break;

            case 11:
                showStatusText("查找结束。");

                loadDevices();
                setSearchEnabled(true);
                break;

            case 9:
                setLoadingState(true, "正在查找附近的监护设备...");
                // Search stays disabled until state 11, 4 or 1 here, a Bluetooth-off event, or a
                // null map on a tap re-enables it.
                setSearchEnabled(false);
                break;

            case 1:
                showStatusText("蓝牙无法使用。");
                showToast("手机蓝牙功能无法正常使用。");

                clearAdapter();

                connecting = false;
                setSearchEnabled(true);
                break;
        }
    }

    /**
     * Toasts are suppressed when the host is missing or reports its parent as not visible.
     */
    private void showToast(String message) {
        if (isParentVisible()) {
            ToastUtil.show(message);
        }
    }

    /**
     * State 7 blocks taps while a connection is underway, and 6 frees them after reloading. 8
     * continues into connectDevice with the device carried in the event, 10 only reloads, and
     * other states are ignored.
     */
    private void handleDeviceState(int state, Device device) {
        switch (state) {
            case 7:
                connecting = true;

                loadDevices();
                break;

            case 6:
                loadDevices();

                connecting = false;
                break;

            case 10:
                loadDevices();
                break;

            case 8:
                connectDevice(device);
                break;

        }
    }

    /**
     * Every listed state except 5 goes through resetState with completed true. That hides the
     * prompt, toasts when visible, reloads the list, clears connecting and the host's work state.
     * State 5 only reloads and leaves connecting as it was.
     */
    private void handleConnectionError(int state, String deviceName) {
        switch (state) {
            case 2:
                showErrorMessage("设备" + deviceName + "建立连接失败。");
                break;

            case 9:
                showErrorMessage("设备" + deviceName + "连接已断开(1)。");
                break;

            case 10:
                showErrorMessage("设备" + deviceName + "连接已断开(2)。");
                break;

            case 6:
                showErrorMessage("设备" + deviceName + "连接已断开。");
                break;

            case 4:
                showErrorMessage("连接设备" + deviceName + "超时，请重试。");
                break;

            case 8:
                showErrorMessage("您未关联设备" + deviceName + "，无法建立连接。");
                break;

            case 7:
                showErrorMessage("设备" + deviceName + "未初始化，无法使用，请与客服联系。");
                break;

            case 5:
                loadDevices();
                break;
        }
    }

    private void showErrorMessage(String message) {
        resetState(message, true);
    }

    /**
     * connecting becomes the inverse of completed, so showErrorMessage (completed true) always
     * frees taps. An empty message skips the toast but still reloads and resets.
     */
    private void resetState(String message, boolean completed) {
        hidePrompt();

        if (message.length() > 0) {
            showToast(message);
        }

        loadDevices();

        connecting = !completed;

        setWorkState(false);
    }

    private void showStatusText(String message) {
        setLoadingState(false, message);
    }

    /**
     * showStatusText goes through here with shown false, so the spinner stops; an empty message
     * also blanks the label.
     */
    private void setLoadingState(boolean shown, String message) {
        if (shown) {
            progressBar.start();
        } else {
            progressBar.stop();
        }

        stateText.setText(message);
    }

    private void clearAdapter() {
        deviceAdapter.clearDevices();
    }

    /**
     * Replaces the adapter's contents with the map's values; a null map empties the list instead.
     */
    private void loadDevices() {
        Map<String, Device> devices = DeviceMonitorManager.getInstance().getDeviceList();
        if (devices == null) {
            clearAdapter();
            return;
        }
        deviceAdapter.setDevices(devices.values());
    }

    private MonitorDataDao dataProvider;

    /**
     * Runs for the connect-succeeded event. The event's own bundle gets the flag, alarm and
     * address entries added and is posted on with createTask true.
     */
    public void onConnectionRestored(Bundle data) {
        loadDevices();

        connecting = false;

        sendStartMonitorEvent(data, true);
    }


    /**
     * Turns work state on and shows a loading prompt with no buttons. A false start shows the
     * failure prompt at once; otherwise the outcome arrives as an interactive-state event in
     * handleSyncState.
     */
    private void startSync() {
        setWorkState(true);

        getPromptLayer().show(PromptLayer.ICON_LOADING, "数据同步", "正在同步数据，请勿断开与设备的连接。", null, null);

        if (!DeviceMonitorManager.getInstance().startSync()) {
            showSyncFailed();
        }
    }

    private void disconnectDevice() {
        DeviceMonitorManager.getInstance().disconnect();
    }

    /**
     * Both callers pass true for checkTaskState.
     */
    private void retrySync(boolean checkTaskState) {
        // A false result from removeRecord is shown as a lost connection.
        boolean result = DeviceMonitorManager.getInstance().removeRecord(checkTaskState);
        if (!result) {
            showConnectionLost();
        }
    }

    /**
     * State 2 clears work state, posts a sync-succeeded event and shows a prompt whose button
     * starts monitoring. 3 shows the failure prompt, 4 a prompt whose confirm removes the record,
     * and 5 a timeout prompt offering retry, skip or disconnect. Other states are ignored.
     */
    private void handleSyncState(Bundle data) {
        switch (data.getInt("state")) {
            case 2:
                setWorkState(false);

                Bundle event = new Bundle();
                // Only cacheKey is forwarded, in a fresh bundle rather than the incoming one.
                event.putString("cacheKey", data.getString("cacheKey"));
                EventBus.getDefault().post(new MonitorDataEvent<>(MonitorDataEvent.NOTIFY_SYNC_SUCCEED, event));

                getPromptLayer().show(PromptLayer.ICON_CORRECT, "同步成功", null, "确认", view -> onSyncSuccessClick(view));
                break;

            case 3:
                showSyncFailed();
                break;

            case 4:
                setWorkState(false);

                getPromptLayer().show(PromptLayer.ICON_ALARM, "同步结束", "设备上需要同步的上一次监护记录时长太短，无需同步，我们将移除相关记录。", "确认",
                        view -> onRetryTimeoutClick(view));
                break;

            case 5:
                setWorkState(false);

                getPromptLayer().show(PromptLayer.ICON_ERROR, "同步超时", "同步设备上一次的监护记录超时，请检查设备是否已连接。", "重试",
                        "跳过", "断开", view -> onSyncRetry(view), view -> onSkipSyncClick(view),
                        view -> onDisconnectClick(view));
                break;
        }
    }

    private void onRetryTimeoutClick(View v) {
        retrySync(true);
    }

    private void onDisconnectClick(View v) {
        disconnectDevice();
    }

    private void onSkipSyncClick(View v) {
        showSkipSyncDialog();
    }

    private void onSyncRetry(View v) {
        startSync();
    }

    /**
     * Monitoring after a sync never asks for a new task to be created.
     */
    private void onSyncSuccessClick(View v) {
        startMonitoring(false);
    }

    /**
     * Retry restarts the sync and skip opens the skip dialog, so sync, failure and skip can repeat
     * as a loop until the user confirms or disconnects.
     */
    private void showSyncFailed() {
        setWorkState(false);

        getPromptLayer().show(PromptLayer.ICON_ERROR, "同步失败", "请检查是否已连接设备.", "重试", "跳过", view -> onSyncFailedRetry(view),
                view -> onSkipFailedClick(view));
    }

    private void onSkipFailedClick(View v) {
        showSkipSyncDialog();
    }

    private void onSyncFailedRetry(View v) {
        startSync();
    }

    /**
     * Confirm removes the device record through retrySync, the middle button restarts the sync,
     * and the third disconnects.
     */
    private void showSkipSyncDialog() {
        setWorkState(false);

        getPromptLayer().show(PromptLayer.ICON_ALARM, "温馨提示", "选择跳过将会放弃同步设备上的上一次监护记录，我们将移除相关记录。", "确认", "同步",
                "断开", view -> onRetryConfirmClick(view), view -> onSyncConfirm(view),
                view -> onDisconnectConfirm(view));
    }

    private void onDisconnectConfirm(View v) {
        disconnectDevice();
    }

    private void onSyncConfirm(View v) {
        startSync();
    }

    private void onRetryConfirmClick(View v) {
        retrySync(true);
    }

    /**
     * Reached when removeRecord fails; its only button disconnects the device.
     */
    private void showConnectionLost() {
        getPromptLayer().show(PromptLayer.ICON_ERROR, "连接丢失", "与设备失去连接，请重新连接。", "确认", view -> onConnectionLostOk(view));
    }

    private void onConnectionLostOk(View v) {
        disconnectDevice();
    }

    /**
     * Posts without any extra bundle, so the event carries only the entries added in
     * sendStartMonitorEvent.
     */
    private void startMonitoring(boolean createTask) {
        sendStartMonitorEvent(null, createTask);
    }

    /**
     * The prompt is hidden and MonitorConfig is switched to use the device even when no device is
     * selected and nothing is posted. Example: a tap sets alarmLimitChanged to true, then an
     * already-connected device posts flag, alarmLimitChanged true and its address, and the field
     * goes back to false.
     */
    private void sendStartMonitorEvent(Bundle data, boolean createTask) {
        hidePrompt();

        MonitorConfig.setUseDevice(true);

        if (selectedDevice != null) {
            if (data == null) {
                data = new Bundle();
            }

            data.putBoolean("flag", createTask);
            data.putBoolean("alarmLimitChanged", alarmLimitChanged);
            alarmLimitChanged = false;
            data.putString("address", selectedDevice.getDevice().getAddress());

            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_DEVICE_CONNECT_SUCCEED_JUMP_NOTIFY, data));
        }
    }
}
