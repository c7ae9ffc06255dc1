/*
 * Lets the user write a 15-character device number to the connected monitor and read it back. The
 * EventBus registration in onActivityCreatedProxy is paired with the unregister in onDestroy.
 * onInitial and onLeave toggle paused, so bus events are acted on only while the screen is shown.
 * Both the write and the read send a request that starts with byte 0x14 through
 * DeviceMonitorManager.requestDeviceParameter. The device's answer comes back later as a
 * parameter-data event, which onReceiveMessage routes to showResponseMessage.
 */
package com.meldavel.fetalmonitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldavel.fetalmonitor.R;
import com.meldavel.fetalmonitor.device.DeviceMonitorManager;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceWriteFragment extends PermissionCheckFragment implements View.OnClickListener {

    /**
     * Starts true so that events arriving before onInitial are dropped; onInitial sets it false
     * and onLeave sets it true again.
     */
    private boolean paused = true;
    private TopBar topBar;
    private TextView deviceIdText;
    private MyEditText deviceIdInput;
    private Button writeButton;
    private Button readButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_write, container, false);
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
        // Views are looked up on the hosting activity rather than on the view returned by
        // onCreateView, so the inflated layout must already be attached there when this runs.
        topBar = getActivity().findViewById(R.id.tbar_device_write_top);
        // 设置导航栏事件
        topBar.setOnTopBarClickListener(topBarListener);

        // 写入按钮
        writeButton = getActivity().findViewById(R.id.btn_device_write_submit);
        writeButton.setOnClickListener(this);

        // 输入框
        deviceIdInput = getActivity().findViewById(R.id.et_device_write_bl_deviceid);

        // 设备号
        deviceIdText = getActivity().findViewById(R.id.tv_device_write_deviceid);

        // 读出按钮
        readButton = getActivity().findViewById(R.id.btn_device_write_read_submit);
        readButton.setOnClickListener(this);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // 标记当前界面为已显示
        paused = false;

        // Only in transition mode is the title taken from the forwarded "name" entry and are the
        // input and the last read result cleared; otherwise the previous contents stay as they
        // were.
        if (getTransitionMode()) {
            Bundle bunde = getForwardData();
            if (bunde != null) {
                if (bunde.containsKey("name")) {
                    topBar.setTitle(bunde.getString("name"));
                }
            }

            deviceIdInput.setValue("");
            deviceIdText.setText("读取到的设备号：");
        }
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

    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored before either button is handled.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_device_write_submit) {
            // This counts characters, while sendDeviceNumber checks the encoded bytes again; 15
            // characters that include a multi-byte character encode to more than 15 bytes and are
            // rejected there.
            if (deviceIdInput.getValue().length() != 15) {
                showToast("请填写15位长度的设备号。");
                return;
            }
            sendDeviceNumber();
        } else if (v.getId() == R.id.btn_device_write_read_submit) {
            readDeviceNumber();
        }
    }

    /**
     * 发送设备号
     */
    private void sendDeviceNumber() {
        // Request layout: byte 0 is 0x14, bytes 1 to 15 hold the device number, and byte 16 stays
        // zero.
        byte[] data = new byte[17];
        data[0] = 0x14;
        byte[] deviceNumber = deviceIdInput.getValue().getBytes();
        if (deviceNumber.length != 15) {
            showToast("请填写15位长度的设备号。");
            return;
        }
        System.arraycopy(deviceNumber, 0, data, 1, deviceNumber.length);
        // Only a non-zero return is reported here; on success nothing is shown now, and the
        // outcome comes back later as a reply handled by showResponseMessage.
        if (DeviceMonitorManager.getInstance().requestDeviceParameter(data) != 0) {
            showToast("写入设备号失败。");
        }
    }

    /**
     * 读取设备号
     */
    private void readDeviceNumber() {
        // A read request is the single 0x14 byte, and the number read arrives later through
        // onReceiveMessage.
        byte[] data = new byte[1];
        data[0] = 0x14;
        if (DeviceMonitorManager.getInstance().requestDeviceParameter(data) == 0) {
            showToast("读取中...");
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

    /**
     * 处理事件
     *
     * @param event       安胎仪事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> event) {
        // While paused, events of every type are ignored, including replies to requests sent
        // earlier.
        if (paused) {
            return;
        }

        int messageType = event.getId();
        switch (messageType) {
            case FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY:
                // 蓝牙状态改变
                int bluetoothState = event.getData().getInt("state");
                handleBluetoothState(bluetoothState);
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY:
                int deviceConnectState = event.getData().getInt("state");
                handleConnectionState(deviceConnectState);
                break;
            case FetalMonitorEvent.BROADCAST_MONITOR_PARAMETER_DATA_NOTIFY:
                byte[] receivedData = event.getData().getByteArray("data");
                // 设备号命令的应答
                if ((receivedData[0] & 0xFF) == 0x14) {
                    showResponseMessage(receivedData);
                }
                break;
        }
    }

    /**
     * Codes 1 to 5 each show their own toast; any other code is ignored.
     */
    private void handleBluetoothState(final int bluetoothStatus) {
        switch (bluetoothStatus) {
            case 2:
                // 蓝牙已打开
                showToast("蓝牙已打开.");
                break;
            case 3:
                // 蓝牙正在打开
                showToast("蓝牙正在打开...");
                break;
            case 4:
                // 蓝牙已关闭
                showToast("蓝牙已关闭.");
                break;
            case 5:
                // 蓝牙正在关闭
                showToast("蓝牙正在关闭...");
                break;
            case 1:
                showToast("手机蓝牙功能无法正常使用.");
                break;
            default:
                break;
        }
    }

    /**
     * Codes 6, 9 and 10 each report a disconnect with a distinct text; all other codes are
     * ignored.
     */
    private void handleConnectionState(int deviceState) {
        switch (deviceState) {
            case 6:
                // 已断开
                // 提示
                showMessage("设备连接已断开。");
                break;
            case 9:
                // 提示
                showMessage("设备连接已断开(1)。");
                break;
            case 10:
                // 提示
                showMessage("设备连接已断开(2)。");
                break;
            default:
                break;
        }
    }

    /**
     * 显示返回信息
     */
    private void showResponseMessage(byte[] response) {
        // The reply length tells the two answers apart. A reply longer than 16 bytes is a read
        // reply, and its 15 bytes from offset 1 are decoded as the number, so a 17-byte reply
        // yields 15 characters. A shorter reply is a write acknowledgement, where byte 1 equal to
        // 1 means success.
        if (response.length > 16) {
            deviceIdText.setText("读取到的设备号: " + new String(response, 1, 15));
        } else {
            String message = "写入设备号";
            if (response[1] == 1) {
                message += "成功。";
            } else {
                message += "失败。";
            }
            showMessage(message);
        }
    }

    /**
     * 显示提示
     */
    private void showMessage(String message) {
        showToast(message);
    }

    /**
     * 显示提示
     */
    private void showToast(String text) {
        ToastUtil.show(text);
    }
}
