/*
 * Drives a blood-sugar measurement screen. A ruler control and a circular dial show a value, radio
 * buttons pick the measurement type and meal, and the chosen record is uploaded and then written
 * to the local database. Device results arrive through postIntMessage and postRecordsMessage.
 * Their handler turns them into error toasts, a history request, the latest result on screen, or a
 * batch upload of history records. The view and snackbar host are held only weakly, so UI calls
 * are guarded by null checks. setupRuler and initUserOperation must run before the ruler, dial or
 * radio buttons are touched, and setHistoryMode(true) must supply the device helper before any
 * path reaches operationAnalysis.
 */
package com.meldavel.monitor.viewmodel;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorRecord;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.util.MeasureLevelUtil;
import com.meldavel.library.view.BloodSugerCircleView;
import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.library.dataprovider.database.MonitorRecordDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarResult;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarTimeUtil;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.MonitorUserOperation;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 血糖测量ViewModel
 */
public class BloodSugarMeasureViewModel extends BaseLifecycleViewModel {

    /**
     * Weak references let the view and snackbar host be collected while requests or animations are
     * still running; getView() then returns null and showSnackbar does nothing.
     */
    private final WeakReference<BloodSugarContract.View> viewRef;
    private final WeakReference<SnackbarViewContract> snackbarRef;

    // 刻度尺控件
    private DecimalScaleRulerView rulerView;
    /**
     * Dial whose pointer is moved by applyAnimatedAngle; set together with rulerView in
     * setupRuler.
     */
    private BloodSugerCircleView circleView;

    // 血糖仪操作分析工具类
    private BloodSugarOperationAndAnalysis operationAnalysis;

    // 数据收集者
    private List<MonitorRecord> records = new ArrayList<>();
    /**
     * One client, created in the constructor, serves both the single-record upload and the history
     * batch upload.
     */
    private MonitorDeviceClient apiService;
    /**
     * Kept by reference. saveMeasurement and showHistoryResult index this list at 0–3 and the meal
     * list at 0–1, so at least four type buttons and two meal buttons are needed.
     */
    private List<RadioButton> typeRadioButtons; // 测量类型
    private List<RadioButton> mealRadioButtons; // 餐类型
    /**
     * Created in initUserOperation; selectAllUsers and releaseUserOperation assume that has
     * already run.
     */
    private MonitorUserOperation userOperation;

    // 数据变化标志
    public final ObservableField<String> resultValue = new ObservableField<>();
    /**
     * Shared with MonitorUserOperation through init and written by userClickListener when a user
     * is picked.
     */
    public final ObservableField<String> selectedUser = new ObservableField<>();
    /**
     * The constructor starts with submit enabled, the list visible and retest hidden;
     * showEmptyState, resetState, showHistoryResult and saveMeasurement change these as the flow
     * moves on.
     */
    public final ObservableField<Boolean> submitEnabled = new ObservableField<>();
    public final ObservableField<Boolean> listVisible = new ObservableField<>();
    /**
     * Set to "重测" when a device result is shown and to "继续测量" after that result is submitted in
     * history mode.
     */
    public final ObservableField<String> actionText = new ObservableField<>();
    public final ObservableField<Boolean> retestVisible = new ObservableField<>();

    /**
     * Last dial position as a fraction of a full turn (degrees / 360); showValue starts its next
     * animation from here.
     */
    private float lastAngle;
    /**
     * Set by showHistoryResult when a device reading fills the screen, and cleared by
     * saveMeasurement when it switches to the continue-measuring state.
     */
    private boolean hasMeasured = false;
    /**
     * Value last passed to setHistoryMode; saveMeasurement combines it with hasMeasured.
     */
    private boolean syncHistory = false;

    /**
     * Set to true by setHistoryMode(true) and never set back. Once it is true, a successful single
     * upload also clears the device's stored history.
     */
    private boolean historyMode = false;


