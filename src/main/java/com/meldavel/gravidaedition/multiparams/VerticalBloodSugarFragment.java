/*
 * Runs a blood sugar measurement screen built from a vertical pager with a measurement page and a
 * detail page, a drawer holding a device list, a reminder bar, a top-right popup menu and a
 * nine-step usage dialog. Bluetooth events from the BloodSugarOperationAndAnalysis singleton
 * arrive through a listener, most are turned into Message codes and handled on mHandler, which
 * then updates the reminder bar, the device list and the measurement page. Setup runs in
 * onActivityCreatedProxy: permissions, then init() builds views and pages, then
 * detectionBluetoothStart() checks BLE support before initBLE() registers the listener and either
 * connects a forwarded device or opens the drawer and scans. Leaving outside cutover mode
 * disconnects and releases the singleton, and a snapshot bitmap taken in onPause stands in as the
 * container background after onDestroyView removes its children.
 */
package com.meldavel.gravidaedition.multiparams;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bloodsugarmonitor.BloodSugarDeviceListFragment;
import com.meldavel.gravidaedition.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.gravidaedition.device.bloodsugarmonitor.BloodSugarReading;
import com.meldavel.gravidaedition.device.bloodsugarmonitor.BloodSugarSetFragment;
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
 * Handles clicks on the reminder bar and popup items plus the top bar's left and right buttons;
 * mDeviceListFragment and mBluetoothAdapter are only assigned in initBLE, which runs only after
 * the BLE support checks pass.
 */
public class VerticalBloodSugarFragment extends DeviceMonitorBaseFragment implements View.OnClickListener, TopBar.OnTopBarClickListener {
   
    /**
     * Tag of the back-confirmation dialog; onDialogDone matches it and calls backFragment on the
     * positive button.
     */
    private static final String BACK_DIALOG_SUGAR = "alert-dialog-back-sugar";
   

    private VerticalViewPager mVerticalViewPager;

    private BloodSugarFragment mBloodSugarFragment;

    private BloodSugarDetailFragment mBloodSugarDetailFragment;

    private TopBar mTopBar;

    private DrawerView mDrawerView;

    private BluetoothAdapter mBluetoothAdapter;

    private BloodSugarDeviceListFragment mDeviceListFragment;

    /**
     * Shown with its message supplied at show time under the DIALOG tag, offering to switch
     * Bluetooth on.
     */
    private AlertDialogFragment mAlertLodingDialog;// 提醒对话框

    private RelativeLayout mBluetoothRemind;
   
    private TextView mTVRemind;

    private View mPopView;

    private PopupWindow mPopupWindow;

    /**
     * Set true by the handler's case 11; deviceConnectChange reads it so a disconnect that follows
     * this case does not also show the connection-failed prompt.
     */
    private boolean mDeviceClose = false;
    
    /**
     * Tag of the enable-Bluetooth dialog, matched in onDialogDone.
     */
    private static final String DIALOG = "alert_dialog_blood_sugar";
    
    private AlertDialogFragment mBackDialog;
    
    /**
     * The nine step pages built by initDescription; each StepDialog created in stepDialogShow
     * receives this same list.
     */
    private ArrayList<View> mViews;

