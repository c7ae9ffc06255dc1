/*
 * Drives a body-weight screen: it loads the current member's height from the local user store,
 * turns a weight from a ruler view or a finished measurement into a BMI and a rating text, and
 * publishes them through observable fields that the layout binds to. A member picker changes the
 * shown name and the height used for later BMI values. startWeighing, onWeighFinished and
 * resetWeighing switch the visibility flags and the progress bar between measuring and result
 * states. saveRecord uploads a record, and only when the server reports success is it stored
 * locally and the readings cleared. heightMeters is shared by every BMI calculation, so initRuler
 * or a member selection has to set it first, and initUserPicker must run before refreshUserList or
 * releaseUserOperation does anything.
 */
package com.meldavel.monitor.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.bean.MonitorRecord;
import com.meldavel.library.bean.MonitorUser;
import com.meldavel.library.dataprovider.database.MonitorRecordDao;
import com.meldavel.library.dataprovider.database.MonitorUserDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.DecimalScaleRulerView;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.MonitorUserOperation;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.user.UserStorage;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class BmiViewModel extends BaseLifecycleViewModel {



    /**
     * Held weakly so the view model does not keep the screen alive; every use goes through
     * getView, which may return null.
     */
    private final WeakReference<MonitorRecordContract.View> viewRef;

    private MyProgressBar progressBar;

    private final MonitorDeviceClient recordApi;

    private DecimalScaleRulerView rulerView;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Height in metres, taken from a stored height string divided by 100 (e.g. "165" gives 1.65);
     * 0 makes updateBmi produce NaN.
     */
    private float heightMeters;
    private String bmiValue;

    /**
     * Set by onWeighFinished and cleared by onRecordSaved, so the "continue weighing" prompt
     * appears once per finished measurement.
     */
    private boolean isReweighing = false;

    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableField<String> weightText = new ObservableField<>();
    public final ObservableField<String> bmiText = new ObservableField<>();

    public final ObservableField<String> statusText = new ObservableField<>();
    public final ObservableField<String> userName = new ObservableField<>();

    public final ObservableField<String> reweighText = new ObservableField<>();

    public final ObservableField<Boolean> showWeighButton = new ObservableField<>();
    public final ObservableField<Boolean> showHint = new ObservableField<>();
    public final ObservableField<Boolean> showProgress = new ObservableField<>();
    public final ObservableField<Boolean> showResult = new ObservableField<>();
    public final ObservableField<Boolean> showReweighButton = new ObservableField<>();

    /**
     * Set by setWeighEnabled; together with isReweighing it decides whether a successful save
     * offers to weigh again.
     */
    private boolean isAutoWeigh = false;

    private final WeakReference<SnackbarViewContract> snackbarRef;

    private MonitorUserOperation userOperation;

    /**
     * The orientation argument of onUserAdd is not used; the view is told first, then the form for
     * a new member is opened.
     */
    private MonitorUserOperation.onItemClickListener userClickListener = new MonitorUserOperation.onItemClickListener() {
        @Override
        public void onUserAdd(int orientation) {
            if (getView() != null) {
                getView().onUserAdd();
                getView().forwardFragment(InformationAppendFragment.class);
            }
        }

        @Override
        public void onUserSelected(String userName, int userId) {
            BmiViewModel.this.userName.set(userName);

            // A userId of 0 or less keeps the previous height, so the BMI still uses the last
            // member that had one.
            if (userId > 0) {
                int signStatus = UserStorage.getGravidaId();

                MonitorUserDao monitorUserDao = new MonitorUserDao();

                String height = monitorUserDao.getHeight(signStatus, userId);

                if (!TextUtils.isEmpty(height)) {
                    // Left unchanged when the stored height is empty; a height of "160" gives 1.6
                    // m.
                    heightMeters = Float.parseFloat(height) / 100;
                }
            }

            if (getView() != null) {
                getView().onUserSelected();
            }
        }
    };

    public BmiViewModel(Context context, MonitorRecordContract.View view, SnackbarViewContract snackbar,
                        MyProgressBar myProgressBar) {
        super(context);
        this.progressBar = myProgressBar;
        viewRef = new WeakReference<>(view);
        snackbarRef = new WeakReference<>(snackbar);
        recordApi = new MonitorDeviceClient();

        weightText.set("0.0");
        bmiText.set("BMI: 0.0");
        showHint.set(true);
        showProgress.set(true);
        showResult.set(true);
    }

    private MonitorRecordContract.View getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    /**
     * Debounced by ClickUtil so a quick double tap does not restart weighing twice.
     */
    public void onStartClick(View view) {
        if (!ClickUtil.isFastDoubleClick()) {
            statusText.set("");
            startWeighing();
        }
    }

    /**
     * The context must be a BaseActivity because of the cast further down.
     */
    public void initRuler(DecimalScaleRulerView rulerView, Context context) {
        this.rulerView = rulerView;

        MonitorUserDao monitorUserDao = new MonitorUserDao();
        List<MonitorUser> users = monitorUserDao.listUsers(UserStorage.getGravidaId());
        int userId = UserStorage.getUserId();
        String height;
        // With no stored user id and exactly one member, that member's height is used only when
        // getHasOwn is "1"; otherwise the height becomes "0", which sets heightMeters to 0.
        if (userId == 0 && users.size() == 1) {
            MonitorUser user = users.get(0);
            if (user.getHasOwn().equals("1")) {
                height = String.valueOf(user.getHeight());
            } else {
                height = "0";
            }
        } else {
            height = monitorUserDao.getHeight(UserStorage.getGravidaId(), userId);
        }

        if (!TextUtils.isEmpty(height)) {
            heightMeters = Float.parseFloat(height) / 100;
        }

        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(
                (BaseActivity) context);
        // The six sizes are given in dp and converted with the screen density, so the ruler looks
        // the same on every density.
        rulerView.setParam(DisplayUtil.dpToPx(metrics.density, 5),
                DisplayUtil.dpToPx(metrics.density, 30),
                DisplayUtil.dpToPx(metrics.density, 24),
                DisplayUtil.dpToPx(metrics.density, 18),
                DisplayUtil.dpToPx(metrics.density, 5),
                DisplayUtil.dpToPx(metrics.density, 12), 1);
        // Runs after setParam so the starting range is applied to a ruler that already has its
        // sizes.
        resetRuler();


        // BMI for a default weight of 50 kg
        float initialWeight = 50.0f;
        bmiValue = String.format("%.1f", initialWeight / (heightMeters * heightMeters));


        // Every ruler move recomputes weight, BMI and status through onRulerValueChanged.
        rulerView.setValueChangeListener(lastValue -> onRulerValueChanged(lastValue));
    }

    private void onRulerValueChanged(float lastValue) {
        // A value of 0 restores the pre-weighing readings; negative values are ignored and the
        // last reading stays.
        if (lastValue == 0) {
            weightText.set("0.0");
            bmiText.set("BMI: 0.0");
            statusText.set("");
        } else if (lastValue > 0) {
            updateBmi(lastValue);
        }
    }

    private void resetRuler() {
        if (rulerView != null) {
            rulerView.initViewParam(0, 0, 100, 1);
        }
    }

    public void initUserPicker(View view ,Context context) {
        userOperation = new MonitorUserOperation();
        userOperation.init(view, context, userName);
        userOperation.setOnItemClickListener(userClickListener);

    }

    public void refreshUserList() {
        userOperation.setAllUser();
    }

    /**
     * Turning the mode off stops the progress bar before resetWeighing, which clears readings only
     * if a measurement was still running.
     */
    public void setWeighEnabled(boolean enabled) {
        isAutoWeigh = enabled;
        if (enabled) {
            startWeighing();
        } else {
            progressBar.stop();
            resetWeighing();
        }
    }

    /**
     * Every visibility flag is set to false while measuring; onWeighFinished and resetWeighing set
     * them back.
     */
    public void startWeighing() {
        progressBar.start();
        weightText.set("正在测量中...");
        showHint.set(false);
        showProgress.set(false);
        showWeighButton.set(false);
        showResult.set(false);
        showReweighButton.set(false);
    }

    private void resetWeighing() {
        // Readings are cleared only while the in-progress text from startWeighing is still shown,
        // so a finished result survives a reset.
        if (weightText.get().equals("正在测量中...")) {
            resetRuler();
            weightText.set("0.0");
            statusText.set("");
            bmiText.set("BMI: 0.0");
        }
        showHint.set(true);
        showProgress.set(true);
        showResult.set(true);
        showReweighButton.set(false);
    }

    /**
     * The incoming value is divided by 100 to get kilograms, e.g. 6530 becomes 65.3 and is shown
     * as "65.30".
     */
    public void onWeighFinished(int weightGrams) {
        isReweighing = true;
        progressBar.stop();
        updateBmi(weightGrams / 100f);

        showResult.set(true);
        // The button first reads as reweigh; onRecordSaved may later change it to
        // continue-weighing after a save.
        reweighText.set(getContext().getResources()
                .getString(R.string.reweigh));
        showReweighButton.set(true);
        showProgress.set(true);
    }

    /**
     * Uses the first branch that matches, so the overlapping bounds do not conflict: 18.4 to 18.5
     * counts as thin and 23.9 to 24.0 as normal. A NaN BMI fails every test and gets an empty
     * status. Example: 65.3 kg at 1.65 m gives 23.98, which is shown as "24.0" but still rated
     * normal. Without a height (heightMeters 0, e.g. a member stored without one) the BMI is NaN,
     * shown as "0.0" like before weighing.
     */
    private void updateBmi(float weightKg) {

        float bmi = heightMeters > 0 ? weightKg / (heightMeters * heightMeters) : Float.NaN;
        bmiValue = Float.isNaN(bmi) ? "0.0" : String.format("%.1f", bmi);
        bmiText.set("BMI: " + bmiValue);
        // Weight is shown with two decimals while BMI uses one.
        String weightStr = String.format("%.2f", weightKg);
        weightText.set(weightStr);

        String status;
        if (bmi < 18.5F) {
            status = AppFramework.getApplication().getResources()
                    .getString(R.string.weight_thinnish);
        } else if (bmi > 18.4F && bmi < 24.0F) {
            status = AppFramework.getApplication().getResources()
                    .getString(R.string.weight_normal);
        } else if (bmi > 23.9F && bmi < 28.0F) {
            status = AppFramework.getApplication().getResources()
                    .getString(R.string.weight_slightly_fat);
        } else if (bmi == 28.0F || bmi > 28.0F) {
            status = AppFramework.getApplication().getResources()
                    .getString(R.string.weight_fat);
        } else {
            status = "";
        }
        // The rating is appended to a fixed prefix, so with an empty rating only the prefix shows.
        statusText.set(AppFramework.getApplication().getResources()
                .getString(R.string.you_current_weight) + status);

    }


    /**
     * testTime must be at least five characters; its first five are dropped before it is stored as
     * the date. A non-numeric weight makes parseFloat throw.
     */
    public void saveRecord(String weight, String testTime) {

        int userId = UserStorage.getUserId();
        // The record time is in whole seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        long currentTimeSec = (new Date()).getTime() / 1000L;
        String deviceType = String.valueOf(2);
        String date = testTime.substring(5, testTime.length());
        int signStatus = UserStorage.getGravidaId();
        float weightValue = Float.parseFloat(weight);
        // A weight of 0 or below is never uploaded; a snackbar asks for a non-zero weight instead.
        if (weightValue > 0) {
            MonitorRecord weightRecord = new MonitorRecord(deviceType, weight,
                    date, userId, currentTimeSec, signStatus);
            uploadRecord(weightRecord);
        } else {
            showSnackbar(AppFramework.getApplication().getResources()
                    .getString(R.string.weight_not_zero), 0, -1);
        }
    }

    private void uploadRecord(MonitorRecord record) {

        // Without a view or its observer nothing is sent and no message is shown.
        if (getView() != null && getView().uploadDataObserver() != null) {
            HttpObservable httpObservable = getView().uploadDataObserver();

            // The subscription's disposable is handed to the view's observer, results are handled
            // on the main thread so the fields and snackbars can be updated, and bindToLifecycle
            // ties the request to the screen's lifecycle.
            recordApi.uploadRecord(record)
                    .doOnSubscribe((Consumer<Disposable>) disposable ->
                            attachDisposable(httpObservable, disposable)
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .map(new TapFunction<JsonObject>() {
                        @Override
                        public void onValue(JsonObject json) {
                            // A reply without a "result" key shows no message; 1 means saved on
                            // the server, any other number shows the failure snackbar.
                            if (json.has("result")) {
                                int result = json.get("result").getAsInt();
                                if (result == 1) {
                                    // The local copy is written only after the server accepted the
                                    // record, and the readings are then reset for the next
                                    // measurement.
                                    onRecordSaved(record);
                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.save_success), 0, -3);

                                    weightText.set("0.0");
                                    bmiText.set("BMI: 0.0");
                                    statusText.set("");
                                    resetRuler();
                                } else {

                                    showSnackbar(AppFramework.getApplication().getResources().getString(R.string.save_fail), 0, -2);
                                }
                            }
                        }
                    }).onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                @Override
                public void call(Throwable throwable) {
                    // The cast assumes every error reaching here is an HttpRequestException; its
                    // HTTP state picks the message in onUploadError.
                    HttpRequestException exception = (HttpRequestException) throwable;
                    onUploadError(exception.getHttpState());
                }
            }).subscribe(httpObservable);
        }
    }

    private static void attachDisposable(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    /**
     * The view is told about success only if the local database write succeeds as well.
     */
    private void onRecordSaved(MonitorRecord record) {
        MonitorRecordDao monitorRecordDao = new MonitorRecordDao();
        boolean saved = monitorRecordDao.saveMonitorRecord(record);
        if (saved) {
            if (getView() != null) {
                getView().onSaveSuccess();
            }
            // Only in automatic mode and after a finished measurement is the result hidden and the
            // button turned into a continue-weighing prompt.
            if (isReweighing && isAutoWeigh) {
                showResult.set(false);
                reweighText.set(getContext().getResources()
                        .getString(R.string.go_on_weigh));
                showReweighButton.set(true);
                isReweighing = false;
            }
        }
    }

    private void onUploadError(int errorCode) {
        String errorMessage;
        // -1 maps to the network failure text, -2 to the timeout text, and any other code to the
        // generic request failure.
        if (errorCode == -1) {
            errorMessage = getContext().getResources().getString(R.string.common_network_fail);
        } else if (errorCode == -2) {
            errorMessage = getContext().getResources().getString(R.string.common_request_time_out);
        } else {
            errorMessage = getContext().getResources().getString(R.string.common_request_fail);
        }
        showSnackbar(errorMessage, 0, -2);
    }

    private void showSnackbar(String message, int level, int position) {
        if (snackbarRef != null && snackbarRef.get() != null) {
            // The level and position from the caller are passed through with a fixed -1 between
            // them; nothing is shown once the snackbar host is gone.
            snackbarRef.get().showSnackbar(message, level, -1, position);
        }
    }

    /**
     * Does nothing before initUserPicker; otherwise resets the weighing state first and then
     * releases the picker with fini.
     */
    public void releaseUserOperation() {
        if (userOperation != null) {
            resetWeighing();
            userOperation.fini();
        }
    }


}
