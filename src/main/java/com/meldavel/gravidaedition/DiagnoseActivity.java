/*
 * Runs a four-step diagnosis (linked device record, runtime permissions, background service,
 * Bluetooth) and shows each step's state in a four-row list plus a progress label. The steps pass
 * back and forth between two handlers. mChildHandler runs the slow checks and the mDesplayTime
 * pauses on a dedicated looper thread. mMainHandler updates the views and queues the next child
 * step. The device step ends in a network callback that calls checkContinue, and the Bluetooth
 * step ends through a state callback or the enable-request result. mIsDiagnose stays true from the
 * first step until the Bluetooth outcome; while it is set, back asks for confirmation and
 * onRestart re-checks permissions.
 */
package com.meldavel.gravidaedition;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.ResponseErrorListener;
import com.meldavel.framework.http.volley.ResponseListener;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.PermissionUtil;
import com.meldavel.framework.util.WindowUtil;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.db.GravidaDao;
import com.meldavel.gravidaedition.device.ScannedDevice;
import com.meldavel.gravidaedition.device.bluetooth.BluetoothClassicManager;
import com.meldavel.gravidaedition.device.bluetooth.OnBluetoothListener;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.service.ServiceChecker;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.SpreadView;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List rows are addressed by fixed index in the order init adds them: 0 device, 1 permission, 2
 * service, 3 Bluetooth.
 */
public class DiagnoseActivity extends FragmentActivityBase implements View.OnClickListener, TopBar.OnTopBarClickListener{

    /**
     * What-codes handled by mChildHandler on the diagnosis thread; each starts one check.
     */
    private static final int CHILD_THREAD_CHECK_DEVICE_INFO = 1;
    private static final int CHILD_THREAD_CHECK_PERMISSION = 2;
    private static final int CHILD_THREAD_CHECK_SERVICE = 3;
    private static final int CHILD_THREAD_CHECK_BLUE_TOOTH = 4;

    /**
     * What-codes handled by mMainHandler; these update views and mostly hand the next step back to
     * the child thread.
     */
    private static final int MAIN_THREAD_CHECK_DEVICE_INFO = 5;
    private static final int MAIN_THREAD_CHECK_PERMISSION = 6;
    private static final int MAIN_THREAD_CHECK_BLUE_TOOTH = 7;
    private static final int MAIN_THREAD_CHECK_SERVICE = 8;
    private static final int MAIN_THREAD_DEVICE_NULL = 9;
    private static final int MAIN_THREAD_REQUEST_DEVICE_INFO = 10;
    private static final int MAIN_THREAD_CHECK_PERMISSION_FAIL = 11;
    private static final int MAIN_THREAD_CHECK_BLUE_TOOTH_SUCCESS = 12;

    private static final int MAIN_THREAD_CHECK_BLUE_TOOTH_FAIL = 14;
    /**
     * Request code for the system Bluetooth-enable screen, matched in onActivityResult; it only
     * needs to differ from the other request codes this activity uses.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 13;

    private AlertDialogFragment mAlertCheckPermissionDialog;
    private AlertDialogFragment mAlertDialogFragment;
    private GroupListView mGroupListView;
    private List<ListItem> mDiagnoses;
    private TextView mTvdiagnoseProgress;
    private Handler mChildHandler;
    private AnimationDrawable mDiagnoseViewDrawable;
    private SpreadView mSpreadView;
    /**
     * Pause in milliseconds that desplayTime sleeps between steps, so each step stays visible for
     * 2 seconds.
     */
    private int mDesplayTime = 2000;
    private LinearLayout mLlytDiagnose;
    private Button mBTDiagnose;
    private BluetoothClassicManager mBluetoothClassicManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Owns the looper behind mChildHandler; fini interrupts it and quits that looper.
     */
    private ChildLooperThread mDiagnoseThread;
    /**
     * Written on the diagnosis thread when the first step starts, and cleared on the main thread
     * when the Bluetooth step finishes either way.
     */
    private boolean mIsDiagnose;



