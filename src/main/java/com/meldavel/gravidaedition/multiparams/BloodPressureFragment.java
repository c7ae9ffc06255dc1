/*
 * Runs a blood pressure screen that takes readings from a connected monitor or from two ruler
 * views, uploads each one with Volley and stores it locally only after the server answers success.
 * Device callbacks enter through onDeviceConnectState and both onOperationResult overloads, which
 * post Messages to mHandler. handleMessage moves mTestSate between TEST_NOT, TEST_START and
 * TEST_END, and that state decides what the save button does. Commands go out through the host-set
 * BloodpressureOperationListener, while TimeOut timers post code 333 to reset the screen. On
 * connect, records stored on the device are fetched, converted and batch uploaded, with an
 * overwrite retry when the server reports duplicates.
 */
package com.meldavel.gravidaedition.multiparams;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.device.bloodpressuremonitor.BloodPressureRecord;
import com.meldavel.gravidaedition.device.bloodpressuremonitor.DeviceTimeConverter;
import com.meldavel.gravidaedition.device.bloodpressuremonitor.TimeOut;
import com.meldavel.gravidaedition.entity.MonitorRecord;
import com.meldavel.gravidaedition.entity.MonitorUser;
import com.meldavel.gravidaedition.storage.MonitorRecordDao;
import com.meldavel.gravidaedition.storage.MonitorUserDao;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.DecimalScaleRulerView;
import com.meldavel.gravidaedition.view.DecimalScaleRulerViewBloodPressure;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureFragment extends FragmentPageBase implements View.OnClickListener, MonitorUserOperation.onItemClickListener {
    /**
     * Shared by both the start and end timers. Whichever one fires, it only posts what=333 to
     * mHandler, so the reset itself runs in handleMessage rather than inside the timer callback.
     */
    private TimeOut.OnTimerCallbackListener mTimerCallbackListener = new TimeOut.OnTimerCallbackListener() {
        @Override
        public void timeOut() {
            Message msg = new Message();
            msg.what = 333;
            mHandler.sendMessage(msg);
            Log.i("time_out----------->", "设备三秒内未响应");
        }
    };
    private DecimalScaleRulerViewBloodPressure mTopRulerView;
    private DecimalScaleRulerView mDownRulerView;
    private TextView mTvSystolic, mTvDialtilic, mTvPulseRate, mCuffPressureValue;
    private TimeOut mStartTimeOut, mEndTimeOut;
    /**
     * Starting value handed to both rulers; the same 40 goes into each initViewParam call.
     */
    private float mPressure = 40;
    private DisplayMetrics mDisplayMetrics;
    private RelativeLayout mRllytBloodPressureValue;
    private LoadingDialogFragment mLoadingDialog;
    private Button mBTSave;
    private Button mBTReset;
    private RelativeLayout mManualMode;
    private final static int TEST_NOT = -1;
    private final static int TEST_START = 0;
    private final static int TEST_END = 1;
    /**
     * TEST_NOT makes the save button start a measurement, TEST_START makes it ask the device to
     * stop, and TEST_END makes it upload the shown values. Starting at TEST_END means the button
     * saves manually entered values until a device connection calls initTestState.
     */
    private int mTestSate = TEST_END;

    private LinearLayout mLLPop;
    private PopupWindow mPopupWindow;
    private ArrayList<MonitorUser> mUsers;
    private MonitorUserOperation mMonitorUserOperation;
    private View mUserPopView;
    private TextView mTVUserName;
    private MonitorRecord mMonitorRecord;
    private onSaveSuccessListener mOnSaveSuccessListener;
    /**
     * Set true only on a connect message that also runs the clock and history sync, and set false
     * on disconnect. saveData's return to TEST_NOT and message 3's reset both happen only while it
     * is true.
     */
    private boolean isConnected = false;
    /**
     * Set on the first cuff-pressure message (40) and never cleared here. Later connect messages
     * in this instance therefore skip setTime, getDeviceSaveSate and manualModeHinde.
     */
    private boolean mIsWork = false;
    private ProgressBar mProgressBar;

    /**
     * Batch built by saveHistoryDatas from the device's stored records. It is kept so the
     * overwrite retry resends the same list, and so saveMonitorHistoryData can store it locally
     * after success.
     */
    private List<MonitorRecord> mMonitorRecords = new ArrayList<>();
    private BloodpressureOperationListener mBloodpressureOperationListener;
    /**
     * Sent as isOverride with the batch upload. It becomes 1 only when the duplicate dialog is
     * confirmed, and is put back to 0 by every batch response, every upload error and onInitial,
     * so an override applies to a single retry.
     */
    private int mIsOverride = 0;//是否覆盖
    private AlertDialogFragment mAlertDialogFragment;
    private static final String ALERT_DIALOG = "alert_blood_pressure";
    private static final String ALERT_LOADING_DIALOG = "alert_loading_blood_pressure";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because it is not part of the fragment layout; it
        // becomes the content of the user-switch PopupWindow and of MonitorUserOperation.
        mUserPopView = inflater.inflate(R.layout.popwindow_weight_switch_account, container, false);
        return inflater.inflate(R.layout.fragment_blood_pressure, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        mUsers = new ArrayList<>();
        mDisplayMetrics = DensityUtil2.getDisplayMetrics(mActivity);

        // Views are found through the activity, so this must run after the fragment view is
        // attached. init comes first, and setAllUser needs the MonitorUserOperation that
        // initUserPopupWindow creates.
        init();
        initUserPopupWindow();
        //一进来即显示设置为全选的数据
        setAllUser();
    }

    @Override
    public void onInitial() {
        super.onInitial();
        // Clears any pending overwrite choice, so a new visit starts batch uploads with isOverride
        // 0.
        mIsOverride = 0;
    }

    private void initUserPopupWindow() {
        // This header row is both the trigger and the anchor for the user-switch popup; onClick
        // builds a new popup on each tap.
        mLLPop = (LinearLayout) getActivity().findViewById(R.id.ll_blood_pressure_popupwindow);
        mLLPop.setOnClickListener(this);
        mMonitorUserOperation = new MonitorUserOperation();
        mMonitorUserOperation.init(mUserPopView, mActivity);
        mMonitorUserOperation.setOnItemClickListener(this);
    }

    private void init() {
        // Prepared once and shown only when a batch upload returns result -21. Its answer comes
        // back through onDialogDone under the ALERT_DIALOG tag.
        mAlertDialogFragment = AlertDialogFragment.newInstance("温馨提示", "有重复数据是否覆盖?", "是", "否", false);
        mProgressBar = (ProgressBar) this.getActivity().findViewById(R.id.pro_bar_blood_pressure);
        mRllytBloodPressureValue = (RelativeLayout) getActivity().findViewById(R.id.rl_blood_pressure_value);
        mCuffPressureValue = (TextView) getActivity().findViewById(R.id.tv_cuff_pressure_value);
        mTvSystolic = (TextView) getActivity().findViewById(R.id.tv_systolic_pressure_value);
        mTvDialtilic = (TextView) getActivity().findViewById(R.id.tv_dialtolic_pressure_value);
        mTvPulseRate = (TextView) getActivity().findViewById(R.id.tv_mean_pressure_value);
        mBTSave = (Button) getActivity().findViewById(R.id.bt_blood_pressure_save);
        mBTReset = (Button) getActivity().findViewById(R.id.bt_blood_pressure_reset);
        mBTSave.setOnClickListener(this);
        mBTReset.setOnClickListener(this);

        mTopRulerView = (DecimalScaleRulerViewBloodPressure) getActivity().findViewById(R.id.ruler_blood_pressure_top);
        mDownRulerView = (DecimalScaleRulerView) getActivity().findViewById(R.id.ruler_blood_pressure_down);
        // Both rulers get the same six dp-derived sizes, converted with the display density from
        // onActivityCreatedProxy; the lower ruler takes one extra argument, 2.
        mTopRulerView.setParam(DensityUtil2.dpToPx(mDisplayMetrics.density, 5),
                DensityUtil2.dpToPx(mDisplayMetrics.density, 30), DensityUtil2.dpToPx(mDisplayMetrics.density, 22.5f), DensityUtil2.dpToPx(mDisplayMetrics.density, 15),
                DensityUtil2.dpToPx(mDisplayMetrics.density, 5), DensityUtil2.dpToPx(mDisplayMetrics.density, 12));
        mTopRulerView.initViewParam(mPressure, 40, 240, 10);
        mTopRulerView.setValueChangeListener(new DecimalScaleRulerViewBloodPressure.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The float is truncated, not rounded, so 119.8 shows as 119. The text must stay
                // an integer string, because the other ruler's listener parses it with
                // Integer.parseInt.
                mTvSystolic.setText((int) value + "");
                int pulseRate = ((int) value + Integer.parseInt(mTvDialtilic.getText().toString()) * 2) / 3;
            }
        });
        mDownRulerView.setParam(DensityUtil2.dpToPx(mDisplayMetrics.density, 5),
                DensityUtil2.dpToPx(mDisplayMetrics.density, 30), DensityUtil2.dpToPx(mDisplayMetrics.density, 22.5f), DensityUtil2.dpToPx(mDisplayMetrics.density, 15),
                DensityUtil2.dpToPx(mDisplayMetrics.density, 5), DensityUtil2.dpToPx(mDisplayMetrics.density, 12), 2);
        mDownRulerView.initViewParam(mPressure, 40, 240, 10);
        mDownRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Uses the same truncation as the top ruler. Parsing mTvSystolic relies on it
                // holding digits, which the "0" resets keep.
                mTvDialtilic.setText((int) value + "");
                int pulseRate = ((int) value * 2 + Integer.parseInt(mTvSystolic.getText().toString())) / 3;
            }
        });

        mTVUserName = (TextView) getActivity().findViewById(R.id.tv_blood_pressure_user_name);
        // Shows the name of the current monitor user from the local store; if no row matches, the
        // layout's own text stays.
        MonitorUser user = new MonitorUserDao().getUser(MyApplication.getInstance().getGravidaId(), MyApplication.getInstance().getUserId());
        if (user != null) {
            mTVUserName.setText(user.getUserName());
        }

        mManualMode = (RelativeLayout) getActivity().findViewById(R.id.rllyt_manual_mode);

        // One loading dialog instance is reused by loadingShow and loadingDismiss for both single
        // and batch uploads.
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", getResources().getColor(R.color.head_bgcolor),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_blood_pressure_popupwindow:
                // A new PopupWindow is built on each tap around the same mUserPopView. Setting it
                // focusable with a plain BitmapDrawable background lets a touch outside the popup
                // dismiss it.
                mPopupWindow = new PopupWindow(mUserPopView, getActivity().getResources().getDimensionPixelSize(R.dimen.dp_246),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                // 计算添加按钮所在location的中心位置
                int xPos = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth()) / 2;
                // The offset is taken from the anchor's left edge, which centers the popup when
                // the anchor starts at the screen's left. For example, a 1080 px screen and a 738
                // px popup give (1080 - 738) / 2 = 171.
                mPopupWindow.showAsDropDown(mLLPop, xPos, 0);
                break;

            case R.id.bt_blood_pressure_reset:
                // Reset discards the shown device result: both buttons are hidden and a new
                // measurement is requested through test().
                mBTReset.setVisibility(View.GONE);
                mBTSave.setVisibility(View.GONE);
                test();
                break;
            case R.id.bt_blood_pressure_save:
                // Fast-click filtering keeps a double tap from uploading the same reading twice or
                // sending two device commands.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                Log.v("", "--------------------========>:" + mTestSate);
                // The button starts a test and stays disabled until message 40, message 41 or a
                // timeout re-enables it.
                if (mTestSate == TEST_NOT) {
                    test();
                    mBTSave.setEnabled(false);
                } else if (mTestSate == TEST_START) {

                    // Without a listener nothing is sent and the button stays enabled. Any earlier
                    // end timer is stopped before a new one replaces it.
                    if (mBloodpressureOperationListener != null) {
                        mBloodpressureOperationListener.testEnd();
                        if (mEndTimeOut != null) {
                            mEndTimeOut.stop();
                        }
                        mEndTimeOut = new TimeOut(new Date());
                        mEndTimeOut.start();

                        mEndTimeOut.setTimerCallbackListener(mTimerCallbackListener);
                        //三秒内若无应答,即：TimeOut回调mTimerCallbackListener时，进行重置
                        mBTSave.setEnabled(false);
                    }

                } else if (mTestSate == TEST_END) {//保存数据
                    savePressureValue();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends testBegin and replaces any running start timer with a new one wired to
     * mTimerCallbackListener. With no listener set, nothing is sent and no timer starts.
     */
    private void test() {
        if (mBloodpressureOperationListener != null) {
            mBloodpressureOperationListener.testBegin();
            if (mStartTimeOut != null) {
                mStartTimeOut.stop();
            }
            mStartTimeOut = new TimeOut(new Date());
            mStartTimeOut.start();

            mStartTimeOut.setTimerCallbackListener(mTimerCallbackListener);

        }
    }

    /**
     * Builds a record from whatever the three TextViews show, whether a device or the rulers
     * filled them. Time is kept in whole seconds: 1,700,000,000,999 ms / 1000 gives 1,700,000,000.
     * value1 joins the two pressures, so 120 and 80 become "120/80". Type "0" matches the type the
     * history batch uses.
     */
    private void savePressureValue() {
        String systolic = mTvSystolic.getText().toString().trim();
        String dialtilic = mTvDialtilic.getText().toString().trim();

        String pulseRate = mTvPulseRate.getText().toString().trim();
        int monitorUserId = MyApplication.getInstance().getUserId();
        long recordTime = (long) (new Date().getTime() / 1000);
        String monitorType = String.valueOf(0);
        String value1 = systolic + "/" + dialtilic;
        String value2 = pulseRate;
        int gravidaId = MyApplication.getInstance().getGravidaId();
        // Zero is the value written back after each save, so these checks block uploading an
        // untouched form; the pulse field is not checked.
        if (Float.parseFloat(systolic) == 0) {
            ToastUtil.show(mActivity, "收缩压不能为零", 1);
        } else if (Float.parseFloat(dialtilic) == 0) {
            ToastUtil.show(mActivity, "舒张压不能为零", 1);
        } else {
            mMonitorRecord = new MonitorRecord(monitorType, value1, value2, monitorUserId, recordTime, gravidaId);
            uploadData(mMonitorRecord);
        }
    }

    //上传数据
    private void uploadData(MonitorRecord monitorRecord) {
        // The record goes as one Gson JSON string under the form key monitorRecord, with Volley
        // caching turned off.
        loadingShow("请稍等...");
        Gson gson = new Gson();
        String jsMonitorRecord = gson.toJson(monitorRecord);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("monitorRecord", jsMonitorRecord);

        new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.build("MultiParamMonitor/Save"))
                .setHeaders(RequestParams.create()).setParams(RequestParams.create(requestParams))
                .setShouldCache(false).setSuccessListener(mAddRecordResponseListener)
                .setErrorListener(mAddRecordResponseErrorListener).execute(mActivity, JsonObject.class);
    }

    //响应监听
    private ResponseListener2<JsonObject> mAddRecordResponseListener = new ResponseListener2<JsonObject>(this) {

        @Override
        public void onResponse(Map<String, String> volleyResponseHeader, JsonObject response) {
            // Only result 1 counts as success: saveData stores the record locally and the fields
            // go back to "0". A response without a result key shows no message, but the loading
            // dialog is still closed.
            if (response.has("result")) {
                int result = response.get("result").getAsInt();
                if (result == 1) {
                    saveData();
                    ToastUtil.show(mActivity, "保存成功", 1);
                    mTvSystolic.setText("0");
                    mTvDialtilic.setText("0");
                    mTvPulseRate.setText("0");
                } else {
                    ToastUtil.show(mActivity, "保存失败", 1);
                }
            }
            loadingDismiss();
        }
    };

    //响应错误监听
    private ErrorResponseListener mAddRecordResponseErrorListener = new ErrorResponseListener(this) {

        @Override
        public void onError(int type, VolleyError error) {
            // Shared by the single and batch uploads. Type -1 and -2 pick the network-failure and
            // timeout messages, and anything else gets the generic one. Clearing mIsOverride means
            // a later batch starts without overwrite.
            if (type == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), 1);
            } else if (type == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), 1);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), 1);
            }
            mIsOverride = 0;
            loadingDismiss();
        }
    };

    private void saveData() {
        // Local storage happens only after the server accepted mMonitorRecord. When a device is
        // connected, the screen returns to TEST_NOT so the next tap measures again. The save
        // listener is told only if the local save returned true.
        if (new MonitorRecordDao().save(mMonitorRecord)) {
            if (isConnected) {
                mTestSate = TEST_NOT;
                mBTSave.setText("继续测量");
                mBTReset.setVisibility(View.GONE);
                mTvSystolic.setText("0");
                mTvDialtilic.setText("0");
                mTvPulseRate.setText("0");
            }

            if (mOnSaveSuccessListener != null) {
                mOnSaveSuccessListener.onSaveSuccess();
            }
        }

    }

    public void loadingShow(String msg) {
        // The isAdded check keeps a second upload from showing the same dialog instance twice.
        if (!mLoadingDialog.isAdded()) {
            mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, msg);
        }
    }

    public void loadingDismiss() {
        // dismissAllowingStateLoss lets a response that arrives after the activity saved its state
        // close the dialog without an IllegalStateException.
        if (mLoadingDialog.isAdded())
            mLoadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onUserAdd(int position) {
        // The popup exists only after the header has been tapped, hence the null check.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        forwardFragment(InformationAppendFragment.class);
    }

    @Override
    public void onUserSelected(MonitorUser mUser) {
        // The label changes for every pick, including a new user whose id is 0 or less.
        mTVUserName.setText(mUser.getUserName());
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        //如果是新增添的用户，则不回调
        if (mOnSaveSuccessListener != null && mUser.getMonitorUserId() > 0) {
            mOnSaveSuccessListener.onUserSelected();
        }
    }

    /**
     * Callbacks to the host: onSaveSuccess fires after a reading is stored locally, and
     * onUserSelected after an existing user is chosen.
     */
    public interface onSaveSuccessListener {
        public void onSaveSuccess();

        public void onUserSelected();
    }

    public void setOnSaveSuccessListener(onSaveSuccessListener mOnSaveSuccessListener) {
        this.mOnSaveSuccessListener = mOnSaveSuccessListener;
    }

    /***************************************************************** 设备操作 Start **********************************************************************/

    /**
     * 跟设备连接
     *
     * @param isConnected
     */
    public void onDeviceConnectState(boolean isConnected) {
        // Posts what=222 with the Boolean state, so handleMessage changes views and isConnected
        // instead of the caller. Message.obtain reuses a pooled message.
        Message msg = Message.obtain();
        msg.what = 222;
        msg.obj = isConnected;
        mHandler.sendMessage(msg);
    }

    /**
     * cmd becomes msg.what, so its value picks the case in handleMessage, for example 40 with the
     * cuff pressure or 45 with a stored-record count.
     */
    public void onOperationResult(int cmd, int result) {
        Message msg = new Message();
        msg.what = cmd;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * Record lists arrive here: cmd 41 is shown as the measurement result, and cmd 43 is uploaded
     * as history.
     */
    public void onOperationResult(int cmd, List<BloodPressureRecord> response) {
        Message msg = new Message();
        msg.what = cmd;
        msg.obj = response;
        mHandler.sendMessage(msg);
    }

    /**
     * Puts the screen in TEST_NOT: the button becomes a start control and the cuff reading returns
     * to 0. It is called on connect, on message 3, after a timeout and when a result list is
     * empty.
     */
    private void initTestState() {
        mTestSate = TEST_NOT;
        mBTSave.setText("开始检测");
        mBTSave.setEnabled(true);
        mBTSave.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCuffPressureValue.setText("0");
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the Looper of the thread
     * that builds the fragment. Every device callback and timer reaches the views through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 222:
                    // On connect the screen always resets. The clock set and stored-record query
                    // run only when a listener exists and no measurement has been seen yet; see
                    // mIsWork.
                    boolean connectState = (boolean) msg.obj;
                    if (connectState) {
                        initTestState();
                        if (!mIsWork && mBloodpressureOperationListener != null) {
                            isConnected = true;
                            mBloodpressureOperationListener.setTime();
                            mBloodpressureOperationListener.getDeviceSaveSate();
                            manualModeHinde();
                        }
                    } else {
                        isConnected = false;
                        //只要出开连接，都变为手动输入
                        manualModeShow();
                    }
                    break;
                case 3:
                    // Code 3 resets the screen only while connected, and both timers are stopped
                    // first.
                    if (isConnected) {
                        if (mStartTimeOut != null) {
                            mStartTimeOut.stop();
                        }
                        if (mEndTimeOut != null) {
                            mEndTimeOut.stop();
                        }
                        initTestState();
                    }
                    break;
                case 333://无应答三秒后
                    // Whichever timer fired, both are stopped before the reset.
                    if (mStartTimeOut != null) {
                        mStartTimeOut.stop();
                    }
                    if (mEndTimeOut != null) {
                        mEndTimeOut.stop();
                    }
                    initTestState();
                    break;
                case 40:

                    // A cuff-pressure update shows the device is measuring. The button switches to
                    // ending the test, and the result area gives way to the live cuff value and
                    // the progress bar.
                    mIsWork = true;
                    int cuffPressureValue = (Integer) msg.obj;
                    mCuffPressureValue.setText(String.valueOf(cuffPressureValue));
                    // device working
                    mTestSate = TEST_START;
                    mBTSave.setText("结束检测");
                    mBTSave.setEnabled(true);
                    manualModeHinde();
                    mProgressBar.setVisibility(View.VISIBLE);

                    break;
                case 41:
                    ArrayList<BloodPressureRecord> mRecordArraylist = (ArrayList<BloodPressureRecord>) msg.obj;
                    // Only the first record is shown. An empty list resets to TEST_NOT with a
                    // message about a loose cuff. Either way, manualModeShow brings the values
                    // area back and hides the progress bar.
                    if (mRecordArraylist.size() > 0) {
                        BloodPressureRecord mBPRecord = mRecordArraylist.get(0);
                        mTvSystolic.setText(mBPRecord.getSystolic());
                        mTvDialtilic.setText(mBPRecord.getDiastolic());
                        mTvPulseRate.setText(mBPRecord.getPulseRate());
                        mTestSate = TEST_END;
                        mBTSave.setText("保存");
                        mBTSave.setEnabled(true);
                        mBTReset.setVisibility(View.VISIBLE);
                    } else {
                        initTestState();
                        ToastUtil.show(getActivity(), "袖带过松, 请重新捆绑测量", 1);
                    }
                    manualModeShow();
                    break;
                case 45:
                    // A positive count of stored records triggers getHistoryData; a count of zero
                    // or a missing listener ends the sync here.
                    int saveStateDataSize = (Integer) msg.obj;
                    if (saveStateDataSize > 0 && mBloodpressureOperationListener != null) {
                        mBloodpressureOperationListener.getHistoryData();
                    }
                    break;
                case 44:
                    int historyResult = (Integer) msg.obj;
                    break;
                case 43:
                    // Stored history goes to saveHistoryDatas, which converts it and starts the
                    // batch upload.
                    ArrayList<BloodPressureRecord> mHistoryRecordArraylist = (ArrayList<BloodPressureRecord>) msg.obj;
                    saveHistoryDatas(mHistoryRecordArraylist);
                    break;
                default:
                    break;
            }
        }
    };


    private ResponseListener2<JsonObject> mAddHistoryRecordResponseListener = new ResponseListener2<JsonObject>(this) {

        @Override
        public void onResponse(Map<String, String> volleyResponseHeader, JsonObject response) {
            // mIsOverride is cleared before anything else, so the override flag covers at most one
            // request. Result 1 stores the batch locally and calls sendResponse on the listener,
            // while -21 asks the user whether to overwrite.
            mIsOverride = 0;
            loadingDismiss();
            if (response.has("result")) {
                int result = response.get("result").getAsInt();
                if (result == 1) {
                    saveMonitorHistoryData();
                    ToastUtil.show(mActivity, "同步成功", 1);
                    if (mBloodpressureOperationListener != null) {
                        mBloodpressureOperationListener.sendResponse();
                    }

                } else if (result == -21) {
                    mAlertDialogFragment.show(getChildFragmentManager(), ALERT_DIALOG);
                } else {
                    ToastUtil.show(mActivity, "同步失败", 1);
                }
            }
        }
    };

    public void setAllUser() {
        // Needs mMonitorUserOperation, so it can only be called after initUserPopupWindow.
        mMonitorUserOperation.setAllUser(MyApplication.getInstance().getUserId());
    }

    private void saveHistoryDatas(List<BloodPressureRecord> historyRecordArraylist) {
        // An empty list only shows a toast and leaves the previous mMonitorRecords untouched.
        if (historyRecordArraylist.size() > 0) {
            mMonitorRecords.clear();
            for (BloodPressureRecord historyRecord : historyRecordArraylist) {
                MonitorRecord monitorRecord = new MonitorRecord();
                monitorRecord.setGravidaId(MyApplication.getInstance().getGravidaId());
                // Each converted record takes the current app user id and gravida id from
                // MyApplication.
                monitorRecord.setMonitorUserId(MyApplication.getInstance().getUserId());
                monitorRecord.setMonitorType(String.valueOf(0));
                // The device time goes through DeviceTimeConverter.toMillis and is then cut to
                // whole seconds, to match recordTime in savePressureValue.
                monitorRecord.setRecordTime(DeviceTimeConverter.toMillis(historyRecord.getTime()) / 1000);
                monitorRecord.setValue1(historyRecord.getSystolic() + "/" + historyRecord.getDiastolic());
                monitorRecord.setValue2(historyRecord.getPulseRate());

                mMonitorRecords.add(monitorRecord);
            }
            uploadHistoryData();
        } else {
            ToastUtil.show(mActivity, "暂无历史数据", 1);
        }
    }

    private void uploadHistoryData() {
        // Sends all of mMonitorRecords as one JSON array under monitorRecords, plus isOverride as
        // "0" or "1". Errors use the same listener as the single upload.
        loadingShow("正在同步数据...");
        Gson gson = new Gson();
        String jsMonitorRecord = gson.toJson(mMonitorRecords);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("monitorRecords", jsMonitorRecord);
        requestParams.put("isOverride", String.valueOf(mIsOverride));

        new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.build("MultiParamMonitor/BatchSave"))
                .setHeaders(RequestParams.create()).setParams(RequestParams.create(requestParams))
                .setShouldCache(false).setSuccessListener(mAddHistoryRecordResponseListener)
                .setErrorListener(mAddRecordResponseErrorListener).execute(mActivity, JsonObject.class);
    }

    @Override
    public void onDialogDone(String code, boolean cancel, int actionId) {
        // Only the duplicate dialog is handled. actionId -1 is taken as the confirming button and
        // resends the same batch with mIsOverride 1; any other answer leaves the batch unsent.
        super.onDialogDone(code, cancel, actionId);

        if (code.equals(ALERT_DIALOG)) {
            if (actionId == -1) {//是覆盖
                mIsOverride = 1;
                uploadHistoryData();
            }
        }

    }

    private void saveMonitorHistoryData() {
        // Each record gets its own save call; a failed save is ignored and the loop goes on.
        if (mMonitorRecords.size() > 0) {
            for (MonitorRecord monitorRecord : mMonitorRecords) {
                new MonitorRecordDao().save(monitorRecord);
            }
        }
    }

    /**
     * 手动模式显示
     */
    public void manualModeShow() {
        // Shows the values area and hides the progress bar and the cuff reading; the visibility of
        // mManualMode is left unchanged.
        mRllytBloodPressureValue.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCuffPressureValue.setVisibility(View.GONE);
    }

    /**
     * 手动模式隐藏
     */
    public void manualModeHinde() {
        // Also hides mManualMode, which only initView shows again.
        mRllytBloodPressureValue.setVisibility(View.GONE);
        mManualMode.setVisibility(View.GONE);
        mCuffPressureValue.setVisibility(View.VISIBLE);
    }

    //初始化view
    public void initView() {
        // Puts the screen into manual-save mode: TEST_END makes the next save tap upload the
        // values on screen. Reset is hidden and the manual-mode area is visible.
        mTestSate = TEST_END;
        mBTSave.setText("保存");
        mBTSave.setEnabled(true);
        mBTReset.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mManualMode.setVisibility(View.VISIBLE);
    }

    /**
     * Commands this fragment sends to the device side; replies come back through
     * onDeviceConnectState and onOperationResult.
     */
    public interface BloodpressureOperationListener {

        public void getHistoryData();

        public void testBegin();

        public void testEnd();

        public void getDeviceSaveSate();

        public void setTime();

        public void sendResponse();
    }

    public void setBloodpressureOperationListener(BloodpressureOperationListener mBloodpressureOperationListener) {
        this.mBloodpressureOperationListener = mBloodpressureOperationListener;
    }

    /***************************************************************** 设备操作 End **********************************************************************/

}
