/*
 * Lists monitoring devices found by Bluetooth discovery and takes the user through pairing and
 * connecting to one, then opens DeviceWriteFragment with that device's name. At setup and when a
 * search starts, a call to DeviceMonitorManager that returns -99999998 makes the fragment start
 * and bind the manager, and then the call is retried once. A tap on a list item looks up the
 * device in the manager's map and, depending on its bond and connect state, opens the write
 * screen, pairs it or connects it. Progress comes back as EventBus events, acted on only while the
 * screen is shown. These events update the status text, the search button, the list and the
 * searching and connecting flags, and a connect-success message finishes the flow through
 * finishConnect.
 */
package com.meldavel.fetalmonitor.fragment;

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

import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.adapter.FetalMonitorDeviceListAdapter;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.dataprovider.device.ConnectedDevice;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.DividerItemDecoration;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.library.view.TopBar;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FetalMonitorDeviceListFragment extends PermissionCheckFragment implements View.OnClickListener {

    // 界面部分
    private TextView statusText;
    private MyProgressBar progressBar;
    private Button searchButton;
    private RecyclerView rvDevices;

    // 数据部分
    private Device selectedDevice;
    private boolean paused = true;
    /**
     * Tracks the button label: true while the button reads "停止搜索". Both the click handler and the
     * discovery events write it.
     */
    private volatile boolean searching = false;
    /**
     * Stops a second pairing or connection from starting while one is under way. It is set when a
     * list item is tapped and cleared on each failure path, in finishConnect, by showMessage, by
     * device event 6 and on going back.
     */
    private volatile boolean connecting = false;
    private FetalMonitorDeviceListAdapter deviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_write_devicelist, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // TopBar
        TopBar topBar = getActivity().findViewById(R.id.tbar_device_write_devicelist_top);
        topBar.setOnTopBarClickListener(topBarListener);

        // 列表
        initRecyclerView();

        // 进度和状态
        progressBar = getActivity().findViewById(R.id.pb_device_write_devicelist_state_change_loading);
        statusText = getActivity().findViewById(R.id.tv_device_write_devicelist_state_change_loading);

        // 按钮
        searchButton = getActivity().findViewById(R.id.btn_device_write_devicelist_search);
        searchButton.setOnClickListener(this);

        // 检查蓝牙状态
        checkBluetoothState();
    }

    private void initRecyclerView() {
        // 初始化列表
        rvDevices = getActivity().findViewById(R.id.rv_device_write_devicelist);

        // 创建一个线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        rvDevices.setLayoutManager(manager);

        // 添加分割线
        final DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        // 自定义分割线
        divider.setDivider(ContextCompat.getDrawable(getContext(), com.meldavel.library.R.drawable.bg_line));
        // 是否显示最后一个Item的分割线
        divider.setShowLastDivider(true);
        rvDevices.addItemDecoration(divider);

        // 创建Adapter
        deviceAdapter = new FetalMonitorDeviceListAdapter(getContext(), R.layout.rv_device_item);
        // 设置点击事件
        deviceAdapter.setOnItemClickListener(itemClickListener);
        // 设置Adapter
        rvDevices.setAdapter(deviceAdapter);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // 标记当前界面为已显示
        paused = false;
    }

    /**
     * 检查蓝牙状态
     */
    private void checkBluetoothState() {
        // If the first runDevice returns -99999998, the manager is started and bound and runDevice
        // is called again. On that second call -99999998 only shows a toast, so the manager is
        // started at most once per check.
        if (checkErrorCode(DeviceMonitorManager.getInstance().runDevice())) {
            // 使能蓝牙后再次检查
            handleErrorCode(DeviceMonitorManager.getInstance().runDevice(), false);
        }
    }

    /**
     * 判断执行结果
     *
     * @return true=已尝试使能蓝牙，false=未尝试使能蓝牙。
     */
    private boolean checkErrorCode(int errorCode) {
        // Allows the manager to be started, and reports whether that was attempted so the caller
        // knows to retry.
        boolean result = handleErrorCode(errorCode, true);

        return result;
    }

    /**
     * -99999998 either starts and binds the manager (returns true) or, on the retry, only shows a
     * toast. -99999999 always shows a toast. Any other code, success included, does nothing and
     * returns false.
     */
    private boolean handleErrorCode(int errorCode, boolean enableBluetooth) {
        boolean result = false;

        if (errorCode == -99999998) {
            if (enableBluetooth) {
                // 尝试使能蓝牙
                enableBluetooth();
                result = true;
            } else {
                ToastUtil.show("应用异常，请尝试重启应用。");
            }
        } else if (errorCode == -99999999) {
            ToastUtil.show("应用异常，请尝试重启应用。");
        }

        return result;
    }

    /**
     * 使能蓝牙
     */
    private void enableBluetooth() {
        // 启动并绑定设备监护管理模块
        DeviceMonitorManager.getInstance().startAndBind(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_device_write_devicelist_search) {
            // The flag is flipped after the action whatever startSearch returned; discovery events
            // 9 and 11 later set it again through setSearchButtonState.
            if (searching) {
                // 停止搜索
                DeviceMonitorManager.getInstance().stopDiscovery();
                searchButton.setText("搜索设备");
            } else {
                // 开始搜索
                startSearch();
                searchButton.setText("停止搜索");
            }
            searching = !searching;
        }
    }

    /**
     * true means stopped: the label goes back to "搜索设备" and searching becomes false. false sets
     * the "停止搜索" label and searching true.
     */
    private void setSearchButtonState(boolean stop) {
        if (stop) {
            searchButton.setText("搜索设备");
        } else {
            searchButton.setText("停止搜索");
        }
        searching = !stop;
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        // Same single retry as checkBluetoothState, applied to startDiscovery.
        if (checkErrorCode(DeviceMonitorManager.getInstance().startDiscovery())) {
            // 使能蓝牙后再次检查
            handleErrorCode(DeviceMonitorManager.getInstance().startDiscovery(), false);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // 标记当前界面为未显示
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private TopBar.OnTopBarClickListener topBarListener = new TopBar.OnTopBarClickListener() {

        @Override
        public void onLeftClick(View view) {
            backFragment();
        }

        @Override
        public void onRightClick(View view) {

        }
    };

    /**
     * 列表项目点击事件
     */
    private MultiItemTypeAdapter.SimpleOnItemClickListener itemClickListener = new MultiItemTypeAdapter.SimpleOnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            if (connecting) {
                ToastUtil.show("正在连接设备中，请稍后再试。");
                return;
            }
            // Set before any work so that a second tap is refused. The CONNECTING and BOND_BONDING
            // branches leave it set, as do a pairing or connection that is accepted, until a later
            // event clears it.
            connecting = true;

            // 停止搜索
            DeviceMonitorManager.getInstance().stopDiscovery();

            Map<String, Device> devices = DeviceMonitorManager.getInstance().getDeviceList();
            if (devices != null) {
                // The tapped row's address, taken from the adapter, is looked up in the manager's
                // current map; the device may have left the map since the row was drawn.
                Device device = devices.get(deviceAdapter.getDeviceAddress(position));
                if (device != null) {
                    // 获取设备
                    BluetoothDevice bd = device.getDevice();

                    // BLE devices take the bonded path whatever their bond state, so they go
                    // straight to the connect-state check and are never paired here.
                    if (bd.getBondState() == BluetoothDevice.BOND_BONDED || device.isBle()) {
                        // 已配对
                        if (device.getConnectState() == ConnectedDevice.CONNECTED) {
                            // 设备已连接
                            selectedDevice = device;
                            // 进入读写界面
                            openWriteScreen();
                            connecting = false;
                        } else if (device.getConnectState() == ConnectedDevice.CONNECTING) {
                            // 正在连接设备中
                            ToastUtil.show("正在连接中...");
                        } else {
                            // 连接设备
                            connectDevice(device);
                        }
                    } else if (bd.getBondState() == BluetoothDevice.BOND_BONDING) {
                        // 正在配对中
                        ToastUtil.show("正在配对中...");
                    } else if (bd.getBondState() == BluetoothDevice.BOND_NONE) {
                        // 没有配对
                        // 配对设备
                        pairDevice(device);
                    }
                } else {
                    // 选的设备没了
                    ToastUtil.show("您选择的监护设备未找到，请重试。");
                    // 刷新界面
                    refreshDevices();
                    connecting = false;
                }
            } else {
                // 没找到设备
                ToastUtil.show("没有可用监护设备。");
                // 显示提示
                showStatus("没有可用的监护设备，请尝试重新搜索。");
                // 清空界面
                clearDevices();
                // With no map at all, the list, the connecting flag and the search button are all
                // reset.
                connecting = false;
                // 恢复按钮
                searchButton.setText("搜索设备");
                searching = false;
            }
        }
    };

    private void clearDevices() {
        deviceAdapter.clearDevices();
    }

    /**
     * 刷新设备列表
     */
    private void refreshDevices() {
        Map<String, Device> deviceList = DeviceMonitorManager.getInstance().getDeviceList();
        // The adapter is filled from the values of the manager's map, or emptied when there is none.
        if (deviceList != null) {
            deviceAdapter.setDevices(deviceList.values());
        } else {
            clearDevices();
        }
    }

    /**
     * 连接设备
     */
    private void connectDevice(Device device) {
        // The device must first be marked with state 1, and only -99999996 is taken as accepted.
        // On any other result the attempt ends and nothing else changes, including selectedDevice.
        if (DeviceMonitorManager.getInstance().setConnectState(device, ConnectedDevice.CONNECTING) != -99999996) {
            ToastUtil.show("设备失去连接。");
            connecting = false;
            return;
        }

        // 刷新设备列表
        selectedDevice = device;
        // selectedDevice is set before connecting, so finishConnect, triggered later by message 3,
        // marks this same device connected.
        refreshDevices();

        // 连接设备
        int result = DeviceMonitorManager.getInstance().simpleConnect(selectedDevice);
        // Only -99999996 counts as accepted; connecting then stays true until a later
        // connect-state message. -99999998 also empties the list, and any other code only reports
        // failure.
        if (result != -99999996) {
            if (result == -99999998) {
                ToastUtil.show("没有可用蓝牙设备。");
                showStatus("没有可用蓝牙设备，请尝试重新搜索。");
                clearDevices();
                connecting = false;
            } else {
                ToastUtil.show("设备" + selectedDevice.getName() + "连接失败。");
                connecting = false;
            }
        }
    }

    /**
     * Only -99999998 and -99999999 end the attempt here. Any other result leaves connecting true
     * while the manager's device events report what happens next.
     */
    private void pairDevice(Device device) {
        int result = DeviceMonitorManager.getInstance().createBond(device);
        if (result == -99999998) {
            ToastUtil.show("没有可用监护设备。");
            showStatus("没有可用监护设备，请尝试重新搜索。");
            clearDevices();
            connecting = false;
        } else if (result == -99999999) {
            ToastUtil.show("设备" + device.getName() + "配对失败。");
            connecting = false;
        }
    }

    /**
     * 接收事件处理
     *
     * @param event 胎监事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> event) {
        // Nothing is handled while the screen is not shown, so events missed then are not replayed
        // later.
        if (paused) {
            // 未显示，直接返回
            return;
        }

        int messageType = event.getId();
        switch (messageType) {
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY:
                // 蓝牙状态改变
                int bluetoothState = event.getData().getInt("state");
                handleBluetoothStatus(bluetoothState);
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY:
                // 设备状态改变
                int deviceConnectState = event.getData().getInt("state");
                // The Device is read from the event's own "device" entry, not from the manager's
                // map.
                handleDeviceEvent(deviceConnectState, (Device) event.getData().getParcelable("device"));
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY:
                int availableDeviceCount = event.getData().getInt("state");
                handleBluetoothOff(availableDeviceCount);
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY:
                // 设备消息
                int deviceCode = event.getData().getInt("state");
                String deviceName = event.getData().getString("name");
                handleDeviceMessage(deviceCode, deviceName);
                break;
        }
    }

    /**
     * Only the value 1 resets the status text, the search button and the list; all other values
     * are ignored.
     */
    private void handleBluetoothOff(int count) {
        if (count == 1) {
            showStatus("");
            // 恢复按钮
            searchButton.setText("搜索设备");
            searching = false;

            // 清空界面
            clearDevices();
        }
    }

    /**
     * Codes 3, 5 and 9 animate the progress bar. Code 9 also marks a search as running and 11 ends
     * it. Codes 1 and 4 clear the list and reset the button, and 2, 10 and 11 reload the list from
     * the manager.
     */
    private void handleBluetoothStatus(final int bluetoothStatus) {
        switch (bluetoothStatus) {
            case 2:
                // 蓝牙已打开
                showStatus("蓝牙已打开。");
                refreshDevices();
                break;
            case 3:
                // 蓝牙正在打开
                setStatus(true, "蓝牙正在打开...");
                break;
            case 4:
                // 蓝牙已关闭
                showStatus("蓝牙已关闭。");
                clearDevices();
                setSearchButtonState(true);
                break;
            case 5:
                // 蓝牙正在关闭
                setStatus(true, "蓝牙正在关闭...");
                break;
            case 9:
                // 正在查找附近的监护设备
                setStatus(true, "正在查找附近的监护设备...");
                setSearchButtonState(false);
                break;
            case 11:
                // 查找结束
                showStatus("查找结束。");
                refreshDevices();
                // 恢复按钮
                setSearchButtonState(true);
                break;
            case 10:
                refreshDevices();
                break;
            case 1:
                // 蓝牙无法使用
                showStatus("蓝牙无法使用。");
                showToastIfActive("手机蓝牙功能无法正常使用。");
                clearDevices();
                setSearchButtonState(true);
                break;
            default:
                break;
        }
    }

    /**
     * 7 marks a connection as under way and 6 clears that mark, both reloading the list. 10 only
     * reloads it. 8 passes the event's device to connectDevice.
     */
    private void handleDeviceEvent(int deviceState, Device device) {
        switch (deviceState) {
            case 7:
                // 正在连接
                connecting = true;
                // 刷新设备列表
                refreshDevices();
                break;
            case 6:
                connecting = false;
                // 更新列表
                refreshDevices();
                break;
            case 10:
                refreshDevices();
                break;
            case 8:
                connectDevice(device);
                break;
            default:
                break;
        }
    }

    /**
     * 处理设备消息
     */
    private void handleDeviceMessage(int deviceMessage, String deviceName) {
        // Message 3 completes the connection. Codes 2, 4, 6, 7, 8, 9 and 10 show a text with the
        // name from its second character on (a name "XAB12" shows as "AB12"); through showMessage
        // they also reload the list and clear connecting. Code 5 only reloads the list.
        switch (deviceMessage) {
            case 3:
                finishConnect();
                break;
            case 8:
                showMessage("您未关联设备" + deviceName.substring(1) + "，无法建立连接。");
                break;
            case 7:
                showMessage("设备" + deviceName.substring(1) + "未初始化，无法使用，请与客服联系。");
                break;
            case 4:
                showMessage("连接设备" + deviceName.substring(1) + "超时，请重试。");
                break;
            case 2:
                showMessage("设备" + deviceName.substring(1) + "建立连接失败。");
                break;
            case 6:
                showMessage("设备" + deviceName.substring(1) + "连接已断开。");
                break;
            case 9:
                showMessage("设备" + deviceName.substring(1) + "连接已断开(1)。");
                break;
            case 10:
                showMessage("设备" + deviceName.substring(1) + "连接已断开(2)。");
                break;
            case 5:
                // 刷新列表
                refreshDevices();
                break;
            default:
                break;
        }
    }

    /**
     * 显示提示
     */
    private void showMessage(String message) {
        // Passing true means connecting always ends up false after a message.
        showMessageAndReset(message, true);
    }

    private void showMessageAndReset(String message, boolean resetConnecting) {
        // An empty message skips the toast, but the list is still reloaded and the flag still set.
        if (message.length() > 0) {
            showToastIfActive(message);
        }

        // 刷新列表
        refreshDevices();
        // true clears the flag and false sets it.
        connecting = !resetConnecting;
    }

    private void showToastIfActive(String text) {
        // Toasts are shown only while the screen is shown.
        if (!paused) {
            ToastUtil.show(text);
        }
    }

    private void showStatus(String text) {
        // 显示文字
        setStatus(false, text);
    }

    private void setStatus(boolean animation, String text) {
        // 动画
        if (animation) {
            // Animated states run the progress bar; plain status text stops it.
            progressBar.start();
        } else {
            progressBar.stop();
        }
        // 显示文字
        statusText.setText(text);
    }

    /**
     * 完成连接
     */
    private void finishConnect() {
        // The manager must accept the CONNECTED mark with -99999996 before the write screen opens;
        // otherwise only a toast is shown. connecting is cleared in both cases.
        if (DeviceMonitorManager.getInstance().setConnectState(selectedDevice, ConnectedDevice.CONNECTED) != -99999996) {
            ToastUtil.show("设备失去连接。");
        } else {
            // 刷新列表
            refreshDevices();
            openWriteScreen();
        }
        connecting = false;
    }

    /**
     * 跳转至读写界面
     */
    private void openWriteScreen() {
        // Falls back to an empty name when no device was selected; DeviceWriteFragment reads the
        // "name" entry for its title.
        String name = "";
        if (selectedDevice != null) {
            name = selectedDevice.getName();
        }

        Bundle data = new Bundle();
        data.putString("name", name);
        forwardFragment(DeviceWriteFragment.class, data);
    }

    @Override
    public Bundle onBackParameters() {
        // 停止设备管理器
        stopDeviceManager();
        refreshDevices();
        connecting = false;
        return super.onBackParameters();
    }

    /**
     * 停止设备管理器
     */
    private void stopDeviceManager() {
        DeviceMonitorManager.getInstance().disconnect();
    }
}
