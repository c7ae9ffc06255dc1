/*
 * Drives the heart-rate monitoring screen. It shows each live heart, breath and calorie reading,
 * flags readings outside configured normal ranges, animates the breath and calorie rings, and
 * tracks the session's minimum and maximum values. It also asks the user through dialogs whether
 * to upload a session when monitoring ends or times out, or when unuploaded cached data is found,
 * and then uploads that record together with its cached file. The constructor must run first and
 * init(binding) second, because almost every other method reads the binding that init stores.
 * Dialog answers come back through onDialogResult, matched by the same tag strings used when each
 * dialog is shown.
 */
package com.meldavel.monitor.viewmodel;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.HeartRate;
import com.meldavel.library.dataprovider.database.HeartRateDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.DialogHelper;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.monitor.R;
import com.meldavel.monitor.bean.HeartRateHistoryData;
import com.meldavel.monitor.databinding.HeartRateBinding;
import com.meldavel.monitor.device.heartrate.BindHeartRateSevice;
import com.meldavel.monitor.device.heartrate.HeartRateFileCache;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.MonitorUserOperation;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.model.HeartRateModel;
import com.meldavel.monitor.view.BreathCircleView;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class MonitorRecordViewModel extends BaseLifecycleViewModel {

    /**
     * Fills the account-switch popup, reports the connection state to it and forwards user add and
     * select events to userItemClickListener.
     */
    private MonitorUserOperation userOperation;

    /**
     * Held weakly so this object does not keep the screen alive; each use checks get() for null
     * before calling the view.
     */
    private WeakReference<MonitorRecordContract.View> viewRef;
    /**
     * Assigned only in init; methods that touch views before init would hit a null binding.
     */
    private HeartRateBinding viewHolder;
    private HeartRateModel heartRateModel;
    private FragmentManager fragmentManager;

    /**
     * All four dialogs are built once in showDialogs. Their answers arrive in onDialogResult under
     * the tag passed to show().
     */
    private AlertDialogFragment remindHeartDialog;
    private AlertDialogFragment continueDialog;
    private AlertDialogFragment endDialog;
    private AlertDialogFragment timeOutDialog;//监护时间超过4小时对话框
    private HeartRateFileCache fileStore;

    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Last ring fraction set for each ring, so the next animation starts where the previous one
     * ended instead of jumping from zero.
     */
    private float calorieProgress;
    private float breathProgress;

    private long startTime;
    private long endTime;
    private int heartLowLimit;
    private int heartHighLimit;
    /**
     * -1 means no sample yet; recordRange replaces it with the first reading it sees.
     */
    private int maxHeart = -1;
    private int minHeart = -1;

    private int breathLowLimit;
    private int breathHighLimit;
    private int maxBreath = -1;
    private int minBreath = -1;

    /**
     * Sum of the calorie fields read back from the cached file in checkUnuploadedData. The
     * continue and stop answers reset it to zero.
     */
    float calorieSum = 0f;
    private MonitorDeviceClient uploadApi;


    /**
     * Only builds helpers and reads the normal-range limits from resources; no view work happens
     * until init.
     */
    public MonitorRecordViewModel(Activity context, MonitorRecordContract.View view, FragmentManager fragmentManager) {
        super(context);
        viewRef = new WeakReference<>(view);
        this.fragmentManager = fragmentManager;
        heartRateModel = new HeartRateModel();
        uploadApi = new MonitorDeviceClient();
        userOperation = new MonitorUserOperation();
        fileStore = new HeartRateFileCache(getContext());
        // The normal heart and breath ranges that onHeartData checks each reading against.
        heartLowLimit = getContext().getResources().getInteger(R.integer.heart_normal_range_minvalue);
        heartHighLimit = getContext().getResources().getInteger(R.integer.heart_normal_range_maxvalue);
        breathLowLimit = getContext().getResources().getInteger(R.integer.breath_normal_range_minvalue);
        breathHighLimit = getContext().getResources().getInteger(R.integer.breath_normal_range_maxvalue);
    }


    /**
     * Stores the binding, wires the click handler, builds the dialogs and account popup, then
     * restores or checks session state. restoreConnection reads viewHolder, so it must stay after
     * the assignment.
     */
    public void init(HeartRateBinding viewHolder) {
        this.viewHolder = viewHolder;
        heartRateModel.setOnClickListener(this::onClick);

        showDialogs();

        // Inflated once and reused by every PopupWindow that onClick creates.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_weight_switch_account, null, false);
        userOperation.init(popupView, getContext(), heartRateModel.userName);
        userOperation.setOnItemClickListener(userItemClickListener);
        userOperation.setAllUser();

        restoreConnection();

    }


    /********************************************** dialogs **********************************************/
    /**
     * 创建各种对话框
     */
    private void showDialogs() {
        // Buttons are "是"/"否". Only the "是" answer, reported as -1, triggers an upload in
        // onDialogResult.
        remindHeartDialog = AlertDialogFragment.newInstance("温馨提示", "本地有未上传数据, 是否上传?", "是", "否",
                false, false);
        endDialog = AlertDialogFragment.newInstance("温馨提示", "监护结束, 是否上传数据?", "是", "否",
                false, false);
        continueDialog = AlertDialogFragment.newInstance("温馨提示", "是否继续检测?", "是", "否",
                false, false);
        timeOutDialog = AlertDialogFragment.newInstance("温馨提示", "您的监护已达到4小时上限, 是否上传数据?", "是", "否",
                false, false);

    }


    /**
     * 设备连接中，恢复监护显示；
     * 未连接时检查是否有未保存的数据
     */
    private void restoreConnection() {
        // A connected service means a session is already running, so the progress display and
        // elapsed time are restored from the service.
        if (BindHeartRateSevice.getInstance().isConnected()) {
            userOperation.setConnectState(true);

            viewHolder.heartView.setLoaddingState(true);
            viewHolder.heartView.startProgress();
            // 恢复监护用时
            showDuration(BindHeartRateSevice.getInstance().getMonitorTime());
            // A session that already passed its time limit gets the timeout prompt straight away.
            if (BindHeartRateSevice.getInstance().isTimeOut()) {//超时
                showTimeOut();
            }
        } else {
            checkUnuploadedData();
        }
    }

    /**
     * 显示监护用时
     *
     * @param duration 监护时长
     */
    public void showDuration(long duration) {
        // The duration is read as milliseconds from the epoch and formatted in UTC, so no local
        // offset shifts the hours: 3,725,000 ms gives "01:02:05". HH wraps at 24 hours, so
        // 90,000,000 ms (25 h) shows "01:00:00".
        Date date = new Date(duration);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        viewHolder.heartTimeText.setText(simpleDateFormat.format(date));
    }

    public void showTimeOut() {
        // The heart warning is cleared so a stale out-of-range message does not stay on screen
        // behind the dialog.
        timeOutDialog.show(fragmentManager, "alert-dialog-remind-heart-time-out");
        viewHolder.heartView.setHeartException(false, "");
    }

    /**
     * 未连接设备 ，进入页面检测是否有未上传数据
     */
    private void checkUnuploadedData() {
        // Returns silently when there is no database row for the current file name or when the
        // row's hasUpload is not "0". In both cases there is nothing to offer.
        HeartRateDao dao = new HeartRateDao();
        HeartRate heart = dao.findByFileName(currentFileName());
        if (null == heart || !heart.getHasUpload().equals("0")) {
            return;
        }
        int gravidaId = heart.getGravidaId();
        int userId = heart.getMonitorUserId();
        // startTime is set from the row before the owner check, so it can change even when the
        // method then returns early.
        startTime = Long.parseLong(heart.getStartRecordDate());
        // Data recorded for a different gravida or monitoring user is left untouched.
        if (gravidaId != UserStorage.getGravidaId() || userId != UserStorage.getUserId()) {
            return;
        }
        HeartRateFileCache fileStore = new HeartRateFileCache(getContext());
        // Records are separated by '|' and fields by ','. Field 0 is a time, 1 heart, 2 breath, 3
        // calorie. The character-class patterns make '|' literal rather than regex alternation.
        // For "100,72,18,0.5|160,75,20,0.4", endTime becomes 160.
        String content = ByteUtils.bytesToString(fileStore.readFile(currentFileName()));
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String[] records = content.split("[|]");
        String[] lastRecord = records[records.length - 1].split("[,]");
        endTime = Long.parseLong(lastRecord[0]);
        // A span under 60 units deletes the file and its row instead of prompting. Otherwise every
        // record feeds the min/max ranges and the calorie total used by the upload.
        if (endTime - startTime < 60) {
            discardRecord();
        } else {
            for (String record : records) {
                String[] rateItems = record.split("[,]");
                // Readings are parsed as floats and truncated for the range, so "72.9" counts as
                // 72.
                float heartRate = Float.parseFloat(rateItems[1]);
                float breathRate = Float.parseFloat(rateItems[2]);
                calorieSum += Float.parseFloat(rateItems[3]);
                recordRange((int) heartRate, (int) breathRate);
            }
            // A "是" answer uploads the startTime, endTime, ranges and calorieSum just rebuilt from
            // the file.
            remindHeartDialog.show(fragmentManager, "alert-dialog-remind-heart");
        }
    }

    /**
     * 心率记录范围
     *
     * @param heart  当前心率
     * @param breath 当前呼吸
     */
    private void recordRange(int heart, int breath) {
        // 心跳范围
        if (maxHeart == -1) {
            // The first sample seeds both max and min, and later samples only widen the range.
            // Heart readings 80, 70, 90 end with maxHeart 90 and minHeart 70. Breath follows the
            // same rule.
            maxHeart = heart;
        } else {
            if (heart > maxHeart) {
                maxHeart = heart;
            }
        }
        if (minHeart == -1) {
            minHeart = heart;
        } else {
            if (heart < minHeart) {
                minHeart = heart;
            }
        }

        // 呼吸范围
        if (maxBreath == -1) {
            maxBreath = breath;
        } else {
            if (breath > maxBreath) {
                maxBreath = breath;
            }
        }
        if (minBreath == -1) {
            minBreath = breath;
        } else {
            if (breath < minBreath) {
                minBreath = breath;
            }
        }
    }

    /**
     * key is the tag the dialog was shown with, and which is the pressed button; -1 is the
     * positive ("是") answer. The unuploaded and monitor-end dialogs act only on -1. The timeout
     * and continue dialogs also handle the other answer.
     */
    public void onDialogResult(String key, boolean isCancel, int which) {
        if (key.equals("alert-dialog-remind-heart")) {
            if (which == -1) {
                remindHeartDialog.dismissAllowingStateLoss();
                uploadRecord(startTime, endTime, maxHeart, minHeart, maxBreath, minBreath, calorieSum);
            }
        } else if (key.equals("alert-dialog-remind-heart-monitor-end")) {
            if (which == -1) {
                endDialog.dismissAllowingStateLoss();
                // A finished live session takes its times, ranges and calories from the service
                // rather than from this object's fields.
                uploadRecord(BindHeartRateSevice.getInstance().getStartTime(),
                        BindHeartRateSevice.getInstance().getStopTime(),
                        BindHeartRateSevice.getInstance().getMaxHeartRate(),
                        BindHeartRateSevice.getInstance().getMinHeartRate(),
                        BindHeartRateSevice.getInstance().getMaxBreathRate(),
                        BindHeartRateSevice.getInstance().getMinBreathRate(),
                        BindHeartRateSevice.getInstance().getCalories());
            }
        } else if (key.equals("alert-dialog-remind-heart-time-out")) {//监护时间超过4小时
            if (which == -1) {
                timeOutDialog.dismissAllowingStateLoss();
                uploadRecord(BindHeartRateSevice.getInstance().getStartTime(),
                        BindHeartRateSevice.getInstance().getStopTime(),
                        BindHeartRateSevice.getInstance().getMaxHeartRate(),
                        BindHeartRateSevice.getInstance().getMinHeartRate(),
                        BindHeartRateSevice.getInstance().getMaxBreathRate(),
                        BindHeartRateSevice.getInstance().getMinBreathRate(),
                        BindHeartRateSevice.getInstance().getCalories());
            }
            //不上传,询问是否继续监护
            else {
                // Declining the timeout upload leads to the continue question. That dialog appears
                // only while the device is still connected.
                timeOutDialog.dismissAllowingStateLoss();
                showContinueDialog();//show detect dialog
            }

        } else if (key.equals("alert-dialog-remind-heart-record-continu")) {
            //继续检测
            if (which == -1) {
                // Returns before dismissing, so the continue dialog stays open while the device is
                // disconnected.
                if (BindHeartRateSevice.getInstance().isConnected() == false) {
                    ToastUtil.show("心率设备已断开连接");
                    return;
                }
                continueDialog.dismissAllowingStateLoss();
                // Recording restarts, and the breath ring and calorie total start again from zero.
                BindHeartRateSevice.getInstance().setRecordDataState(true);
                breathProgress = 0;
                calorieSum = 0;
            }
            //不上传监护数据,直接重置
            else {
                continueDialog.dismissAllowingStateLoss();
                // "否" ends the session: the connection is closed, recording stops and the display
                // is zeroed.
                BindHeartRateSevice.getInstance().closeConnection();
                BindHeartRateSevice.getInstance().setRecordDataState(false);

                resetDisplay();
                calorieSum = 0;
            }
        }
    }

    private void showContinueDialog() {
        if (BindHeartRateSevice.getInstance().isConnected()) {
            continueDialog.show(fragmentManager, "alert-dialog-remind-heart-record-continu");
        }
    }

    /**
     * 上传监护记录
     *
     * @param start          监护开始时间
     * @param stop           监护结束时间
     * @param maxHeartRate   最大心率
     * @param minHeartRate   最小心率
     * @param maxBreathRate  最大呼吸
     * @param minBreathRate  最小呼吸
     * @param calorieConsume 消耗热量
     */
    private void uploadRecord(long start, long stop, int maxHeartRate, int minHeartRate, int maxBreathRate, int minBreathRate, float calorieConsume) {
        // The cached session file must exist, since it is sent with the record; without it nothing
        // is uploaded and nothing is shown.
        File file = new File(fileStore.getCachePath() + String.valueOf(currentFileName()));
        if (!file.exists()) {
            return;
        }
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        // The view supplies the subscriber, which also receives the disposable through
        // doOnSubscribe so the request can be tracked or cancelled on its side.
        HttpObservable httpObservable = viewRef.get().uploadDataObserver();

        HeartRateHistoryData heartRate = new HeartRateHistoryData();
        heartRate.setGravidaId(UserStorage.getGravidaId());
        heartRate.setMonitorUserId(UserStorage.getUserId());
        heartRate.setStartRecordTime(String.valueOf(start));
        heartRate.setStopRecordTime(String.valueOf(stop));
        heartRate.setMaxHeartRate(maxHeartRate);
        heartRate.setMinHeartRate(minHeartRate);
        heartRate.setMaxBreathRate(maxBreathRate);
        heartRate.setMinBreathRate(minBreathRate);
        heartRate.setCalorieConsume((int) calorieConsume);
        heartRate.setFileName(currentFileName());
        // addTime is in seconds, while start and stop are passed on as received.
        heartRate.setAddTime(String.valueOf(new Date().getTime() / 1000));
        // Responses are observed on the main thread so toasts and view callbacks run on the UI
        // thread. bindToLifecycle ties the request to this ViewModel's lifecycle, and network
        // errors become a failure toast through HttpErrorHandler.
        uploadApi.uploadHeartRate(heartRate, file)
                .doOnSubscribe(disposable -> httpObservable.doOnSubscribe(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {
                    @Override
                    public void onValue(JsonObject value) {

                        // Result 1 marks the database row hasUpload "1", so checkUnuploadedData
                        // will not offer it again. Results 0, -21, -25 and -26 each show their own
                        // message, and a reply without a result field counts as failure.
                        if (value.has("result")) {
                            int result = value.get("result").getAsInt();
                            if (result == 1) {
                                HeartRateDao heartRateDao = new HeartRateDao();
                                HeartRate heartRate = heartRateDao.findByFileName(currentFileName());
                                heartRate.setHasUpload("1");
                                heartRateDao.update(heartRate);
                                ToastUtil.show("保存成功.");
                                if (viewRef != null && viewRef.get() != null) {
                                    viewRef.get().onSaveSuccess();
                                }
                            } else if (result == 0) {
                                ToastUtil.show("保存失败.");
                            } else if (result == -21) {//该记录已存在
                                ToastUtil.show("监护记录已存在.");
                            } else if (result == -25) {
                                ToastUtil.show("未提交监护数据.");
                            } else if (result == -26) {//上传文件非法
                                ToastUtil.show("提交文件非法.");
                            }

                        } else {
                            ToastUtil.show("保存失败.");
                        }
                    }
                }).onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
            @Override
            public void call(Throwable ex) {
                ToastUtil.show("保存失败.");
            }
        })
                .subscribe(httpObservable);
    }

    /**
     * 显示寻找设备等待动画
     */
    public void showLoading() {
        viewHolder.heartView.setLoaddingState(true);
    }

    /**
     * 停止监护，检查监护时长并提示上传监护数据
     */
    public void stopMonitor() {
        // The display is reset first, then the shown "HH:mm:ss" text is turned into seconds.
        // "00:00:45" gives 45, which is under a minute, so the record is discarded. "01:02:05"
        // gives 3725, which offers the upload.
        reset();

        String timeSpan = viewHolder.heartTimeText.getText().toString();
        String[] split = timeSpan.split(":");

        if (split.length > 2) {
            int time = Integer.parseInt(split[0]) * 3600 + Integer.parseInt(split[1]) * 60 + Integer.parseInt(split[2]);
            if (time < 60) {
                ToastUtil.show("监护时长不足一分钟, 无法为您保存");
                discardRecord();
            } else {
                // A timed-out session already showed the timeout dialog, which covers the upload,
                // so the end dialog is not shown again.
                if (!BindHeartRateSevice.getInstance().isTimeOut()) {
                    endDialog.show(fragmentManager, "alert-dialog-remind-heart-monitor-end");
                }
            }
            // The timer text resets only when it parsed into at least three parts.
            viewHolder.heartTimeText.setText("00:00:00");
        }
    }

    /**
     * 重置展示数据
     */
    public void reset() {
        resetDisplay();
    }

    /**
     * Both rings animate from their last fraction back to 0, and the stored fractions are cleared
     * so the next reading starts from zero.
     */
    private void resetDisplay() {
        viewHolder.heartView.setValue("0");
        viewHolder.breathViewBreath.setValue("0");
        viewHolder.breathViewCalorie.setValue("0");

        viewHolder.heartView.setHeartException(false, "");

        viewHolder.breathViewBreath.setBreathException(false, getContext().getResources().getDrawable(R.drawable.ic_breath_normal), "");
        viewHolder.breathViewCalorie.setBreathException(false, getContext().getResources().getDrawable(R.drawable.ic_calorie_normal), "");
        animateCircle(calorieProgress, 0, true, viewHolder.breathViewCalorie);
        animateCircle(breathProgress, 0, true, viewHolder.breathViewBreath);
        calorieProgress = 0;
        breathProgress = 0;

    }

    private void animateCircle(float progress, float duration, boolean isNormal, BreathCircleView circleView) {
        // Fractions are scaled by 100 for the animator, and the second argument is the target
        // fraction, not a time. Each animation runs for 1000 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(progress * 100, duration * 100);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> updateCircle(circleView, isNormal, animation));
        animator.start();
    }

    private static void updateCircle(BreathCircleView breathView, boolean isSelected, ValueAnimator animation) {
        // Converts back to a fraction and then to degrees: an animated 50 gives 0.5, drawn as
        // 180°.
        float value = Float.parseFloat(String.valueOf(animation.getAnimatedValue())) / 100;
        breathView.setSelect(value * 360, isSelected);
    }

    /**
     * Adding a user closes the popup and opens InformationAppendFragment. Selecting one updates
     * the model's userName, which the popup was built from in init.
     */
    private MonitorUserOperation.onItemClickListener userItemClickListener = new MonitorUserOperation.onItemClickListener() {
        @Override
        public void onUserAdd(int index) {
            dismissPopup();
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onUserAdd();
                viewRef.get().forwardFragment(InformationAppendFragment.class);
            }

        }

        @Override
        public void onUserSelected(String userSelected, int index) {
            heartRateModel.userName.set(userSelected);
            dismissPopup();
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onUserSelected();
            }
        }
    };

    /**
     * Looked up fresh on each call from the service's start time, so it always follows the current
     * session. discardRecord queries the database twice.
     */
    private String currentFileName() {
        long startTime = BindHeartRateSevice.getInstance().getStartTime();
        HeartRateDao dao = new HeartRateDao();
        return dao.findFileNameByStartDate(String.valueOf(startTime));
    }

    // 删除本地监护文件及其记录
    private void discardRecord() {
        // The cached file is deleted first, then the database row for the current gravida and
        // user.
        fileStore.deleteFile(currentFileName());
        HeartRateDao dao = new HeartRateDao();
        dao.delete(UserStorage.getGravidaId(), UserStorage.getUserId(), currentFileName());
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void onClick(View view) {
        // Only the popup trigger is handled, and rapid repeat taps are ignored through
        // ClickUtil.isFastClick.
        if (view.getId() == R.id.llyt_heart_popupwindow && !ClickUtil.isFastClick()) {
            popupWindow = new PopupWindow(popupView,
                    getContext().getResources().getDimensionPixelSize(R.dimen.user_select_popup_window_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // A focusable popup with a background drawable closes when the user touches outside
            // it.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Horizontal offset that centres the popup: a 1080-pixel screen and a 600-pixel popup
            // give x = 240.
            int x = (((Activity) getContext())
                    .getWindowManager().getDefaultDisplay().getWidth() - popupWindow.getWidth()) / 2;

            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                // The window behind is dimmed to 0.5 alpha while the popup is open and restored to
                // 1 on dismiss.
                DialogHelper.setBackgroundAlpha(activity, 0.5f);
                popupWindow.setOnDismissListener(() -> restoreWindowAlpha(activity));
            }

            popupWindow.showAsDropDown(viewHolder.contentLayout, x, 0);
            // The popup is handed to userOperation so the list code can work with the window it
            // shows in.
            userOperation.setPopupWindow(popupWindow);
        }
    }

    private static void restoreWindowAlpha(Activity context) {
        DialogHelper.setBackgroundAlpha(context, 1f);
    }

    /**
     * 设置设备连接状态
     *
     * @param isConnected 是否已连接
     */
    public void setConnectState(boolean isConnected) {
        // Connecting starts the progress and loading state. Disconnecting stops it and runs
        // stopMonitor, which may discard the session or offer its upload.
        userOperation.setConnectState(isConnected);
        if (isConnected) {
            viewHolder.heartView.startProgress();
            showLoading();
        } else {
            viewHolder.heartView.stopProgress();
            stopMonitor();
        }
    }

    public void onHeartData(int heartRate, int breathRate, float calorie) {
        // Every reading widens the session range before the display changes.
        recordRange(heartRate, breathRate);

        viewHolder.heartView.setValue(String.valueOf(heartRate));
        viewHolder.breathViewBreath.setValue(String.valueOf(breathRate));

        boolean breathNormal = false;
        // Values outside the resource limits show a low or high warning. Only an in-range breath
        // reading draws its ring in the normal style.
        if (heartRate < heartLowLimit) {
            viewHolder.heartView.setHeartException(true, getContext().getResources().getString(R.string.heart_rate_low));
        } else if (heartRate > heartHighLimit) {
            viewHolder.heartView.setHeartException(true, getContext().getResources().getString(R.string.heart_rate_height));
        } else {
            viewHolder.heartView.setHeartException(false, "");
        }

        if (breathRate < breathLowLimit) {
            viewHolder.breathViewBreath.setBreathException(true, getContext().getResources().getDrawable(R.drawable.ic_breath_abnormal), getContext().getResources().getString(R.string.breatht_rate_low));
        } else if (breathRate > breathHighLimit) {
            viewHolder.breathViewBreath.setBreathException(true, getContext().getResources().getDrawable(R.drawable.ic_breath_abnormal), getContext().getResources().getString(R.string.breath_rate_height));
        } else {
            breathNormal = true;
            viewHolder.breathViewBreath.setBreathException(false, getContext().getResources().getDrawable(R.drawable.ic_breath_normal), "");
        }

        // Maps breaths per minute to a ring fraction: 18 gives 18/60·300/360 = 0.25, drawn as 90°.
        // The ring is full at 72.
        float breathValue = breathRate / 60f * 300 / 360;
        animateCircle(breathProgress, breathValue, breathNormal, viewHolder.breathViewBreath);
        breathProgress = breathValue;

        // Truncates to two decimals for display: 12.348 shows as 12.34.
        float displayCalorie = (float) (Math.floor(calorie * 100) / 100);
        viewHolder.breathViewCalorie.setValue(String.valueOf(displayCalorie));
        // Calories fill the ring at 600: 250 gives 250/500·300/360 ≈ 0.417, about 150°.
        float calorieValue = calorie / 500 * 300 / 360;
        animateCircle(calorieProgress, calorieValue, true, viewHolder.breathViewCalorie);
        calorieProgress = calorieValue;
    }

    /**
     * Exposes the model built in the constructor; its userName is the field the popup's user
     * selection updates.
     */
    public HeartRateModel getHeartRateModel() {
        return heartRateModel;
    }
}
