/*
 * Runs a blood-sugar measuring screen that takes a value either from a scale ruler or from a
 * connected meter, tags it with a meal slot, and saves it to the server and then to the local
 * record store. In manual use, moving the ruler updates the value text and animates the circle
 * gauge, and the save button uploads one record. The host activity drives device use: it reports
 * connect state and operation results, which are queued onto a Handler so view updates run on that
 * Handler's thread. Meter history readings are converted into records and batch-uploaded, and a
 * duplicate-data reply triggers an overwrite prompt that resends the same batch. After a
 * successful save, the save button switches into a mode that hides the controls until manualMode
 * is called.
 */
package com.meldavel.gravidaedition.multiparams;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DensityUtil2;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallPulseIndicator;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.MealTypeConverter;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.device.bloodsugarmonitor.BloodSugarReading;
import com.meldavel.gravidaedition.device.bloodsugarmonitor.ReadingTimeParser;
import com.meldavel.gravidaedition.entity.MonitorRecord;
import com.meldavel.gravidaedition.entity.MonitorUser;
import com.meldavel.gravidaedition.storage.MonitorRecordDao;
import com.meldavel.gravidaedition.storage.MonitorUserDao;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.BloodSugerCircleView;
import com.meldavel.gravidaedition.view.DecimalScaleRulerView;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the account popup's item callbacks (add or select a monitored user) as well as click
 * handling for its own views.
 */
public class BloodSugarFragment extends FragmentPageBase implements View.OnClickListener, MonitorUserOperation.onItemClickListener {

    /**
     * Ring gauge whose selected arc is animated in degrees from the current value.
     */
    private BloodSugerCircleView circleView;
    private Button mBtnSave;
    private View mPopView;
    private PopupWindow mPopupWindow;
    private LinearLayout mLLPop;

    private TextView mTVSugarValue;
    private TextView mTVUserName;
    private LinearLayout mLlytScale;

    private EmptyViewForIndicator mEmptyView;
    private LoadingDialogFragment mLoadingDialog;
    private AlertDialogFragment mAlertDialogFragment;
    private MonitorUserOperation mMonitorUserOperation;

    private static final String ALERT_DIALOG = "alert_blood_sugar";
    private static final String ALERT_LOADING_DIALOG = "alert_loading_blood_sugar";

    private onSaveSuccessListener mOnSaveSuccessListener;

    private ArrayList<MonitorUser> mUsers = new ArrayList<MonitorUser>();
    /**
     * Both radio lists are filled by inintRadioButton in a fixed order, and saveData and
     * currentData read them by index, so that order encodes the meal slot.
     */
    ArrayList<RadioButton> mMealRadioButtons = new ArrayList<RadioButton>();
    ArrayList<RadioButton> mTimeBucketRadioButtons = new ArrayList<RadioButton>();

    private DisplayMetrics mDisplayMetrics;

    private BloodSugarOperationListener mBloodSugarOperationListener;

    /**
     * Set to true once a connect state of 2 arrives while an operation listener is registered;
     * later gates the extra history clear in saveMonitorHistoryData.
     */
    private boolean mDeviceConnect = false;

    /**
     * Batch of history records kept between the upload and a possible overwrite resend, so it must
     * not be cleared until the dialog is answered.
     */
    private List<MonitorRecord> mMonitorRecords = new ArrayList<MonitorRecord>();

    /**
     * Record last sent by uploadData, kept so the success handler can insert the same object
     * locally.
     */
    private MonitorRecord mMonitorRecord;
    /**
     * Sent as isOverride with batch uploads: 0 on first try, 1 after the user confirms overwrite;
     * both response paths reset it to 0.
     */
    private int mIsOverride = 0;

    /**
     * Last gauge fraction (0 to 300/360) so each ruler change animates from where the previous one
     * ended.
     */
    private float startValue;

    /**
     * Save-button state: TEST_NOT means the button saves, TEST_RESET means it calls autoMode
     * instead.
     */
    private int TEST_NOT = 0;
    private int TEST_RESET = 1;
    private int mTestState = TEST_NOT;

