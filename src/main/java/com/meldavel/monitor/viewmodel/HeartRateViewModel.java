/*
 * Drives the heart-rate monitoring screen: it finds and connects to a heart-rate device, shows
 * live readings and elapsed time, and lets the user switch between the live page and the history
 * page. Events from the device manager reach a listener that packs each one into a numbered
 * Message, and HeartRateHandler handles it on its own thread, updating the device list, the record
 * fragment and the reminder banner. bind must run before resume, because resume uses the fragment
 * manager and drawer that bind stores. resume registers the listener and onDestroy removes it
 * again. A first-use guide of four step pages delays the device drawer until the guide is
 * dismissed.
 */
package com.meldavel.monitor.viewmodel;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meldavel.device.connect.control.DeviceConnectController;
import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.dataprovider.device.ConnectedDevice;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui.base.LifecycleActivity;
import com.meldavel.library.view.dialog.AlertDialogClickListener;
import com.meldavel.library.view.dialog.AlertDialogFragment2;
import com.meldavel.library.view.stepdialog.StepDialog;
import com.meldavel.library.view.stepdialog.StepPageTransformer;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.adapter.FragmentsPagerAdapter;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.databinding.AbstractHeartRateBinding;
import com.meldavel.monitor.databinding.DescriptionItemBinding;
import com.meldavel.monitor.databinding.VerticalHeartRateBinding;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice;
import com.meldavel.monitor.fragment.DeviceListFragment;
import com.meldavel.monitor.fragment.HeartRateDetailFragment;
import com.meldavel.monitor.fragment.HeartRateHistoryRecordActivity;
import com.meldavel.monitor.fragment.HeartRateRecordFragment;
import com.meldavel.monitor.helper.HeartRateManager;
import com.meldavel.monitor.model.VerticalHeartRateModel;
import com.meldavel.user.MonitorConfig;
import com.meldavel.user.UserStorage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
public class HeartRateViewModel extends TopBarViewModel {
    private AbstractHeartRateBinding binding;
    private FragmentManager fragmentManager;
    private BluetoothAdapter bluetoothAdapter;

    private DrawerView drawer;
    private DeviceListFragment deviceListFragment;

    private final String dialogTag = "dialog_tag_permission_location";
    private AlertDialogFragment2 permissionDialog;
    /**
     * Created once and reused; it handles button presses from the location-permission dialog.
     */
    private AlertDialogClickListener dialogClickListener = this::onPermissionDialogResult;

    /**
     * Each callback only builds a Message and sends it to handler, so all UI work runs on the
     * handler's looper thread and not on the thread that raised the event. The what codes are read
     * by HeartRateHandler.handleMessage, and both sides must change together.
     */
    private BindHeartRateSevice.BindHeartRateSeviceListner heartRateListener =
            new BindHeartRateSevice.BindHeartRateSeviceListner() {
                @Override
                public void onDeviceScanleted() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                @Override
                public void onDeviceScanleEnd(int reason) {
                    // Only reason 11 moves the device list to search mode 3; any other end reason
                    // is dropped.
                    if (reason == 11) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void onConnected() {
                    Message msg = new Message();
                    msg.what = 7;
                    handler.sendMessage(msg);
                }
                @Override
                public void onDisconnected() {
                    handler.sendEmptyMessage(2);
                }
                @Override
                public void refreshDeviceConnectState() {
                    Message msg = new Message();
                    msg.what = 8;
                    handler.sendMessage(msg);
                }
                @Override
                public void deviceConnectState(boolean state) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = state;
                    handler.sendMessage(msg);
                }

                @Override
                public void deviceNoResponse() {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
                @Override
                public void bluetoothClose() {
                    Message msg = new Message();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }

                @Override
                public void timeOut() {
                    Message msg = new Message();
                    msg.what = 9;
                    handler.sendMessage(msg);
                }

                @Override
                public void monitorTime(long time) {
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = time;
                    handler.sendMessage(msg);
                }

                //监测结果
                @Override
                public void heartResult(int heartRate, int breathRate, float pressure, double rr1, double rr2, double rr3) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("heart", heartRate);
                    bundle.putInt("breath", breathRate);
                    // The pressure argument is stored under the key "calories" and read back under
                    // that key as calories in case 4 of the handler, so the keys here must match
                    // the ones read there.
                    bundle.putFloat("calories", pressure);
                    bundle.putDouble("rr1", rr1);
                    bundle.putDouble("rr2", rr2);
                    bundle.putDouble("rr3", rr3);
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                }
            };
    private VerticalHeartRateModel heartRateModel;
    private PopupWindow popupWindow;
    /**
     * Sends the listener's events to this view model through a weak reference.
     */
    private HeartRateHandler handler;
    private HeartRateRecordFragment heartRateFragment;
    private HeartRateDetailFragment historyFragment;

