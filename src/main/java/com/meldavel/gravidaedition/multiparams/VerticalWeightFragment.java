/*
 * Runs a weight-measurement screen with three parts: a vertical pager holding a measuring page and
 * a detail page, a drawer holding a device list, and a top bar. After the activity is created it
 * requests location and Bluetooth permissions and builds the pager. It then creates one
 * WeightOperationAndAnalysis over a BluetoothManager and shares it with the device-list child
 * fragment. Connection, scan and disconnect callbacks from that object become mHandler messages,
 * and handleMessage updates the list, updates the measuring page, or releases the object. The
 * detail page's argument bundle is filled with today's date after a save or user selection, and
 * with returned history data in onInitial. onPause takes a bitmap snapshot of the view,
 * onDestroyView sets it as the container background, and onResume or onDestroy recycles it.
 */
package com.meldavel.gravidaedition.multiparams;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.DeviceConnectFragment;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.device.weight.BluetoothManager;
import com.meldavel.gravidaedition.device.weight.WeightDeviceListFragment;
import com.meldavel.gravidaedition.device.weight.WeightOperationAndAnalysis;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.DrawerView;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.Date;

/**
 * 竖排体重
 */
public class VerticalWeightFragment extends DeviceMonitorBaseFragment implements View.OnClickListener, TopBar.OnTopBarClickListener {

    private VerticalViewPager mVerticalViewPager;
    private WeightFragment mWeightFragment;
    private WeightDetailFragment mWeightDetailFragment;
    private BluetoothAdapter mBluetoothAdapter;
    private WeightDeviceListFragment mDeviceListFragment;
    private DrawerView mDrawerView;
    private AlertDialogFragment mBackDialog;
    private PopupWindow mPopupWindow;
    private TopBar mTopBar;
    /**
     * True only after a successful connect. When a later connect fails, deviceConnectChange uses
     * it to pick which of two toasts to show, then clears it.
     */
    private boolean mConnectState = false;

    /**
     * onDialogDone compares against this tag. onLeftClick and dispatchKeyEvent show the dialog
     * with the same literal, so the two must stay equal.
     */
    private static final String BACK_DIALOG_WEIGHT = "alert-dialog-back-weight";
    private WeightOperationAndAnalysis mWeightOperationAndAnalysis;
    /**
     * Connect results, scan updates and disconnects are posted to mHandler as messages and handled
     * there. refreshDeviceConnectState, onConnected and weightResult call the child fragments
     * directly instead.
     */
    private WeightOperationAndAnalysis.OperationAndAnalysisListener mOperationAndAnalysisListener =
            new WeightOperationAndAnalysis.OperationAndAnalysisListener() {
                @Override
                public void onError(int errorType, Exception e) {

                }

                //蓝牙开启状态改变
                @Override
                public void onBluetoothStateChanged(int bltState) {

                    // Only the turning-on state is acted on. It refreshes the device list with the
                    // SCANTED_DEVICE_END message type.
                    if (bltState == BluetoothAdapter.STATE_TURNING_ON) {
                        Message msg = new Message();
                        msg.what = SCANTED_DEVICE_END;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onDisconnected() {
                    // handleMessage reacts to this message by releasing
                    // mWeightOperationAndAnalysis.
                    mHandler.sendEmptyMessage(BLUETOOTH_DISCONNECT);
                }

                @Override
                public void refreshDeviceConnectState() {
                    mDeviceListFragment.refreshDeviceConnectState();
                }

                @Override
                public void deviceConnectState(boolean isSuccess) {
                    Message msg = new Message();
                    msg.what = DEVICE_CONNCT_STATE;
                    // The boolean is autoboxed into obj, and handleMessage casts it back to
                    // Boolean.
                    msg.obj = isSuccess;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onBluetoothStateChanged(ScannedDevice device) {
                    // The scanned device is not attached to the message. The handler only calls
                    // refreshDeviceList(SCANTED_DEVICE).
                    Message msg = new Message();
                    msg.what = SCANTED_DEVICE;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onConnected() {
                    // State code 1 is also set for a device being reconnected in
                    // deviceConnectChange, while code 2 is set after a successful connect result.
                    mDeviceListFragment.setDeviceConnectState(1);
                }

                @Override
                public void weightResult(int weight) {
                    mWeightFragment.onWeightDone(weight);
                }
            };

    /**
     * These are the what codes for mHandler. SCANTED_DEVICE and SCANTED_DEVICE_END are also passed
     * on unchanged as the msgType of refrshDeviceList.
     */
    public static final int DEVICE_CONNCT_STATE = 0;
    public static final int SCANTED_DEVICE = 1;
    public static final int BLUETOOTH_DISCONNECT = 2;
    public static final int SCANTED_DEVICE_END = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEVICE_CONNCT_STATE:
                    // obj is always set by deviceConnectState, so unboxing in deviceConnectChange
                    // gets a non-null value.
                    Boolean isSuccess = (Boolean) msg.obj;
                    deviceConnectChange(isSuccess);
                    mWeightFragment.onDeviceConnectState(isSuccess);
                    break;
                case SCANTED_DEVICE:
                    refreshDeviceList(SCANTED_DEVICE);
                    break;
                case BLUETOOTH_DISCONNECT:
                    mWeightOperationAndAnalysis.release();
                    break;
                case SCANTED_DEVICE_END:
                    refreshDeviceList(SCANTED_DEVICE_END);
                    break;
            }
        }

        ;
    };
    /**
     * Holds a snapshot of the view, set in onPause and used as a background in onDestroyView. It
     * is recycled and nulled in onResume and onDestroy.
     */
    private Bitmap mBackNoCacheChildFragmentBlankPacth = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vertical_weight, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // The arguments are permission and label pairs: location first, Bluetooth second.
        setPermissions(true, Manifest.permission.ACCESS_COARSE_LOCATION, mActivity.getResources().getString(R.string.location), Manifest.permission.BLUETOOTH, mActivity.getResources().getString(R.string.blutooth)
        );
        // init runs after the permission request, and everything below it depends on the
        // activity's views already existing.
        init();
    }

