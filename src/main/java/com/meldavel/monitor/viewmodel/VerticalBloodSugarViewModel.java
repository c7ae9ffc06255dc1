/*
 * Drives a blood-sugar meter screen: a two-page vertical pager (measurement and record chart), a
 * drawer holding the device list, a first-use step guide and a location-permission prompt.
 * setupPages must run before initialize, because initialize and the handlers use the fragment
 * manager and drawer view it stores. initialize registers operationListener with the
 * BloodSugarHelper singleton, then either resumes an existing connection or starts a connect or
 * scan. Listener callbacks mostly turn into Messages with numeric codes on messageHandler, which
 * runs them on the main looper and updates the fragments. onDestroy removes the listener again.
 */
package com.meldavel.monitor.viewmodel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.stepdialog.StepDialog;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.FragmentsPagerAdapter;
import com.meldavel.monitor.databinding.DescriptionItemBinding;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarResult;
import com.meldavel.monitor.fragment.BloodSugarFragment;
import com.meldavel.monitor.fragment.DeviceListFragment;
import com.meldavel.monitor.fragment.RecordChartFragment;
import com.meldavel.monitor.helper.BloodSugarHelper;
import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.user.UserStorage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VerticalBloodSugarViewModel extends BaseLifecycleViewModel {
    private BluetoothAdapter bluetoothAdapter;
    private BloodSugarFragment bloodSugarFragment;
    private RecordChartFragment historyFragment;
    private FragmentManager fragmentManager;
    private DeviceListFragment deviceListFragment;
    private DrawerView drawerView;
    /**
     * Held weakly so this model does not keep the contract view alive; getContractView returns
     * null once it has been collected.
     */
    private final WeakReference<VerticalBloodSugarContract.View> viewRef;
    private final int maxStepCount = 6;
    private StepDialog stepDialog;
    private ArrayList<View> stepViews;
    private AlertDialogFragment2 permissionDialog;
    private final String permissionDialogTag = "dialog_tag_permission_location";
    /**
     * Bound hint text and visibility; handleOperationState shows the hint, and connecting,
     * onStartClick and other operation states hide it.
     */
    public final ObservableField<String> hintText = new ObservableField<>();
    public final ObservableField<Boolean> hintVisible = new ObservableField<>();
    
    public VerticalBloodSugarViewModel(Context context, VerticalBloodSugarContract.View view) {
        super(context);
        viewRef = new WeakReference<>(view);
    }
    
    /**
     * Returns the referenced view, or null when the reference is empty.
     */
    private VerticalBloodSugarContract.View getContractView() {
        if (viewRef != null && viewRef.get() != null)
            return viewRef.get();
        else
            return null;
    }
    
    /**
     * Stores the drawer, fragment manager and both fragments for later calls, so it must precede
     * initialize, showPermissionDialog and the message handlers.
     */
    public void setupPages(final VerticalViewPager viewPager, DrawerView drawerView,
                           BloodSugarFragment bloodSugarFragment, RecordChartFragment historyFragment, FragmentManager fragmentManager) {
        this.drawerView = drawerView;
        this.fragmentManager = fragmentManager;
        ArrayList<Fragment> mFragments = new ArrayList<>();
        this.bloodSugarFragment = bloodSugarFragment;
        this.historyFragment = historyFragment;
        // refreshDate writes into this Bundle through getArguments, so it has to exist before any
        // save or user-change callback fires.
        historyFragment.setArguments(new Bundle());
        mFragments.add(bloodSugarFragment);
        mFragments.add(historyFragment);
        FragmentsPagerAdapter bloodSugarPagerAdapter = new FragmentsPagerAdapter(fragmentManager, mFragments);
        viewPager.setAdapter(bloodSugarPagerAdapter);
        // Page 0 is the measurement fragment and page 1 the history chart; a successful save
        // reloads today's records and jumps to the chart.
        bloodSugarFragment.setOnSaveSuccessListener(new BloodSugarFragment.onSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                refreshDate();
                viewPager.setCurrentItem(1);
            }
            
            @Override
            public void onUserChange() {
                refreshDate();
            }
        });
        // On first use the step guide opens at once; the flag is cleared only when that dialog is
        // dismissed, in onStepDialogDismiss.
        if (UserStorage.isFirstSugar()) {
            UserStorage.setFirstSugar(true);
            showStepDialog(null);
        }
    }
    
    /**
     * Puts today's date, formatted as yyyy-MM-dd, plus isHistoryData=false into the history
     * fragment's arguments, then asks it to reload.
     */
    private void refreshDate() {
        String dateString = DateUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        if (historyFragment != null) {
            Bundle bundle = historyFragment.getArguments();
            bundle.putString("date", dateString);
            bundle.putBoolean("isHistoryData", false);
            historyFragment.loadData();
        }
    }
    
    /**
     * Builds the nine guide pages in order, each from a step string, description string and icon
     * resource; showStepDialog passes this list to the dialog, so call this first.
     */
    public void initStepViews(Context context) {
        stepViews = new ArrayList<>();
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_1), context.getResources().getString(R.string.device_sugar_use_description_1), R.drawable.ic_sugar_use1));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_2), context.getResources().getString(R.string.device_sugar_use_description_2), R.drawable.ic_sugar_use2));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_3), context.getResources().getString(R.string.device_sugar_use_description_3), R.drawable.ic_sugar_use3));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_4), context.getResources().getString(R.string.device_sugar_use_description_4), R.drawable.ic_sugar_use4));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_5), context.getResources().getString(R.string.device_sugar_use_description_5), R.drawable.ic_sugar_use5));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_6), context.getResources().getString(R.string.device_sugar_use_description_6), R.drawable.ic_sugar_use6));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_7), context.getResources().getString(R.string.device_sugar_use_description_7), R.drawable.ic_sugar_use7));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_8), context.getResources().getString(R.string.device_sugar_use_description_8), R.drawable.ic_sugar_use8));
        stepViews.add(createStepView(context, context.getResources().getString(R.string.device_sugar_use_step_9), context.getResources().getString(R.string.device_sugar_use_description_9), R.drawable.ic_sugar_use9));
    }
    
    /**
     * Inflates one guide page with no parent and returns its root, letting the step dialog attach
     * it later.
     */
    private View createStepView(Context context, String step, String description, final int iconResourceId) {
        DescriptionItemBinding layoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sugar_use_description, null, false);
        layoutBinding.title.setText(step);
        layoutBinding.description.setText(description);
        layoutBinding.icon.setImageResource(iconResourceId);
        return layoutBinding.getRoot();
    }
    
    /**
     * 初始化
     **/
    public void initialize() {
        // Enables Bluetooth when an adapter exists but is off; on a device with no adapter both
        // steps are skipped.
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        BloodSugarHelper.getInstance().addListener(operationListener);
        // The device list fragment is looked up by id and may be null; the resume branch below
        // checks this, but the message handlers use it unchecked.
        deviceListFragment = (DeviceListFragment) fragmentManager.findFragmentById(R.id.fragment_blood_sugar_device_list);
        if (deviceListFragment != null)
            deviceListFragment.setDeviceHelper(1, BloodSugarHelper.getInstance());
        //判断是否已经开启再连接
        if (BloodSugarHelper.getInstance().isConnected()) {
            if (deviceListFragment != null) {
                sendReconnectMessage();
                onOperationStateChanged(11);
                BloodSugarOperationAndAnalysis operationAndAnalysis = BloodSugarHelper.getInstance().getOperation();
                if (operationAndAnalysis != null)
                    operationAndAnalysis.sendTestOrder();
            }
        } else {
            // Not connected: go on only when the permission check reported success and the
            // contract view is still alive.
            if (hasLocationPermission() && getContractView() != null) {
                Bundle forwardBundle = getContractView().getForwardData();
                // A device forwarded by the caller under the key "device" is connected directly;
                // without one, the drawer opens, but not while it is already showing or while the
                // first-use guide will open it on dismiss.
                if (forwardBundle != null && forwardBundle.getParcelable("device") != null) {
                    BluetoothDevice willConnectDevice = forwardBundle.getParcelable("device");
                    if (willConnectDevice != null) {
                        BloodSugarOperationAndAnalysis operationAndAnalysis = BloodSugarHelper.getInstance().getOperation();
                        if (operationAndAnalysis != null)
                            operationAndAnalysis.connectDevice(willConnectDevice);
                    }
                } else if (!drawerView.isShown() && !UserStorage.isFirstSugar()) {
                    //开启抽屉
                    drawerView.post(() -> startDrawer());
                }
            }
        }
    }
    
    /**
     * Prepares and starts the drawer, then starts a device scan so the list can fill.
     */
    private void startDrawer() {
        drawerView.initChildRootView();
        drawerView.start();
        BloodSugarHelper.getInstance().startScan();
    }
    
    /**
     * Result code 4 shows the message and the permission dialog, 5 counts as granted, and any
     * other code only shows the message. The returned flag holds only what the callback set before
     * checkBluetoothState returned; otherwise it stays false.
     */
    private boolean hasLocationPermission() {
        AtomicBoolean hasPermission = new AtomicBoolean(false);
        DeviceConnectController.getInstance().checkBluetoothState(((Activity) getContext()), bluetoothAdapter, (resultCode, resultValue) -> {
            if (resultCode == 4) {
                showToast(resultValue);
                showPermissionDialog();
            } else if (resultCode == 5)
                hasPermission.set(true);
            else
                showToast(resultValue);
        });
        return hasPermission.get();
    }
    
    private void showPermissionDialog() {
        // The dialog is built once and reused, with the same tag, on each later call.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialogFragment2.Builder(getContext())
                    .setPositiveText("权限申请")
                    .setNegativeText("取消")
                    .setListener(dialogClickListener)
                    .setCancelable(false)
                    .create();
        }
        permissionDialog.showWithContent(fragmentManager, permissionDialogTag, "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }
    
    /**
     * Only the -1 choice on the permission dialog opens this app's details page in system
     * settings, and only when the context is an Activity; other tags and buttons do nothing.
     */
    private AlertDialogClickListener dialogClickListener = (tag, which) -> {
        //dialog回调监听
        if (tag.equals(permissionDialogTag) && which == -1) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            if (getContext() != null && getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }
    };
    
    /**
     * Message 1 ends up in handleOperationState(1), which hides the hint and passes state 1 to the
     * device list.
     */
    private void sendReconnectMessage() {
        Message message = new Message();
        message.what = 1;
        messageHandler.sendMessage(message);
    }
    
    /**
     * Only state 11 produces a message (code 3); every other value is dropped here.
     */
    private void onOperationStateChanged(int operationStateAfterChange) {
        //操作状态改变
        if (operationStateAfterChange == 11) {
            Message message = new Message();
            message.what = 3;
            messageHandler.sendMessage(message);
        }
    }
    
    /**
     * Runs on the main thread from message 0. The measurement fragment gets the new state first,
     * then the device list is updated.
     */
    private void onConnectStateChanged(boolean isConnected) {
        if (bloodSugarFragment != null) {
            BloodSugarOperationAndAnalysis operationAndAnalysis = BloodSugarHelper.getInstance().getOperation();
            if (operationAndAnalysis != null)
                bloodSugarFragment.setAnalysisResult(isConnected, operationAndAnalysis);
        }
        if (isConnected) {
            // On connect the drawer is restarted if it is on screen, the selected device is marked
            // with state 2, and the hint is hidden.
            if (drawerView.isShown()) {
                drawerView.start();
            }
            BloodSugarOperationAndAnalysis bloodSugarHelper = BloodSugarHelper.getInstance().getOperation();
            if (bloodSugarHelper != null)
                bloodSugarHelper.setConnectState(deviceListFragment.findSelectedDevice(), 2);
            hideHint();
        } else {
            // On disconnect while the list still shows a connect in progress, the selected device
            // is dialed again and marked with state 1; otherwise the disconnect counts as a failed
            // reconnect and the list is reset.
            if (deviceListFragment.isConnecting()) {
                Device device = deviceListFragment.findSelectedDevice();
                BloodSugarOperationAndAnalysis bloodSugarHelper = BloodSugarHelper.getInstance().getOperation();
                if (device != null && bloodSugarHelper != null) {
                    bloodSugarHelper.connectDevice(device.getDevice());
                    bloodSugarHelper.setConnectState(device, 1);
                }
            } else {
                //重连失败
                showToast(getContext().getResources().getString(R.string.device_sugar_connect_fail));
                deviceListFragment.resetAdapter();
            }
        }
    }
    
    private void handleOperationState(int state) {
        BloodSugarOperationAndAnalysis bloodSugarHelper = BloodSugarHelper.getInstance().getOperation();
        if (bloodSugarHelper != null) {
            // Example: state 3 with an empty device list shows the not-connected hint; state 3
            // with one device, or state 1, hides it. In every case the state is then passed to the
            // device list.
            if (bloodSugarHelper.getDevice().size() == 0 && state == 3) {
                hintText.set(AppFramework.getApplication().getResources().getString(R.string.device_sugar_set_not_connect));
                hintVisible.set(true);
            } else {
                hideHint();
            }
            deviceListFragment.onSearchStateChanged(state);
            
        }
    }
    
    private void hideHint() {
        hintVisible.set(false);
    }
    
    /**
     * Only error code 2 shows the connect-failed toast; every code resets the measurement view and
     * device list and is then passed to the fragment.
     */
    private void handleErrorCode(int errorCode) {
        if (errorCode == 2) {
            String noDataStr = getContext().getResources().getString(R.string.device_sugar_connect_fail);
            showToast(noDataStr);
        }
        bloodSugarFragment.resetView();
        deviceListFragment.resetAdapter();
        bloodSugarFragment.handleDeviceError(errorCode);
    }
    
    private void showToast(String msg) {
        ToastUtil.show(msg);
    }
    
    /**
     * Bound to the start button: reopens the drawer and hides the hint.
     */
    public void onStartClick(View view) {
        drawerView.start();
        hideHint();
    }
    
    /**
     * Closes the given menu popup if it is showing, then shows the single reused StepDialog with
     * the pages from initStepViews. The context must be a BaseActivity for the cast.
     */
    public void showStepDialog(PopupWindow menuPopupWin) {
        if (menuPopupWin != null && menuPopupWin.isShowing()) {
            menuPopupWin.dismiss();
        }
        if (stepDialog == null) {
            stepDialog = new StepDialog();
        }
        stepDialog.setPageViews(stepViews);
        stepDialog.setCanceledOnTouchOutside(false);
        stepDialog.setPageTransformer(new com.meldavel.library.view.stepdialog.StepPageTransformer());
        stepDialog.showIn(((BaseActivity) getContext()).getSupportFragmentManager());
        stepDialog.setDismissListener(() -> {
            onStepDialogDismiss();
        });
    }
    
    /**
     * The first-use check runs before the flag is cleared, so only the first dismissal, with the
     * drawer hidden and an adapter present, opens the drawer and starts scanning.
     */
    private void onStepDialogDismiss() {
        if (UserStorage.isFirstSugar() && !drawerView.isShown() && bluetoothAdapter != null) {
            drawerView.post(() -> restartDrawer());
        }
        UserStorage.setFirstSugar(false);
    }
    
    private void restartDrawer() {
        drawerView.initChildRootView();
        drawerView.start();
        BloodSugarHelper.getInstance().startScan();
    }
    
    /**
     * Callbacks from the operation object; most only post a coded Message so the UI work runs on
     * the main looper.
     */
    private BloodSugarOperationAndAnalysis.OperationAndAnalysisListener operationListener = new BloodSugarOperationAndAnalysis.OperationAndAnalysisListener() {
        @Override
        public void onBluetoothStateChanged(Device pairedDevice) {
            // A paired-device change is handled like a resume: message 1.
            sendReconnectMessage();
        }
        
        @Override
        public void onBluetoothStateChanged(int operationStateAfterChange) {
            onOperationStateChanged(operationStateAfterChange);
            
        }
        
        @Override
        public void onConnected() {
            //蓝牙连接成功 发起测量
            BloodSugarOperationAndAnalysis bloodSugarHelper = BloodSugarHelper.getInstance().getOperation();
            if (bloodSugarHelper != null)
                bloodSugarHelper.sendTestOrder();
        }
        
        @Override
        public void onDisconnected() {
            //蓝牙断开连接
            messageHandler.sendEmptyMessage(2);
        }
        
        @Override
        public void onError(int sourceId, Exception e) {
            //处理设备错误
            Message message = new Message();
            message.what = 4;
            // sourceId is boxed into obj and unboxed as an int in case 4 as the error code.
            message.obj = sourceId;
            messageHandler.sendMessage(message);
            
        }
        
        @Override
        public void refreshDeviceConnectState() {
            //刷新连接状态
            Message message = new Message();
            message.what = 6;
            messageHandler.sendMessage(message);
            
        }
        
        @Override
        public void deviceConnectState(boolean connected) {
            Message deviceState = new Message();
            deviceState.what = 0;
            // The flag is boxed into obj and read back as a boolean in case 0.
            deviceState.obj = connected;
            messageHandler.sendMessage(deviceState);
        }
        
        @Override
        public void onOperationResult(int operationType, int result) {
            // Every result goes to the measurement fragment; type 11 also triggers message 11,
            // which shows the already-closed toast and resets both views.
            if (bloodSugarFragment != null)
                bloodSugarFragment.setMeasureResult(operationType, result);
            if (operationType == 11) {
                messageHandler.sendEmptyMessage(11);
            }
        }
        
        @Override
        public void onOperationResult(int operationType, List<BloodSugarResult> result) {
            // History records go straight to the measurement fragment with no handler hop.
            if (bloodSugarFragment != null) {
                bloodSugarFragment.setHistoryList(operationType, result);
            }
        }
    };
    
    /**
     * Bound to the main looper, so every case here runs on the UI thread no matter which thread
     * sent the message. Codes: 0 connect state, 1 and 3 operation state, 2 close, 4 error, 6 list
     * refresh, 11 closed.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    boolean isConnected = (boolean) msg.obj;
                    onConnectStateChanged(isConnected);
                    break;
                case 1:
                    handleOperationState(1);
                    break;
                case 2:
                    BloodSugarOperationAndAnalysis operationAndAnalysis = BloodSugarHelper.getInstance().getOperation();
                    if (operationAndAnalysis != null)
                        operationAndAnalysis.close();
                    break;
                case 3:
                    handleOperationState(3);
                    break;
                case 4:
                    int errorCode = (int) msg.obj;
                    handleErrorCode(errorCode);
                    break;
                case 6:
                    deviceListFragment.refreshList();
                    break;
                case 11:
                    String closeStr = getContext().getResources().getString(R.string.device_sugar_set_already_close);
                    showToast(closeStr);
                    bloodSugarFragment.resetView();
                    deviceListFragment.resetAdapter();
                    break;
            }
        }
    };
    
    /**
     * With Bluetooth on, the dismiss listener is removed, so a later dismissal will not run
     * onStepDialogDismiss; with no adapter, or Bluetooth off, it stays in place.
     */
    public void dismissStepDialog() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
        } else {
            if (stepDialog != null)
                stepDialog.setDismissListener(null);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs the addListener in initialize, so the closed screen no longer receives callbacks.
        BloodSugarHelper.getInstance().removeListener(operationListener);
        super.onDestroy();
    }
}