    /**
     * Callbacks that change views post a Message code to mHandler; onConnected,
     * refreshDeviceConnectState and both onOperationResult overloads act directly on the
     * callback's own thread.
     */
    private BloodSugarOperationAndAnalysis.OperationAndAnalysisListener mOperationAndAnalysisListener = new BloodSugarOperationAndAnalysis.OperationAndAnalysisListener() {

        @Override
        public void onBluetoothStateChanged(ScannedDevice scannedDevice) {
            // 扫描到设备
            Message msg = new Message();
            msg.what = SCANTED_DEVICE;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBluetoothStateChanged(int state) {
            // 蓝牙状态改变
            if (state == 11) {
                Message msg = new Message();
                msg.what = SCANTED_DEVICE_END;
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void onConnected() {
            // 连接蓝牙成功
            // 发出握手请求命令
            BloodSugarOperationAndAnalysis.getInstance().sendHandshake();
        }

        @Override
        public void onDisconnected() {
            // 蓝牙断开
            mHandler.sendEmptyMessage(BLUETOOTH_DISCONNECT);
        }

        @Override
        public void onError(int error, Exception e) {
            // 发生错误
            Message msg = new Message();
            msg.what = ERROR;
            // The int error is boxed into an Integer so the handler can unbox it with a cast.
            msg.obj = error;
            mHandler.sendMessage(msg);

        }

        @Override
        public void refreshDeviceConnectState() {
            // Calls the device list directly instead of going through mHandler.
            mDeviceListFragment.refreshDeviceConnectState();
        }

        @Override
        public void deviceConnectState(int state) {
            // 设备连接状态改变
            Message msg = new Message();
            msg.what = DEVICE_CONNCT_CHANGE;
            // Boxed so the handler's DEVICE_CONNCT_CHANGE case can cast obj back to Integer.
            msg.obj = state;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onOperationResult(int state, int value) {
            // 反馈消息返回
            if (mBloodSugarFragment != null)
                mBloodSugarFragment.onOperationResult(state, value);
            // 设备关机
            if (state == 11) {
                // Sends the raw code 11, which the handler treats separately from codes 0 to 5, so
                // new message codes must not collide with it.
                mHandler.sendEmptyMessage(11);
            }
        }

        @Override
        public void onOperationResult(int state, List<BloodSugarReading> details) {
            // 历史数据结果返回
            if (mBloodSugarFragment != null)
                mBloodSugarFragment.onOperationResult(state, details);

        }

    };

    /**
     * Message codes for mHandler; DEVICE_CLOSE is never posted to mHandler but is passed as a
     * state to the device list's refrshDeviceList in case 11.
     */
    public static final int DEVICE_CONNCT_CHANGE = 0;

    public static final int SCANTED_DEVICE = 1;

    public static final int BLUETOOTH_DISCONNECT = 2;

    public static final int SCANTED_DEVICE_END = 3;

    public static final int ERROR = 4;

    public static final int DEVICE_CLOSE = 5;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there and can touch views when that is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEVICE_CONNCT_CHANGE:
                    // 连接状态改变
                    int connectState = (Integer) msg.obj;
                    // The value is compared against BluetoothAdapter connection-state constants in
                    // deviceConnectChange.
                    deviceConnectChange(connectState);
                    break;
                case SCANTED_DEVICE:
                    // 扫描到设备
                    refrshDeviceList(SCANTED_DEVICE);

                    break;
                case SCANTED_DEVICE_END:
                    // 扫描结束
                    refrshDeviceList(SCANTED_DEVICE_END);
                    break;
                case BLUETOOTH_DISCONNECT:
                    // 蓝牙连接断开
                    BloodSugarOperationAndAnalysis.getInstance().unbindClient();
                    break;
                case ERROR:
                    int error = (Integer) msg.obj;
                    error(error);
                    break;
                case 11:
                    // 设备关机
                    mDeviceClose = true;
                    ToastUtil.show(mActivity, "血糖仪已关机", 1);
                    remindShow("血糖仪已关机");
                    // Falls back to manual entry, marks the device disconnected and refreshes the
                    // list with DEVICE_CLOSE.
                    mBloodSugarFragment.manualMode();
                    mDeviceListFragment.DeviceDisConnect();
                    mDeviceListFragment.refrshDeviceList(DEVICE_CLOSE);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused as content by every PopupWindow that initPopWindown creates.
        mPopView = inflater.inflate(R.layout.popwindow_blood_pressure, container, false);
        return inflater.inflate(R.layout.fragment_vertical_blood_sugar, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // Requests coarse location and Bluetooth permissions, each followed by a display label
        // string from resources.
        setPermissions(true, Manifest.permission.ACCESS_COARSE_LOCATION, mActivity.getResources().getString(R.string.location), Manifest.permission.BLUETOOTH, mActivity
                .getResources().getString(R.string.blutooth));
        // init must run first: initBLE and remindShow rely on mDrawerView, mTVRemind and
        // mBluetoothRemind assigned there.
        init();
        detectionBluetoothStart();

    }

    private void init() {
        // 提示信息
        initDescription();
        // Shown by the top bar's left click and by the back key when the drawer is hidden.
        mBackDialog =  AlertDialogFragment.newInstance("温馨提示","您确定要放弃血糖检测吗?", "是", "否", false);
        
        mTopBar = (TopBar) mActivity.findViewById(R.id.top_bar_blood_sugar);
        mTopBar.setOnTopBarClickListener(this);
        mVerticalViewPager = (VerticalViewPager) mActivity.findViewById(R.id.vp_blood_suger);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        mBloodSugarFragment = new BloodSugarFragment();
        mBloodSugarFragment.setBloodSugarOperationListener(mBloodSugarOperationListener);
        mBloodSugarDetailFragment = new BloodSugarDetailFragment();
        // An empty Bundle is set so setBloodSugarDetail and onInitial can write into
        // getArguments() without a null check.
        mBloodSugarDetailFragment.setArguments(new Bundle());
        fragmentList.add(mBloodSugarFragment);
        fragmentList.add(mBloodSugarDetailFragment);
        // Page 0 is the measurement page and page 1 the detail page; setCurrentItem(1) elsewhere
        // depends on this order.
        mVerticalViewPager.setAdapter(new MonitorViewPagerAdapter(getChildFragmentManager(), fragmentList));
        mBloodSugarFragment.setOnSaveSuccessListener(new BloodSugarFragment.onSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                // After a save, the detail arguments are set to today's date as non-history data,
                // then the pager moves to the detail page.
                setBloodSugarDetail();
                mVerticalViewPager.setCurrentItem(1);
            }

            @Override
            public void onUserSelected() {
                // Selecting a user refreshes the detail arguments without switching pages.
                setBloodSugarDetail();
            }
        });

        mDrawerView = (DrawerView) getActivity().findViewById(R.id.drawer_blood_sugar);
        // Created with an empty message; onClick passes the text when it shows this dialog.
        mAlertLodingDialog = AlertDialogFragment.newInstance("温馨提示", "", "开启", "取消", false, false);
        mBluetoothRemind = (RelativeLayout) mActivity.findViewById(R.id.rllyt_blood_sugar_bluetooth_remind);
        mBluetoothRemind.setOnClickListener(this);
        mTVRemind = (TextView) mActivity.findViewById(R.id.tv_blood_sugar_remind);
        // On a first run the flag stays true here; the step dialog's dismiss listener clears it,
        // and initBLE skips its own scan while it is true.
        if(MyApplication.getInstance().getFirstSugar()){
            MyApplication.getInstance().setFirstSugar(true);
            stepDialogShow();
        }
       
    }

    private void initBLE() {
        // getDefaultAdapter returns null on hardware without Bluetooth; later code uses a null
        // mBluetoothAdapter to detect that case.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // enable() only requests the adapter to turn on and returns before it is on.
            if (!mBluetoothAdapter.isEnabled())
                mBluetoothAdapter.enable();
        }
        BloodSugarOperationAndAnalysis.getInstance().init(mActivity);
        // Registering the listener is what routes scan, connection and result events into this
        // fragment.
        BloodSugarOperationAndAnalysis.getInstance().addListener(mOperationAndAnalysisListener); 
        // The device list is a child fragment declared in the layout and found by id, not created
        // here.
        mDeviceListFragment = (BloodSugarDeviceListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_blood_sugar_device_list);
        mDeviceListFragment.init(BloodSugarOperationAndAnalysis.getInstance());
        // Forward data carrying a "device" parcelable means a device was chosen before opening
        // this screen, so it is connected directly without scanning; a bundle without it returns
        // early.
        Bundle deviceBundle = getForwardData();
        if (deviceBundle != null) {
            BluetoothDevice device = deviceBundle.getParcelable("device");
            if (null == device)
                return;
            BloodSugarOperationAndAnalysis.getInstance().connectDevice(device);
        } else {
            // Without a forwarded device, the drawer is opened and a scan started, unless the
            // drawer already shows or the first-run step dialog is pending; post defers this until
            // the drawer's message queue turn, after layout.
            if (!mDrawerView.isShown() && !MyApplication.getInstance().getFirstSugar()) {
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

    private void initDescription(){
        // The order of these adds is the order the steps appear in the dialog; each title counts n
        // of 9.
        mViews = new ArrayList<View>();
        mViews.add(getView(mActivity, "当前步骤: 消毒 (1/9) ", "用温水洗手后擦干, 并用酒精\n棉球消毒采血部位", R.drawable.ic_sugar_use1));
        mViews.add(getView(mActivity, "当前步骤: 准备采血针 (2/9) ", "拧开采血笔, 将采血针插入杆芯内\n旋转拧断采血针护帽, 不要丢弃,\n并拧紧笔帽", R.drawable.ic_sugar_use2));
        mViews.add(getView(mActivity, "当前步骤: 调整采血笔 (3/9) ", "根据患者手指皮肤情况调整数字环,\n1最浅5最深将拉套往后拉,\n拉套自动回弹(上膛)", R.drawable.ic_sugar_use3));
        mViews.add(getView(mActivity, "当前步骤: 连接血糖仪 (4/9) ", "打开示例健康APP, 跳转到血糖功能界面\n连接血糖仪, 连接成功后, \n根据提示输入校正码", R.drawable.ic_sugar_use4));
        mViews.add(getView(mActivity, "当前步骤: 插入试纸 (5/9) ", "将试纸插入仪器, 注意试纸\n电极面朝向血糖仪正面", R.drawable.ic_sugar_use5));
        mViews.add(getView(mActivity, "当前步骤: 采血 (6/9) ", "注意: 采血前可摩擦手指, 增加血液循环\n不要反复挤压, 以免皮肤组液混入", R.drawable.ic_sugar_use6));
        mViews.add(getView(mActivity, "当前步骤: 吸入血样 (7/9) ", "挤出血样成滴状至于手指上将\n试纸条侧面的吸血口与血滴接触", R.drawable.ic_sugar_use7));
        mViews.add(getView(mActivity, "当前步骤: 测试结果 (8/9) ", "测试结果会在手机屏幕上显示", R.drawable.ic_sugar_use8));
        mViews.add(getView(mActivity, "当前步骤: 回收 (9/9) ", "将采血针帽插回采血针上\n与试纸一同扔进垃圾桶", R.drawable.ic_sugar_use9));
    }
    /**
     * The bar also acts as a button, and onClick decides its action by comparing the text set
     * here.
     */
    private void remindShow(String remind){
        mTVRemind.setText(remind);
        mBluetoothRemind.setVisibility(View.VISIBLE);
    }
    private void remindHide(){
        mBluetoothRemind.setVisibility(View.GONE);
    }
    /**
     * 检测是否支持蓝牙4.0, 支持时初始化并开启蓝牙
     */
    public void detectionBluetoothStart() {
        // Two gates before BLE setup: the BLE system feature, then API level 18, where the Android
        // BLE APIs were added; either failure only shows a reminder.
        if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            remindShow("该手机不支持蓝牙4.0");
        } else if (Build.VERSION.SDK_INT < 18) {
            remindShow("该手机系统版本过低");
        } else {
            initBLE();
            if (null != mBluetoothAdapter) {
                if (!mBluetoothAdapter.isEnabled())
                    mBluetoothAdapter.enable();
            }
        }
    }

    private void scanDevice() {
        // A null adapter means no Bluetooth hardware, so no scan is attempted.
        if (null == mBluetoothAdapter)
            return;
        // Results come back through onBluetoothStateChanged on the registered listener.
        BloodSugarOperationAndAnalysis.getInstance().initBluetooth(mActivity);
        BloodSugarOperationAndAnalysis.getInstance().startDiscovery();
    }

    private void error(int error) {
        // Only error code 2 gets a toast and reminder; every code switches to manual mode, marks
        // the device disconnected and is passed on to the measurement page.
        if (error == 2) {
            ToastUtil.show(mActivity, "血糖仪连接失败, 请重试", 1);
            remindShow("血糖仪连接失败, 请重试");
        }
        // 切换为手动测量
        mBloodSugarFragment.manualMode();
        mDeviceListFragment.DeviceDisConnect();
        mBloodSugarFragment.onDeviceNoResponse(error);
    }

    private void deviceConnectChange(int connectState) {
        // Connected: close the drawer, notify the page, mark the selected device and hide the
        // reminder; disconnected: reconnect when switching devices, otherwise report failure.
        if (connectState == BluetoothAdapter.STATE_CONNECTED) {
            // 设备已连接
            if (mDrawerView.isShown()) {
                // start() toggles the drawer, and since it is shown here the call closes it.
                mDrawerView.start(); // 隐藏

            }
            try {
                new Thread();
                // Blocks the handler's thread for 200 ms before the measurement page is told about
                // the connection.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (null != mBloodSugarFragment) {
                mBloodSugarFragment.onDeviceConnectState(connectState);
            }
            // 修改连接状态
            BloodSugarOperationAndAnalysis.getInstance().setDeviceConnectState(mDeviceListFragment.getCurrentSelectDevice(), 2);
            remindHide();
        } else if (connectState == BluetoothAdapter.STATE_DISCONNECTED) {
            // 连接断开要处理的事情
            // 判断是否是切换设备 还是需要重新连接设备
            if (mDeviceListFragment.getSwitchDeviceState()) {
                ScannedDevice device = mDeviceListFragment.getCurrentSelectDevice();
                if (null != device) {
                    BloodSugarOperationAndAnalysis.getInstance().connectDevice(device.getDevice());
                    BloodSugarOperationAndAnalysis.getInstance().setDeviceConnectState(device, 1);
                }
            } else {
                // 不是切换设备且设备未关机时提示连接失败
                if(!mDeviceClose){
                    ToastUtil.show(mActivity, "血糖仪连接失败, 请重试", 1);
                    remindShow("血糖仪连接失败, 请重试");
                    mBloodSugarFragment.manualMode();
                    mDeviceListFragment.DeviceDisConnect();
                }
            }

        }

    }

    private void refrshDeviceList(int state) {
        if (null == BloodSugarOperationAndAnalysis.getInstance()) {
            return;
        }
        // The "no device" reminder shows only when a scan has ended with an empty list; any other
        // call hides it, for example the first SCANTED_DEVICE event hides a reminder left by an
        // earlier empty scan.
        if (BloodSugarOperationAndAnalysis.getInstance().getDeviceList().size() == 0 && state == SCANTED_DEVICE_END) {
            remindShow("未连接设备");
        } else {
            remindHide();
        }
        mDeviceListFragment.refrshDeviceList(state);
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Outside cutover mode the measurement page reloads its user list each time the screen is
        // entered.
        if (!getCutoverMode()) {
            mBloodSugarFragment.setAllUser();
        }
       

    
        // A "date" in back data opens the detail page on that date as history; on page 0 the
        // arguments and page change carry it, while on page 1 setData pushes it to the page
        // already shown.
        if (getBackData() != null){
            String date = getBackData().getString("date");
            if (!TextUtils.isEmpty(date) && mBloodSugarDetailFragment != null) {
                Bundle args = mBloodSugarDetailFragment.getArguments();
                args.putString("date", date);
                args.putBoolean("isHistoryData", true);
                if (mVerticalViewPager.getCurrentItem() == 0) {
                    mVerticalViewPager.setCurrentItem(1);
                } else {
                    mBloodSugarDetailFragment.setData(date, true);
                }
            }
        }

       
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the Bluetooth checks on each start, but only while this fragment is the
        // activity's current one.
        if (mActivity.getCurrentFragment() == this) {
            detectionBluetoothStart();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // A false hidden state means the drawer is open, so the click closes it instead of
        // offering to leave.
        if (!mDrawerView.getHiddenState()) {
            mDrawerView.start();
        } else {

            mBackDialog.show(getChildFragmentManager(), BACK_DIALOG_SUGAR);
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

    private void initPopWindown() {
        // A new popup is built on every right click around the shared mPopView, with width from a
        // dimension resource and wrapped height.
        mPopupWindow = new PopupWindow(mPopView, mActivity.getResources().getDimensionPixelSize(R.dimen.popupWindow_width), LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A non-null background lets the focusable popup close on touches outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Right-aligns the popup with a 15dp margin: for a 1080 px display, 400 px popup and 45 px
        // margin, x = -400 + 1080 - 45 = 635.
        int xpos = -mPopupWindow.getWidth() + (mActivity.getWindowManager().getDefaultDisplay().getWidth()) - mActivity.getResources().getDimensionPixelSize(R.dimen.dp_15);

        // The vertical offset is the top bar height plus an integer resource that differs below
        // and from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            mPopupWindow.showAtLocation(mTopBar, Gravity.NO_GRAVITY, xpos, mTopBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height_low));

        } else {
            mPopupWindow.showAtLocation(mTopBar, Gravity.NO_GRAVITY, xpos, mTopBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height));
        }
        // Listeners are set after showing, on the same shared view each time, all routed to
        // onClick.
        mPopView.findViewById(R.id.llyt_history).setOnClickListener(this);
        mPopView.findViewById(R.id.llyt_device_change).setOnClickListener(this);
        mPopView.findViewById(R.id.llyt_device_setting).setOnClickListener(this);
        mPopView.findViewById(R.id.llyt_image_text_use_discription).setOnClickListener(this);
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        // Only the two tags created by this class are handled here; others are left to the
        // superclass call above.
        if (tag.equals(DIALOG)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                //启动蓝牙
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                }
                mAlertLodingDialog.dismissAllowingStateLoss();
                remindHide();
            } else { // 取消
                mAlertLodingDialog.dismissAllowingStateLoss();
            }
        }else if(tag.equals(BACK_DIALOG_SUGAR)){
            if(which == DialogInterface.BUTTON_POSITIVE){
                backFragment();
            }else{
                mBackDialog.dismissAllowingStateLoss();
            }
        }

    }

    private void setBloodSugarDetail() {
        // Today's date formatted as yyyy-MM-dd, the same "date" key onInitial fills from back
        // data.
        String date = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        if (mBloodSugarDetailFragment != null) {
            Bundle args = mBloodSugarDetailFragment.getArguments();
            args.putString("date", date);
            args.putBoolean("isHistoryData", false);
        }
    }
    /**
     * Snapshot of this fragment's view taken in onPause; onDestroyView shows it as the container
     * background, and onResume and onDestroy recycle it.
     */
    private Bitmap mBackNoCacheChildFragmentBlankPacth = null;

    @Override
    public void onResume() {
        // Once the live view is back the snapshot is no longer needed, so its pixel memory is
        // released.
        if (mBackNoCacheChildFragmentBlankPacth != null && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {
            mBackNoCacheChildFragmentBlankPacth.recycle();
            mBackNoCacheChildFragmentBlankPacth = null;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        View view = getView();
        // A view with zero width or height is skipped, since Bitmap.createBitmap rejects zero
        // dimensions.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mBackNoCacheChildFragmentBlankPacth = loadBitmapFromView(view);
        }
        super.onPause();
    }

    /**
     * 获得View的显示图片
     */
    public static Bitmap loadBitmapFromView(View v) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 1920 view takes about 8.3 MB.
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Config.ARGB_8888);
        // Tell the view to draw on the bitmap
        Canvas c = new Canvas(screenshot);
        // Lays the view out at its own size with origin 0,0 so it draws fully into the bitmap.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return screenshot;

    }

    @Override
    public void onDestroyView() {
        // Uses whatever snapshot onPause left, which stays null when the view had no size at that
        // time.
        BitmapDrawable drawable = new BitmapDrawable(mBackNoCacheChildFragmentBlankPacth);
        final ViewGroup mViewGroup = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_blood_sugar);
        if (mViewGroup != null) {
            // The children are removed and the snapshot takes their place as the container's
            // background.
            mViewGroup.removeAllViews();
            mViewGroup.setBackgroundDrawable(drawable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The background is cleared before recycling so the container never draws a recycled
        // bitmap.
        if (mBackNoCacheChildFragmentBlankPacth != null && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {

            final ViewGroup mViewGroup = (ViewGroup) mActivity.findViewById(R.id.llyt_vertical_blood_sugar);
            if (mViewGroup != null) {
                mViewGroup.setBackgroundDrawable(null);
            }
            mBackNoCacheChildFragmentBlankPacth.recycle();
        }

        // Reset on every path so a later lifecycle pass cannot reuse the old bitmap.
        mBackNoCacheChildFragmentBlankPacth = null;
        super.onDestroy();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Cutover mode keeps the device connection; otherwise disconnect, stopClient and release
        // run in that order, and only while the adapter is on.
        if (!getCutoverMode()) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                BloodSugarOperationAndAnalysis.getInstance().disconnect();// 断开设备
                BloodSugarOperationAndAnalysis.getInstance().stopClient();
                BloodSugarOperationAndAnalysis.getInstance().release();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Taps ClickUtil counts as too fast are ignored entirely.
        if(!ClickUtil.isFastClick()){
            switch (v.getId()) {
                case R.id.rllyt_blood_sugar_bluetooth_remind:
                    // Only the Bluetooth-off reminder text opens the enable dialog; any other
                    // reminder opens the device drawer, and only when an adapter exists.
                    if (mTVRemind.getText().equals("蓝牙未开启")) { // 提示打开蓝牙
                        mAlertLodingDialog.show(mActivity.getSupportFragmentManager(), DIALOG, "与设备连接需要开启蓝牙");
                    } else {
                        // 弹出设备列表
                        if (mBluetoothAdapter != null)
                            mDrawerView.start();
                    }
                    break;
                case R.id.llyt_history:
                    // Each popup item closes the popup before acting.
                    mPopupWindow.dismiss();
                    forwardFragment(BloodSugarHistoryRecordFragment.class);
                    break;
                case R.id.llyt_device_change:
                    mPopupWindow.dismiss();
                    // A null adapter means no Bluetooth hardware, so a not-supported toast
                    // replaces the drawer.
                    if (mBluetoothAdapter == null) {
                        ToastUtil.show(mActivity, "该手机不支持蓝牙4.0", 1);
                    } else {
                        mDrawerView.start(); // 弹出
    
                    }
                    break;
                case R.id.llyt_device_setting:
                    mPopupWindow.dismiss();
                    forwardFragment(BloodSugarSetFragment.class);
                    break;
                case R.id.llyt_image_text_use_discription:
                //使用说明
                    stepDialogShow();
                    break;
                        
             }
          }
    }
   

    private void stepDialogShow(){
        // Closes the popup when the dialog is opened from its menu item.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        StepDialog dialog = new StepDialog();
        dialog.setImages(mViews);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPageTransformer(new ZoomOutPageTransformer());
        dialog.show(mActivity.getFragmentManager());
        
        dialog.setonDismissListener(new StepDialog.onDismissListener() {
            @Override
            public void onDismiss() {
                // On the first run this replaces initBLE's skipped scan: once the dialog closes
                // the drawer opens and scanning starts; the flag is then cleared so later
                // dismissals do nothing extra.
                if (MyApplication.getInstance().getFirstSugar() && !mDrawerView.isShown() && null != mBluetoothAdapter) {
                    mDrawerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerView.initChildRootView();
                            mDrawerView.start();
                            scanDevice();
                        }
                    });
                }

                 MyApplication.getInstance().setFirstSugar(false);
            }
        });

    }
    private View getView(Context mContext, String step, String message, int image) {
        // Inflating with a null parent means the layout file's root layout parameters are not
        // applied.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.sugar_use_description, null);
        ((TextView) mView.findViewById(R.id.tv_description_title)).setText(step);
        ((TextView) mView.findViewById(R.id.tv_description)).setText(message);
        ((ImageView) mView.findViewById(R.id.iv_description_img)).setImageResource(image);
        return mView;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down closes an open drawer or asks to leave, returning true so the default
        // back handling does not run; every other event, including back key-up, goes to the
        // superclass.
        boolean handle = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!mDrawerView.getHiddenState()) {
                mDrawerView.start();
            } else {
                mBackDialog.show(getChildFragmentManager(), BACK_DIALOG_SUGAR);
            }
        } else {
            handle = super.dispatchKeyEvent(event);
        }
        return handle;
    }

    @Override
    public void onReceiveMessage(Message message) {
        super.onReceiveMessage(message);
        if (null == BloodSugarOperationAndAnalysis.getInstance()) {
            return;
        }
        // Message 9 carries an Integer setting that is sent to the device; message 11 sends the
        // power-off command.
        switch (message.what) {
            case 9:
                int setting = (Integer) message.obj;
                BloodSugarOperationAndAnalysis.getInstance().sendSetting(setting);
                break;
            case 11:
                BloodSugarOperationAndAnalysis.getInstance().sendPowerOff();
                break;
        }
    }

    /**
     * Maps the measurement page's requests onto device commands: setTime sends a time sync,
     * getHistoryData sends stop-measure and clearHistoryData sends a status query.
     */
    private BloodSugarFragment.BloodSugarOperationListener mBloodSugarOperationListener = new BloodSugarFragment.BloodSugarOperationListener() {

        @Override
        public void setTime() {
            BloodSugarOperationAndAnalysis.getInstance().sendTimeSync();
        }

        @Override
        public void getHistoryData() {
            BloodSugarOperationAndAnalysis.getInstance().sendStopMeasure();
        }

        @Override
        public void clearHistoryData() {
            BloodSugarOperationAndAnalysis.getInstance().sendQueryStatus();
        }

    };
 
}