    private void init() {

        // This confirmation is shown from onLeftClick and dispatchKeyEvent, and the answer arrives
        // in onDialogDone.
        mBackDialog = AlertDialogFragment.newInstance("\u6e29\u99a8\u63d0\u793a", "\u60a8\u786e\u5b9a\u8981\u653e\u5f03\u4f53\u91cd\u68c0\u6d4b\u5417?", "\u662f", "\u5426", false);


        mTopBar = (TopBar) mActivity.findViewById(R.id.top_bar_weight);
        mTopBar.setOnTopBarClickListener(this);

        mVerticalViewPager = (VerticalViewPager) mActivity.findViewById(R.id.vp_weight);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        mWeightFragment = new WeightFragment();
        mWeightDetailFragment = new WeightDetailFragment();
        // An empty bundle is set here so that setWeightDetail and onInitial can always put values
        // into getArguments().
        Bundle bundle = new Bundle();
        mWeightDetailFragment.setArguments(bundle);
        // The insertion order fixes the page indices: 0 is the measuring page and 1 is the detail
        // page. The setCurrentItem(1) calls rely on this.
        fragments.add(mWeightFragment);
        fragments.add(mWeightDetailFragment);
        //设置Adapter
        mVerticalViewPager.setAdapter(new MonitorViewPagerAdapter(getChildFragmentManager(), fragments));
        // After a save, the detail arguments are reset to today and the pager moves to the detail
        // page. A user selection only resets the arguments.
        mWeightFragment.setOnSaveSuccessListener(new WeightFragment.onSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                setWeightDetail();
                mVerticalViewPager.setCurrentItem(1);

            }

            @Override
            public void onUserSelected() {
                setWeightDetail();
            }
        });


        mDrawerView = (DrawerView) mActivity.findViewById(R.id.drawer_weight);
        // mDrawerView must be assigned before this call, because initBLE checks isShown on it.
        initBLE();
    }

    private void initBLE() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() is only requested when an adapter exists and is off. With no adapter,
        // scanDevice does nothing and the device-change menu item shows a toast.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }

        BluetoothManager mBltManager = new BluetoothManager(mActivity, new BluetoothController(mActivity));

        //实例化体重蓝牙操作累
        mWeightOperationAndAnalysis = new WeightOperationAndAnalysis(mBltManager);
        //设置操作完成监听
        mWeightOperationAndAnalysis.setListener(mOperationAndAnalysisListener);
        //获取设备列表frgment
        mDeviceListFragment = (WeightDeviceListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_weight_device_list);
        // The list fragment comes from the layout and receives the shared operation object, so
        // both act on the same connection.
        mDeviceListFragment.init(mWeightOperationAndAnalysis);
        if (!mDrawerView.isShown()) {
            // Posting defers the work until after the drawer's view has been laid out. The drawer
            // then opens its device list and scanning starts.
            mDrawerView.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerView.initChildRootView();
                    mDrawerView.start(); // 显示选择设备的列表
                    scanDevice();
                }
            });
        }
    }

    /**
     * 开始扫描
     */
    private void scanDevice() {

        if (mBluetoothAdapter != null) {
            // Bluetooth is started before scanning, and neither step runs when the device has no
            // adapter.
            mWeightOperationAndAnalysis.startBluetooth(mActivity); // 开启蓝牙
            mWeightOperationAndAnalysis.scanDevices();
        }
    }


    @Override
    public void onInitial() {
        super.onInitial();
        // setAllUser is only called when getCutoverMode() is false.
        if (!getCutoverMode()) {
            mWeightFragment.setAllUser();
        }
        // When data returned to this screen has a non-empty date, the detail arguments are
        // overwritten and marked as history. If page 0 is showing, the pager switches to page 1.
        // Otherwise the detail page is already shown and receives the values through setData.
        if (getBackData() != null) {
            String date = getBackData().getString("date");
            String time = getBackData().getString("time");
            float bmi = getBackData().getFloat("bmi");
            float weight = getBackData().getFloat("weight");
            if (!TextUtils.isEmpty(date) && mWeightDetailFragment != null) {
                Bundle bundle = mWeightDetailFragment.getArguments();
                bundle.putString("date", date);
                bundle.putString("time", time);
                bundle.putFloat("weight", weight);
                bundle.putFloat("bmi", bmi);
                bundle.putBoolean("isHistoryData", true);
                if (mVerticalViewPager.getCurrentItem() == 0) {
                    mVerticalViewPager.setCurrentItem(1);
                } else {
                    mWeightDetailFragment.setData(date, time, weight, bmi, true);
                }
            }
        }
    }

    @Override
    public void onLeftClick(View btn) {
        // When the drawer is open (not hidden), start() closes it. Only when it is hidden does the
        // left button ask for exit confirmation.
        if (!mDrawerView.getHiddenState()) {
            mDrawerView.start();
        } else {
            mBackDialog.show(getChildFragmentManager(), "alert-dialog-back-weight");
        }
    }

    @Override
    public void onRightClick(View btn) {
        // The right button follows the same rule: it closes an open drawer first, and only
        // otherwise opens the menu popup.
        if (!mDrawerView.getHiddenState()) {
            mDrawerView.start();
        } else {
            initPopWindown();
        }
    }

    public void onStart() {
        super.onStart();
        // Bluetooth detection starts only when this fragment is the activity's current one and the
        // measuring page is attached.
        if (mActivity.getCurrentFragment() == this
                && mWeightFragment != null && mWeightFragment.isAdded()) {
            mWeightFragment.detectionBluetoothStart();
        }
    }

    /**
     * On success, the selected device gets state 2 and an open drawer is closed. On failure with
     * switch state 2, the currently selected device is connected and marked state 1 instead of
     * reporting an error. Any other failure shows a toast chosen by mConnectState, clears the flag
     * and tells the list the device disconnected.
     */
    private void deviceConnectChange(Boolean isSuccess) {
        if (isSuccess) {
            mConnectState = true;
            mWeightOperationAndAnalysis.setDeviceConnectState(mDeviceListFragment.getCurrentSelectDevice(), 2);
            if (mDrawerView.isShown()) {
                mDrawerView.start();
            }
        } else {
            if (mDeviceListFragment.getSwitchDeviceState() == 2) {
                ScannedDevice tempDevice = mDeviceListFragment.getCurrentSelectDevice();
                mWeightOperationAndAnalysis.connectDevice(tempDevice.getDevice());
                mWeightOperationAndAnalysis.setDeviceConnectState(tempDevice, 1);
            } else {

                if (mConnectState) {
                    ToastUtil.show(mActivity, "\u4f53\u91cd\u79e4\u5df2\u65ad\u5f00\u8fde\u63a5", 1);
                } else {
                    ToastUtil.show(mActivity, "\u4f53\u91cd\u79e4\u8fde\u63a5\u5931\u8d25, \u8bf7\u91cd\u8bd5", 1);
                }
                mConnectState = false;
                mDeviceListFragment.DeviceDisConnect();
            }

        }
    }

    private void refreshDeviceList(int msgType) {
        mDeviceListFragment.refrshDeviceList(msgType);
    }

    private void initPopWindown() {
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_weight, null, false);
        popupView.findViewById(R.id.llyt_history).setOnClickListener(this);
        popupView.findViewById(R.id.llyt_device_change).setOnClickListener(this);
        // A new window is built on every call, with its width from a dimension and its height
        // wrapping the content. A non-null background together with focusable lets a touch outside
        // the window dismiss it.
        mPopupWindow = new PopupWindow(popupView, mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // This right-aligns the popup with a margin. For example, a 1080-pixel display, a
        // 400-pixel popup and a 20-pixel margin give xPos = 1080 - 400 - 20 = 660.
        int xPos = mActivity.getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth() - mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right);

        // API level 19 and above add the "low" integer offset below the top bar, and older levels
        // add the other one.
        if (Build.VERSION.SDK_INT >= 19) {
            mPopupWindow.showAtLocation(mTopBar, Gravity.NO_GRAVITY, xPos, mTopBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            mPopupWindow.showAtLocation(mTopBar, Gravity.NO_GRAVITY, xPos, mTopBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height));
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickUtil counts as a fast double click are ignored.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llyt_history: //跳转到历史界面
                mPopupWindow.dismiss();
                forwardFragment(WeightHisoryRecordFragment.class);
                break;
            case R.id.llyt_device_change:
                mPopupWindow.dismiss();
                // A null adapter means the phone has no Bluetooth, so a toast replaces opening the
                // device drawer.
                if (mBluetoothAdapter == null) {
                    ToastUtil.show(mActivity, "\u8be5\u624b\u673a\u4e0d\u652f\u6301\u84dd\u72594.0", 1);
                } else {
                    mDrawerView.start();
                }
                break;
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int message) {
        super.onDialogDone(tag, cancelled, message);
        // The result goes to the measuring page first, and only while that page is attached.
        if (mWeightFragment != null && mActivity != null && mWeightFragment.isAdded()) {
            mWeightFragment.onDialogDone(tag, cancelled, message);
        }
        if (tag.equals(BACK_DIALOG_WEIGHT)) {

            // The positive button returns to DeviceConnectFragment, and any other answer just
            // dismisses the dialog.
            if (message == Dialog.BUTTON_POSITIVE) {
                backFragment(DeviceConnectFragment.class);

            } else {
                mBackDialog.dismissAllowingStateLoss();
            }
        }
    }

    private void setWeightDetail() {
        if (mWeightDetailFragment != null) {
            // The arguments are reset to today's date (yyyy-MM-dd) with an empty time, zero weight
            // and zero BMI, and are not marked as history.
            String date = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
            Bundle bundle = mWeightDetailFragment.getArguments();
            bundle.putString("date", date);
            bundle.putString("time", "");
            bundle.putFloat("weight", 0);
            bundle.putFloat("bmi", 0);
            bundle.putBoolean("isHistoryData", false);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (mWeightFragment != null) {
            mWeightFragment.onLeave();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a Back ACTION_DOWN is consumed here, returning true. It either closes the drawer or
        // shows the exit dialog. Back key-up and all other keys go to the superclass.
        boolean isBack = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!mDrawerView.getHiddenState()) {
                mDrawerView.start();
            } else {
                mBackDialog.show(getChildFragmentManager(), "alert-dialog-back-weight");
            }
        } else {
            isBack = super.dispatchKeyEvent(event);
        }
        return isBack;
    }

    @Override
    public void onResume() {
        // Once the fragment is visible again the snapshot is no longer needed, so it is freed
        // before super.onResume().
        if (mBackNoCacheChildFragmentBlankPacth != null && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {
            mBackNoCacheChildFragmentBlankPacth.recycle();
            mBackNoCacheChildFragmentBlankPacth = null;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        View view = getView();
        // Bitmap.createBitmap throws on a zero width or height, so a view that has not been
        // measured is skipped.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mBackNoCacheChildFragmentBlankPacth = loadBitmapFromView(view);
        }
        super.onPause();
    }

    /**
     * Renders the view into a same-sized ARGB_8888 bitmap at 4 bytes per pixel, so 1080×1920 takes
     * about 8.3 MB. The view is laid out at its current size before drawing.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }


    @Override
    public void onDestroyView() {
        // The container's child views are removed and the snapshot taken in onPause becomes its
        // background.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(mBackNoCacheChildFragmentBlankPacth);
        ViewGroup backGroundContainer = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_weight);
        if (backGroundContainer != null) {
            backGroundContainer.removeAllViews();
            backGroundContainer.setBackgroundDrawable(bitmapDrawable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The background is cleared before recycling, because drawing a recycled bitmap throws.
        if (mBackNoCacheChildFragmentBlankPacth != null && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {
            ViewGroup backGroundContainer = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_weight);
            if (backGroundContainer != null) {
                backGroundContainer.setBackgroundDrawable(null);
            }
            mBackNoCacheChildFragmentBlankPacth.recycle();
        }
        // The field is cleared on every path, so onResume and later checks see no snapshot.
        mBackNoCacheChildFragmentBlankPacth = null;
        super.onDestroy();
    }
}
