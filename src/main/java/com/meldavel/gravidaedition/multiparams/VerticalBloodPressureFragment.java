/*
 * Runs one blood pressure measurement screen. It finds BLE blood pressure monitors, connects to
 * one and passes measurement commands and results between a BloodPressureFragment (page 0) and a
 * BloodPressureDetailFragment (page 1) in a vertical pager. Startup runs onActivityCreatedProxy,
 * then init, then detectionBluetoothStart, then initBLE. Bluetooth callbacks go through
 * mOperationAndAnalysisListener into mHandler, which updates the device drawer, the device list
 * and the status banner. The shared mBloodPressureOperationAndAnalysis is rebuilt by each initBLE
 * call. A snapshot bitmap taken in onPause fills the emptied container after onDestroyView and is
 * recycled in onResume or onDestroy.
 */
package com.meldavel.gravidaedition.multiparams;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bloodpressuremonitor.BloodPressureDataClient;
import com.meldavel.gravidaedition.device.bloodpressuremonitor.BloodPressureDeviceListFragment;
import com.meldavel.gravidaedition.device.bloodpressuremonitor.BloodPressureOperationAndAnalysis;
import com.meldavel.gravidaedition.device.bloodpressuremonitor.BloodPressureRecord;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothController;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.DrawerView;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.VerticalViewPager;
import com.meldavel.gravidaedition.view.stepdialog.StepDialog;
import com.meldavel.gravidaedition.view.stepdialog.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as click listener both for the status banner and for the entries of the top bar popup,
 * which are told apart by view id in onClick.
 */
public class VerticalBloodPressureFragment extends DeviceMonitorBaseFragment implements View.OnClickListener, TopBar.OnTopBarClickListener {
    private VerticalViewPager mVerticalViewpager;
    private TopBar mTopBar;
    /**
     * mAlertLodingDialog is matched by the DIALOG tag and mBackDialog by BACK_DIALOG_PRESSURE in
     * onDialogDone.
     */
    private AlertDialogFragment mAlertLodingDialog, mBackDialog;
    private static final String DIALOG = "alert_dialog_blood_pressure";
    private BluetoothAdapter mBluetoothAdapter;
    private BloodPressureDeviceListFragment mDeviceListFragment;
    private RelativeLayout mBluetoothRemind;
    private DrawerView mDrawerView;
    private BloodPressureFragment mBloodPressureFragment;
    private BloodPressureDetailFragment mBloodPressureDetailFragment;
    private View mPopView;
    private PopupWindow mPopupWindow;
    /**
     * Rebuilt on each initBLE call, and used by the handler, the popup actions and the measurement
     * listener once initBLE has run.
     */
    private BloodPressureOperationAndAnalysis mBloodPressureOperationAndAnalysis;
    private TextView mTVRemind;
    /**
     * These five values are the msg.what codes that mOperationAndAnalysisListener sends to
     * mHandler. They must stay distinct because handleMessage switches on them.
     */
    public static final int DEVICE_CONNCT_STATE = 0;
    public static final int SCANTED_DEVICE = 1;
    public static final int BLUETOOTH_DISCONNECT = 2;
    public static final int SCANTED_DEVICE_END = 3;
    public static final int ERROR = 4;
    private static final String BACK_DIALOG_PRESSURE = "alert-dialog-back-pressure";
    /**
     * Holds the four instruction pages built by initDescription and handed to every StepDialog
     * shown by stepDialogShow.
     */
    private ArrayList<View> mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The popup content is inflated once here and kept, so each PopupWindow that
        // initPopWindown creates reuses the same view and its listeners.
        mPopView = inflater.inflate(R.layout.popwindow_blood_pressure, container, false);
        return inflater.inflate(R.layout.fragment_vertical_blood_pressure, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Passes the location and Bluetooth permissions, each with its display name, to the base
        // class's setPermissions before any scanning starts.
        setPermissions(true, Manifest.permission.ACCESS_COARSE_LOCATION, mActivity.getResources().getString(R.string.location), Manifest.permission.BLUETOOTH, mActivity.getResources().getString(R.string.blutooth));
        // init must run before detectionBluetoothStart, because that method writes to mTVRemind
        // and mBluetoothRemind, and initBLE reads mDrawerView, all of which init looks up.
        init();
        detectionBluetoothStart();
    }