    /**
     * The popup content is inflated once here without attaching it, and the same view is reused by
     * every PopupWindow built in onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPopView = inflater.inflate(R.layout.popwindow_weight_switch_account, container, false);
        View view = inflater.inflate(R.layout.fragment_blood_suger, container, false);
        return view;
    }

    /**
     * Order matters: init sets mDisplayMetrics that initRulerView uses, and initPopupWindow
     * creates mMonitorUserOperation before setAllUser calls it.
     */
    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        init();
        initRulerView();
        initPopupWindow();
        setAllUser();
    }

    /**
     * Views are looked up on the activity, not the fragment view, so the fragment's layout must
     * already be attached when this runs.
     */
    private void init() {
        mDisplayMetrics = DensityUtil2.getDisplayMetrics(mActivity);
        initTestTime();
        circleView = (BloodSugerCircleView) getActivity().findViewById(R.id.circle);
        mBtnSave = (Button) mActivity.findViewById(R.id.bt_blood_suger_save);
        mBtnSave.setOnClickListener(this);
        mLLPop = (LinearLayout) mActivity.findViewById(R.id.ll_blood_suger_popupwindow);
        mLLPop.setOnClickListener(this);
        mTVSugarValue = (TextView) mActivity.findViewById(R.id.tv_blood_suger_value);
        mEmptyView = (EmptyViewForIndicator) mActivity.findViewById(R.id.ev_sugar);
        mEmptyView.setLoadingDrawable(new BallPulseIndicator(), getResources().getColor(R.color.head_bgcolor), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60));
        mLlytScale = (LinearLayout) mActivity.findViewById(R.id.llyt_sugar_scale);
        inintRadioButton();
        mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "", getResources().getColor(R.color.head_bgcolor), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_60), false);
        mAlertDialogFragment = AlertDialogFragment.newInstance("温馨提示", "有重复数据是否覆盖?", "是", "否", false);
    }

    /**
     * Slot order is breakfast, lunch, dinner, then the fourth bucket; meal order is before then
     * after; first entries start checked.
     */
    private void inintRadioButton() {
        mTimeBucketRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_boold_sugar_break_fast));
        mTimeBucketRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_boold_sugar_lunch));
        mTimeBucketRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_boold_sugar_dinner));
        mTimeBucketRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_boold_sugar_temp));
        mTimeBucketRadioButtons.get(0).setChecked(true);
        mMealRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_boold_sugar_befoe_meal));
        mMealRadioButtons.add((RadioButton) mActivity.findViewById(R.id.rbtn_boold_sugar_after_meal));
        mMealRadioButtons.get(0).setChecked(true);
    }

    private void initPopupWindow() {
        mMonitorUserOperation = new MonitorUserOperation();
        mMonitorUserOperation.init(mPopView, mActivity);
        mMonitorUserOperation.setOnItemClickListener(this);
    }

    /**
     * Shows the name of the current monitored user if the local store has one for the current
     * gravida and user ids; otherwise the text is left unchanged.
     */
    private void initTestTime() {
        mTVUserName = (TextView) mActivity.findViewById(R.id.tv_blood_sugar_user_name);
        MonitorUser mMonitorUser = new MonitorUserDao().getMonitorUser(MyApplication.getInstance().getGravidaId(), MyApplication.getInstance().getUserId());
        if (mMonitorUser != null) {
            mTVUserName.setText(mMonitorUser.getUserName());
        }
    }

    /**
     * Pixel sizes are converted from dp with the screen density so the ruler looks the same across
     * screens.
     */
    private void initRulerView() {
        DecimalScaleRulerView ruler = (DecimalScaleRulerView) getActivity().findViewById(R.id.ruler_blood_suger);
        ruler.setParam(DensityUtil2.dip2px(mDisplayMetrics.density, 5), DensityUtil2.dip2px(mDisplayMetrics.density, 30),
                DensityUtil2.dip2px(mDisplayMetrics.density, 24), DensityUtil2.dip2px(mDisplayMetrics.density, 18),
                DensityUtil2.dip2px(mDisplayMetrics.density, 5), DensityUtil2.dip2px(mDisplayMetrics.density, 12), 1);
        ruler.initViewParam(0f, 0f, 15, 1);
        ruler.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                mTVSugarValue.setText(value + "");
                // Maps the value onto a fraction of a full turn where 15 fills 300 degrees; for
                // 7.5, 7.5 / 15 * 300 / 360 = 0.4167.
                float end = value / 15 * 300 / 360;
                startAnimotion(startValue, end);
                startValue = end;
            }
        });
    }

    /**
     * Animates over one second between two turn fractions, scaled by 100 for the animator and
     * converted back to degrees on each frame.
     */
    private void startAnimotion(float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start * 100, end * 100);
        valueAnimator.setDuration(1000);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = Float.parseFloat(String
                                .valueOf(animation.getAnimatedValue()));
                        // Turns the scaled fraction into degrees; 41.67 / 100 * 360 = 150 degrees
                        // for a value of 7.5.
                        circleView.setSelect(value / 100 * 360);
                    }
                });
        valueAnimator.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_blood_suger_popupwindow:
                // A new PopupWindow is built on each tap, and the field keeps only the latest one,
                // which the user callbacks dismiss.
                mPopupWindow = new PopupWindow(mPopView, getActivity().getResources().getDimensionPixelSize(R.dimen.dp_246), ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.setFocusable(true);
                // Setting a background drawable together with focusable lets a tap outside or the
                // back key close the popup.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Offset is half the free screen width, e.g. (1080 - 738) / 2 = 171 px, applied
                // from the anchor's left edge.
                int xPopUpWindow = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - mPopupWindow.getWidth()) / 2;
                mPopupWindow.showAsDropDown(mLLPop, xPopUpWindow, 0);
                break;
            case R.id.bt_blood_suger_save:
                // After a successful save the button reads continue measuring, and pressing it
                // switches to autoMode instead of saving again.
                if (mTestState == TEST_NOT) {
                    saveData();
                } else {
                    autoMode();
                }
                break;
        }
    }

    /**
     * Builds a meal code from the two radio groups: breakfast 1 or 2, lunch 3 or 4, dinner 5 or 6
     * (before or after), the fourth slot 7 regardless of meal, and -1 if no slot is checked.
     */
    private void saveData() {
        int mealCode;
        if (mTimeBucketRadioButtons.get(0).isChecked()) {
            mealCode = mMealRadioButtons.get(0).isChecked() ? 1 : 2;
        } else if (mTimeBucketRadioButtons.get(1).isChecked()) {
            mealCode = mMealRadioButtons.get(0).isChecked() ? 3 : 4;
        } else if (mTimeBucketRadioButtons.get(2).isChecked()) {
            mealCode = mMealRadioButtons.get(0).isChecked() ? 5 : 6;
        } else if (mTimeBucketRadioButtons.get(3).isChecked()) {
            mealCode = 7;
        } else {
            mealCode = -1;
        }
        int monitorUserId = MyApplication.getInstance().getUserId();
        // Record time is sent in whole seconds since the epoch.
        long recordTime = new Date().getTime() / 1000;
        String monitorType = String.valueOf(1);
        String meal = String.valueOf(mealCode);
        int gravidaId = MyApplication.getInstance().getGravidaId();
        String value = mTVSugarValue.getText().toString().trim();
        // The value text must parse as a number; only positive values are uploaded, so zero shows
        // a toast and nothing is sent.
        if (Float.parseFloat(value) > 0) {
            mMonitorRecord = new MonitorRecord(monitorType, meal, value, monitorUserId, recordTime, gravidaId);
            uploadData(mMonitorRecord);
        } else {
            ToastUtil.show(mActivity, "血糖不能为零", Toast.LENGTH_LONG);
        }
    }

    /**
     * Sends one record as a JSON string under the monitorRecord key; the loading dialog opened
     * here is closed by either response listener.
     */
    private void uploadData(MonitorRecord monitorRecord) {
        loadingShow("请稍等...");
        String json = new Gson().toJson(monitorRecord);
        Map<String, String> map = new HashMap<String, String>();
        map.put("monitorRecord", json);
        new VolleyRequestBuilder<JsonObject>().url(ApiUrl.getUrl("MultiParamMonitor/Save"))
                .headers(RequestParams.getHeaders())
                .params(RequestParams.getParams(map))
                .shouldCache(false)
                .listener(mAddRecordResponseListener)
                .errorListener(mAddRecordResponseErrorListener)
                .execute(mActivity, JsonObject.class);
    }

    /**
     * Only a result of 1 counts as success; a reply without a result key just closes the loading
     * dialog.
     */
    private ResponseListener2<JsonObject> mAddRecordResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onResponse(Map<String, String> headers, JsonObject t) {
            if (t.has("result")) {
                int result = t.get("result").getAsInt();
                if (result == 1) {
                    //保存成功
                    saveMonitorData();
                    ToastUtil.show(mActivity, "保存成功", Toast.LENGTH_LONG);
                    // Resets the value text and gauge to zero, but startValue keeps the old
                    // fraction, so the next ruler move animates from there.
                    mTVSugarValue.setText("0");
                    startAnimotion(0, 0);
                    // Switches the button into its post-save state so the next press calls
                    // autoMode.
                    mTestState = TEST_RESET;
                    mBtnSave.setText("继续测量");
                } else {
                    //保存失败
                    ToastUtil.show(mActivity, "保存失败", Toast.LENGTH_LONG);
                }
            }

            loadingDismiss();
        }
    };

    /**
     * Shared by single and batch uploads: error code -1 and -2 get their own messages, anything
     * else a general failure message.
     */
    private ErrorResponseListener mAddRecordResponseErrorListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int errorCode, VolleyError error) {
            if (errorCode == -1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail), Toast.LENGTH_LONG);
            } else if (errorCode == -2) {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
            }

            // Clears the overwrite flag so a later batch starts with a plain upload again.
            mIsOverride = 0;
            loadingDismiss();
        }
    };

    /**
     * Stores the record locally only after the server accepted it, and notifies the listener only
     * if the insert reports success.
     */
    private void saveMonitorData() {
        MonitorRecordDao dao = new MonitorRecordDao();
        if (dao.insert(mMonitorRecord)) {
            if (mOnSaveSuccessListener != null) {
                mOnSaveSuccessListener.onSaveSuccess();
            }
        }
    }


    public void setAllUser() {
        mMonitorUserOperation.setAllUser(MyApplication.getInstance().getUserId());
    }

    /**
     * Only connect state 2 does anything, and only when an operation listener is set; it shows the
     * sync dialog and asks the meter to set its time.
     */
    public void onDeviceConnectState(int connectState) {
        switch (connectState) {
            case 2:
                if (mBloodSugarOperationListener != null) {
                    mDeviceConnect = true;
                    loadingShow("正在同步数据...");
                    mBloodSugarOperationListener.setTime();
                }
                break;
        }
    }

    /**
     * Device results may arrive on another thread, so they are boxed into a Message and handled on
     * the Handler's thread.
     */
    public void onOperationResult(int code, int result) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    public void onOperationResult(int code, List<BloodSugarReading> bloodSugarReadings) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = bloodSugarReadings;
        mHandler.sendMessage(msg);
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this fragment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Codes 2 and 8 carry an integer status, 4 and 5 carry reading lists, 7 carries a
            // status that gates the history request; other codes are ignored.
            switch (message.what) {
                case 2:
                    int result2 = (Integer) message.obj;
                    errorReminder(result2);
                    break;
                case 4:
                    @SuppressWarnings("unchecked")
                    List<BloodSugarReading> currentData = (List<BloodSugarReading>) message.obj;
                    currentData(currentData);
                    break;
                case 5:
                    @SuppressWarnings("unchecked")
                    List<BloodSugarReading> bloodSugarReadings = (List<BloodSugarReading>) message.obj;
                    SaveHistoryData(bloodSugarReadings);
                    // After the history readings are handed off, the screen switches to the device
                    // layout even while the upload is still running.
                    autoMode();
                    break;
                // Only a status of 1 leads to the history request.
                case 7:
                    int result7 = (Integer) message.obj;
                    if (result7 == 1) {
                        if (mBloodSugarOperationListener != null) {
                            mBloodSugarOperationListener.getHistoryData();
                        }
                    }
                    break;
                // A status of 1 is treated as success and shows nothing; any other value goes to
                // errorReminder.
                case 8:
                    int result8 = (Integer) message.obj;
                    if (result8 != 1) {
                        errorReminder(result8);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the first reading and maps its converted meal type back to the radio buttons; types 1
     * to 6 pick slot and meal, anything else checks only the fourth slot.
     */
    private void currentData(List<BloodSugarReading> currentData) {
        if (currentData.size() > 0) {
            BloodSugarReading bloodSugarReading = currentData.get(0);
            mTVSugarValue.setText(bloodSugarReading.getValue());
            // Animates from zero with the same value-to-turn mapping as the ruler, and does not
            // update startValue.
            startAnimotion(0, Float.parseFloat(bloodSugarReading.getValue()) / 15 * 300 / 360);
            int mealType = MealTypeConverter.convert(Integer.parseInt(bloodSugarReading.getMealCode()));
            if (mealType == 1) {
                mTimeBucketRadioButtons.get(0).setChecked(true);
                mMealRadioButtons.get(0).setChecked(true);
            } else if (mealType == 2) {
                mTimeBucketRadioButtons.get(0).setChecked(true);
                mMealRadioButtons.get(1).setChecked(true);
            } else if (mealType == 3) {
                mTimeBucketRadioButtons.get(1).setChecked(true);
                mMealRadioButtons.get(0).setChecked(true);
            } else if (mealType == 4) {
                mTimeBucketRadioButtons.get(1).setChecked(true);
                mMealRadioButtons.get(1).setChecked(true);
            } else if (mealType == 5) {
                mTimeBucketRadioButtons.get(2).setChecked(true);
                mMealRadioButtons.get(0).setChecked(true);
            } else if (mealType == 6) {
                mTimeBucketRadioButtons.get(2).setChecked(true);
                mMealRadioButtons.get(1).setChecked(true);
            } else {
                mTimeBucketRadioButtons.get(3).setChecked(true);
            }
        }
        // Runs even when the list is empty, so the loading view is hidden and the save button
        // shown in every case.
        mEmptyView.hidden();
        mBtnSave.setVisibility(View.VISIBLE);
    }

    /**
     * Converts readings into records for the current gravida and user, with seconds-based times,
     * the meal type in value1 and the reading in value2; an empty list closes the loading dialog
     * and shows a no-history message instead.
     */
    private void SaveHistoryData(List<BloodSugarReading> bloodSugarReadings) {
        if (bloodSugarReadings.size() > 0) {
            // Clearing here, before refilling, keeps the previous batch available until a new
            // non-empty set of readings arrives.
            mMonitorRecords.clear();
            for (BloodSugarReading bloodSugarReading : bloodSugarReadings) {
                // ReadingTimeParser returns milliseconds, and the division makes the time match
                // the seconds used for manual records.
                long recordTime = ReadingTimeParser.toMillis(bloodSugarReading.getTime()) / 1000;
                int mealType = MealTypeConverter.convert(Integer.parseInt(bloodSugarReading.getMealCode()));
                MonitorRecord monitorRecord = new MonitorRecord();
                monitorRecord.setGravidaId(MyApplication.getInstance().getGravidaId());
                monitorRecord.setRecordTime(recordTime);
                monitorRecord.setMonitorUserId(MyApplication.getInstance().getUserId());
                monitorRecord.setMonitorType(String.valueOf(1));
                monitorRecord.setValue1(String.valueOf(mealType));
                monitorRecord.setValue2(bloodSugarReading.getValue());
                mMonitorRecords.add(monitorRecord);
            }
            uploadHistoryData();
        } else {
            loadingDismiss();
            ToastUtil.show(mActivity, "暂无历史数据", Toast.LENGTH_LONG);
        }
    }

    /**
     * Sends the whole batch as one JSON array string plus the current override flag; it is also
     * the resend path after the user confirms overwrite.
     */
    private void uploadHistoryData() {
        String json = new Gson().toJson(mMonitorRecords);
        Map<String, String> map = new HashMap<String, String>();
        map.put("monitorRecords", json);
        map.put("isOverride", String.valueOf(mIsOverride));
        new VolleyRequestBuilder<JsonObject>().url(ApiUrl.getUrl("MultiParamMonitor/BatchSave"))
                .headers(RequestParams.getHeaders())
                .params(RequestParams.getParams(map))
                .shouldCache(false)
                .listener(mAddHistoryRecordResponseListener)
                .errorListener(mAddRecordResponseErrorListener)
                .execute(mActivity, JsonObject.class);
    }

    /**
     * Result 1 stores the batch locally and clears the meter history, -21 asks whether to
     * overwrite duplicates, anything else shows a sync failure.
     */
    private ResponseListener2<JsonObject> mAddHistoryRecordResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onResponse(Map<String, String> headers, JsonObject t) {
            // Reset before checking the result, so a resend after the prompt is the only time the
            // flag reaches the server as 1.
            mIsOverride = 0;
            loadingDismiss();
            if (t.has("result")) {
                int result = t.get("result").getAsInt();
                if (result == 1) {
                    saveMonitorHistoryData();
                    ToastUtil.show(mActivity, "同步成功", Toast.LENGTH_LONG);
                    if (mBloodSugarOperationListener != null) {
                        mBloodSugarOperationListener.clearHistoryData();
                    }
                } else if (result == -21) {
                    // The loading dialog was already dismissed above, so the prompt appears alone.
                    mAlertDialogFragment.show(getChildFragmentManager(), ALERT_DIALOG);
                } else {
                    ToastUtil.show(mActivity, "同步失败", Toast.LENGTH_LONG);
                }
            }
        }
    };

    /**
     * Any dialog's positive button here resends the held batch with overwrite on; other buttons
     * leave the batch unsent.
     */
    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mIsOverride = 1;
            uploadHistoryData();
        }
    }

    /**
     * Inserts each record without checking the result, then clears meter history a second time
     * when a device is connected.
     */
    private void saveMonitorHistoryData() {
        if (mMonitorRecords.size() > 0) {
            for (MonitorRecord monitorRecord : mMonitorRecords) {
                new MonitorRecordDao().insert(monitorRecord);
            }

            if (mDeviceConnect && mBloodSugarOperationListener != null) {
                mBloodSugarOperationListener.clearHistoryData();
            }
        }
    }

    /**
     * Maps five device error codes to short toasts; any other code shows nothing.
     */
    private void errorReminder(int code) {
        if (code == 0x0d) {
            Toast.makeText(mActivity, "设备电力不足", Toast.LENGTH_SHORT).show();
        } else if (code == 0x0e) {
            Toast.makeText(mActivity, "超过仪器测试温度范围", Toast.LENGTH_SHORT).show();
        } else if (code == 0x0f) {
            Toast.makeText(mActivity, "错误操作", Toast.LENGTH_SHORT).show();
        } else if (code == 0x10) {
            Toast.makeText(mActivity, "当前值高于33.3 mmol/L", Toast.LENGTH_SHORT).show();
        } else if (code == 0x11) {
            Toast.makeText(mActivity, "当前值低于1.1 mmol/L", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The isAdded check keeps repeated calls from showing the same dialog twice.
     */
    public void loadingShow(String tip) {
        if (!mLoadingDialog.isAdded())
            mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, tip);
    }

    /**
     * Uses the state-loss variant so dismissing after the activity saved its state does not throw.
     */
    public void loadingDismiss() {
        if (mLoadingDialog.isAdded())
            mLoadingDialog.dismissAllowingStateLoss();
    }


    /**
     * Restores the save button, ruler and label, and puts the button back into saving mode.
     */
    public void manualMode() {
        mTestState = TEST_NOT;
        mBtnSave.setVisibility(View.VISIBLE);
        mLlytScale.setVisibility(View.VISIBLE);
        mBtnSave.setText("保存");
        mEmptyView.hidden();
    }

    /**
     * Hides the save button and makes the ruler invisible while keeping its space, and shows the
     * loading indicator until a current reading arrives.
     */
    public void autoMode() {
        mBtnSave.setVisibility(View.GONE);
        mLlytScale.setVisibility(View.INVISIBLE);
        mEmptyView.show(1);
    }

    /**
     * The new user id is not used; the popup closes and navigation moves to
     * InformationAppendFragment.
     */
    @Override
    public void onUserAdd(int userId) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        forwardFragment(InformationAppendFragment.class);

    }

    @Override
    public void onUserSelected(MonitorUser monitorUser) {
        mTVUserName.setText(monitorUser.getUserName());
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // The host is told about the selection only for users with a positive id, while the name
        // label updates for any user.
        if (mOnSaveSuccessListener != null && monitorUser.getMonitorUserId() > 0) {
            mOnSaveSuccessListener.onUserSelected();
        }
    }


    public void setOnSaveSuccessListener(onSaveSuccessListener onSaveSuccessListener) {
        mOnSaveSuccessListener = onSaveSuccessListener;
    }

    public void setBloodSugarOperationListener(BloodSugarOperationListener bloodSugarOperationListener) {
        mBloodSugarOperationListener = bloodSugarOperationListener;
    }

    /**
     * Implemented by the host to drive the meter; this fragment only calls it and expects results
     * back through onOperationResult.
     */
    public interface BloodSugarOperationListener {
        void setTime();

        void getHistoryData();

        void clearHistoryData();
    }

    /**
     * Host callbacks for a confirmed local save and for selecting a monitored user with a positive
     * id.
     */
    public interface onSaveSuccessListener {
        public void onSaveSuccess();

        public void onUserSelected();
    }
}