    private StepDialog stepDialog;
    private ArrayList<View> stepViews;

    /**
     * The no-argument Handler constructor binds the handler to the Looper of the thread building
     * this object. Device callbacks are therefore handled on that thread, normally the main
     * thread.
     */
    public HeartRateViewModel(BaseActivity activity) {
        super(activity);
        heartRateModel = new VerticalHeartRateModel();
        handler = new HeartRateHandler(this);

        heartRateFragment = new HeartRateRecordFragment();
        historyFragment = new HeartRateDetailFragment();

        stepViews = new ArrayList<>();
    }

    /**
     * Passes dialog results on to the live record fragment only; the history fragment never sees
     * them.
     */
    public void dispatchDialogResult(String tag, boolean value, int valueExtra) {
        heartRateFragment.onDialogDone(tag, value, valueExtra);
    }

    /**
     * Stores the binding, drawer and fragment manager that resume and the message handler use
     * later. It then hides the banner, links the click and fragment callbacks, builds the guide
     * pages and the pager, and shows the guide when the first-use flag is set.
     */
    public void bind(AbstractHeartRateBinding binding, FragmentManager fragmentManager) {
        this.binding = binding;
        this.drawer = binding.drawer;
        this.fragmentManager = fragmentManager;

        showRemind(null);

        heartRateModel.setOnClickListener(this::onClick);
        heartRateFragment.setCallback(this);

        initStepViews();
        initPager();
        if (MonitorConfig.isFirstHeartRateUse()) {
            MonitorConfig.setFirstHeartRateUse(true);
            showStepDialog(null);
        }
    }

    /**
     * Runs on every resume: it turns on Bluetooth if it is off and registers the listener, which
     * onDestroy removes. It then looks up the device-list fragment by id and gives it the shared
     * heart-rate manager under type 7.
     */
    public void resume() {
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }

        HeartRateManager.getInstance().addListener(heartRateListener);

        deviceListFragment = (DeviceListFragment) fragmentManager.findFragmentById(R.id.fragment_heart_device_list);

        // 关联操作类
        if (deviceListFragment != null) {
            deviceListFragment.setDeviceHelper(7, HeartRateManager.getInstance());
            deviceListFragment.refreshList();
        }

        // When already connected, it sets search mode 3 and connect state 1, then posts a what=0
        // message carrying true. The resumed screen then goes through the same path as a fresh
        // connection.
        if (HeartRateManager.getInstance().isConnected()) {
            if (deviceListFragment != null) {
                setFragmentMode(3);
                deviceListFragment.setConnectState(1);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        } else {
            // 当前是否具有位置权限
            if (checkLocationPermission() && !drawer.isShown() && !MonitorConfig.isFirstHeartRateUse()) {
                // Posted to the drawer so that it runs after the drawer's view is ready for layout
                // work.
                drawer.post(this::startDrawer);
            }
        }
    }

    private void startDrawer() {
        drawer.initChildRootView();
        // Scanning always starts, but the drawer is only opened while the service has no
        // connection.
        if (!BindHeartRateSevice.getInstance().isConnected())
            drawer.start();
        HeartRateManager.getInstance().startScan();
    }

    /**
     * The flag is read as soon as checkBluetoothState returns. So this returns true only if the
     * callback ran before that return and reported value 5; a callback that runs later cannot
     * change the result.
     */
    private boolean checkLocationPermission() {
        AtomicBoolean locationPermissionGranted = new AtomicBoolean(false);
        DeviceConnectController.getInstance().checkBluetoothState(
                (Activity) getContext(), bluetoothAdapter, (value, valueExtra) -> {
                    handlePermissionResult(locationPermissionGranted, value, valueExtra);
                });
        return locationPermissionGranted.get();
    }

    /**
     * Value 4 shows the reason and opens the permission dialog, and value 5 means permission is
     * granted. Any other value only shows valueExtra in the banner, and an empty valueExtra hides
     * the banner.
     */
    private void handlePermissionResult(AtomicBoolean locationPermissionGranted, int value, String valueExtra) {
        if (value == 4) {
            showRemind(valueExtra);
            showPermissionDialog();
        } else if (value == 5) {
            locationPermissionGranted.set(true);
        } else {
            showRemind(valueExtra);
        }
    }

