/*
 * Lets the user search for, pair with and connect to fetal monitor devices over Bluetooth, then
 * hands a connected device off to real-time monitoring. Most device operations go through the
 * DeviceMonitorManager singleton, and its integer return codes decide which toast, hint or prompt
 * is shown. The RecyclerView list is rebuilt from the manager's device map after each change.
 * State changes arrive as FetalMonitorEvent posts, delivered on the main thread, and
 * onReceiveMessage sends each one to a handler for its category. The connecting flag blocks
 * further item clicks until a failure path or an event handler clears it, and selectedDevice must
 * be set before any monitor event is sent, because the event carries its address.
 */
package com.meldavel.fetalmonitor.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.dataprovider.device.ConnectedDevice;
import com.meldavel.user.MonitorConfig;
import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.adapter.FetalMonitorDeviceListAdapter;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.BaseFragment;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.bean.eventbus.MonitorDataEvent;
import com.meldavel.library.dataprovider.database.MonitorDataDao;
import com.meldavel.library.util.ReflectUtils;
import com.meldavel.library.view.DividerItemDecoration;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.library.view.PromptLayer;
import com.meldavel.library.view.dialog.AlertDialogFragment;

import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothManagerFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView deviceRecyclerView;
    private FetalMonitorDeviceListAdapter deviceAdapter;

    private MyProgressBar loadingProgressBar;
    private TextView loadingTextView;
    private Button searchButton;

    private PromptLayer promptLayer;
    private PromptLayer.IPromptLayer promptLayerHost;
    private MonitorDataDao dataProvider;

    /**
     * Set when an item click starts a pair or connect attempt. Cleared by the failure paths and by
     * the connect-state, device-message and data handlers. While it is true, any further item
     * click only shows a toast.
     */
    private volatile boolean connecting = false;
    /**
     * Device whose Bluetooth address goes into every monitor event; sendMonitorEvent dereferences
     * it without a null check, so it has to be assigned before monitoring starts.
     */
    private Device selectedDevice;

    private AlertDialogFragment alertDialogFragment;

    /**
     * Handles a tap on a device row. The tap connects the device if it is bonded or BLE, pairs it
     * first if it is unbonded, and shows a toast when a bond or connection is already in progress.
     */
    private MultiItemTypeAdapter.SimpleOnItemClickListener itemClickListener = new MultiItemTypeAdapter.SimpleOnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Rejects the tap while an earlier attempt is still pending, so two connects never
            // overlap.
            if (connecting) {
                ToastUtil.show("正在连接设备中，请稍后再试。");
                return;
            }

            // Marks that the next monitor event should report alarmLimitChanged=true;
            // sendMonitorEvent resets it to false after putting it in the bundle, so it is
            // reported once per tap.
            alarmLimitChanged = true;
            connecting = true;

            // Discovery is stopped before connecting. The device is then looked up by the row's
            // address in the manager's map, so a row whose device has since been dropped ends up
            // in the not-found branch.
            DeviceMonitorManager.getInstance().stopDiscovery();
            Map<String, Device> deviceMap = DeviceMonitorManager.getInstance().getDeviceList();
            if (deviceMap != null) {
                Device device = deviceMap.get(deviceAdapter.getDeviceAddress(position));
                if (device != null) {
                    BluetoothDevice bluetoothDevice = device.getDevice();
                    // 设备已经是已绑定的设备，可以直接连接
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED
                            || device.isBle()) {
                        // An already-connected device skips the connect call and goes straight to
                        // the monitor hand-off.
                        if (device.getConnectState() == ConnectedDevice.CONNECTED) {
                            selectedDevice = device;
                            checkConnectionState();
                            connecting = false;
                        } else if (device.getConnectState() == ConnectedDevice.CONNECTING) {
                            ToastUtil.show("正在连接中...");
                        } else {
                            // connectDevice clears connecting itself on each of its failure paths.
                            connectDevice(device);
                        }
                    } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                        ToastUtil.show("正在配对中...");
                    } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        // Unbonded devices are paired first. connecting stays set unless
                        // createBond returns a failure code; a later device-state event with state
                        // 8 passes the device on to connectDevice.
                        pairDevice(device);
                    }
                } else {
                    ToastUtil.show("您选择的监护设备未找到，请重试。");
                    // Reloads the list so the stale row disappears.
                    refreshDeviceList();
                    connecting = false;
                }
            } else {
                ToastUtil.show("没有可用监护设备。");
                showHint("没有可用的监护设备，请尝试重新搜索");
                clearAdapter();
                connecting = false;
                setSearchEnabled(true);
            }
        }
    };

    private int sampleRate;
    private boolean alarmLimitChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bluetooth_manager, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment stops receiving events once it
        // is destroyed.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Views are found through the activity, so the fragment's layout must already be in the
     * activity's view hierarchy when this runs.
     */
    private void initViews() {
        sampleRate = getActivity().getResources().getInteger(R.integer.realtime_monitor_sampling_rate);
        dataProvider = new MonitorDataDao();

        initDeviceList();

        loadingProgressBar = getActivity().findViewById(R.id.pb_bluetooth_manager_state_change_loading);
        loadingTextView = getActivity().findViewById(R.id.tv_bluetooth_manager_state_change_loading);

        searchButton = getActivity().findViewById(R.id.btn_bluetooth_manager_search);
        searchButton.setOnClickListener(this);
    }

    private void initDeviceList() {
        deviceRecyclerView = getActivity().findViewById(R.id.rv_bluetooth_manager_devicelist);

        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.bg_line));
        // The divider is also drawn after the last row.
        divider.setShowLastDivider(true);
        deviceRecyclerView.addItemDecoration(divider);
        deviceAdapter = new FetalMonitorDeviceListAdapter(getContext(), R.layout.rv_device_item);
        deviceAdapter.setOnItemClickListener(itemClickListener);
        deviceRecyclerView.setAdapter(deviceAdapter);
    }

    public void setPromptLayerHost(PromptLayer.IPromptLayer host) {
        promptLayerHost = host;
    }

    /**
     * Returns the fragment's own layer when it is set, otherwise the host's layer; it returns null
     * when neither is available, and callers that call show() directly assume it is not null.
     */
    private PromptLayer getPromptLayer() {
        if (promptLayer == null && promptLayerHost != null) {
            return promptLayerHost.getPromptLayer();
        }
        return promptLayer;
    }

    private void hidePromptLayer() {
        if (getPromptLayer() != null) {
            getPromptLayer().hidden();
        }
    }

    /**
     * Without a host this returns false, which suppresses visible-only toasts, sync-state handling
     * and the forwarding of received data.
     */
    private boolean isParentVisible() {
        if (promptLayerHost != null) {
            return promptLayerHost.getParentVisibility();
        }
        return false;
    }

    private void setPromptWorkState(boolean working) {
        if (promptLayerHost != null) {
            promptLayerHost.setWorkState(working);
        }
    }

    private void setSearchEnabled(boolean enabled) {
        searchButton.setEnabled(enabled);
    }

    /**
     * Calls runDevice once. If the result makes handleErrorCode start and bind the service,
     * runDevice is called a second time and that result is reported without a further retry.
     * Example: -99999998 → startAndBind → second call returns -99999998 again → restart toast.
     */
    public void checkDeviceStatus() {
        if (checkErrorCode(DeviceMonitorManager.getInstance().runDevice())) {
            handleErrorCode(DeviceMonitorManager.getInstance().runDevice(), false);
        }
    }

    private boolean checkErrorCode(int errorCode) {
        return handleErrorCode(errorCode, true);
    }

    /**
     * @param errorCode 错误代码
     * @param retry     为true时先尝试启动并绑定服务
     * @return 是否已尝试启动服务
     */
    private boolean handleErrorCode(int errorCode, boolean retry) {
        // Only -99999998 with retry set returns true. -99999999 and every other code return false;
        // -99999998 without retry and -99999999 also show a restart-app toast.
        if (errorCode == -99999998) {
            if (retry) {
                openBluetooth();
                return true;
            } else {
                ToastUtil.show("应用异常，请尝试重启应用。");
            }
        } else if (errorCode == -99999999) {
            ToastUtil.show("应用异常，请尝试重启应用。");
        }
        return false;
    }

    private void openBluetooth() {
        DeviceMonitorManager.getInstance().startAndBind(getActivity());
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastClick flags as too quick are ignored entirely.
        if (!ClickUtil.isFastClick()) {
            if (view.getId() == R.id.btn_bluetooth_manager_search) {
                searchDevices();
            } else if (view.getId() == R.id.btn_bluetooth_manager_clear_devicelist) {
                clearDeviceList();
            }
        }
    }

    /**
     * Uses the same two-step pattern as checkDeviceStatus: a first failure may bind the service,
     * and the second startDiscovery result is only reported.
     */
    private void searchDevices() {
        if (checkErrorCode(DeviceMonitorManager.getInstance().startDiscovery())) {
            handleErrorCode(DeviceMonitorManager.getInstance().startDiscovery(), false);
        }
    }

    /**
     * Stops discovery, then disconnects and removes the bond for each known device, and finally
     * empties both the manager's list and the adapter.
     */
    private void clearDeviceList() {
        DeviceMonitorManager.getInstance().stopDiscovery();

        Map<String, Device> deviceMap = DeviceMonitorManager.getInstance().getDeviceList();
        if (deviceMap != null) {
            for (Device device : deviceMap.values()) {
                if (device.getConnectState() == ConnectedDevice.CONNECTED ||
                        device.getConnectState() == ConnectedDevice.CONNECTING) {
                    // disconnect takes no device argument, so it runs once for every entry that is
                    // connected or connecting.
                    DeviceMonitorManager.getInstance().disconnect();
                }

                // Each bond removal is wrapped in its own try, so an exception on one device does
                // not stop the loop for the rest.
                try {
                    BluetoothDevice bluetoothDevice = device.getDevice();
                    ReflectUtils.removeBond(bluetoothDevice.getClass(), bluetoothDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        DeviceMonitorManager.getInstance().clearDeviceList();
        clearAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both prompt-layer references so the fragment no longer holds the host after
        // destruction.
        promptLayer = null;
        promptLayerHost = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the monitor event with reset=true only when the manager reports -99999996 and no
     * RealTimeMonitorFragment has been added under its class-name tag. Otherwise it sends
     * reset=false for -99999996 or -99999997, or shows a lost-connection toast for any other
     * value.
     */
    private void checkConnectionState() {
        int connectState = DeviceMonitorManager.getInstance().getMonitorState();
        if (connectState == -99999996) {
            if (getActivity().getSupportFragmentManager().findFragmentByTag(RealTimeMonitorFragment.class.getName()) == null) {
                startMonitoring(true);
            } else {
                startMonitoring(false);
            }
        } else if (connectState == -99999997) {
            startMonitoring(false);
        } else {
            ToastUtil.show("与设备失去连接，请重新搜索连接。");
        }
    }

    /**
     * Marks the device as connecting before calling connect, and proceeds only if that call
     * returns -99999996.
     */
    private void connectDevice(Device device) {
        if (DeviceMonitorManager.getInstance().setConnectState(device, ConnectedDevice.CONNECTING) == -99999996) {
            selectedDevice = device;
            int code = DeviceMonitorManager.getInstance().connect(selectedDevice);
            // A return of -99999996 leaves the attempt running with connecting still set, for the
            // event handlers to clear. Every other code is handled below and clears connecting.
            if (code != -99999996) {
                // 为false时不再更新设备的连接状态
                boolean updateState = true;
                boolean notifyState;
                // For -99999998 and -99999997 the connect state is left as is. For every other
                // failure code it is set back to 0 through setConnectStateFlagged.
                if (code == -99999998) {
                    ToastUtil.show("没有可用监护设备。");
                    showHint("没有可用监护设备，请尝试重新搜索");
                    clearAdapter();
                    notifyState = true;
                    updateState = false;
                } else if (code == -99999997) {
                    ToastUtil.show("连接设备" + selectedDevice.getName() + "失败。");
                    notifyState = true;
                    updateState = false;
                } else if (code == -99999999) {
                    ToastUtil.show("连接设备" + selectedDevice.getName() + "失败。");
                    notifyState = true;
                } else if (code == -99999995) {
                    // Paths that show a prompt pass notifyState=false when the state is reset.
                    getPromptLayer().show(PromptLayer.ICON_ERROR, "温馨提示", "您没有关联任何设备。", "知道了", "去诊断",
                            v -> onKnowClick(v),
                            v -> onDiagnoseClick(v)
                    );
                    notifyState = false;
                } else if (code == -99999994) {
                    getPromptLayer().show(PromptLayer.ICON_ERROR, "温馨提示", "个人信息不完整。",
                            "关闭",
                            v -> onRemindCloseClick(v)
                    );
                    notifyState = false;
                } else {
                    notifyState = true;
                }
                connecting = false;
                // A result from setConnectStateFlagged other than -99999996 shows a
                // lost-connection toast.
                if (updateState && DeviceMonitorManager.getInstance().setConnectStateFlagged(device, 0, notifyState) != -99999996) {
                    ToastUtil.show("与设备失去连接。");
                }
            }
        } else {
            // Reached when marking the device as connecting did not return -99999996; connect is
            // never called.
            ToastUtil.show("与设备失去连接。");
            connecting = false;
        }
    }

    private void onKnowClick(View view) {
        getPromptLayer().hidden();
    }

    private void onDiagnoseClick(View view) {
        getPromptLayer().hidden();
        openDiagnoseActivity();
    }

    private void onRemindCloseClick(View view) {
        getPromptLayer().hidden();
    }

    /**
     * On success nothing is cleared here, because the pairing result arrives later as an event.
     */
    private void pairDevice(Device device) {
        int code = DeviceMonitorManager.getInstance().createBond(device);
        if (code == -99999998) {
            ToastUtil.show("没有可用监护设备。");
            showHint("没有可用监护设备，请尝试重新搜索");
            clearAdapter();
            connecting = false;
        } else if (code == -99999999) {
            ToastUtil.show("设备" + device.getName() + "配对失败。");
            connecting = false;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the handlers can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> messageEvent) {
        Bundle bundle = messageEvent.getData();
        int what = messageEvent.getId();
        switch (what) {
            case FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY:
                handleBleState(bundle.getInt("state"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY:
                handleBluetoothState(bundle.getInt("state"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY:
                handleConnectState(bundle.getInt("state"), bundle.getParcelable("device"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_SUCCEED_NOTIFY:
                onDataReceived(bundle);
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY:
                handleDeviceState(bundle.getInt("state"), bundle.getString("name"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_INTERACTIVE_STATE_NOTIFY:
                // Sync prompts are only shown while the host's parent view is visible.
                if (isParentVisible()) {
                    handleSyncState(bundle);
                }
                break;
        }
    }

    /**
     * Only state 1 is acted on; it resets the list, the flag and the search button.
     */
    private void handleBleState(int state) {
        if (state == 1) {
            showHint("");
            clearAdapter();
            connecting = false;
            setSearchEnabled(true);
        }
    }

    /**
     * States that end or disable Bluetooth clear the list, release connecting and re-enable
     * search. State 9 shows loading and disables search while discovery runs, and state 11
     * re-enables it.
     */
    private void handleBluetoothState(int state) {
        switch (state) {
            case 2:
                showHint("蓝牙已打开");
                refreshDeviceList();
                break;
            case 3:
                setLoading(true, "蓝牙正在打开...");
                break;
            case 5:
                setLoading(true, "蓝牙正在关闭...");
                break;
            case 4:
                showHint("蓝牙已关闭");
                clearAdapter();
                connecting = false;
                setSearchEnabled(true);
                break;
            case 1:
                showHint("蓝牙无法使用");
                showToastIfVisible("手机蓝牙功能无法正常使用.");
                clearAdapter();
                connecting = false;
                setSearchEnabled(true);
                break;
            case 9:
                setLoading(true, "正在查找附近的监护设备...");
                setSearchEnabled(false);
                break;
            case 11:
                showHint("查找结束");
                refreshDeviceList();
                setSearchEnabled(true);
                break;
            case 12:
                showHint("蓝牙模式已切换");
                clearAdapter();
                connecting = false;
                setSearchEnabled(true);
                // Restarts the device service after the mode switch; the return code is not
                // checked here.
                DeviceMonitorManager.getInstance().runDevice();
                break;
            case 10:
                refreshDeviceList();
                break;
        }
    }

    /**
     * 仅在父视图可见时显示提示
     *
     * @param text 提示内容
     */
    private void showToastIfVisible(String text) {
        if (isParentVisible()) {
            ToastUtil.show(text);
        }
    }

    /**
     * State 7 sets connecting and state 6 clears it. State 8 passes the event's device to
     * connectDevice, which continues a pairing that was started from pairDevice.
     */
    private void handleConnectState(int state, Device device) {
        switch (state) {
            case 7:
                connecting = true;
                refreshDeviceList();
                break;
            case 6:
                refreshDeviceList();
                connecting = false;
                break;
            case 10:
                refreshDeviceList();
                break;
            case 8:
                connectDevice(device);
                break;
        }
    }

    /**
     * Every handled state except 5 goes through showDeviceMessage, which hides the prompt,
     * refreshes the list and clears connecting.
     */
    private void handleDeviceState(int state, String name) {
        switch (state) {
            case 2:
                showDeviceMessage("设备" + name + "建立连接失败。");
                break;
            case 9:
                showDeviceMessage("设备" + name + "连接已断开(1)。");
                break;
            case 10:
                showDeviceMessage("设备" + name + "连接已断开(2)。");
                break;
            case 4:
                showDeviceMessage("连接设备" + name + "超时，请重试。");
                break;
            case 6:
                showDeviceMessage("设备" + name + "连接已断开。");
                break;
            case 8:
                // An empty message skips the toast, and the unrelated-device dialog is shown
                // instead.
                showDeviceMessage("");
                showUnrelatedDeviceDialog(name);
                break;
            case 7:
                showDeviceMessage("设备" + name + "未初始化，无法使用，请与客服联系。");
                break;
            case 5:
                refreshDeviceList();
                break;
        }
    }

    private void showDeviceMessage(String message) {
        showMessage(message, true);
    }

    /**
     * connecting is set to !finished, so a finished message always releases the click guard.
     */
    private void showMessage(String message, boolean finished) {
        hidePromptLayer();
        if (message.length() > 0) {
            showToastIfVisible(message);
        }
        refreshDeviceList();
        connecting = !finished;
        setPromptWorkState(false);
    }

    /**
     * The dialog is created once and reused. The isAdded check keeps it from being shown twice
     * while it is still on screen.
     */
    private void showUnrelatedDeviceDialog(String name) {
        if (alertDialogFragment == null) {
            alertDialogFragment = AlertDialogFragment.newInstance(getResources().getString(R.string.dialog_remind), "", getResources().getString(R.string.got_it), getResources().getString(R.string.to_diagnose), false);
        }
        if (alertDialogFragment != null && !alertDialogFragment.isAdded()) {
            alertDialogFragment.showWithMessage(getChildFragmentManager(), "alert-unrelated-device-dialog", "您未关联设备" + name + "，无法建立连接。");
        }
    }

    private void showHint(String hint) {
        setLoading(false, hint);
    }

    /**
     * Starts or stops the progress bar and always replaces the hint text; showHint is this with
     * start=false.
     */
    private void setLoading(boolean start, String hint) {
        if (start) {
            loadingProgressBar.start();
        } else {
            loadingProgressBar.stop();
        }
        loadingTextView.setText(hint);
    }

    private void clearAdapter() {
        deviceAdapter.clearDevices();
    }

    /**
     * A null map from the manager empties the adapter instead of leaving stale rows.
     */
    private void refreshDeviceList() {
        Map<String, Device> deviceList = DeviceMonitorManager.getInstance().getDeviceList();
        if (deviceList == null) {
            clearAdapter();
            return;
        }
        deviceAdapter.setDevices(deviceList.values());
    }

    /**
     * The bundle is forwarded only when the parent is visible and a device was selected, since
     * sendMonitorEvent needs selectedDevice. connecting is cleared either way.
     */
    public void onDataReceived(Bundle bundle) {
        refreshDeviceList();
        if (isParentVisible() && selectedDevice != null) {
            sendMonitorEvent(bundle, true);
        }
        connecting = false;
    }

    /**
     * Marks the host as working and shows a loading prompt with no buttons. If startSync returns
     * false, the failure prompt replaces it at once; otherwise a sync-state event is expected to
     * follow.
     */
    private void startDataSync() {
        setPromptWorkState(true);
        getPromptLayer().show(PromptLayer.ICON_LOADING, "数据同步", "正在同步数据，请勿断开与设备的连接。", null, null);
        if (!DeviceMonitorManager.getInstance().startSync()) {
            showSyncFailed();
        }
    }

    /**
     * Monitoring starts without reset only if removeRecord succeeds; otherwise the connection-lost
     * prompt is shown, and its button disconnects.
     */
    private void syncData(boolean skipOld) {
        if (DeviceMonitorManager.getInstance().removeRecord(skipOld)) {
            startMonitoring(false);
        } else {
            showConnectionLost();
        }
    }

    private void disconnectDevice() {
        DeviceMonitorManager.getInstance().disconnect();
    }

    /**
     * State 5 (timeout) offers retry, skip or disconnect; state 4 confirms removal of a record
     * that is too short; state 2 reports success; state 3 shows the failure prompt. Every handled
     * state first sets the host's work state to false.
     */
    private void handleSyncState(Bundle bundle) {
        int state = bundle.getInt("state");
        switch (state) {
            case 5:
                setPromptWorkState(false);
                getPromptLayer().show(PromptLayer.ICON_ERROR, "同步超时", "同步设备上一次的监护记录超时，请检查设备是否已连接。", "重试",
                        "跳过", "断开",
                        v -> onRetryTimeoutClick(v),
                        v -> onSkipTimeoutClick(v),
                        v -> onDisconnectClick(v)
                );
                break;
            case 4:
                setPromptWorkState(false);
                getPromptLayer().show(PromptLayer.ICON_ALARM, "同步结束", "设备上需要同步的上一次监护记录时长太短，无需同步，我们将移除相关记录。", "确认",
                        v -> onSyncConfirmClick(v)
                );
                break;
            case 2:
                setPromptWorkState(false);
                Bundle dataBundle = new Bundle();
                // Only the cacheKey is copied into the new bundle posted as NOTIFY_SYNC_SUCCEED.
                dataBundle.putString("cacheKey", bundle.getString("cacheKey"));
                EventBus.getDefault().post(new MonitorDataEvent<>(MonitorDataEvent.NOTIFY_SYNC_SUCCEED, dataBundle));
                getPromptLayer().show(PromptLayer.ICON_CORRECT, "同步成功", null, "确认", v -> onSyncDoneClick(v));
                break;
            case 3:
                showSyncFailed();
                break;
            default:
                break;
        }
    }

    private void onSyncConfirmClick(View view) {
        syncData(true);
    }

    private void onDisconnectClick(View view) {
        disconnectDevice();
    }

    private void onSkipTimeoutClick(View view) {
        showSkipPrompt();
    }

    private void onRetryTimeoutClick(View view) {
        startDataSync();
    }

    private void onSyncDoneClick(View view) {
        startMonitoring(false);
    }

    private void showSyncFailed() {
        setPromptWorkState(false);
        // requireNonNull makes a missing prompt layer throw a NullPointerException here instead of
        // failing later.
        Objects.requireNonNull(getPromptLayer()).show(2, "同步失败", "请检查是否已连接设备。", "重试", "跳过",
                v -> onRetryFailClick(v),
                v -> onSkipFailClick(v)
        );
    }

    private void onSkipFailClick(View view) {
        showSkipPrompt();
    }

    private void onRetryFailClick(View view) {
        startDataSync();
    }

    /**
     * The confirm button skips the old record through syncData(true), the sync button restarts the
     * sync, and the disconnect button drops the device.
     */
    private void showSkipPrompt() {
        setPromptWorkState(false);
        getPromptLayer().show(PromptLayer.ICON_ALARM, "温馨提示", "选择跳过将会放弃同步设备上的上一次监护记录，我们将移除相关记录。", "确认", "同步", "断开",
                v -> onSyncClick(v),
                v -> onRetrySkipClick(v),
                v -> onDisconnectSkipClick(v)
        );
    }

    private void onDisconnectSkipClick(View view) {
        disconnectDevice();
    }

    private void onRetrySkipClick(View view) {
        startDataSync();
    }

    private void onSyncClick(View view) {
        syncData(true);
    }

    private void showConnectionLost() {
        getPromptLayer().show(PromptLayer.ICON_ERROR, "连接丢失", "与设备失去连接，请重新连接。", "确认",
                v -> onConnectionLostClick(v)
        );
    }

    private void onConnectionLostClick(View view) {
        disconnectDevice();
    }

    /**
     * Sends a monitor event with a fresh bundle; reset becomes the "flag" extra.
     */
    private void startMonitoring(boolean reset) {
        sendMonitorEvent((Bundle) null, reset);
    }

    private void sendMonitorEvent(Bundle bundle, boolean reset) {
        hidePromptLayer();
        // Sets the monitoring flag before posting, so subscribers see it already set.
        MonitorConfig.setMonitoring(true);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("flag", reset);
        bundle.putBoolean("alarmLimitChanged", alarmLimitChanged);
        // Reset right after use, so only the first event after a row tap carries true.
        alarmLimitChanged = false;
        // Throws if selectedDevice is null.
        bundle.putString("address", selectedDevice.getDevice().getAddress());
        EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_DEVICE_CONNECT_SUCCEED_JUMP_NOTIFY, bundle));
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int whichButton) {
        super.onDialogDone(tag, cancelled, whichButton);
        // Matches the tag used in showUnrelatedDeviceDialog; only the negative (diagnose) button
        // opens the diagnosis screen.
        if (tag.equals("alert-unrelated-device-dialog")) {
            if (whichButton == Dialog.BUTTON_NEGATIVE) {
                openDiagnoseActivity();
            }
        }
    }

    /**
     * 去诊断
     */
    private void openDiagnoseActivity() {
        ARouter.getInstance().build("/monitor/diagnose_activity")
                // 先设置进入、退出动画再进行activity跳转
                .withTransition(R.anim.activity_in_left, R.anim.activity_exit_left)
                .navigation();
    }
}