    /**
     * Finds the views, builds the dialogs, and sets up the two pager pages and their callbacks. It
     * opens the instruction dialog when the first-time flag is set.
     */
    private void init() {
        initDescription();
        mAlertLodingDialog = AlertDialogFragment.newInstance("温馨提示", "", "开启", "取消", false, false);
        mBackDialog = AlertDialogFragment.newInstance("温馨提示", "您确定要放弃血压检测吗?", "是", "否", false);
        mBluetoothRemind = (RelativeLayout) getActivity().findViewById(R.id.rllyt_blood_pressure_bluetooth_remind);
        mBluetoothRemind.setOnClickListener(this);
        mTVRemind = (TextView) getActivity().findViewById(R.id.tv_blood_pressure_remind);
        mTopBar = (TopBar) mActivity.findViewById(R.id.top_bar_blood_presure);
        mTopBar.setOnTopBarClickListener(this);
        mVerticalViewpager = (VerticalViewPager) mActivity.findViewById(R.id.vp_blood_pressure);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        mBloodPressureFragment = new BloodPressureFragment();
        mBloodPressureFragment.setBloodpressureOperationListener(mBloodpressureOperationListener);
        mBloodPressureDetailFragment = new BloodPressureDetailFragment();
        // The detail fragment gets an empty Bundle here. setBloodPressureDetail and onInitial
        // later write into that same object through getArguments instead of replacing it.
        Bundle bundle = new Bundle();
        mBloodPressureDetailFragment.setArguments(bundle);
        fragmentList.add(mBloodPressureFragment);
        fragmentList.add(mBloodPressureDetailFragment);
        mVerticalViewpager.setAdapter(new MonitorViewPagerAdapter(getChildFragmentManager(), fragmentList));
        // After a save, the detail arguments are reset and the pager moves to page 1. Selecting a
        // user only resets the arguments and stays on the current page.
        mBloodPressureFragment.setOnSaveSuccessListener(new BloodPressureFragment.onSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                setBloodPressureDetail();
                mVerticalViewpager.setCurrentItem(1);
            }

            @Override
            public void onUserSelected() {
                setBloodPressureDetail();
            }
        });

        mDrawerView = (DrawerView) getActivity().findViewById(R.id.drawer_blood_pressure);
        // While the application's first-time flag is true, the instruction dialog opens here. Its
        // dismiss listener then clears the flag and starts the first scan.
        if (MyApplication.getInstance().getFirstPressure()) {
            MyApplication.getInstance().setFirstPressure(true);
            stepDialogShow();
        }
    }

    /**
     * Turns the adapter on if it is off, and closes any earlier operation object so a repeat call,
     * such as from onStart, does not leave two connections. It then builds a new client and
     * operation object and hands that object to the device list fragment.
     */
    private void initBLE() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        if (mBloodPressureOperationAndAnalysis != null) {
            mBloodPressureOperationAndAnalysis.disconnect();
            mBloodPressureOperationAndAnalysis.close();
        }
        BloodPressureDataClient mDataClient = new BloodPressureDataClient(mActivity, new BluetoothController(mActivity));
        mBloodPressureOperationAndAnalysis = new BloodPressureOperationAndAnalysis(mDataClient);
        mBloodPressureOperationAndAnalysis.setOperationAndAnalysisListener(mOperationAndAnalysisListener);

        mDeviceListFragment = (BloodPressureDeviceListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_blood_pressure_device_list);
        mDeviceListFragment.init(mBloodPressureOperationAndAnalysis);
        Bundle mBundle = getForwardData();
        // Forwarded data that carries a "device" parcelable connects to it directly with no scan.
        // Without forwarded data, a scan starts only outside the first-time flow, which
        // stepDialogShow handles instead.
        if (mBundle != null) {
            BluetoothDevice device = mBundle.getParcelable("device");
            if (device != null) {
                mBloodPressureOperationAndAnalysis.connect(device);
            }
        } else {
            if (!mDrawerView.isShown() && !MyApplication.getInstance().getFirstPressure()) {
                // Posting waits until the drawer has been laid out before initChildRootView and
                // start are called to open it, and the scan begins afterwards.
                mDrawerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDrawerView.initChildRootView();
                        mDrawerView.start();
                        scanDevice();
                    }
                });
            }
        }
    }

    /**
     * prepareScan is called before startScan on every scan. No scan starts when the device has no
     * Bluetooth adapter.
     */
    private void scanDevice() {
        if (mBluetoothAdapter != null) {
            mBloodPressureOperationAndAnalysis.prepareScan(mActivity);
            mBloodPressureOperationAndAnalysis.startScan();
        }
    }

    /**
     * Builds the four instruction pages in step order. StepDialog shows them in the order of this
     * list.
     */
    private void initDescription() {
        mViews = new ArrayList<>();
        mViews.add(getView(mActivity, "当前步骤: 绑袖带 (1/4) ", "将袖带套在被测上臂, 并确保\n袖带上的红色箭头位于动脉之上.", R.drawable.ic_pressure_use1));
        mViews.add(getView(mActivity, "当前步骤: 调整松紧度 (2/4) ", "袖带下边缘距离肘关节1-2cm\n松紧适宜, 能放进一根手指为宜, 固定袖带", R.drawable.ic_pressure_use2));
        mViews.add(getView(mActivity, "当前步骤: 测量姿势 (3/4) ", "请静坐, 手臂放在桌面上, 手心向上.\n使袖带和心脏处于同一水平高度", R.drawable.ic_pressure_use3));
        mViews.add(getView(mActivity, "当前步骤: 连接血糖仪 (4/4) ", "开启设备, 打开手机APP, \n连接设备开始测量\n测量结束后会在手机上显示测量结果", R.drawable.ic_pressure_use4));
    }

    /**
     * Turns device and scan events into handler messages, so the UI changes happen in
     * handleMessage. Only the connect-state and operation-result callbacks also call child
     * fragments directly.
     */
    private BloodPressureOperationAndAnalysis.OperationAndAnalysisListener mOperationAndAnalysisListener = new BloodPressureOperationAndAnalysis.OperationAndAnalysisListener() {
        @Override
        public void onBluetoothStateChanged(ScannedDevice device) {
            Message msg = new Message();
            msg.what = SCANTED_DEVICE;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBluetoothStateChanged(int state) {
            // Only state 11 is forwarded, as SCANTED_DEVICE_END. Every other state value is
            // dropped.
            if (state == 11) {
                Message msg = new Message();
                msg.what = SCANTED_DEVICE_END;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
            mHandler.sendEmptyMessage(BLUETOOTH_DISCONNECT);
        }

        @Override
        public void onError(int errorCode, Exception e) {
            Message msg = new Message();
            msg.what = ERROR;
            // The error code travels in msg.obj as a boxed Integer. handleMessage unboxes it, and
            // the Exception is not passed on.
            msg.obj = errorCode;
            mHandler.sendMessage(msg);
        }

        @Override
        public void refreshDeviceConnectState() {
            mDeviceListFragment.refreshDeviceConnectState();
        }

        @Override
        public void deviceConnectState(boolean isConnected) {
            // The measurement page learns of the connection change at once, while the drawer and
            // the list are updated later through DEVICE_CONNCT_STATE.
            mBloodPressureFragment.onDeviceConnectState(isConnected);
            Message msg = new Message();
            msg.what = DEVICE_CONNCT_STATE;
            msg.obj = isConnected;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onOperationResult(int type, int result) {
            if (mBloodPressureFragment != null) {
                mBloodPressureFragment.onOperationResult(type, result);
            }
        }

        @Override
        public void onOperationResult(int type, List<BloodPressureRecord> arValues) {
            if (mBloodPressureFragment != null) {
                mBloodPressureFragment.onOperationResult(type, arValues);
            }
        }
    };

    /**
     * A Handler created without a Looper is bound to the thread that builds the fragment, so every
     * case below runs on that thread. Messages are handled in the order they were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCANTED_DEVICE:
                    refreshDeviceList(SCANTED_DEVICE);
                    break;
                case BLUETOOTH_DISCONNECT:
                    mBloodPressureOperationAndAnalysis.handleDisconnect();
                    break;
                case SCANTED_DEVICE_END:
                    refreshDeviceList(SCANTED_DEVICE_END);
                    break;
                case DEVICE_CONNCT_STATE:
                    Boolean isConnected = (Boolean) msg.obj;
                    deviceConnectChange(isConnected);
                    break;
                case ERROR:
                    int errorCode = (Integer) msg.obj;
                    // Only error code 2 shows a retry toast. Other codes are handled without any
                    // UI change.
                    if (errorCode == 2) {
                        ToastUtil.show(mActivity, "操作失败, 请重试", Toast.LENGTH_LONG);
                    }
                    break;
            }
        }
    };

    /**
     * On connect, the drawer gets start if it is shown, and the selected device is marked with
     * state 2 in the operation object and 1 in the list. On disconnect, the list's switch state
     * decides the next step: 2 reconnects the selected device and marks it 1, 0 shows a
     * connection-failed toast, and 1 shows a disconnected toast. Every disconnect then resets the
     * measurement page and the list.
     */
    private void deviceConnectChange(Boolean isConnected) {
        if (isConnected) {
            if (mDrawerView.isShown()) {
                mDrawerView.start();
            }
            mBloodPressureOperationAndAnalysis.updateDeviceConnectState(mDeviceListFragment.getCurrentSelectDevice(), 2);
            mDeviceListFragment.setDeviceConnectState(1);
        } else {
            switch (mDeviceListFragment.getSwitchDeviceState()) {
                case 2:
                    ScannedDevice device = mDeviceListFragment.getCurrentSelectDevice();
                    mBloodPressureOperationAndAnalysis.connect(device.getDevice());
                    mBloodPressureOperationAndAnalysis.updateDeviceConnectState(device, 1);
                    break;
                case 0:
                    ToastUtil.show(mActivity, "血压计连接失败, 请重试", Toast.LENGTH_LONG);
                    break;
                case 1:
                    ToastUtil.show(mActivity, "血压计已断开连接", Toast.LENGTH_LONG);
                    break;
            }
            mBloodPressureFragment.initView();
            mDeviceListFragment.DeviceDisConnect();
        }
    }

    private void refreshDeviceList(int state) {
        // The banner appears only when a scan has ended with zero devices. Any device found, or a
        // scan still running, hides it.
        if (mBloodPressureOperationAndAnalysis.getScannedDevices().size() == 0 && state == SCANTED_DEVICE_END) {
            mTVRemind.setText("未连接设备");
            mBluetoothRemind.setVisibility(View.VISIBLE);
        } else {
            mBluetoothRemind.setVisibility(View.GONE);
        }
        mDeviceListFragment.refrshDeviceList(state);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Outside cutover mode, the measurement page reloads its full user list each time this
        // screen is entered.
        if (!getCutoverMode()) {
            mBloodPressureFragment.setAllUser();
        }
        if (getBackData() != null) {
            String date = getBackData().getString("date");
            String time = getBackData().getString("time");
            int diastolePressure = getBackData().getInt("diastolePressure");
            int systolicPressure = getBackData().getInt("systolicPressure");
            int averagePressure = getBackData().getInt("averagePressure");
            // A non-empty "date" in the back data fills the detail arguments and flags them as
            // history. If page 0 is showing, only the pager moves to page 1. If page 1 is already
            // showing, the values are also pushed through setData.
            if (!TextUtils.isEmpty(date) && mBloodPressureDetailFragment != null) {
                Bundle bundle = mBloodPressureDetailFragment.getArguments();
                bundle.putString("date", date);
                bundle.putString("time", time);
                bundle.putInt("diastolePressure", diastolePressure);
                bundle.putInt("systolicPressure", systolicPressure);
                bundle.putInt("averagePressure", averagePressure);
                bundle.putBoolean("isHistoryData", true);
                if (mVerticalViewpager.getCurrentItem() == 0) {
                    mVerticalViewpager.setCurrentItem(1);
                } else {
                    mBloodPressureDetailFragment.setData(date, time, diastolePressure, systolicPressure, averagePressure, true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-runs the Bluetooth check only while this fragment is the activity's current fragment,
        // which rebuilds the connection objects through initBLE.
        if (mActivity.getCurrentFragment() == this) {
            detectionBluetoothStart();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Back from the top bar first closes an open drawer. Only when the drawer is hidden does
        // it ask for confirmation to leave.
        if (!mDrawerView.getHiddenState()) {
            mDrawerView.start();
        } else {
            mBackDialog.show(getChildFragmentManager(), BACK_DIALOG_PRESSURE);
        }

    }

    @Override
    public void onRightClick(View view) {
        if (!mDrawerView.getHiddenState()) {
            mDrawerView.start();
        } else {
            initPopWindown();
        }
    }

    /**
     * Creates a new focusable popup each time with the kept mPopView and places it by absolute
     * position under the top bar. For example, a 1080 px display with a 400 px popup and a 45 px
     * dp_15 value gives offsetX = 1080 - 400 - 45 = 635. Y is the top bar height plus one of two
     * integer resources chosen by SDK level.
     */
    private void initPopWindown() {
        mPopupWindow = new PopupWindow(mPopView,
                mActivity.getResources().getDimensionPixelSize(R.dimen.popupWindow_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A non-null background drawable is set along with focusable, so touches outside the popup
        // and the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int offsetX = mActivity.getWindowManager().getDefaultDisplay().getWidth()
                - mPopupWindow.getWidth() - mActivity.getResources().getDimensionPixelSize(R.dimen.dp_15);
        if (Build.VERSION.SDK_INT >= 19) {
            mPopupWindow.showAtLocation(mTopBar, Gravity.NO_GRAVITY, offsetX, mTopBar.getHeight()
                    + mActivity.getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            mPopupWindow.showAtLocation(mTopBar, Gravity.NO_GRAVITY, offsetX, mTopBar.getHeight()
                    + mActivity.getResources().getInteger(R.integer.detection_popwindow_height));
        }
        mPopView.findViewById(R.id.llyt_history).setOnClickListener(this);
        mPopView.findViewById(R.id.llyt_device_change).setOnClickListener(this);
        mPopView.findViewById(R.id.llyt_image_text_use_discription).setOnClickListener(this);
        // The device-setting entry and its divider are hidden on this screen, which leaves
        // history, device change and instructions.
        mPopView.findViewById(R.id.llyt_device_setting).setVisibility(View.GONE);
        mPopView.findViewById(R.id.view_device_setting_line).setVisibility(View.GONE);
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        // A positive answer to the DIALOG prompt enables the adapter and hides the banner. Either
        // answer dismisses the dialog.
        if (tag.equals(DIALOG)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                }
                mAlertLodingDialog.dismissAllowingStateLoss();
                mBluetoothRemind.setVisibility(View.GONE);
            } else {
                mAlertLodingDialog.dismissAllowingStateLoss();
            }
        }
        if (tag.equals(BACK_DIALOG_PRESSURE)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // When leaving, the disconnect, stopScan and close steps run only if the adapter
                // exists and is on. Otherwise the screen simply goes back.
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    mBloodPressureOperationAndAnalysis.disconnect();
                    mBloodPressureOperationAndAnalysis.stopScan();
                    mBloodPressureOperationAndAnalysis.close();
                }
                backFragment();
            } else {
                mBackDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Resets the detail arguments to a live, non-history entry: today's date as yyyy-MM-dd, an
     * empty time and zero for all three pressures.
     */
    private void setBloodPressureDetail() {
        if (mBloodPressureDetailFragment != null) {
            String date = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
            Bundle bundle = mBloodPressureDetailFragment.getArguments();
            bundle.putString("date", date);
            bundle.putString("time", "");
            bundle.putInt("diastolePressure", 0);
            bundle.putInt("systolicPressure", 0);
            bundle.putInt("averagePressure", 0);
            bundle.putBoolean("isHistoryData", false);
        }
    }

    /**
     * Snapshot of this fragment's view, taken in onPause. It becomes the container's background
     * after onDestroyView removes the children, and is recycled in onResume or onDestroy.
     */
    private Bitmap mBackNoCacheChildFragmentBlankPacth = null;

    @Override
    public void onResume() {
        // Returning to the screen means the live views are back, so the snapshot from the last
        // pause is freed before the base class resumes.
        if (mBackNoCacheChildFragmentBlankPacth != null && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {
            mBackNoCacheChildFragmentBlankPacth.recycle();
            mBackNoCacheChildFragmentBlankPacth = null;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Snapshot of the current view, used as background once the child views are removed
        View view = getView();
        // A snapshot is taken only when the view has been measured, because a zero width or height
        // would make Bitmap.createBitmap throw.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mBackNoCacheChildFragmentBlankPacth = loadBitmapFromView(view);
        }
        super.onPause();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, at 4 bytes per pixel, so a
     * 1080 x 1920 view costs about 8.3 MB. The layout call pins the view at 0,0 before drawing.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return returnedBitmap;
    }

    @Override
    public void onDestroyView() {
        // The drawable wraps the snapshot, which is null if onPause skipped it. After all children
        // are removed, the container shows the frozen image instead of turning blank.
        BitmapDrawable b = new BitmapDrawable(mBackNoCacheChildFragmentBlankPacth);
        ViewGroup v = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_blood_pressure);
        if (v != null) {
            v.removeAllViews();
            v.setBackgroundDrawable(b);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The container's background is cleared before the bitmap is recycled, so the view never
        // holds a drawable that points at a recycled bitmap.
        if (mBackNoCacheChildFragmentBlankPacth != null && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {
            ViewGroup v = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_blood_pressure);
            if (v != null) {
                v.setBackgroundDrawable(null);
            }
            mBackNoCacheChildFragmentBlankPacth.recycle();
        }
        mBackNoCacheChildFragmentBlankPacth = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside ClickUtil's fast double-click window are ignored, so the popup
        // actions cannot run twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llyt_history:
                mPopupWindow.dismiss();
                forwardFragment(BloodPressureHistoryRecordFragment.class);
                break;
            case R.id.llyt_device_change:
                mPopupWindow.dismiss();
                // Without an adapter, a toast is shown in place of the drawer, because no scan
                // could run.
                if (mBluetoothAdapter == null) {
                    ToastUtil.show(mActivity, "该手机不支持蓝牙4.0", Toast.LENGTH_LONG);
                } else {
                    mDrawerView.start();
                }
                break;
            case R.id.llyt_image_text_use_discription:
                stepDialogShow();
                break;
        }
    }

    /**
     * Dismisses any open popup, then shows the four-page instruction dialog, which cannot be
     * closed by touching outside it.
     */
    private void stepDialogShow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        StepDialog mStepDialog = new StepDialog();
        mStepDialog.setImages(mViews);
        mStepDialog.setCanceledOnTouchOutside(false);
        mStepDialog.setPageTransformer(new ZoomOutPageTransformer());
        mStepDialog.show(mActivity.getFragmentManager());
        mStepDialog.setonDismissListener(new StepDialog.onDismissListener() {
            @Override
            public void onDismiss() {
                // The first-time flow starts its scan here, since initBLE skips it while the flag
                // is set. The flag is cleared on every dismissal, so later openings from the popup
                // never start a scan.
                if (MyApplication.getInstance().getFirstPressure() && !mDrawerView.isShown() && mBluetoothAdapter != null) {
                    mDrawerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerView.initChildRootView();
                            mDrawerView.start();
                            scanDevice();
                        }
                    });
                }
                MyApplication.getInstance().setFirstPressure(false);
            }
        });
    }

    /**
     * Shows a banner and stops when the phone has no BLE feature, or when its SDK level is below
     * 18, where the platform lacks the BLE APIs. Otherwise it calls initBLE.
     */
    public void detectionBluetoothStart() {
        boolean isSupportBlutooth = getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
        if (!isSupportBlutooth) {
            mTVRemind.setText("该手机不支持蓝牙4.0");
            mBluetoothRemind.setVisibility(View.VISIBLE);
        } else {
            if (Build.VERSION.SDK_INT < 18) {
                mTVRemind.setText("该手机系统版本过低");
                mBluetoothRemind.setVisibility(View.VISIBLE);
            } else {
                initBLE();
            }
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Dismisses the popup when navigating away, so it does not stay over the next screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Inflates one instruction page with its title, text and image. A null parent is passed
     * because StepDialog attaches the page later.
     */
    private View getView(Context context, String title, String content, int resId) {
        View view = LayoutInflater.from(context).inflate(R.layout.sugar_use_description, null);
        ((TextView) view.findViewById(R.id.tv_description_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_description)).setText(content);
        ((ImageView) view.findViewById(R.id.iv_description_img)).setImageResource(resId);
        return view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // The back key is consumed on ACTION_DOWN and returns true: it closes an open drawer, or
        // else opens the leave confirmation. The ACTION_UP event and all other keys go to the base
        // class.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!mDrawerView.getHiddenState()) {
                mDrawerView.start();
            } else {
                mBackDialog.show(getChildFragmentManager(), BACK_DIALOG_PRESSURE);
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * Forwards each request from the measurement page to the current operation object built by
     * initBLE, one call for each method.
     */
    private BloodPressureFragment.BloodpressureOperationListener mBloodpressureOperationListener = new BloodPressureFragment.BloodpressureOperationListener() {
        @Override
        public void testBegin() {
            mBloodPressureOperationAndAnalysis.testBegin();
        }

        @Override
        public void testEnd() {
            mBloodPressureOperationAndAnalysis.testEnd();
        }

        @Override
        public void setTime() {
            mBloodPressureOperationAndAnalysis.setTime();
        }

        @Override
        public void getDeviceSaveSate() {
            mBloodPressureOperationAndAnalysis.getDeviceSaveState();
        }

        @Override
        public void getHistoryData() {
            mBloodPressureOperationAndAnalysis.getHistoryData();
        }

        @Override
        public void sendResponse() {
            mBloodPressureOperationAndAnalysis.sendResponse();
        }
    };
}
