/*
 * Runs the heart-rate screen: a vertical pager with a measurement page and a detail page, a drawer
 * holding the heart-rate device list, a top-bar popup menu and a first-run tutorial dialog. When
 * the activity is created, it requests location and Bluetooth permissions, builds the pages,
 * checks for BLE support and starts BindHeartRateSevice with mListener. Service callbacks are
 * wrapped into Messages and sent to mHandler, which routes them to HeartRateFragment and
 * HeartDeviceListFragment. On pause it snapshots its own view into a bitmap. After the view is
 * destroyed, that bitmap becomes the container background until it is recycled on resume or
 * destroy.
 */
package com.meldavel.gravidaedition.multiparams;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.DeviceConnectFragment;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentVerticalHeartBinding;
import com.meldavel.gravidaedition.databinding.PopwindowHeartBinding;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.heart.BindHeartRateSevice;
import com.meldavel.gravidaedition.device.heart.HeartDeviceListFragment;
import com.meldavel.gravidaedition.view.DrawerView;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.VerticalViewPager;
import com.meldavel.gravidaedition.view.stepdialog.StepDialog;
import com.meldavel.gravidaedition.view.stepdialog.ZoomOutPageTransformer;

import java.util.ArrayList;

/**
 * Acts as the click listener for the top bar and for the popup menu items. It holds the child
 * pages, the drawer and the device list fragment that all the message handling below works on.
 */
