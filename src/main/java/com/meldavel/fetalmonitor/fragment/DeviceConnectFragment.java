/*
 * Hosts a BluetoothManagerFragment in its container, serves as that child's prompt-layer host and
 * passes dialog results on to it. onInitial and onLeave flip the hidden flag, which the child
 * reads through getParentVisibility. setWorkState sets the working flag that makes
 * dispatchKeyEvent swallow keys and show a wait notice. When the enter transition ends, it
 * requests storage, location and Bluetooth permissions and has the child recheck the device. A
 * connect-succeeded event moves on to RealTimeMonitorFragment only while this page is shown and
 * its activity is visible.
 */
package com.meldavel.fetalmonitor.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.fetalmonitor.R;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.PromptLayer;
import com.meldavel.library.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理设备连接
 */
public class DeviceConnectFragment extends PermissionCheckFragment implements PromptLayer.IPromptLayer {

    private TopBar topBar;
    private CanInterceptLayout interceptLayout;
    private PromptLayer promptLayer;

    /**
     * Created in initViews and null before that, hence the null checks.
     */
    private BluetoothManagerFragment deviceListFragment;

    /**
     * Starts true so that events arriving before onInitial do not navigate.
     */
    private boolean hidden = true;
    private boolean working = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fetal_monitor_device_manager, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // There is no isRegistered guard here, so this must run only once per instance; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onTransitionAnimationEnd(boolean inOrOut) {
        // Work is done only when the argument is true; the other case is ignored.
        if (inOrOut) {
            // After the first argument, the values alternate between a permission and its display
            // label.
            setPermissions(true,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "存储",
                Manifest.permission.ACCESS_COARSE_LOCATION,
                getResources().getString(R.string.location),
                Manifest.permission.BLUETOOTH,
                getResources().getString(R.string.blutooth));
            requestPermission();
            // The child rechecks device status on every completed enter transition.
            if (deviceListFragment != null) {
                deviceListFragment.checkDeviceStatus();
            }
        }
    }

    private void initViews() {
        interceptLayout = (CanInterceptLayout) getActivity().findViewById(R.id.rlyt_device_connect_holder);
        topBar = mActivity.findViewById(R.id.my_toolbar_device_connect);
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                getActivity().finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // 设备列表
        deviceListFragment = new BluetoothManagerFragment();
        // promptLayer is assigned just below; getPromptLayer reads the field at call time, not
        // now.
        deviceListFragment.setPromptLayerHost(this);

        promptLayer = (PromptLayer) getActivity().findViewById(R.id.pl_device_connect_prompt);
        // notifyListener is a field initializer, so it is already set when this line runs.
        promptLayer.setOnNotifyListener(notifyListener);

        // commit only schedules the transaction, so the child's views exist later, not when this
        // returns.
        mActivity.getSupportFragmentManager().beginTransaction().add(R.id.llyt_device_manage, deviceListFragment).commit();
    }

    @Override
    public void onInitial() {
        super.onInitial();
        hidden = false;
        // Each entry starts with the busy flag cleared.
        working = false;
    }

    @Override
    public PromptLayer getPromptLayer() {
        return promptLayer;
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // working is left unchanged when the page is left.
        hidden = true;
    }

    @Override
    public boolean getParentVisibility() {
        return !hidden;
    }

    @Override
    public void setWorkState(boolean working) {
        this.working = working;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the key while a sync or upload is running; false leaves it to
        // normal handling.
        if (working) {
            ToastUtil.show("正在同步或上传数据，请耐心等待。");
            return true;
        }
        return false;
    }

    @Override
    public void onParentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onParentActivityResult(requestCode, resultCode, data);
        if (data != null) {
            com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                String deviceAddr = result.getContents();
                // After the cancel toast, an empty scan result falls back to a "result" extra.
                if (TextUtils.isEmpty(deviceAddr)) {
                    ToastUtil.show("扫描取消");
                    deviceAddr = data.getStringExtra("result");
                }
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Any exception here, such as from a malformed or null address or a missing
                // adapter, ends in the address-error toast.
                try {
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddr);
                    Bundle extras = new Bundle();
                    extras.putParcelable("device", device);
                } catch (Exception e) {
                    ToastUtil.show("设备地址错误");
                }
            }
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        // Lets the device list handle results for dialogs it opened.
        if (deviceListFragment != null) {
            deviceListFragment.onDialogDone(tag, cancelled, which);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> ev) {
        switch (ev.getId()) {
            case FetalMonitorEvent.BROADCAST_DEVICE_CONNECT_SUCCEED_JUMP_NOTIFY:
                // The page must be shown and the activity visible; the event's bundle becomes the
                // next fragment's data.
                if (!hidden && ((BaseActivity) mActivity).getVisibleState()) {
                    forwardFragment(RealTimeMonitorFragment.class, ev.getData());
                }
                break;
            default:
        }
    }

    /**
     * Touch interception on the holder follows the prompt layer's mode; initViews must set
     * interceptLayout before any notification arrives.
     */
    private PromptLayer.OnNotifyListener notifyListener = new PromptLayer.OnNotifyListener() {
        @Override
        public void onModeNotify(boolean intercept) {
            interceptLayout.setInterceptTouchState(intercept);
        }
    };

}