    @SuppressLint("HandlerLeak")
    private Handler messageHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 2, 7 and 8 cast obj to the boxed int from postIntMessage, while 4 and 5
                // cast it to the list from postRecordsMessage; any other pairing fails with a
                // ClassCastException.
                case 2:
                    int result = (int) msg.obj;
                    showErrorMessage(result);
                    break;
                case 4:
                    // 展示最新的测量结果
                    showHistoryResult((List<BloodSugarResult>) msg.obj);
                    break;
                case 5:
                    List<BloodSugarResult> results = (List<BloodSugarResult>) msg.obj;
                    // 查询和保存离线数据
                    saveHistoryRecords(results);
                    // The measuring area switches to its empty state (submit disabled, list
                    // hidden) right after the batch is handed off, whether or not any records were
                    // sent.
                    showEmptyState();
                    // 展示结果
                    if (getView() != null) {
                        getView().emptyViewState(true);
                    }
                    break;
                case 7:
                    int value = (int) msg.obj;
                    // Only a value of 1 asks the device helper for its stored history;
                    // operationAnalysis must already be set by setHistoryMode(true).
                    if (value == 1) {
                        operationAnalysis.getHistoryData();
                    }
                    break;
                case 8:
                    int v = (int) msg.obj;
                    // A value of 1 counts as success and shows nothing; every other value goes
                    // through showErrorMessage.
                    if (v != 1) {
                        showErrorMessage(v);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the bound fields to the idle state: reading "0.0", list and submit shown, retest
     * hidden.
     */
    public BloodSugarMeasureViewModel(Context context,
                                      BloodSugarContract.View view,
                                      SnackbarViewContract snackbarView) {
        super(context);
        viewRef = new WeakReference<>(view);
        this.snackbarRef = new WeakReference<>(snackbarView);
        apiService = new MonitorDeviceClient();
        resultValue.set("0.0");
        listVisible.set(true);
        submitEnabled.set(true);
        retestVisible.set(false);
    }

    /**
     * 获取view操作接口
     *
     * @return view操作接口
     */
    private BloodSugarContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * 初始化用户操作工具类
     */
    public void initUserOperation(View rootView, Context context,
                                  List<RadioButton> typeRadioButtons,
                                  List<RadioButton> mealRadioButtons) {
        this.typeRadioButtons = typeRadioButtons;
        this.mealRadioButtons = mealRadioButtons;
        userOperation = new MonitorUserOperation();
        userOperation.init(rootView, context, selectedUser);
        userOperation.setOnItemClickListener(userClickListener);
    }

    /**
     * 刻度尺相关设置
     */
    public void setupRuler(DecimalScaleRulerView rulerView,
                           BloodSugerCircleView circleView) {
        this.rulerView = rulerView;
        this.circleView = circleView;
        // 初始化刻度尺控件
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics((BaseActivity)getContext());
        // Sizes are written in dp and converted to pixels with the screen density, so the ruler
        // keeps its proportions across screens.
        rulerView.setParam(
                DisplayUtil.dpToPx(metrics.density, 5),
                DisplayUtil.dpToPx(metrics.density, 30),
                DisplayUtil.dpToPx(metrics.density, 24),
                DisplayUtil.dpToPx(metrics.density, 18),
                DisplayUtil.dpToPx(metrics.density, 5),
                DisplayUtil.dpToPx(metrics.density, 12),
                1);
        // 初始化刻度尺显示范围
        resetRuler();
        // 设置事件监听器
        rulerView.setValueChangeListener(this::onRulerChanged);
    }

    /**
     * 刻度尺测量结果监听
     *
     * @param value 测量结果的值
     */
    private void onRulerChanged(float value) {
        // Each ruler change goes straight to showValue, which updates the text and animates the
        // dial.
        showValue(value);
    }

    /**
     * 重置刻度尺
     */
    private void resetRuler() {
        // Runs once at setup and again after a successful upload, alongside resultValue being set
        // back to "0.0".
        rulerView.initViewParam(0.0f, 0.0f, 15.0f, 1);
    }

    /**
     * 展示测量结果，并改变仪表盘的指针位置
     *
     * @param value 测量数值
     */
    private void showValue(float value) {
        // The text is the float's string form; for example, 5.6f becomes "5.6".
        resultValue.set(value + "");
        // Maps 0–15 onto a 300-degree sweep and then to a fraction of a turn. For example, 7.5
        // gives 150 degrees, and 150 / 360 ≈ 0.417.
        float endDegree = value / 15.0f * 300;
        float angleDegree = (float) endDegree / 360f;
        // Animates from the previously shown position rather than from zero, then stores the new
        // position for the next change.
        animateArc(lastAngle, angleDegree);
        lastAngle = angleDegree;
    }

    /**
     * 重新测量按钮点击事件
     *
     * @param v 重新测试按钮
     */
    public void onRetest(View v) {
        // Taps that ClickUtil reports as too fast are ignored.
        if (!ClickUtil.isFastClick()) {
            retestVisible.set(false);
            submitEnabled.set(false);
            // This only acts once setHistoryMode(true) has stored the device helper. It shows the
            // sync loading text and sends the same set-time command that setHistoryMode sends.
            if (operationAnalysis != null) {
                if (getView() != null) {
                    getView().loadingState(AppFramework.getApplication().getResources().getString(R.string.device_data_sync), true);
                }
                operationAnalysis.setTime();
            }
        }
    }

    /**
     * 动态显示仪表盘指针位置
     *
     * @param beginAngle 起始位置
     * @param endAngle   结束位置
     */
    private void animateArc(float beginAngle, float endAngle) {
        // Fractions are scaled by 100 for the animator and scaled back in applyAnimatedAngle, so
        // 0.417 animates toward 41.7 over one second.
        ValueAnimator anim = ValueAnimator.ofFloat(beginAngle * 100, endAngle * 100);
        anim.setDuration(1000);
        anim.addUpdateListener(this::applyAnimatedAngle);
        anim.start();
    }

    // 显示动态效果
    private void applyAnimatedAngle(ValueAnimator animator) {
        // The boxed animated value is turned into a float through its string form.
        float animatedValue = Float.parseFloat(String.valueOf(animator.getAnimatedValue()));
        // Converts back to degrees for the dial: 41.7 / 100 × 360 ≈ 150.
        float a = animatedValue / 100f * 360f;
        circleView.setSelect(a);
    }

    /**
     * 用户相关的操作监听
     */
    private MonitorUserOperation.onItemClickListener userClickListener = new MonitorUserOperation.onItemClickListener() {
        @Override
        public void onUserAdd(int itemId) {
            // An add-user click notifies the view first and then opens InformationAppendFragment.
            if (getView() != null) {
                getView().onUserAdd();
                getView().forwardFragment(InformationAppendFragment.class);
            }
        }

        @Override
        public void onUserSelected(String item, int itemId) {
            // The picked name is stored in selectedUser before the view is told.
            selectedUser.set(item);
            if (getView() != null) {
                getView().onUserSelected();
            }
        }
    };

    /**
     * 选择全部用户
     */
    public void selectAllUsers() {
        userOperation.setAllUser();
    }

    /**
     * 设置历史数据集计量器
     *
     * @param syncHistory     是否上传历史数据
     * @param operationAnalysis 血糖仪设备操作分析工具类
     */
    public void setHistoryMode(boolean syncHistory,
                               BloodSugarOperationAndAnalysis operationAnalysis) {
        // The true branch stores the helper, shows loading and starts the device exchange. The
        // false branch only restores the idle UI and leaves operationAnalysis as it was (null if
        // never set).
        this.syncHistory = syncHistory;
        if (syncHistory) {
            // 需要上传离线数据
            historyMode = true;
            this.operationAnalysis = operationAnalysis;
            if (getView() != null) {
                getView().loadingState(AppFramework.getApplication().getResources().getString(R.string.device_data_sync), true);
            }
            // 发送设置时间的指令
            this.operationAnalysis.setTime();
        } else {
           resetState();
        }
    }

    /**
     * 主线程发送Message
     *
     * @param what 发送指令
     * @param obj  发送数据
     */
    public void postIntMessage(int what, int obj) {
        // Both post methods build a fresh Message and differ only in the type of obj, which
        // messageHandler's switch casts back.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    /**
     * 主线程发送Message
     *
     * @param what 发送指令
     * @param obj  发送数据
     */
    public void postRecordsMessage(int what, List<BloodSugarResult> obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    /**
     * 保存历史数据
     *
     * @param data 历史数据集合
     */
    private void saveHistoryRecords(List<BloodSugarResult> data) {
        // An empty batch uploads nothing and just closes the loading indicator.
        if (data.size() > 0) {
            // Cleared so that only this batch is uploaded, and later written by
            // saveRecordsLocally.
            records.clear();
            for (BloodSugarResult result : data) {
                // Divided by 1000 so recordTime uses the same seconds unit as createTime in
                // saveMeasurement.
                long mills = BloodSugarTimeUtil.toMillis(result.getTime()) / 1000;
                // Integer.parseInt throws NumberFormatException if the device level is not a whole
                // number.
                int level = MeasureLevelUtil.fromDeviceLevel(
                        Integer.parseInt(result.getLevel()));
                MonitorRecord record = new MonitorRecord();
                record.setGravidaId(UserStorage.getGravidaId());
                record.setRecordTime(mills);
                record.setMonitorUserId(UserStorage.getUserId());
                // Monitor type is "1", as in saveMeasurement. value1 holds the mapped level and
                // value2 the reading string.
                record.setMonitorType(String.valueOf(1));
                record.setValue1(String.valueOf(level));
                record.setValue2(result.getValue());
                records.add(record);
            }
            // The batch goes up with operate 0; the method is public and takes other operate
            // values too.
            uploadHistory(0);
        } else {
            if (getView() != null) {
                getView().loadingState("", false);
            }
        }
    }


    /**
     * 上传历史数据
     *
     * @param operate 上传操作类型
     */
    public void uploadHistory(int operate) {
        if (getView() != null && getView().uploadHistoryDataObserver() != null) {
            // The subscriber comes from the view, and doOnSubscribe hands it the Disposable so the
            // view can track the request.
            final HttpObservable httpObservable = getView().uploadHistoryDataObserver();
            apiService.uploadRecords(records, operate)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            httpObservable.doOnSubscribe(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject jsonObject) {
                            // A response without a "result" field shows no snackbar but still
                            // closes loading below.
                            if (jsonObject.has("result")) {
                                int result = jsonObject.get("result").getAsInt();
                                // Result 1 stores the batch locally, shows success and asks the
                                // device to clear its stored history.
                                if (result == 1) {
                                    // 保存本地数据库
                                    saveRecordsLocally();
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.device_data_sync_success), 0, -3);
                                    // 清空离线数据
                                    operationAnalysis.clearHistoryData();

                                } else if (result == -21 && getView() != null) {
                                    // Result -21 reaches the view's isOverride only while the view
                                    // exists; without a view it takes the failure branch.
                                    getView().isOverride();
                                } else {
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.device_data_sync_fail), 0, -2);
                                }
                            }
                            // Loading is closed after every response that reaches this point,
                            // whatever its result.
                            if (getView() != null) {
                                getView().loadingState("", false);
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Every error reaching this handler is expected to be an
                            // HttpRequestException; its state picks the text in showNetworkError.
                            HttpRequestException httpRequestException = (HttpRequestException) throwable;
                            showNetworkError(httpRequestException.getHttpState());
                            if (getView() != null) {
                                getView().loadingState("", false);
                            }
                        }
                    })
                    .subscribe(httpObservable);
        }
    }

    /**
     * 保存已上传的历史记录到本地
     */
    private void saveRecordsLocally() {
        // Each record of the last batch is saved with a new DAO instance. Unlike
        // saveRecordLocally, the boolean result is not checked.
        if (records.size() > 0) {
            for (MonitorRecord record : records) {
                new MonitorRecordDao().saveMonitorRecord(record);
            }
        }
    }


    /**
     * 显示历史数据最新的测量结果
     *
     * @param results 历史数据结果集合
     */
    private void showHistoryResult(List<BloodSugarResult> results) {
        // An empty list skips to showing the measuring area and enabling submit.
        if (results.size() > 0) {
            retestVisible.set(true);
            actionText.set("重测");
            hasMeasured = true;
            // The first element is taken as the latest reading.
            BloodSugarResult lastResult = results.get(0);
            // 设置测量结果
            resultValue.set(lastResult.getValue());
            float value = Float.parseFloat(lastResult.getValue());
            // Same conversion as showValue, but the dial starts from 0. For example, "6.0" gives
            // 120 degrees, or 0.333 of a turn.
            float endDegree = value / 15.0f * 300;
            float angleDegree = (float) endDegree / 360f;
            animateArc(0, angleDegree);

            // 根据测量等级选中测量类型
            int levelValue = MeasureLevelUtil.fromDeviceLevel(
                    Integer.parseInt(lastResult.getLevel()));
            // Levels 1–6 invert saveMeasurement's mapping: type index = (level − 1) / 2 and meal
            // index = (level − 1) % 2. Any other level selects the fourth type and leaves the meal
            // choice as it was.
            if (levelValue == 1) {
                typeRadioButtons.get(0).setChecked(true);
                mealRadioButtons.get(0).setChecked(true);
            } else if (levelValue == 2) {
                typeRadioButtons.get(0).setChecked(true);
                mealRadioButtons.get(1).setChecked(true);
            } else if (levelValue == 3) {
                typeRadioButtons.get(1).setChecked(true);
                mealRadioButtons.get(0).setChecked(true);
            } else if (levelValue == 4) {
                typeRadioButtons.get(1).setChecked(true);
                mealRadioButtons.get(1).setChecked(true);
            } else if (levelValue == 5) {
                typeRadioButtons.get(2).setChecked(true);
                mealRadioButtons.get(0).setChecked(true);
            } else if (levelValue == 6) {
                typeRadioButtons.get(2).setChecked(true);
                mealRadioButtons.get(1).setChecked(true);
            } else {
                typeRadioButtons.get(3).setChecked(true);
            }
        }
        // Runs for empty and non-empty lists alike.
        if (getView() != null) {
            getView().emptyViewState(false);
        }
        submitEnabled.set(true);
    }

    /**
     * 打印测量失败的原因
     *
     * @param reason 血糖仪返回的失败错误码
     */
    private void showErrorMessage(int reason) {
        String text = "";
        if (reason == 13) {
            // 电池电量不足
            text = AppFramework.getApplication().getResources().getString(R.string.device_battery_low);

        } else if (reason == 14) {
            // 数据不在检测范围内
            text = AppFramework.getApplication().getResources().getString(R.string.device_outof_test_range);

        } else if (reason == 15) {
            // 操作不当，请重新测量
            text = AppFramework.getApplication().getResources().getString(R.string.device_opration_fail);
        } else if (reason == 16) {
            // 当前值偏高
            text = AppFramework.getApplication().getResources().getString(R.string.device_current_value_so_height);

        } else if (reason == 17) {
            // 当前值偏低
            text = AppFramework.getApplication().getResources().getString(R.string.device_current_value_so_low);

        }
        ToastUtil.show(text);
    }

    /**
     * 重置结果
     */
    public void resetState() {
        // The opposite of showEmptyState: submit enabled, list shown, retest hidden, and the empty
        // view turned off.
        submitEnabled.set(true);
        listVisible.set(true);
        retestVisible.set(false);
        if (getView() != null) {
            getView().emptyViewState(false);
        }
    }

    /**
     * 空状态显示
     */
    public void showEmptyState() {
        // Unlike resetState, this leaves retestVisible as it was.
        submitEnabled.set(false);
        listVisible.set(false);
        if (getView() != null) {
            getView().emptyViewState(true);
        }
    }

    /**
     * 提交按钮事件
     *
     * @param value 测量的数值
     */
    public void saveMeasurement(String value) {
        // Stays -1 when no type button is checked.
        int monitorDataName = -1;
        // 获取测量类型，默认为-1
        if (typeRadioButtons.get(0).isChecked()) {
            if (mealRadioButtons.get(0).isChecked()) {
                monitorDataName = 1;
            } else {
                monitorDataName = 2;
            }

        } else if (typeRadioButtons.get(1).isChecked()) {
            if (mealRadioButtons.get(0).isChecked()) {
                monitorDataName = 3;
            } else {
                monitorDataName = 4;
            }
        } else if (typeRadioButtons.get(2).isChecked()) {
            if (mealRadioButtons.get(0).isChecked()) {
                monitorDataName = 5;
            } else {
                monitorDataName = 6;
            }
        } else if (typeRadioButtons.get(3).isChecked()) {
            monitorDataName = 7;
        }

        int userId = UserStorage.getUserId();
        // Milliseconds divided by 1000, so the record time is in seconds.
        long createTime = new Date().getTime() / 1000;
        String monitorTypeId = String.valueOf(1);
        String measureType = String.valueOf(monitorDataName);
        int gravidaId = UserStorage.getGravidaId();

        // Float.parseFloat throws NumberFormatException on non-numeric text; zero or negative
        // readings only produce a snackbar.
        if (Float.parseFloat(value) > 0) {
            // 构造上传数据
            MonitorRecord record = new MonitorRecord(monitorTypeId, measureType,
                    value, userId, createTime, gravidaId);
            // After a device reading is submitted in history mode, submit is disabled and retest
            // is offered as "继续测量" until showHistoryResult enables submit again.
            if (hasMeasured && syncHistory) {
                hasMeasured = false;
                submitEnabled.set(false);
                retestVisible.set(true);
                actionText.set("继续测量");
            }
            // The upload runs whether or not that state switch happened.
            uploadRecord(record);

        } else {
            showSnackbar(AppFramework.getApplication().getResources().getString(R.string.device_sugar_not_zero), 0, -1);
        }
    }

    /**
     * 上传数据
     *
     * @param record 要上传的测量记录
     */
    private void uploadRecord(MonitorRecord record) {
        Gson gson = new Gson();
        String json = gson.toJson(record);

        // 构造请求数据
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("monitorRecord", json);

        // Same gating and pipeline as uploadHistory, but using the view's uploadDataObserver.
        if (getView() != null && getView().uploadDataObserver() != null) {
            final HttpObservable httpObservable = getView().uploadDataObserver();
            apiService.uploadRecord(record)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            httpObservable.doOnSubscribe(disposable);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject jsonObject) {
                            if (jsonObject.has("result")) {
                                int result = jsonObject.get("result").getAsInt();
                                // On success the record is stored locally, then the ruler, text
                                // and dial go back to zero.
                                if (result == 1) {
                                    saveRecordLocally(record);

                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.save_success), 0, -3);
                                    // 重置刻度尺
                                    resetRuler();
                                    resultValue.set("0.0");
                                    // 重置仪表盘指针位置
                                    animateArc(0, 0);

                                } else {
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.save_fail), 0, -2);

                                }
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Casts the error the same way as uploadHistory; the HTTP state
                            // selects the snackbar text.
                            HttpRequestException httpRequestException = (HttpRequestException) throwable;
                            showNetworkError(httpRequestException.getHttpState());
                        }
                    })
                    .subscribe(httpObservable);
        }
    }

    /**
     * 保存记录到本地
     *
     * @param record 已经保存到服务器的记录
     */
    private void saveRecordLocally(MonitorRecord record) {
        // The DAO result gates the follow-up: only a successful local save notifies the view and,
        // in history mode, clears the device's stored history.
        boolean saveState = new MonitorRecordDao().saveMonitorRecord(record);
        // 本地数据库保存成功后，删除设备离线数据
        if (saveState) {
            if (getView() != null) {
                getView().onSaveSuccess();
            }
            if (historyMode) {
                operationAnalysis.clearHistoryData();
            }
        }
    }

    /**
     * 弹出网络异常提示
     *
     * @param state 网络请求状态
     */
    private void showNetworkError(int state) {
        String text = "";
        // -1 selects the network message, -2 the timeout message, and anything else the generic
        // failure; all are shown with type -2.
        if (state == -1) {
            // 网络异常
            text = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);

        } else if (state == -2) {
            // 请求超时
            text = AppFramework.getApplication().getResources().getString(R.string.common_request_time_out);
        } else {
            // 异常返回
            text = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);
        }
        showSnackbar(text, 0, -2);
    }

    /**
     * 弹出消息提示控件
     *
     * @param msg      消息内容
     * @param duration 显示时长
     * @param type     显示类型
     */
    private void showSnackbar(String msg, int duration, int type) {
        if ( snackbarRef!= null && snackbarRef.get() != null) {
            // The third argument is fixed at -1. The type values used in this class are -3 on
            // success, -2 on failure and -1 for the zero-value warning.
            snackbarRef.get().showSnackbar(msg, duration, -1, type);
        }
    }

    /**
     * 销毁用户操作工具类
     */
    public void releaseUserOperation() {
        // Requires initUserOperation to have run first, or userOperation is null.
        userOperation.fini();
    }
}
