/*
 * Drives the device connect page through detect, search, connect and result steps by writing
 * observable fields of the model and calling the page view. startDetect clears the page and asks
 * the controller for a readiness code; code 5 starts a search through the controller, while the
 * other codes show a tip or a location or GPS dialog. Search and connect outcomes come back
 * through onDeviceFound and the public show methods, which return early once the user has
 * cancelled or skipped, until the next startDetect clears both flags. A successful connect shows a
 * dialog whose finish callback closes it and asks the controller to open the monitor main page.
 */
package com.meldavel.device.connect.viewmodel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.device.connect.R;
import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectDetectionListener;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectFinishedListener;
import com.meldavel.device.connect.listener.IMonitorDeviceConnectView;
import com.meldavel.device.connect.model.MonitorDeviceConnectModel;
import com.meldavel.device.connect.ui.ConnectSuccessDialog;
import com.meldavel.device.connect.view.CenteredImageSpan;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.viewmodel.base.TopBarViewModel;

import java.util.List;

public class DeviceConnectViewModel extends TopBarViewModel {
    /**
     * Step in progress; onCancelPressed acts only in SEARCHING or CONNECTING, so a cancel tap in
     * IDLE or CONNECTED changes nothing.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_SEARCHING = 1;
    private final int STATE_CONNECTING = 2;
    private final int STATE_CONNECTED = 3;

    private IMonitorDeviceConnectView view;

    private MonitorDeviceConnectModel model;

    private BluetoothAdapter bluetoothAdapter;

    private ConnectSuccessDialog successDialog;

    /**
     * Set by cancel or skip and cleared only in resetViews; while either is true the result
     * methods ignore any result that arrives afterwards.
     */
    private boolean cancelled;
    private boolean skipped;
    private int state = STATE_IDLE;

    public DeviceConnectViewModel(Context context, IMonitorDeviceConnectView v) {
        super(context);
        view = v;
        model = new MonitorDeviceConnectModel();
    }

    /**
     * Runs when the success dialog reports it has finished, closing it and moving on to the main
     * monitor page.
     */
    private IMonitorDeviceConnectFinishedListener finishedListener = new IMonitorDeviceConnectFinishedListener() {
        @Override
        public void hookFinished() {
            dismissSuccessDialog();
        }
    };

    /**
     * Handles every click bound through the model, chosen by view id; ids not listed here are
     * ignored.
     */
    private void onClick(final View v) {
        if (v.getId() == R.id.iv_device_connect_back) {
            //返回
            view.pageBack();
        } else if (v.getId() == R.id.tv_device_connect_skip) {
            //跳过
            skipped = true;
            // The skipped flag is set first so later search or connect results are dropped, then
            // the down listener decides where to go.
            DeviceConnectController.getInstance().notifySkipDeviceConnect();
        } else if (v.getId() == R.id.iv_bluetooth_not_open) {
            //蓝牙未打开
            if (bluetoothAdapter.enable()) {
                startDetect();
            } else {
                showBluetoothTip("蓝牙打开失败");
            }
        } else if (v.getId() == R.id.btn_device_connect_cancel) {
            //取消
            onCancelPressed();
        } else if (v.getId() == R.id.btn_device_connect_retry) {
            //重试
            startDetect();
        } else if (v.getId() == R.id.btn_device_connect_diagnose) {
            //诊断
            ARouter.getInstance().build("/monitor/diagnose_activity")
                    .withTransition(R.anim.activity_in_left, R.anim.activity_exit_left)
                    .navigation();
        }
    }