public class VerticalHeartRateFragment extends FragmentPageBase implements View.OnClickListener, TopBar.OnTopBarClickListener {
    private FragmentVerticalHeartBinding mBinding;
    private HeartRateFragment mHeartRateFragment;
    private HeartRateDetailFragment mHeartRateDetailFragment;
    private VerticalViewPager mVerticalViewPager;
    private DrawerView mDrawerView;
    private BluetoothAdapter mBluetoothAdapter;
    private HeartDeviceListFragment mDeviceListFragment;
    private PopupWindow mPopupWindow;
    private ArrayList<View> mViews;
    /**
     * Message.what codes sent from mListener and switched on in mHandler; they are not in numeric
     * order, and each value must stay distinct for the switch to route correctly.
     */
    public static final int DEVICE_CONNCT_STATE = 0; // 设备连接状态
    public static final int SCANTED_DEVICE = 1; // 扫描到新设备
    public static final int SCANTED_DEVICE_END = 3; // 扫描到新设备结束
    public static final int HEART_RESULT = 4;  //获取结果
    public static final int BLUETOOTH_DISCONNECT = 2;  //蓝牙连接断开
    public static final int DEVICE_NOREAPONSE = 5;  //设备无响应
    public static final int BLUETOOTH_CLOSE = 6;  //蓝牙关闭
    public static final int CONNECT_SUCCESS = 7;  //连接成功
    public static final int REFRESH_CONNECT_STATE = 8;  //刷新连接状态
    public static final int TIME_OUT = 9; // 检测超时
    public static final int MONITOR_TIME = 10; // 实时检测时间
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_vertical_heart, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // step 1 - check permissions
        setPermissions(true, Manifest.permission.ACCESS_COARSE_LOCATION, mActivity.getResources().getString(R.string.location),
                Manifest.permission.BLUETOOTH, mActivity.getResources().getString(R.string.blutooth));
        // init must run before detectionBluetoothStart, because initBLE reads mDrawerView, which
        // is only assigned inside init.
        init();
        detectionBluetoothStart();
    }

    private void init() {
        // The tutorial pages are built first because stepDialogShow, which may be called at the
        // end of this method, hands mViews to the dialog.
        initDescription();
        mBinding.topBar.setOnTopBarClickListener(this);
        mVerticalViewPager = mBinding.viewPager;
        mDrawerView = mBinding.drawerView;
        ArrayList<Fragment> fragments = new ArrayList<>();
        mHeartRateFragment = new HeartRateFragment();
        mHeartRateDetailFragment = new HeartRateDetailFragment();
        // An empty Bundle is attached here so setHeartRateDetail can write into getArguments()
        // later without a null check on the Bundle itself.
        mHeartRateDetailFragment.setArguments(new Bundle());
        fragments.add(mHeartRateFragment);
        fragments.add(mHeartRateDetailFragment);
        // Page index 0 is the measurement page and index 1 is the detail page; setCurrentItem(1)
        // elsewhere relies on this order.
        mVerticalViewPager.setAdapter(new MonitorViewPagerAdapter(getChildFragmentManager(), fragments));
        mHeartRateFragment.setOnSaveSuccessListener(new HeartRateFragment.onSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                setHeartRateDetail();
                // After a successful save, the detail flag is set and the pager moves to the
                // detail page.
                mVerticalViewPager.setCurrentItem(1);
            }

            @Override
            public void onUserSelected() {
                setHeartRateDetail();
            }

            @Override
            public void deviceDisConnect() {
                // mDeviceListFragment is assigned in initBLE, which runs after this listener is
                // registered.
                mDeviceListFragment.DeviceDisConnect();
            }
        });
        // On a first run, the tutorial dialog is shown here. The first-run flag is cleared only in
        // the dialog's dismiss listener, which is also where the drawer is opened on this path.
        if(MyApplication.getInstance().getFirstHeartRate()){
            MyApplication.getInstance().setFirstHeartRate(true);
            stepDialogShow();
        }
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Each branch applies only when getCutoverMode() is false. The first call also checks
        // mHeartRateFragment for null, but the second does not.
        if(!getCutoverMode() && mHeartRateFragment != null){
            mHeartRateFragment.checkState();
        }
        if (!getCutoverMode()) {
            mHeartRateFragment.setAllUser();
        }
        if(!getCutoverMode() && getBackData() != null){
            String heartRate = getBackData().getString("heartRate");
            String breathRate = getBackData().getString("breathRate");
            String calories = getBackData().getString("calories");
            String startRecordTime = getBackData().getString("startRecordTime");
            String stopRecordTime = getBackData().getString("stopRecordTime");
            String time1 = getBackData().getString("time");
            // Bundle.getInt returns 0 for a missing key, so back data without a record id skips
            // the detail jump below.
            int monitorRecordId = getBackData().getInt("monitorRecordId");
            String fileName = getBackData().getString("fileName");
            // A non-zero record id switches to page 1 and fills the detail page with the returned
            // values, e.g. monitorRecordId 42 shows that record's heart rate, breath rate and
            // times.
            if(monitorRecordId != 0 && mHeartRateDetailFragment != null){
                mVerticalViewPager.setCurrentItem(1);
                mHeartRateDetailFragment.setData(  heartRate, breathRate, calories,  startRecordTime, stopRecordTime, time1,  monitorRecordId, fileName);
            }
        }

    }
    private void initDescription(){
        // Four tutorial pages are built in display order. Each one reuses the
        // sugar_use_description layout with its own title, text and image.
        mViews = new ArrayList<>();
        mViews.add(getView(mActivity, "当前步骤: 唤醒设备 (1/4) ", "甩动SenseON, 紫色LED灯快速\n闪烁两次, 说明设备已经唤醒.", R.drawable.ic_heart_rate_use1));
        mViews.add(getView(mActivity, "当前步骤: 撕掉贴纸 (2/4) ", "将一次性肌肉胶贴的绒面与主\n机构面贴合撕掉肌肉胶贴的离型纸", R.drawable.ic_heart_rate_use2));
        mViews.add(getView(mActivity, "当前步骤: 贴左胸周边 (3/4) ", "将SenseON粘贴在左胸周边", R.drawable.ic_heart_rate_use3));
        mViews.add(getView(mActivity, "当前步骤: 连接血糖仪 (4/4) ", "最后将将SenseON与APP进行连接", R.drawable.ic_heart_rate_use4));

    }

    private View getView(Context context, String title, String description, int imgId){
        // The layout is inflated with a null parent because these views are handed to the
        // StepDialog and are not placed in this fragment's hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.sugar_use_description, null);
        ((TextView)view.findViewById(R.id.tv_description_title)).setText(title);
        ((TextView)view.findViewById(R.id.tv_description)).setText(description);
        ((ImageView)view.findViewById(R.id.iv_description_img)).setImageResource(imgId);
        return view;
    }
    private void stepDialogShow(){
        // This is reached from the popup's description item as well, so an open popup is closed
        // before the dialog appears.
        if(null != mPopupWindow && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        StepDialog stepDialog = new StepDialog();
        stepDialog.setImages(mViews);
        stepDialog.setCanceledOnTouchOutside(false);
        stepDialog.setPageTransformer(new ZoomOutPageTransformer());
        stepDialog.show(mActivity.getFragmentManager());
        stepDialog.setonDismissListener(new StepDialog.onDismissListener() {
            @Override
            public void onDismiss() {
                // Only on a first run, and only when Bluetooth was initialised and the drawer is
                // hidden, is the drawer opened once the tutorial closes. post defers this until
                // the drawer view can run it.
                if(MyApplication.getInstance().getFirstHeartRate() && !mDrawerView.isShown() && mBluetoothAdapter != null){
                    mDrawerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerView.initChildRootView();
                            mDrawerView.start();
                        }
                    });
                }
                // Cleared on every dismissal, so later tutorial views from the popup never open
                // the drawer.
                MyApplication.getInstance().setFirstHeartRate(false);
            }
        });
    }
    private void setHeartRateDetail(){
        if(null != mHeartRateDetailFragment){
            // Writes into the same Bundle that init attached; HeartRateDetailFragment can read
            // showDetail from its arguments.
            mHeartRateDetailFragment.getArguments().putBoolean("showDetail", true);
        }
    }
    public void detectionBluetoothStart() {
        // step 1- check BLE
        if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.show(mActivity, "该手机不支持蓝牙4.0", 1);
            return;
        }
        // API level 18 is the first platform level with BLE APIs. Older systems get a toast and
        // the same early return.
        if (Build.VERSION.SDK_INT < 18) {
            ToastUtil.show(mActivity, "该手机系统版本过低", 1);
             return;
        }
        // step 2 - init BLE
        initBLE();

        // bluetooth is null or off
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            ToastUtil.show(mActivity, "蓝牙未开启", 1);
        }
    }
    private void initBLE() {
        // getDefaultAdapter returns null on hardware without Bluetooth. In that case enabling is
        // skipped, but the service is still started.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        // mListener is a field initialiser, so it already exists when the service starts and
        // begins sending callbacks.
        BindHeartRateSevice.getInstance().start(mActivity, mListener);
        // The device list is a child fragment declared in this fragment's layout, so it is looked
        // up by id rather than created here.
        mDeviceListFragment = (HeartDeviceListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_heart_device_list);
        mDeviceListFragment.init();
        // On a non-first run, the drawer opens by itself, but only when the service reports no
        // current connection. First runs wait for the tutorial's dismiss listener instead.
        if(!mDrawerView.isShown() && !MyApplication.getInstance().getFirstHeartRate()) {
            mDrawerView.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerView.initChildRootView();
                    if(!BindHeartRateSevice.getInstance().getConnectState()){
                        mDrawerView.start();
                    }
                }
            });
        }
    }

    /**
     * Every callback here only packs its data into a Message for mHandler, so UI work and
     * child-fragment calls run on the Looper that mHandler is bound to.
     */
    private BindHeartRateSevice.BindHeartRateSeviceListner mListener = new BindHeartRateSevice.BindHeartRateSeviceListner() {
        @Override
        public void onDeviceScanleted() {
            Message msg = new Message();
            msg.what = SCANTED_DEVICE;
            mHandler.sendMessage(msg);

        }
        @Override
        public void onDeviceScanleEnd(int resultcode) {
            // A scan-end callback is forwarded only when the result code is 11; any other code is
            // dropped without a message.
            if(resultcode == 11){
                Message msg = new Message();
                msg.what = SCANTED_DEVICE_END;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onConnected() {
            Message message = new Message();
            message.what = CONNECT_SUCCESS;
            mHandler.sendMessage(message);
        }

        @Override
        public void onDisconnected() {
            mHandler.sendEmptyMessage(BLUETOOTH_DISCONNECT);
        }

        @Override
        public void refreshDeviceConnectState() {
            Message message = new Message();
            message.what = REFRESH_CONNECT_STATE;
            mHandler.sendMessage(message);
        }

        @Override
        public void deviceConnectState(boolean isConnted) {
            Message message = new Message();
            message.what = DEVICE_CONNCT_STATE;
            // The boolean is auto-boxed to Boolean in obj, and the handler casts it back before
            // use.
            message.obj = isConnted;
            mHandler.sendMessage(message);
        }

        @Override
        public void deviceNoResponse() {
            Message message = new Message();
            message.what = DEVICE_NOREAPONSE;
            mHandler.sendMessage(message);
        }

        @Override
        public void bluetoothClose() {
            Message message = new Message();
            message.what = BLUETOOTH_CLOSE;
            mHandler.sendMessage(message);
        }

        @Override
        public void timeOut() {
            Message message = new Message();
            message.what = TIME_OUT;
            mHandler.sendMessage(message);
        }

        @Override
        public void monitorTime(long time) {
            Message message = new Message();
            message.what = MONITOR_TIME;
            // The long is boxed to Long here and unboxed at the MONITOR_TIME case.
            message.obj = time;
            mHandler.sendMessage(message);
        }

        @Override
        public void heartResult(int heartRate, int breathState, float heartRate_stress_index, double HR_VLF, double HR_LF,
                                double HR_HF) {
            // The key names do not match the values: "calories" carries the stress index, and
            // "rr1" to "rr3" carry the VLF, LF and HF values. The HEART_RESULT case must read the
            // same keys.
            Bundle bundle = new Bundle();
            bundle.putInt("heart", heartRate);
            bundle.putInt("breath", breathState);
            bundle.putFloat("calories", heartRate_stress_index);
            bundle.putDouble("rr1", HR_VLF);
            bundle.putDouble("rr2", HR_LF);
            bundle.putDouble("rr3", HR_HF);
            Message message = new Message();
            message.what = HEART_RESULT;
            message.obj = bundle;
            mHandler.sendMessage(message);
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEVICE_CONNCT_STATE: // 设备连接状态的改变
                    Boolean isConnected = (Boolean) msg.obj;
                    deviceConnectChange(isConnected);
                    mHeartRateFragment.onDeviceConnectState(isConnected);
                    break;
                case SCANTED_DEVICE:
                    // 设备扫描到了
                    refreshDeviceList(1);
                    break;
                case BLUETOOTH_DISCONNECT:
                    // A Bluetooth disconnect only closes the service here; the device list is not
                    // changed in this case.
                    BindHeartRateSevice.getInstance().close();
                    break;
                case SCANTED_DEVICE_END:
                    refreshDeviceList(3);

                    break;
                case HEART_RESULT:
                    Bundle bundle = (Bundle) msg.obj;
                    int heartRate =bundle.getInt("heart");
                    int breathState =  bundle.getInt("breath");
                    float heartRate_stress_index =  bundle.getFloat("calories");
                    double HR_VLF =  bundle.getDouble("rr1");
                    double HR_LF =  bundle.getDouble("rr2");
                    double HR_HF =  bundle.getDouble("rr3");
                    mHeartRateFragment.heartResult( heartRate,  breathState,  heartRate_stress_index,  HR_VLF, HR_LF,  HR_HF);
                    break;
                case DEVICE_NOREAPONSE:
                    // When the device does not respond, the user sees a toast, the list marks the
                    // device as disconnected and the measurement page stops.
                    ToastUtil.show(mActivity, "心率设备连接失败, 请重试", 1);
                    mDeviceListFragment.DeviceDisConnect();
                    mHeartRateFragment.stop();
                    break;
                case BLUETOOTH_CLOSE:
                    mDeviceListFragment.clearDevices();
                    break;
                case CONNECT_SUCCESS:
                    mDeviceListFragment.setDeviceConnectState(1);
                    break;
                case REFRESH_CONNECT_STATE:
                    mDeviceListFragment.refreshDeviceConnectState();
                    break;
                case TIME_OUT:
                    // Timeouts are passed on only while this fragment is the activity's current
                    // page, so a timeout that arrives while another page is on top is dropped.
                    if(mActivity.getCurrentFragment() == VerticalHeartRateFragment.this){
                        mHeartRateFragment.timeOut();
                    }
                    break;
                case MONITOR_TIME:
                    long time = (Long) msg.obj;
                    if(mHeartRateFragment != null){
                        mHeartRateFragment.setMonitorTime(time);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    public void onLeftClick(View v) {
        // While the drawer is not hidden, a tap on either top-bar side goes to mDrawerView.start()
        // instead of navigating or opening the menu.
        if (!mDrawerView.getHiddenState()) {
            mDrawerView.start();
        } else {
            // Goes back to the DeviceConnectFragment page specifically, unlike the hardware back
            // key, which calls backFragment() with no target.
            backFragment(DeviceConnectFragment.class);
        }
    }

    @Override
    public void onRightClick(View v) {
        if (!mDrawerView.getHiddenState()) {
            mDrawerView.start();
        } else {
            initPopWindown();
        }
    }

    private void initPopWindown() {
        // A new popup is built on every right-bar tap. Its three items are routed to onClick, and
        // each item dismisses the popup first.
        PopwindowHeartBinding popWindowBinding = DataBindingUtil.inflate(LayoutInflater.from(mActivity),
                R.layout.popwindow_heart, null, false);
        popWindowBinding.heartDeviceChange.setOnClickListener(this);
        popWindowBinding.heartHistory.setOnClickListener(this);
        popWindowBinding.heartRateDiscription.setOnClickListener(this);

        mPopupWindow = new PopupWindow(popWindowBinding.getRoot(),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);
        // The popup is made focusable and given a background drawable together.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x offset right-aligns the popup with a margin, e.g. screen 1080 px, popup 400 px,
        // margin 20 px gives x = 660.
        int off = mActivity.getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth() -
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_opration_popupWindow_right);
        // The vertical offset below the top bar comes from one of two integer resources, chosen by
        // whether the platform is KITKAT or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mPopupWindow.showAtLocation(mBinding.topBar, Gravity.NO_GRAVITY, off,
                    mBinding.topBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height_low));
        } else {
            mPopupWindow.showAtLocation(mBinding.topBar, Gravity.NO_GRAVITY, off,
                    mBinding.topBar.getHeight() + mActivity.getResources().getInteger(R.integer.detection_popwindow_height));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heart_device_change:
                mPopupWindow.dismiss();
                // A null adapter means the device has no Bluetooth or the BLE checks returned
                // before initBLE, so the drawer is not opened.
                if (mBluetoothAdapter == null) {
                    ToastUtil.show(mActivity, "该手机不支持蓝牙4.0", 1);
                } else {
                    mDrawerView.start();
                }
                break;
            case R.id.heart_history:
                mPopupWindow.dismiss();
                // forwardFragment navigates to the history record page.
                forwardFragment(HeartRateHistoryRecordFragment.class);
                break;
            case R.id.heart_rate_discription:
                mPopupWindow.dismiss();
                stepDialogShow();
                break;
            default:
                break;
        }
    }

    /**
     * 心率设备连接状态改变
     */
    private void deviceConnectChange(Boolean isConnected) {
        if (isConnected) {
            // On connect, the selected device is recorded in the service with state 2, and an open
            // drawer is closed through start().
            BindHeartRateSevice.getInstance().setConnectState(mDeviceListFragment.getCurrentSelectDevice().getDevice(), 2);
            if (mDrawerView.isShown()) {
                mDrawerView.start();
            }
        } else {
            // On disconnect with switch state 2, the service connects to the currently selected
            // device using the gravida and user ids and records state 1 for it. Any other switch
            // state ends in the disconnected toast.
            if (mDeviceListFragment.getSwitchDeviceState() == 2) {
                ScannedDevice scannedDevice = mDeviceListFragment.getCurrentSelectDevice();
               BindHeartRateSevice.getInstance().connectDevice(scannedDevice.getDevice(), MyApplication.getInstance().getGravidaId(), MyApplication.getInstance().getUserId());
               BindHeartRateSevice.getInstance().setConnectState(scannedDevice.getDevice(), 1);
            }  else {
                ToastUtil.show(mActivity, "心率设备已断开连接", 1);
                mDeviceListFragment.DeviceDisConnect();
            }
    }
    }

    private void refreshDeviceList(int type) {
        // The type is passed through unchanged; see the SCANTED_DEVICE cases for where 1 and 3
        // come from.
        mDeviceListFragment.refrshDeviceList(type);
    }

    @Override
    public void onDialogDone(String msg, boolean cancel, int flag) {
        super.onDialogDone(msg, cancel, flag);
        // Dialog results are forwarded to the measurement page after the base class has handled
        // them.
        mHeartRateFragment.onDialogDone(msg, cancel, flag);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean state = true;
        // A back press produces a DOWN event and then an UP event. Only DOWN is handled here and
        // returns true, first closing an open drawer and otherwise going back. The UP event, like
        // every other key, goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!mDrawerView.getHiddenState()) {
                mDrawerView.start();
            }else{
                backFragment();
            }
        }else{
            state = super.dispatchKeyEvent(event);
        }
        return state;
    }
    // snapshot of this view, used as the container background after the view is destroyed
    private Bitmap mBackNoCacheChildFragmentBlankPacth = null;

    @Override
    public void onResume() {
        // The live view is back, so the snapshot is no longer needed. The isRecycled check
        // prevents a second recycle of the same bitmap.
        if (null != mBackNoCacheChildFragmentBlankPacth
                && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {
            mBackNoCacheChildFragmentBlankPacth.recycle();
            mBackNoCacheChildFragmentBlankPacth = null;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        View view = getView();
        // Bitmap.createBitmap throws for a zero width or height, so a view that is not laid out is
        // not captured.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mBackNoCacheChildFragmentBlankPacth = loadBitmapFromView(view);
        }
        super.onPause();
    }

    public static Bitmap loadBitmapFromView(View v) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view takes about 8.3 MB until recycled.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Lays the view out at the origin with its current size before drawing, so it renders into
        // the bitmap at 0,0.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

    @Override
    public void onDestroyView() {
        // Removes the container's children and paints the last snapshot as its background, so the
        // area still shows the page's last frame after the view is gone.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(
                mBackNoCacheChildFragmentBlankPacth);
        ViewGroup vg = (ViewGroup) mActivity
                .findViewById(R.id.llyt_vertical_weight);
        if (vg != null) {
            vg.removeAllViews();
            vg.setBackgroundDrawable(bitmapDrawable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unbinds the heart-rate service before the bitmap cleanup below.
        BindHeartRateSevice.getInstance().unbind();

        if (null != mBackNoCacheChildFragmentBlankPacth
                && !mBackNoCacheChildFragmentBlankPacth.isRecycled()) {
            ViewGroup vg = (ViewGroup) mActivity
                    .findViewById(R.id.llyt_vertical_weight);
            if (vg != null) {
                // The background is cleared before recycling, because drawing a recycled bitmap
                // throws.
                vg.setBackgroundDrawable(null);
            }
            mBackNoCacheChildFragmentBlankPacth.recycle();
        }
        // The field is cleared on every path, including when the bitmap was already recycled or
        // never taken.
        mBackNoCacheChildFragmentBlankPacth = null;
        super.onDestroy();
    }
}