    /**
     * Created lazily on the first permission step and reused on later runs, so the result listener
     * is registered only once.
     */
    private PermissionUtil mPermissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);
        WindowUtil.setupWindow(this, false);

        init();

        // The thread is started here, but mChildHandler is assigned only once its run method has
        // prepared the looper, a little later on that thread.
        mDiagnoseThread = new ChildLooperThread();
        mDiagnoseThread.start();
    }

    /**
     * Builds the four list rows, all starting as not yet diagnosed, and wires the buttons; the
     * list adapter reads mDiagnoses, so row values are changed later through each row's item
     * operation.
     */
    private void init(){
        mAlertDialogFragment = AlertDialogFragment.newInstance("温馨提示", "正在诊断选中, 您确认要退出?", "是", "否", false);

        TopBar tbar = (TopBar) findViewById(R.id.tbar_diagnose_top);
        tbar.setOnTopBarClickListener(this);
        ImageView ivDiagnose = (ImageView) findViewById(R.id.iv_diagnose_diagnose);
        mDiagnoseViewDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.diagnose);
        ivDiagnose.setBackgroundDrawable(mDiagnoseViewDrawable);

        mTvdiagnoseProgress = (TextView) findViewById(R.id.tv_diagnose_progress);
        mDiagnoses = new ArrayList<>();
        mDiagnoses.add(new ListItem(getResources().getDrawable(R.drawable.ic_device_state), "设备信息", "待诊断", null));
        mDiagnoses.add(new ListItem(getResources().getDrawable(R.drawable.ic_permission_state), "权限状态", "待诊断", null));
        mDiagnoses.add(new ListItem(getResources().getDrawable(R.drawable.ic_service_state), "服务状态", "待诊断", null));
        mDiagnoses.add(new ListItem(getResources().getDrawable(R.drawable.ic_blue_tooth_state), "蓝牙状态", "待诊断", null));

        mGroupListView = (GroupListView) findViewById(R.id.glv_diagnose);
        mGroupListView.setAdapter(new GroupListViewAdapter(this, mGroupListView, mDiagnoses));

        mSpreadView = (SpreadView) findViewById(R.id.sv_diagnose);
        // One spread cycle lasts 3000 ms.
        mSpreadView.setDuration(3000L);
        final ImageView bgView = (ImageView) findViewById(R.id.iv_diagnose_bg);
        // Posted so it runs after layout, when the background image has a width; a 300 px wide
        // image gives an initial radius of 150.
        bgView.post(new Runnable() {
            @Override
            public void run() {
                mSpreadView.setInitialRadius(bgView.getWidth() / 2);
            }
        });

        mLlytDiagnose = (LinearLayout) findViewById(R.id.llyt_diagnose);
        findViewById(R.id.btn_diagnose_back).setOnClickListener(this);
        findViewById(R.id.btn_diagnose_continue).setOnClickListener(this);
        mBTDiagnose = (Button) findViewById(R.id.btn_diagnose_begin);
        mBTDiagnose.setOnClickListener(this);
    }

    /**
     * Single worker thread with its own looper, so the sleeps and blocking checks never run on the
     * UI thread and steps queued here run one at a time.
     */
    private class ChildLooperThread extends Thread{
        @Override
        public void run() {
            Looper.prepare();
            // The no-argument Handler binds to the looper just prepared on this thread, so every
            // message below is handled here.
            mChildHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case CHILD_THREAD_CHECK_DEVICE_INFO:
                            // Marks the diagnosis as running before the first step, which is what
                            // makes back and onRestart treat the screen as busy.
                            mIsDiagnose = true;
                            checkDeviceInfo();
                            break;
                        case CHILD_THREAD_CHECK_PERMISSION:
                            requestPermission();
                            break;
                        case CHILD_THREAD_CHECK_SERVICE:
                            checkSeviceState();
                            break;
                        case CHILD_THREAD_CHECK_BLUE_TOOTH:
                            checkBluetooth();
                            break;
                    }
                }
            };
            // Blocks, dispatching messages, until fini quits this looper.
            Looper.loop();
        }
    }

    /**
     * Both the begin and the continue button restart the whole diagnosis from the device step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_diagnose_back:
                back();
                break;
            case R.id.btn_diagnose_continue:
                diagnoseBegin();
                break;
            case R.id.btn_diagnose_begin:
                diagnoseBegin();
                break;
        }
    }

    /**
     * Hides the start button and the result buttons, starts both animations, and queues the first
     * step on the diagnosis thread.
     */
    private void diagnoseBegin(){
        mBTDiagnose.setVisibility(View.GONE);
        mLlytDiagnose.setVisibility(View.GONE);
        mDiagnoseViewDrawable.start();
        mSpreadView.start();
        mChildHandler.sendEmptyMessage(CHILD_THREAD_CHECK_DEVICE_INFO);
    }

    /**
     * 显示进度后稍作停顿, 再在主线程请求关联的设备信息.
     */
    private void checkDeviceInfo(){
        // The progress label is updated first, then the thread pauses, then the network request is
        // made. Both messages are queued on the main thread in that order unless the pause is
        // interrupted.
        mMainHandler.sendEmptyMessage(MAIN_THREAD_CHECK_DEVICE_INFO);
        desplayTime();
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        mMainHandler.sendEmptyMessage(MAIN_THREAD_REQUEST_DEVICE_INFO);
    }

    /**
     * Runs on the diagnosis thread; the listener reports the outcome to mMainHandler, either
     * advancing to the service step or failing the permission row.
     */
    private void requestPermission(){
        if (null == mPermissionUtils) {
            mPermissionUtils = new PermissionUtil(this);
            // The pause happens only on the first call, before the listener is registered; if it
            // is interrupted the method returns without requesting anything.
            desplayTime();
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            mPermissionUtils.setOnRequestPermissionsResultListener(new PermissionUtil.OnRequestPermissionsResultListener() {
                @Override
                public void onResult(Boolean granted) {
                    if (granted) {
                        mMainHandler.sendEmptyMessage(MAIN_THREAD_CHECK_SERVICE);
                    } else {
                        mMainHandler.sendEmptyMessage(MAIN_THREAD_CHECK_PERMISSION_FAIL);
                    }
                }
            });
        }
        // Asks for storage, coarse location and Bluetooth together; the single Boolean result
        // covers all three.
        mPermissionUtils.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH);
    }

    /**
     * The dialog is built once with the first missing permission's name and reused; the current
     * message is passed again on each show.
     */
    private void showCheckPermissionAlerDialog(String hintInfo){
        if (null == mAlertCheckPermissionDialog) {
            mAlertCheckPermissionDialog = AlertDialogFragment.newInstance("温馨提示", "当前缺少" + hintInfo + "权限, 将影响您的正常使用, 请在系统设置中开启。", "设置", "", false, true);
        }
        // Skips the show while the fragment is already attached, so repeated checks do not stack
        // dialogs.
        if (!mAlertCheckPermissionDialog.isAdded()) {
            mAlertCheckPermissionDialog.show(getSupportFragmentManager(), ALERT_CHECK_PERMISSION_DIALOG, "当前缺少" + hintInfo + "权限, 将影响您的正常使用, 请在系统设置中开启。");
        }
    }

    /**
     * Runs ServiceChecker on the diagnosis thread, pauses, then hands the Bluetooth step to the
     * main thread unless the pause was interrupted.
     */
    private void checkSeviceState(){
        ServiceChecker.check(this);
        desplayTime();
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        mMainHandler.sendEmptyMessage(MAIN_THREAD_CHECK_BLUE_TOOTH);
    }

    /**
     * Builds the Bluetooth manager and its listener only once; the outcome arrives through
     * onBluetoothStateChanged, not through a return value.
     */
    private void checkBluetooth(){
        if (null == mBluetoothClassicManager) {
            mBluetoothClassicManager = new BluetoothClassicManager(this);
            mBluetoothClassicManager.init();
            mBluetoothClassicManager.run(false, false);
            mBluetoothAdapter = mBluetoothClassicManager.getBluetoothAdapter();
            mBluetoothClassicManager.setOnBluetoothListener(
                    new OnBluetoothListener() {
                        @Override
                        public boolean filterDevice(BluetoothDevice device, boolean isBleDev) {
                            return false;
                        }

                        @Override
                        public void onBluetoothStateChanged(int state) {
                            // State 4 opens the system enable request, whose result returns
                            // through onActivityResult; state 2 reports success; other states are
                            // ignored.
                            if (state == 4){
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableIntent, REQUEST_CODE_BLUETOOTH_ON);
                            }else if (state == 2){
                                mMainHandler.sendEmptyMessage(MAIN_THREAD_CHECK_BLUE_TOOTH_SUCCESS);
                            }
                        }

                        @Override
                        public void onBluetoothStateChanged(int state, ScannedDevice scannedDevice) {
                        }
                    });
        }
        // 切换蓝牙开关, 结果由状态监听回调通知
        if (mBluetoothAdapter.isEnabled()){
            mBluetoothAdapter.disable();
        }else {
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Only a cancelled enable request is handled, and it fails the Bluetooth row; any other result
     * code for that request does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_BLUETOOTH_ON:
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        mMainHandler.sendEmptyMessage(MAIN_THREAD_CHECK_BLUE_TOOTH_FAIL);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs on restart, for example on return from the settings screen, only while a
        // diagnosis is in progress.
        if (mIsDiagnose) {
            checkPermission();
        }
    }

    /**
     * Checks the three permissions in order and shows a dialog only for the first one missing;
     * with all granted, it resumes the diagnosis at the service step.
     */
    private void checkPermission(){
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showCheckPermissionAlerDialog("存储");
        } else if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showCheckPermissionAlerDialog("定位");
        } else if (!PermissionUtil.hasPermission(this, Manifest.permission.BLUETOOTH)) {
            showCheckPermissionAlerDialog("蓝牙");
        } else {
            mMainHandler.sendEmptyMessage(MAIN_THREAD_CHECK_SERVICE);
        }
    }

    /**
     * Dialog tags; onDialogDone uses them to tell which dialog's button was pressed.
     */
    private final static String ALERT_DIALOG = "alert_diagnose";
    private final static String ALERT_CHECK_PERMISSION_DIALOG = "diagnose-check-permission-dialog";

    @Override
    public void onLeftClick(View v) {
        back();
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Confirming the exit dialog tears everything down through fini; the positive button of the
     * permission dialog opens this app's details page in system settings, and coming back from
     * there triggers onRestart.
     */
    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        if (tag.equals(ALERT_DIALOG)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fini();
            }
        }else if (tag.equals(ALERT_CHECK_PERMISSION_DIALOG)) {
            if (which == DialogInterface.BUTTON_POSITIVE){
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a URI of the form package:<this package name>, which the details-settings
                // screen needs in order to show this app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Only the back key's down event is consumed and routed to back(); every other event goes
     * through the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();

            result = true;
        }
        else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    /**
     * While a diagnosis runs, leaving needs confirmation through ALERT_DIALOG; otherwise the
     * activity closes at once.
     */
    private void back() {
        if (mIsDiagnose) {
            mAlertDialogFragment.show(getSupportFragmentManager(), ALERT_DIALOG);
        }
        else {
            fini();
        }
    }

    /**
     * The interrupt wakes any desplayTime sleep so the current step returns early, and quitting
     * the looper ends ChildLooperThread.run; the Bluetooth manager is released only if a Bluetooth
     * step created it.
     */
    private void fini() {
        stopCheckAnimation();
        finish();
        if (null != mBluetoothClassicManager) {
            mBluetoothClassicManager.fini();
        }
        if (null != mDiagnoseThread) {
            mDiagnoseThread.interrupt();
            if (null != mChildHandler) {
                mChildHandler.getLooper().quit();
            }
        }
    }

    private void stopCheckAnimation(){
        mDiagnoseViewDrawable.stop();
        mSpreadView.stop();
    }

    /**
     * Called after the device step, on success or on error. From API 23 runtime permissions are
     * requested on the diagnosis thread; below that they are treated as passed, and the flow goes
     * straight to the service step.
     */
    private void checkContinue(){
        if (Build.VERSION.SDK_INT >= 23) {
            mTvdiagnoseProgress.setText("正在检测手机限权...");
            ((ResolveItemOperationOfCommon) mDiagnoses.get(1).getItemOperation()).setValue("诊断中");
            mChildHandler.sendEmptyMessage(CHILD_THREAD_CHECK_PERMISSION);
        } else {
            ((ResolveItemOperationOfCommon) mDiagnoses.get(1).getItemOperation()).setValue("诊断通过");
            mTvdiagnoseProgress.setText("正在检测服务状态...");
            ((ResolveItemOperationOfCommon) mDiagnoses.get(2).getItemOperation()).setValue("诊断中");
            mChildHandler.sendEmptyMessage(CHILD_THREAD_CHECK_SERVICE);
        }
    }

    /**
     * This sleeps the calling thread, so it must only be called from the diagnosis thread. An
     * interrupt is logged and kept on the thread so the step can stop.
     */
    private void desplayTime(){
        try {
            Thread.currentThread().sleep(mDesplayTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
    /**
     * The no-argument Handler created during activity construction binds to the main looper, so
     * all view updates happen in these cases.
     */
    private Handler mMainHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the device step as running; the request itself follows in
                // MAIN_THREAD_REQUEST_DEVICE_INFO after the pause.
                case MAIN_THREAD_CHECK_DEVICE_INFO:
                    mTvdiagnoseProgress.setText("正在获取您关联的设备信息...");
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(0).getItemOperation()).setValue("诊断中");
                    break;
                // The service step is marked passed here without inspecting any result from
                // checkSeviceState; the Bluetooth row is set to in progress before its check is
                // queued.
                case MAIN_THREAD_CHECK_BLUE_TOOTH:
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(2).getItemOperation()).setValue("诊断通过");
                    mTvdiagnoseProgress.setText("正在检测手机蓝牙状态: 蓝牙开启中...");
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(3).getItemOperation()).setValue("诊断中");
                    mChildHandler.sendEmptyMessage(CHILD_THREAD_CHECK_BLUE_TOOTH);
                    break;
                // Sent after a granted permission request or from checkPermission when all three
                // are held; it passes row 1 and queues the service check.
                case MAIN_THREAD_CHECK_SERVICE:
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(1).getItemOperation()).setValue("诊断通过");
                    mTvdiagnoseProgress.setText("正在检测服务状态...");
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(2).getItemOperation()).setValue("诊断中");
                    mChildHandler.sendEmptyMessage(CHILD_THREAD_CHECK_SERVICE);
                    break;
                case MAIN_THREAD_REQUEST_DEVICE_INFO:
                    getDeviceId_2();
                    break;
                // Stops the animations and shows the first missing permission's dialog, but
                // mIsDiagnose stays true, so returning from settings re-runs checkPermission
                // through onRestart.
                case MAIN_THREAD_CHECK_PERMISSION_FAIL:
                    mTvdiagnoseProgress.setText("缺少监护必要的权限, 请在系统设置中打开所需权限.");
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(1).getItemOperation()).setValue("失败");
                    mBTDiagnose.setEnabled(true);
                    stopCheckAnimation();
                    checkPermission();
                    break;
                case MAIN_THREAD_CHECK_BLUE_TOOTH_SUCCESS:
                    // Row 3 is marked passed only if the adapter really is enabled; either way the
                    // diagnosis ends and the result buttons appear.
                    if (mBluetoothAdapter.isEnabled()){
                        mTvdiagnoseProgress.setText("检测完成");
                        ((ResolveItemOperationOfCommon) mDiagnoses.get(3).getItemOperation()).setValue("诊断通过");
                    }
                    mLlytDiagnose.setVisibility(View.VISIBLE);
                    mIsDiagnose = false;
                    stopCheckAnimation();
                    break;
                // Reached when the user cancels the enable request; ends the diagnosis with the
                // Bluetooth row failed.
                case MAIN_THREAD_CHECK_BLUE_TOOTH_FAIL:
                    mTvdiagnoseProgress.setText("蓝牙未开启, 请手动开启");
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(3).getItemOperation()).setValue("诊断失败");
                    mLlytDiagnose.setVisibility(View.VISIBLE);
                    mIsDiagnose = false;
                    stopCheckAnimation();
                    break;

            }
        }
    };

    /**
     * Posts the current gravida id to the device-id endpoint; the reply reaches
     * mRequestDeviceIdResponseListener or mRequestDeviceIdErrorResponseListener, and both continue
     * with checkContinue.
     */
    private void getDeviceId_2() {
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));

        new VolleyRequestBuilder<JsonObject>()
                .url(ApiUrl.getUrl("monitordata/GetDeviceId"))
                .headers(RequestParams.getHeaders())
                .params(RequestParams.getParams(params))
                .responseListener(mRequestDeviceIdResponseListener)
                .errorListener(mRequestDeviceIdErrorResponseListener)
                .send(this, new TypeToken<JsonObject>() {
                }.getType());
    }

    /**
     * These listener fields are set up during construction, before any request can be sent.
     */
    private ResponseListener<JsonObject> mRequestDeviceIdResponseListener = new ResponseListener<JsonObject>() {

        @Override
        public void onResponse(Map<String, String> responseHeaders, JsonObject response) {
            handleDeviceInfo(responseHeaders, response);
        }

        // Of the two overloads only this one does work; the header variant below is empty.
        @Override
        public void onResponse(JsonObject response) {
            handleDeviceInfo(response);
        }

        // Updates views, so it relies on the listener being delivered on the main thread. A reply
        // without a deviceId key leaves row 0 as it was and still moves on.
        public void handleDeviceInfo(JsonObject response){
            mTvdiagnoseProgress.setText("获取您关联设备信息成功, 正在诊断...");
            if (response.has("deviceId")){
                int gravidaId = MyApplication.getInstance().getGravidaId();
                // The locally stored gravida supplies the device id to compare against the
                // server's.
                Gravida gravida = new GravidaDao().getGravida(gravidaId);
                String deviceId = response.get("deviceId").getAsString();
                // A non-empty server id either matches the stored one and passes, or replaces it
                // through updateDeviceId.
                if (!TextUtils.isEmpty(deviceId)){
                    if (gravida.getDeviceId().equals(deviceId)){
                        mTvdiagnoseProgress.setText("设备信息监测成功");
                        ((ResolveItemOperationOfCommon) mDiagnoses.get(0).getItemOperation()).setValue("诊断通过");
                    }else {
                        updateDeviceId(deviceId);
                    }
                }else {
                    // An empty server id marks the row not linked and stores that empty id
                    // locally.
                    mTvdiagnoseProgress.setText("您未关联胎监设备, 将无法使用监护功能");
                    ((ResolveItemOperationOfCommon) mDiagnoses.get(0).getItemOperation()).setValue("未关联");
                    new GravidaDao().updateDeviceId(MyApplication.getInstance().getGravidaId(), deviceId);
                }
            }
            // Runs in every branch, so the diagnosis always moves on to the permission step.
            checkContinue();
        }

        public void handleDeviceInfo(Map<String, String> responseHeaders, JsonObject response){

        }
    };

    /**
     * Maps the status code to a label message and a row value: -1 network error, -2 timeout,
     * anything else a general failure; the diagnosis then continues just as on success.
     */
    private ResponseErrorListener mRequestDeviceIdErrorResponseListener = new ResponseErrorListener() {
        @Override
        public void onError(int statusCode, VolleyError error) {
            String msg;
            String endDetail;
            if (statusCode == -1) {
                msg = "网络异常";
                endDetail = "网络异常";
            }
            else if (statusCode == -2) {
                msg = "获取您关联设备信息超时";
                endDetail = "请求超时";
            }
            else {
                msg = "获取您关联设备信息失败";
                endDetail = "请求失败";
            }
            mTvdiagnoseProgress.setText("获取您关联设备信息失败," + msg);
            ((ResolveItemOperationOfCommon) mDiagnoses.get(0).getItemOperation()).setValue(endDetail);
            checkContinue();

        }

        // Empty; the three-argument overload above carries the handling.
        @Override
        public void onError(int statusCode, Map<String, String> responseHeaders, VolleyError error) {

        }
    };

    /**
     * Stores the server's device id for the current gravida; only when the database update
     * succeeds is the monitor service's Bluetooth mode toggled and the row marked repaired.
     */
    private void updateDeviceId(String deviceId){
        boolean isUpdate = new GravidaDao().updateDeviceId(MyApplication.getInstance().getGravidaId(), deviceId);
        if (isUpdate){
            BindMonitorService.getInstance().toggleBluetoothMode(this);
            mTvdiagnoseProgress.setText("已更新您关联的设备信息");
            ((ResolveItemOperationOfCommon) mDiagnoses.get(0).getItemOperation()).setValue("已修复");
        }else {
            mTvdiagnoseProgress.setText("您关联的设备信息更新失败");
            ((ResolveItemOperationOfCommon) mDiagnoses.get(0).getItemOperation()).setValue("诊断失败");

        }
    }
}