    /**
     * Needs to run once after construction: it fills the header, binds clicks and then starts the
     * first detection, so the title should already be set on the controller.
     */
    public void initView() {
        model.statusBarHeight.set(ClickUtil.getStatusBarHeight(getContext()));
        model.titleText.set(DeviceConnectController.getInstance().getTitle());
        model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceConnectViewModel.this.onClick(v);
            }
        });
        model.progressBarState.set(true);
        startDetect();
    }

    /**
     * Puts the step and both flags back to their start values and hides every tip, button and
     * animation, so each detection run begins from the same blank page.
     */
    private void resetViews() {
        state = STATE_IDLE;
        cancelled = false;
        skipped = false;

        view.setPageBg(R.drawable.bg_monitor_device_connect_nor);
        model.waveViewState.set(false);
        model.blueToothState.set(false);
        model.deviceConnectFailed.set(false);
        model.blueToothTipVisible.set(false);
        model.connectTipVisible.set(false);
        model.deviceTipVisible.set(false);
        model.exceptionTipMainVisible.set(false);
        model.exceptionTipDesc1Visible.set(false);
        model.exceptionTipDesc2Visible.set(false);
        model.cancelBtnVisible.set(false);
        model.retryBtnVisible.set(false);
        model.diagnoseBtnVisible.set(false);
    }

    public void startDetect() {
        resetViews();
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // The cast requires the view model's context to be an Activity. Codes map to the page as
        // follows: 3 shows a tip with the Bluetooth icon, 4 the location dialog, 5 the search, 6 a
        // tip plus the GPS dialog, and 0 to 2 the controller's message as a tip.
        DeviceConnectController.getInstance().checkBluetoothState(
                (Activity) getContext(), bluetoothAdapter, new IMonitorDeviceConnectDetectionListener() {
                    @Override
                    public void detection(int state, String msg) {
                        if (state == 3) {
                            showBluetoothTip("请手动点击*打开蓝牙");
                        } else if (state == 4) {
                            view.showLocationDialog();
                        } else if (state == 5) {
                            showSearching();
                        } else if (state == 6) {
                            showBluetoothTip(msg);
                            view.showGPSDialog();
                        } else {
                            showBluetoothTip(msg);
                        }
                    }
                });
    }

    /**
     * 显示蓝牙提示，"*" 处替换为蓝牙图标
     */
    private void showBluetoothTip(String tip) {
        model.blueToothTipVisible.set(true);
        model.connectTipVisible.set(true);
        // A tip containing "*" gets the 20 dp Bluetooth icon drawn over the first "*" only and a
        // fixed Bluetooth-off hint; any other tip is shown as given and is repeated in the hint
        // after the prefix.
        SpannableString ss = new SpannableString(tip);
        if (tip.contains("*")) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_monitor_device_connect_bluetooth_small);
            int size = DisplayUtil.dp2px(20.0F, getContext().getResources().getDisplayMetrics().density);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
            }
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, 2);
            int index = tip.indexOf("*");
            ss.setSpan(imageSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            model.connectTip.set("提示:您的蓝牙未打开哦！");
        } else {
            model.connectTip.set(String.format("提示:%s", tip));
        }
        model.blueToothTip.set(ss);
    }

    /**
     * Fills the same two tip fields as showBluetoothTip, using fixed GPS texts and no icon span.
     */
    public void showGpsTip() {
        model.blueToothTipVisible.set(true);
        model.connectTipVisible.set(true);
        SpannableString ss = new SpannableString("使用蓝牙功能，必须开启GPS定位服务！");
        String s = "提示:您的GPS定位服务尚未打开";
        model.connectTip.set(s);
        model.blueToothTip.set(ss);
    }

    private void showSearching() {
        state = STATE_SEARCHING;
        model.blueToothTipVisible.set(false);
        model.waveViewState.set(true);
        model.blueToothState.set(true);
        model.connectTipVisible.set(true);
        model.deviceTipVisible.set(true);
        model.cancelBtnVisible.set(true);

        view.startBlueToothAnimation();

        // The saved name is shown without its first character, so "X123" appears as "123"; an
        // empty name stays empty.
        String deviceName = DeviceConnectController.getInstance().getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            deviceName = deviceName.substring(1);
        }
        model.deviceTip.set(String.format("正在搜索设备%s", deviceName));
        model.connectTip.set("提示:设备必须开机哦！");

        // The step is already SEARCHING when the search call is made, so a result delivered during
        // that call finds the page in the matching step.
        DeviceConnectController.getInstance().startSearch();
    }

    private void onCancelPressed() {
        // Cancelling only changes this page: no call goes to the controller, and the cancelled
        // flag makes later results return early. The two branches differ only in the hint text.
        if (state == STATE_SEARCHING) {
            //取消搜索设备
            cancelled = true;
            model.blueToothTipVisible.set(false);
            model.waveViewState.set(false);
            model.blueToothState.set(true);
            model.connectTipVisible.set(true);
            model.deviceTipVisible.set(false);
            model.cancelBtnVisible.set(false);
            model.retryBtnVisible.set(true);
            model.diagnoseBtnVisible.set(false);

            view.startBlueToothAnimation();
            model.connectTip.set("提示:设备必须开机哦！");
        } else if (state == STATE_CONNECTING) {
            //取消连接设备
            cancelled = true;
            model.blueToothTipVisible.set(false);
            model.waveViewState.set(false);
            model.blueToothState.set(true);
            model.connectTipVisible.set(true);
            model.deviceTipVisible.set(false);
            model.cancelBtnVisible.set(false);
            model.retryBtnVisible.set(true);
            model.diagnoseBtnVisible.set(false);

            view.startBlueToothAnimation();
            model.connectTip.set("提示:请不要关闭设备！");
        }
    }

    public void onDeviceFound(List<Device> devices, boolean isHideDeviceName) {
        if (cancelled || skipped) {
            return;
        }
        // Only the first device in the list is used. Its label is the address when
        // isHideDeviceName is true, otherwise the name without its first character; the second
        // deviceTip value replaces the first, so the connecting text is what remains.
        Device device = devices.get(0);
        String deviceName = device.getName();
        if (!TextUtils.isEmpty(deviceName)) {
            deviceName = deviceName.substring(1);
        }
        model.deviceTip.set(String.format("正在搜索设备%s", isHideDeviceName ? device.getDevice().getAddress() : deviceName));
        model.connectTip.set("提示:请不要关闭设备！");
        model.deviceTip.set(String.format("正在连接设备%s", isHideDeviceName ? device.getDevice().getAddress() : deviceName));
        // The step moves to CONNECTING before the connect call, so a cancel tap during the connect
        // takes the connecting branch.
        state = STATE_CONNECTING;

        DeviceConnectController.getInstance().startConnect(device);
    }

    public void showSearchFailed() {
        if (cancelled || skipped) {
            return;
        }
        view.setPageBg(R.drawable.bg_monitor_device_connect_failed);
        model.blueToothTipVisible.set(false);
        model.connectTipVisible.set(false);
        model.deviceTipVisible.set(false);
        model.exceptionTipMainVisible.set(false);
        model.cancelBtnVisible.set(false);
        model.exceptionTipDesc1Visible.set(true);
        model.exceptionTipDesc2Visible.set(true);
        model.retryBtnVisible.set(true);
        model.diagnoseBtnVisible.set(true);

        // Same first-character trim as in showSearching, so a saved "X123" is reported as not
        // found under "123".
        String deviceName = DeviceConnectController.getInstance().getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            deviceName = deviceName.substring(1);
        }
        model.exceptionTipDesc1.set(String.format("未搜索到设备%s", deviceName));
        model.exceptionTipDesc2.set("请检查设备是否开启");
    }

    public void showSuccessDialog() {
        if (cancelled || skipped) {
            return;
        }
        state = STATE_CONNECTED;

        // The dialog is built once and reused; the isAdded check keeps the same fragment from
        // being shown twice if success is reported again.
        if (successDialog == null) {
            successDialog = new ConnectSuccessDialog.Builder(getContext()).setCancelable(false).setFinishedListener(finishedListener).build();
        }
        if (!successDialog.isAdded()) {
            successDialog.show(view.getPageFragmentManager(), "device_connect_success");
        }
    }

    public void showConnectFailed() {
        if (cancelled || skipped) {
            return;
        }
        // Unlike a search failure, this shows the main exception line and hides the second
        // description, and also stops the wave view.
        view.setPageBg(R.drawable.bg_monitor_device_connect_failed);
        model.waveViewState.set(false);

        model.blueToothTipVisible.set(false);
        model.connectTipVisible.set(false);
        model.deviceTipVisible.set(false);
        model.exceptionTipDesc2Visible.set(false);
        model.cancelBtnVisible.set(false);
        model.deviceConnectFailed.set(true);
        model.exceptionTipMainVisible.set(true);
        model.exceptionTipDesc1Visible.set(true);
        model.retryBtnVisible.set(true);
        model.diagnoseBtnVisible.set(true);

        model.exceptionTipMain.set("设备连接失败");
        model.exceptionTipDesc1.set("请立即诊断或重启蓝牙进行修复");
    }

    public void showConnectTimeout() {
        if (cancelled || skipped) {
            return;
        }
        // Same layout as showConnectFailed, differing only in the background and the headline
        // text.
        view.setPageBg(R.drawable.bg_monitor_device_connect_time_out);
        model.waveViewState.set(false);

        model.blueToothTipVisible.set(false);
        model.connectTipVisible.set(false);
        model.deviceTipVisible.set(false);
        model.exceptionTipDesc2Visible.set(false);
        model.cancelBtnVisible.set(false);
        model.deviceConnectFailed.set(true);
        model.exceptionTipMainVisible.set(true);
        model.exceptionTipDesc1Visible.set(true);
        model.retryBtnVisible.set(true);
        model.diagnoseBtnVisible.set(true);

        model.exceptionTipMain.set("设备连接超时");
        model.exceptionTipDesc1.set("请立即诊断或重启蓝牙进行修复");
    }

    /**
     * The move to the main page happens even if no dialog was ever built.
     */
    private void dismissSuccessDialog() {
        if (successDialog != null) {
            successDialog.dismiss();
        }

        DeviceConnectController.getInstance().notifyToMonitorMainPage();
    }

    public MonitorDeviceConnectModel getModel() {
        return model;
    }
}
