/*
 * Runs a blood pressure measuring screen. Bound observable fields feed the layout. Device events,
 * timer expiries and connection changes are posted as Message codes to one Handler, which applies
 * them on the thread that built this view model. A measurement switches between testing and idle
 * through setTestingUi, and TimeOut timers flip that state again through sendTestState. Finished
 * readings are validated and, when either value is 40, confirmed in a dialog; they are then
 * uploaded and stored locally only after the server answers result 1. Device history is converted
 * into the shared records list and uploaded the same way.
 */
package com.meldavel.monitor.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.MonitorRecord;
import com.meldavel.library.dataprovider.database.MonitorRecordDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.library.view.DecimalScaleRulerViewBloodPressure;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.device.bloodpressuremonitor.MeasurementRecord;
import com.meldavel.monitor.device.bloodpressuremonitor.PacketUtils;
import com.meldavel.monitor.device.bloodpressuremonitor.TimeOut;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.MonitorUserOperation;
import com.meldavel.monitor.helper.BloodPressureHelper;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureViewModel extends BaseLifecycleViewModel {

    /**
     * Held weakly so the view model does not keep the screen alive. getContractView returns null
     * once the view is collected, which is why every view call is guarded.
     */
    private final WeakReference<BloodPressureContract.View> viewRef;
    private final WeakReference<SnackbarViewContract> snackbarRef;
    private final MonitorDeviceClient api;

    /**
     * beginTimer is armed when testing starts and endTimer when it stops. Both share
     * timerCallback, so whichever fires flips the measuring state.
     */
    private TimeOut beginTimer, endTimer;
    private MyProgressBar progressBar;
    private FragmentManager fragmentManager;
    private DecimalScaleRulerViewBloodPressure systolicRuler;
    private DecimalScaleRulerView diastolicRuler;
    /**
     * Passed as the first argument to both rulers in initRulers. It equals the 40 that
     * checkAndSave treats as the minimum needing confirmation.
     */
    private float minPressure = 40.0f;
    /**
     * Mirrors what the UI shows. Only setTestingUi and the handler's code 41 branch write it, so
     * it changes on the handler thread, not when sendTestState is called.
     */
    private boolean measuring = false;
    /**
     * Batch built by handleHistoryData and read later by uploadHistory and saveHistoryLocally. It
     * is cleared only when new non-empty history arrives.
     */
    private List<MonitorRecord> records = new ArrayList<>();

    /**
     * Sent with the history upload. Every history response and every upload error resets it to 0,
     * so a value set through setMonitorUserId covers one request.
     */
    private int monitorUserId = 0;
    /**
     * Set synchronously by setWeighingState with the device connection flag, before the matching
     * code 222 message is handled.
     */
    private boolean weighingStarted = false;

    public final ObservableField<String> userName = new ObservableField<>();
    public final ObservableField<String> systolic = new ObservableField<>();
    public final ObservableField<String> diastolic = new ObservableField<>();
    public final ObservableField<String> pulse = new ObservableField<>();
    public final ObservableField<String> liveValue = new ObservableField<>();
    public final ObservableField<String> actionButtonText = new ObservableField<>();
    public final ObservableField<String> retryButtonText = new ObservableField<>();
    public final ObservableField<Boolean> actionEnabled = new ObservableField<>();
    public final ObservableField<Boolean> progressVisible = new ObservableField<>();
    public final ObservableField<Boolean> syncRetryVisible = new ObservableField<>();
    public final ObservableField<Boolean> retestVisible = new ObservableField<>();

    public BloodPressureViewModel(Context context, BloodPressureContract.View view,
                                  SnackbarViewContract snackbarViewContract,
                                  FragmentManager fragmentManager, MyProgressBar myProgressBar) {
        // resetToSaveState runs below and calls progressBar.stop(), so the progress bar must be
        // assigned first and must not be null.
        super(context);
        viewRef = new WeakReference<>(view);
        snackbarRef = new WeakReference<>(snackbarViewContract);
        api = new MonitorDeviceClient();
        this.fragmentManager = fragmentManager;
        this.progressBar = myProgressBar;

        resetValues();
        resetToSaveState();
        // The initial state is treated as disconnected: the sync retry control is shown and the
        // retest control is hidden.
        syncRetryVisible.set(true);
        retestVisible.set(false);

        // The dialog is built once and reused for every minimum-value confirmation. checkAndSave
        // shows it and onDialogResult handles its answer.
        alertDialog = AlertDialogFragment.newInstance("温馨提示", "您要保存的血压为最低值，您确认要保存?",
                "确定", "取消", false, false);
    }

    /**
     * Despite its name, this pulls the current device state from BloodPressureHelper. A working
     * device switches the UI to testing, and the connection flag is applied through
     * setWeighingState.
     */
    public void loadLastUser() {

        sendTestState(BloodPressureHelper.getInstance().isDeviceWorking());
        setWeighingState(BloodPressureHelper.getInstance().isConnected());
    }

    /**
     * Rapid repeat taps, and taps after the view is gone, are ignored. Otherwise the readings are
     * zeroed, the UI enters testing, the view is told to begin, and a new beginTimer is armed.
     */
    public void onMeasureClick(View view) {
        if (!ClickUtil.isFastClick() && getContractView() != null) {
            retestVisible.set(false);
            actionEnabled.set(true);
            resetValues();
            setTestingUi(true);
            getContractView().testBegin();
            beginTimer = new TimeOut(new Date());
            beginTimer.startTimer();
            beginTimer.setCallback(timerCallback);
        }
    }

    /**
     * Fires toggleMeasuring when the TimeOut invokes it. Because the call negates measuring, it
     * always posts a state change.
     */
    private TimeOut.OnTimerCallbackListener timerCallback = () -> toggleMeasuring();

    private void resetValues() {
        systolic.set("0");
        diastolic.set("0");
        pulse.set("0");
    }

    /**
     * Returns null when the view was never given or has been collected. Callers check the result
     * before use.
     */
    private BloodPressureContract.View getContractView() {
        if (viewRef == null || viewRef.get() == null) {
            return null;
        }
        return viewRef.get();
    }

    public void bindRulers(DecimalScaleRulerViewBloodPressure systolicRulerView,
                           DecimalScaleRulerView diastolicRulerView) {
        this.systolicRuler = systolicRulerView;
        this.diastolicRuler = diastolicRulerView;

        // The cast requires the context passed to the constructor to be a BaseActivity; any other
        // Context throws ClassCastException here.
        DisplayMetrics metricsScreen = DisplayUtil.getDisplayMetrics((BaseActivity) getContext());
        systolicRuler.setParam(
                DisplayUtil.dpToPx(metricsScreen.density, 5),
                DisplayUtil.dpToPx(metricsScreen.density, 30),
                DisplayUtil.dpToPx(metricsScreen.density, 22.5f),
                DisplayUtil.dpToPx(metricsScreen.density, 15),
                DisplayUtil.dpToPx(metricsScreen.density, 5),
                DisplayUtil.dpToPx(metricsScreen.density, 12));
        // Dragging the systolic ruler writes its value back into the bound field, truncated to a
        // whole number.
        systolicRuler.setValueChangeListener(f -> setSystolic(f));

        diastolicRulerView.setParam(
                DisplayUtil.dpToPx(metricsScreen.density, 5),
                DisplayUtil.dpToPx(metricsScreen.density, 30),
                DisplayUtil.dpToPx(metricsScreen.density, 22.5f),
                DisplayUtil.dpToPx(metricsScreen.density, 15),
                DisplayUtil.dpToPx(metricsScreen.density, 5),
                DisplayUtil.dpToPx(metricsScreen.density, 12), 2);
        // Runs after both rulers have their pixel parameters, so initViewParam sees a fully
        // configured view.
        initRulers();
        diastolicRulerView.setValueChangeListener(f -> setDiastolic(f));
    }

    private void setSystolic(float number) {
        // The cast truncates rather than rounds: 119.7 becomes "119".
        systolic.set("" + (int) number);
    }

    private void setDiastolic(float number) {
        diastolic.set("" + (int) number);
    }

    /**
     * Both rulers get identical arguments. This is also called after a successful save while
     * disconnected, to return them to this setup.
     */
    private void initRulers() {
        // Needs bindRulers to have run first, or the ruler fields are still null.
        systolicRuler.initViewParam(minPressure, 40.0f, 240.0f, 10);
        diastolicRuler.initViewParam(minPressure, 40.0f, 240.0f, 10);
    }

    private MonitorUserOperation userOperation;
    /**
     * Must run before refreshAllUsers, which calls userOperation without a null check. The
     * userName field is handed over so the user picker can share it.
     */
    public void initUserOperation(View root) {
        userOperation = new MonitorUserOperation();
        userOperation.init(root, getContext(), userName);
        userOperation.setOnItemClickListener(userItemClickListener);
    }

    private MonitorUserOperation.onItemClickListener userItemClickListener = new MonitorUserOperation.onItemClickListener() {
        @Override
        public void onUserAdd(int index) {
            if (getContractView() != null) {
                getContractView().forwardFragment(InformationAppendFragment.class);
                getContractView().onUserAdd();
            }
        }

        @Override
        public void onUserSelected(String name, int gender) {
            // The name is stored even when the view has already gone; only the view callback is
            // skipped.
            userName.set(name);

            if (getContractView() != null) {
                getContractView().onUserSelected();
            }
        }
    };

    /**
     * Read only by uploadHistory, so it should be set before a history upload is sent.
     */
    public void setMonitorUserId(int userId) {
        monitorUserId = userId;
    }

    public void refreshAllUsers() {
        userOperation.setAllUser();
    }

    /**
     * measureFinished true means the values are final: when connected, the action is disabled and
     * the continue button shown, then the values go to validation. Otherwise the call toggles
     * testing. If testing, the view ends the test, the old endTimer is stopped and replaced, and
     * the UI goes idle. If idle, the same is done with beginTimer and the UI enters testing.
     */
    public void onMeasureResult(boolean measureFinished, String value1, String value2, String value3) {
        if (!ClickUtil.isFastClick()) {
            if (measureFinished) {
                if (weighingStarted) {
                    actionEnabled.set(false);
                    retryButtonText.set(getContext().getResources().getString(R.string.go_on_weigh));
                    retestVisible.set(true);
                }
                checkAndSave(value1, value2, value3);
            } else {
                if (measuring) {
                    if (getContractView() != null) {
                        getContractView().testEnd();
                        // The previous timer is stopped before it is replaced, so a stale timer
                        // cannot fire timerCallback a second time.
                        if (endTimer != null) {
                            endTimer.stopTimer();
                        }
                        endTimer = new TimeOut(new Date());
                        endTimer.startTimer();
                        endTimer.setCallback(timerCallback);

                        setTestingUi(false);
                    }
                } else {
                    if (getContractView() != null) {
                        getContractView().testBegin();
                        if (beginTimer != null) {
                            beginTimer.stopTimer();
                        }
                        beginTimer = new TimeOut(new Date());
                        beginTimer.startTimer();
                        beginTimer.setCallback(timerCallback);

                        setTestingUi(true);
                    }
                }
            }
        }
    }

    /**
     * Requests the opposite of the current UI state. The change lands when the handler processes
     * the code 333 message.
     */
    private void toggleMeasuring() {
        sendTestState(!measuring);
    }

    /**
     * The first two values must parse as floats, otherwise parseFloat throws. Zero systolic or
     * diastolic only shows a snackbar. A value of exactly 40 on either side parks the strings and
     * asks for confirmation. Anything else is uploaded at once. For example, "120", "80", "72"
     * produces value1 "120/80" and value2 "72".
     */
    private void checkAndSave(String value1, String value2, String value3) {

        int userId = UserStorage.getUserId();
        // Seconds since the epoch: 5,999 ms becomes 5 because of integer division.
        long time = new Date().getTime() / 1000;
        String type = String.valueOf(0);
        String v1 = value1 + "/" + value2;
        String v2 = value3;
        int gravidaId = UserStorage.getGravidaId();

        float systolicInt = Float.parseFloat(value1);
        float diastolicInt = Float.parseFloat(value2);

        if (systolicInt == 0) {
            showSnackbar(AppFramework.getApplication().getResources().getString(R.string.device_systolic_pressure_not_zero), 0, -1);
        } else if (diastolicInt == 0) {
            showSnackbar(AppFramework.getApplication().getResources().getString(R.string.device_diastolic_pressure_not_zero), 0, -1);
        } else if (systolicInt == 40.0f || diastolicInt == 40.0f) {
            // minimum values need confirmation before saving
            pendingSystolic = value1;
            pendingDiastolic = value2;
            pendingValue2 = value3;
            alertDialog.show(fragmentManager, "alert-dialog-remind-min-value");
        } else {
            MonitorRecord record = new MonitorRecord(type, v1, v2, userId, time, gravidaId);
            uploadRecord(record);
        }
    }

    private String pendingSystolic = "";
    private String pendingDiastolic = "";
    private String pendingValue2 = "";
    private AlertDialogFragment alertDialog;

    /**
     * Acts only on the minimum-value dialog tag and the positive button
     * (DialogInterface.BUTTON_POSITIVE). tag must not be null. The record takes the parked strings
     * with a fresh user, time and gravida id, not those from when the dialog opened.
     */
    public void onDialogResult(String tag, boolean positive, int position) {

        if (tag.equals("alert-dialog-remind-min-value")) {
            if (position == DialogInterface.BUTTON_POSITIVE) {
                alertDialog.dismissAllowingStateLoss();
                int userId = UserStorage.getUserId();
                long time = new Date().getTime() / 1000;
                String type = String.valueOf(0);
                String v1 = pendingSystolic + "/" + pendingDiastolic;
                String v2 = pendingValue2;
                int gravidaId = UserStorage.getGravidaId();

                MonitorRecord record = new MonitorRecord(type, v1, v2, userId, time, gravidaId);
                uploadRecord(record);
            }
        }
    }

    /**
     * Nothing is sent when the view or its upload observer is missing. The request runs on the
     * view's HttpObservable, the disposable is forwarded to it, and the chain ends with the view's
     * lifecycle. observeOn moves the response handling to the main thread, where the bound fields
     * are set.
     */
    private void uploadRecord(MonitorRecord record) {

        String json = new Gson().toJson(record);
        Map<String, String> params = new HashMap<>();
        params.put("monitorRecord", json);

        if (getContractView() != null && getContractView().uploadDataObserver() != null) {
            HttpObservable observable = getContractView().uploadDataObserver();
            api.uploadRecord(record)
                    .doOnSubscribe(disposable -> observable.doOnSubscribe(disposable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject jsonObject) {
                            // A response without a "result" key leads to no snackbar and no local
                            // save.
                            if (jsonObject.has("result")) {
                                int result = jsonObject.get("result").getAsInt();
                                if (result == 1) {
                                    // The record is saved locally only after the server accepts
                                    // it, so a failed upload leaves no local copy.
                                    saveRecordLocally(record);
                                    // 提示成功并清零
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.save_success), 0,-3);
                                    resetValues();
                                    // While disconnected, the rulers are also returned to their
                                    // initial setup. While connected they are left as they are.
                                    if (!weighingStarted)
                                        initRulers();

                                } else {
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.save_fail), 0, -2);
                                }
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An upload error also clears the history user id. The cast expects
                            // every error reaching here to be an HttpRequestException.
                            monitorUserId = 0;
                            HttpRequestException e = (HttpRequestException) throwable;
                            showRequestError(e.getHttpState());
                        }
                    })
                    .subscribe(observable);
        }
    }

    /**
     * The view's onSaveSuccess runs only when the DAO reports success. When connected, the UI also
     * goes idle with the retest control shown.
     */
    private void saveRecordLocally(MonitorRecord record) {

        MonitorRecordDao dao = new MonitorRecordDao();

        boolean result = dao.saveMonitorRecord(record);
        if (result) {
            if (weighingStarted) {
                setTestingUi(false);
                // This must come after setTestingUi, which hides the retest control.
                retestVisible.set(true);
            }
            if (getContractView() != null)
                getContractView().onSaveSuccess();
        }
    }

    /**
     * Skips the request when the UI already shows the wanted state. Otherwise the change is posted
     * as code 333 with the flag in a Bundle under "workState", so setTestingUi runs on the handler
     * thread.
     */
    public void sendTestState(boolean state) {
        if (measuring == state) {
            return;
        }

        Message message = Message.obtain();
        message.what = 333;
        Bundle bundle = new Bundle();
        bundle.putBoolean("workState", state);
        message.setData(bundle);

        messageHandler.sendMessage(message);
    }

    /**
     * The only place besides code 41 that writes measuring. The progress area is made visible in
     * both cases, and the retest control is always hidden. Idle also zeroes the live value and
     * stops the bar.
     */
    private void setTestingUi(boolean testing) {
        measuring = testing;
        progressVisible.set(true);
        retestVisible.set(false);
        if (testing) {
            actionButtonText.set(AppFramework.getApplication().getResources()
                    .getString(R.string.device_pressure_test_end));
            progressBar.start();
        } else {
            actionButtonText.set(AppFramework.getApplication().getResources()
                    .getString(R.string.device_pressure_test_bengin));
            liveValue.set("0");
            progressBar.stop();
        }
    }

    /**
     * Switches the action button to save mode and hides the progress area. It leaves measuring
     * untouched, so callers that need idle set that themselves, as code 41 does.
     */
    private void resetToSaveState() {
        actionEnabled.set(true);
        actionButtonText.set(AppFramework.getApplication().getResources()
                .getString(R.string.save));

        progressBar.stop();
        progressVisible.set(false);
    }

    /**
     * The flag is stored at once so later checks see it. The UI changes follow through the code
     * 222 message.
     */
    public void setWeighingState(boolean isConnected) {
        this.weighingStarted = isConnected;

        Message message = Message.obtain();
        message.what = 222;
        message.obj = isConnected;

        messageHandler.sendMessage(message);
    }

    /**
     * Used for device codes whose payload is an int (40 live value, 45 record count). The value is
     * boxed, matching the handler's Integer casts.
     */
    public void sendIntMessage(int what, int data) {
        Message message = new Message();
        message.what = what;
        message.obj = data;

        messageHandler.sendMessage(message);
    }

    /**
     * Used for codes 41 and 43. The handler casts the payload to ArrayList, so the list passed in
     * must be an ArrayList.
     */
    public void sendListMessage(int what, List<MeasurementRecord> data) {
        Message message = new Message();
        message.what = what;
        message.obj = data;

        messageHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // When connected, both timers are stopped so neither flips the measuring state
                    // later. Code 3 is ignored while disconnected.
                    if (weighingStarted) {
                        if (beginTimer != null) {
                            beginTimer.stopTimer();
                        }
                        if (endTimer != null) {
                            endTimer.stopTimer();
                        }
                    }
                    break;

                case 40:
                    // Live readings are shown only while the UI is testing, so late values after a
                    // stop do not reappear.
                    if (measuring) {
                        int value = (Integer) msg.obj;
                        liveValue.set(String.valueOf(value));
                    }
                    break;

                case 41:
                    ArrayList<MeasurementRecord> releasePressList = (ArrayList<MeasurementRecord>) msg.obj;
                    // Only the first record is shown. It ends testing, shows save mode and the
                    // retest button. An empty list returns to idle and asks the user by toast to
                    // bind the device again.
                    if (releasePressList.size() > 0) {

                        MeasurementRecord record = releasePressList.get(0);
                        systolic.set(record.getSystolic());
                        diastolic.set(record.getDiastolic());
                        pulse.set(record.getPulseRate());

                        measuring = false;
                        resetToSaveState();
                        retryButtonText.set("重测");
                        retestVisible.set(true);
                    } else {
                        setTestingUi(false);
                        ToastUtil.show(getContext().getResources()
                                .getString(R.string.device_pressure_please_binding_agin));
                    }
                    break;

                case 43:
                    ArrayList<MeasurementRecord> dataList = (ArrayList<MeasurementRecord>) msg.obj;
                    handleHistoryData(dataList);
                    break;

                case 45:
                    int dataCount = (Integer) msg.obj;
                    // A positive count asks the view to fetch the history; zero or a negative
                    // count just clears the loading indicator.
                    if (dataCount > 0 && getContractView() != null) {
                        if (getContractView() != null) {
                            getContractView().getHistoryData();
                        }
                    } else {
                        if (getContractView() != null) {
                            getContractView().loadingState("", false);
                        }
                    }
                    break;

                case 222:
                    boolean isConnected = (Boolean) msg.obj;
                    if (isConnected) {
                        // Redraws the current testing or idle state. The data sync runs only while
                        // idle: the view shows a sync loading message, sets the device time and
                        // reads the device's saved state.
                        setTestingUi(measuring);
                        syncRetryVisible.set(false);
                        if (!measuring) {
                            if (getContractView() != null) {
                                getContractView().loadingState(
                                        AppFramework.getApplication().getResources().getString(R.string.device_pressure_sync_data), true);
                                getContractView().setTime();
                                getContractView().getDeviceSaveSate();
                            }
                        }
                    } else {
                        // On disconnect the UI returns to save mode, hides retest and offers sync
                        // retry.
                        resetToSaveState();
                        retestVisible.set(false);
                        syncRetryVisible.set(true);
                    }
                    break;

                case 333:
                    Bundle bundle = msg.getData();
                    boolean working = bundle.getBoolean("workState");
                    setTestingUi(working);

                    break;
            }
        }
    };

    ///////////////////////////////////历史记录
    private void handleHistoryData(List<MeasurementRecord> items) {
        // Every device record becomes a MonitorRecord for the current user and gravida id with
        // type "0", stored in records. The list is replaced only when new data is non-empty; an
        // empty list shows a toast and leaves records as they were.
        if (items.size() > 0) {
            records.clear();
            for (MeasurementRecord item : items) {
                MonitorRecord record = new MonitorRecord();
                record.setGravidaId(UserStorage.getGravidaId());
                record.setMonitorUserId(UserStorage.getUserId());
                record.setMonitorType(String.valueOf(0));
                // The parsed test time is divided by 1000 to get seconds, the same unit
                // checkAndSave uses.
                record.setRecordTime(PacketUtils.parseDateTime(item.getTestTime()) / 1000);

                record.setValue1(item.getSystolic() + "/" + item.getDiastolic());
                record.setValue2(item.getPulseRate());
                records.add(record);
            }

            uploadHistory();

        } else {
            ToastUtil.show(getContext().getResources().getString(R.string.device_not_history_data));
        }
    }

    /**
     * Public, so it can be called again later. It sends whatever records holds at that moment
     * together with the current monitorUserId. Nothing is sent when the view or its history
     * observer is missing.
     */
    public void uploadHistory() {

        if (getContractView() != null && getContractView().uploadHistoryDataObserver() != null) {
            HttpObservable observable = getContractView().uploadHistoryDataObserver();
            api.uploadRecords(records, monitorUserId)
                    .doOnSubscribe(disposable -> observable.doOnSubscribe(disposable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject jsonObject) {
                            // Cleared on every response, before the result is checked, so the next
                            // upload needs a new id.
                            monitorUserId = 0;
                            if (jsonObject.has("result")) {
                                int result = jsonObject.get("result").getAsInt();
                                if (result == 1) {
                                    saveHistoryLocally();
                                    // 提示成功并清零
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.device_data_sync_success), 0,-3);
                                    if (getContractView() != null)
                                        getContractView().sendResponse();
                                } else if (result == -21 && getContractView() != null) {
                                    getContractView().isOverride();
                                } else {
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.device_data_sync_fail), 0, -2);
                                }
                            }
                        }
                    })
                    .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                        @Override
                        public void call(Throwable throwable) {
                            monitorUserId = 0;
                            HttpRequestException e = (HttpRequestException) throwable;
                            showRequestError(e.getHttpState());
                        }
                    })
                    .subscribe(observable);
        }
    }

    /**
     * Saves every record of the batch just accepted by the server. A new DAO is created per
     * record, and failed saves are not reported.
     */
    private void saveHistoryLocally() {
        if (records.size() > 0) {
            for (MonitorRecord record : records) {
                MonitorRecordDao dao = new MonitorRecordDao();
                dao.saveMonitorRecord(record);
            }
        }
    }

    /**
     * Maps the request's HTTP state: -1 shows the network failure text, -2 the timeout text, any
     * other value the generic failure text.
     */
    private void showRequestError(int followUp) {
        String message = null;
        if (followUp == -1) {
            message = AppFramework.getApplication().getResources().getString(R.string.common_network_fail);
        } else if (followUp == -2) {
            message = AppFramework.getApplication().getResources().getString(R.string.common_request_time_out);
        } else {
            message = AppFramework.getApplication().getResources().getString(R.string.common_request_fail);
        }
        showSnackbar(message,0, -2);
    }

    /**
     * Does nothing once the snackbar host is gone. The third argument is always -1, and callers
     * choose the action code: -3 after success, -2 after failures, -1 for validation messages.
     */
    private void showSnackbar(String message,int duration, int action) {
        if (snackbarRef != null && snackbarRef.get() != null) {
            snackbarRef.get().showSnackbar(message,duration, -1, action);
        }
    }
}