    /**
     * 显示系统权限缺失的弹窗
     */
    private void showPermissionDialog() {
        // The dialog is built lazily once, is not cancelable, and is reused on each later call.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialogFragment2.Builder(getContext())
                    .setPositiveText("权限申请")
                    .setNegativeText("取消")
                    .setListener(dialogClickListener)
                    .setCancelable(false)
                    .create();
        }

        permissionDialog.showWithContent(
                fragmentManager, dialogTag, "当前缺少位置权限, 请在系统设置中打开所需权限.");
    }

    /**
     * 弹窗回调
     */
    private void onPermissionDialogResult(String tag, int which) {
        // Only the positive button of this screen's own dialog acts. It opens the system
        // app-details settings page for this package, through a "package:" URI built from the
        // activity's package name.
        if (tag.equals(dialogTag) && which == Dialog.BUTTON_POSITIVE) {
            // 打开应用详情设置页
            Intent appDetailIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            if (getContext() != null && getContext() instanceof Activity) {
                Activity resumedActivity = (Activity) getContext();
                appDetailIntent.setData(Uri.fromParts("package", resumedActivity.getPackageName(), null));
                resumedActivity.startActivity(appDetailIntent);
            }
        }
    }

    /**
     * Request 1000 is sent by onClick when it opens the history activity. Result 1100 carries a
     * selected record and its list, and the pager then jumps to page 1, the history fragment.
     * Request and result 1400 only restore saved history state from the "heart_bundle" extra.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == 1100) {
            HeartRateHistoryData recordData = (HeartRateHistoryData) data.getSerializableExtra("record_data");
            List dataList = (List) data.getSerializableExtra("record_list");

            historyFragment.showHistory(recordData, dataList);
            if (binding.viewPager.getCurrentItem() == 0)
                binding.viewPager.setCurrentItem(1);
        } else if (requestCode == 1400 && resultCode == 1400) {
            Bundle heartBundle = data.getBundleExtra("heart_bundle");
            historyFragment.restoreState(heartBundle);
        }
    }

    /**
     * Page order matters: index 0 is the live record fragment and index 1 is the history fragment.
     * handleActivityResult and showHeartRateTab rely on index 1.
     */
    private void initPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(heartRateFragment);
        fragments.add(historyFragment);
        FragmentsPagerAdapter pagerAdapter = new FragmentsPagerAdapter(fragmentManager, fragments);
        binding.viewPager.setAdapter(pagerAdapter);
    }

    private void initStepViews() {
        // Cleared first so that calling bind again does not add duplicate pages; there are always
        // exactly four step pages after this runs.
        stepViews.clear();
        View stepView;
        stepView = createStepView(
                R.string.device_heart_rate_use_step_1,
                R.string.device_heart_rate_use_desc_1,
                R.drawable.ic_heart_rate_use1);
        stepViews.add(stepView);

        stepView = createStepView(
                R.string.device_heart_rate_use_step_2,
                R.string.device_heart_rate_use_desc_2,
                R.drawable.ic_heart_rate_use2);
        stepViews.add(stepView);

        stepView = createStepView(
                R.string.device_heart_rate_use_step_3,
                R.string.device_heart_rate_use_desc_3,
                R.drawable.ic_heart_rate_use3);
        stepViews.add(stepView);

        stepView = createStepView(
                R.string.device_heart_rate_use_step_4,
                R.string.device_heart_rate_use_desc_4,
                R.drawable.ic_heart_rate_use4);
        stepViews.add(stepView);
    }

    private View createStepView(int titleId, int descId, int iconId) {
        // Inflated with no parent, so each page view can be handed to the step dialog and attached
        // there.
        DescriptionItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.sugar_use_description, null, false);
        binding.title.setText(titleId);
        binding.description.setText(descId);
        binding.icon.setImageResource(iconId);
        return binding.getRoot();
    }

    private void showStepDialog(PopupWindow popupWindow) {
        // Closes the menu popup first so that it does not stay on top of the guide.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        if (stepDialog == null)
            stepDialog = new StepDialog();
        stepDialog.setPageViews(stepViews);
        stepDialog.setCanceledOnTouchOutside(false);
        stepDialog.setPageTransformer(new StepPageTransformer());
        // This needs getContext() to be a LifecycleActivity, because the dialog is shown through
        // its support fragment manager.
        stepDialog.showIn(((LifecycleActivity) getContext()).getSupportFragmentManager());
        stepDialog.setDismissListener(this::resumeAfterSteps);
    }

    /**
     * Runs when the guide closes. It opens the drawer only on first use, when the drawer is hidden
     * and a Bluetooth adapter was found, then clears the flag so later guide dismissals do nothing
     * here.
     */
    private void resumeAfterSteps() {
        if (MonitorConfig.isFirstHeartRateUse() && !drawer.isShown() && bluetoothAdapter != null) {
            drawer.post(this::restartDrawer);
        }
        MonitorConfig.setFirstHeartRateUse(false);
    }

    private void restartDrawer() {
        drawer.initChildRootView();
        drawer.start();
    }

    /**
     * 连接状态改变
     */
    private void onConnectStateChanged(Boolean isConnected) {
        // On connect, the selected device is marked with state 2 in the service, an open drawer
        // gets start() called, and the banner is hidden.
        if (isConnected) {
            Device localDevice = deviceListFragment.findSelectedDevice();
            if (localDevice != null){
                BindHeartRateSevice.getInstance().updateConnectState(localDevice.getDevice(), 2);
            }
            if (drawer.isShown()) {
                drawer.start();
            }
            // 关闭提示框
            showRemind(null);
        } else {
            // 自动连接设备
            if (deviceListFragment.getConnectState() == 2) {
                ConnectedDevice connectedDevice = deviceListFragment.findSelectedDevice();
                BindHeartRateSevice.getInstance().connectDevice(connectedDevice.getDevice(), UserStorage.getGravidaId(), UserStorage.getUserId());
                BindHeartRateSevice.getInstance().updateConnectState(connectedDevice.getDevice(), 1);
            } else {
                //弹出提示框
                showRemind(getContext().getResources().getString(R.string.device_heart_rate_disconnected));
                deviceListFragment.resetAdapter();
            }
        }
    }

    /**
     * The "not connected" banner shows only for mode 3 with a non-null empty device list. For
     * example, mode 3 with 0 devices shows it, while mode 1, or a null list, hides the banner.
     */
    private void setFragmentMode(int mode) {
        List<Device> arrayList = HeartRateManager.getInstance().getDeviceList();
        if(arrayList != null && arrayList.size() == 0 && mode == 3){
            showRemind(getContext().getResources().getString(R.string.device_sugar_set_not_connect));
        }else {
            showRemind(null);
        }
        deviceListFragment.onSearchStateChanged(mode);
    }

    /**
     * Null or empty text hides the banner and leaves the old text in place; any other text
     * replaces it and shows the banner.
     */
    private void showRemind(String remind) {
        if (!TextUtils.isEmpty(remind)) {
            heartRateModel.remindText.set(remind);
            heartRateModel.remindVisibility.set(View.VISIBLE);
        } else
            heartRateModel.remindVisibility.set(View.GONE);
    }

    public static class HeartRateHandler extends Handler {
        /**
         * A weak reference, so messages that arrive after the view model has been
         * garbage-collected are dropped without effect.
         */
        private WeakReference<HeartRateViewModel> owner;

        public HeartRateHandler(HeartRateViewModel heartRateViewModel) {
            owner = new WeakReference<>(heartRateViewModel);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {
            HeartRateViewModel viewModel = owner.get();
            if (viewModel != null) {
                // The what codes match the listener above: 0 connect state, 1 and 3 search modes,
                // 2 disconnected, 4 reading, 5 no response, 6 Bluetooth closed, 7 connected, 8
                // list refresh, 9 timeout, 10 elapsed time.
                switch (msg.what) {
                    case 0:
                        //外设连接/断开
                        Boolean isConnected = (Boolean) msg.obj;
                        viewModel.onConnectStateChanged(isConnected);
                        viewModel.heartRateFragment.setLoading(isConnected);
                        break;
                    case 1:
                        viewModel.setFragmentMode(1);
                        break;
                    case 2:
                        // A disconnect only closes the service connection. The UI changes when a
                        // later what=0 message arrives.
                        BindHeartRateSevice.getInstance().closeConnection();
                        break;
                    case 3:
                        viewModel.setFragmentMode(3);
                        break;
                    case 4:
                        Bundle bundle = (Bundle) msg.obj;
                        int heartRate = bundle.getInt("heart");
                        int breathRate = bundle.getInt("breath");
                        float calories = bundle.getFloat("calories");
                        double rr1 = bundle.getDouble("rr1");
                        double rr2 = bundle.getDouble("rr2");
                        double rr3 = bundle.getDouble("rr3");

                        // Only heart rate, breath rate and the "calories" value reach the
                        // fragment; the three rr values are read from the bundle but not passed
                        // on.
                        viewModel.heartRateFragment.setMeasurement(heartRate, breathRate, calories);
                        break;
                    case 5:
                        viewModel.showRemind(viewModel.getContext().getString(R.string.device_heart_rate_disconnect_fail));
                        viewModel.deviceListFragment.resetAdapter();
                        viewModel.heartRateFragment.finishRecording();
                        break;
                    case 6:
                        viewModel.deviceListFragment.resetAdapter();
                        break;
                    case 7:
                        viewModel.deviceListFragment.setConnectState(1);
                        break;
                    case 8:
                        viewModel.deviceListFragment.refreshList();
                        break;
                    case 9:
                        // 测量结束
                        viewModel.heartRateFragment.startRecording();
                        break;
                    case 10:
                        // 测量时间
                        long time = (Long) msg.obj;
                        if (viewModel.heartRateFragment != null) {
                            viewModel.heartRateFragment.setElapsedTime(time);
                        }
                        break;
                    default:
                }
            }
        }
    }

    private void showPopupWindow() {
        VerticalHeartRateBinding popupWindowBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()), R.layout.popwindow_heart_rate, null, false);
        popupWindowBinding.setVerticalHeartRate(heartRateModel);
        // The popup width comes from a dimension resource, and its height wraps its content.
        popupWindow = new PopupWindow(popupWindowBinding.getRoot(), getContext().getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable together with focusable lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The x offset places the popup's right edge a fixed margin in from the right of the
        // screen. For example, display 1080 − popup 400 − margin 30 gives x = 650.
        int popupright = ((LifecycleActivity)getContext()).getWindowManager().getDefaultDisplay().getWidth() - popupWindow.getWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right);

        // The y offset is the top-bar height plus an integer resource; KITKAT and later use the
        // "_low" resource value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            popupWindow.showAtLocation(binding.topBar,
                    Gravity.NO_GRAVITY,
                    popupright,
                    binding.topBar.getHeight() + getContext().getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            popupWindow.showAtLocation(binding.topBar,
                    Gravity.NO_GRAVITY,
                    popupright,
                    binding.topBar.getHeight() + getContext().getResources().getInteger(R.integer.detection_popwindow_height));
        }
    }

    public void hideRecords() {
        historyFragment.refresh(false);
    }

    /**
     * Closes an open drawer, refreshes the history and switches to pager page 1.
     */
    public void showHeartRateTab() {
        if(drawer != null && drawer.isShown()){
            drawer.hidden();
        }

        historyFragment.refresh(false);
        binding.viewPager.setCurrentItem(1);
    }

    public void unbindService() {
        BindHeartRateSevice.getInstance().unbind(getContext().getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Pairs the addListener in resume, so the closed screen no longer receives callbacks.
        HeartRateManager.getInstance().removeListener(heartRateListener);
        super.onDestroy();
    }

    /**
     * The history and device-change branches call dismiss on popupWindow, so showPopupWindow must
     * have created it first. The history branch opens the history activity with request code 1000,
     * which handleActivityResult reads.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.llyt_history) {
            popupWindow.dismiss();
            Intent intent = new Intent(getContext(), HeartRateHistoryRecordActivity.class);
            ((Activity) getContext()).startActivityForResult(intent, 1000);
        } else if (view.getId() == R.id.llyt_device_change) {
            popupWindow.dismiss();
            // Checks the default adapter again rather than the cached field, so this works even
            // before resume has set that field.
            if (BluetoothAdapter.getDefaultAdapter() == null) {
                showRemind(getContext().getResources().getString(R.string.mobile_phone_not_support_bluetooth));
                return;
            }
            drawer.start();
        } else if (view.getId() == R.id.llyt_use_discription) {
            showStepDialog(popupWindow);
        } else if (view.getId() == R.id.rllyt_heart_rate_bluetooth_remind) {
            drawer.start();
            showRemind(null);
        }
    }

    @Override
    protected void onTopBarRightAction() {
        // While the drawer is not hidden, the top-bar button calls drawer.start() instead of
        // opening the menu popup.
        if(!drawer.getHiddenState())
            drawer.start();
        else
            showPopupWindow();
    }

    public VerticalHeartRateModel getHeartRateModel() {
        return heartRateModel;
    }

    public DrawerView getDrawer() {
        return drawer;
    }
}
