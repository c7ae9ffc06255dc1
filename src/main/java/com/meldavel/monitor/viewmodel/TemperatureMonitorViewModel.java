/*
 * Drives a body-temperature entry screen: a ruler view reports a chosen temperature, which is
 * turned into a circle-arc animation, a displayed value and a status label exposed through
 * observable fields. A user picker feeds the selected name into the same fields and resets the
 * arc. A submitted reading is built into a record, uploaded over HTTP, and on a result of 1 saved
 * locally while the display is reset. Views and the snackbar host are held weakly and looked up on
 * each use. initUserOperation and bindViews must run before the methods that use userOperation,
 * circleView or rulerView.
 */
package com.meldavel.monitor.viewmodel;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.databinding.ObservableField;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.bean.MonitorRecord;
import com.meldavel.library.dataprovider.database.MonitorRecordDao;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.view.DecimalScaleRulerTemperatureView;
import com.meldavel.library.view.SuperCircleView;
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

public class TemperatureMonitorViewModel extends BaseLifecycleViewModel {
    /**
     * Held weakly so this view model does not keep the screen alive; getView() returns null once
     * it is collected, and every caller checks for that.
     */
    private WeakReference<MonitorRecordContract.View> viewRef;
    private WeakReference<SnackbarViewContract> snackbarRef;

    private SuperCircleView circleView;
    private DecimalScaleRulerTemperatureView rulerView;
    /**
     * Arc fraction (0 to 1 of a full circle) last animated to; it is the start point of the next
     * animateCircle call.
     */
    private float lastSelectAngle;
    private ValueAnimator circleAnimator;
    /**
     * The ruler is reset to this plus 0.5, and a reading exactly equal to it is shown as "0" with
     * no status.
     */
    private float initialTemperature = 34.5f;
    private MonitorUserOperation userOperation;
    private final MonitorDeviceClient monitorHttp;


    public final ObservableField<String> bluetoothHint = new ObservableField<>();
    public final ObservableField<String> temperatureText = new ObservableField<>();
    public final ObservableField<String> temperatureStatus = new ObservableField<>();
    public final ObservableField<String> userName = new ObservableField<>();
    public final ObservableField<Boolean> bluetoothError = new ObservableField<>();

    /**
     * onUserAdd tells the view and navigates to the add-information fragment; onUserSelected
     * publishes the name and animates the arc back to zero.
     */
    private MonitorUserOperation.onItemClickListener userOperationListener = new MonitorUserOperation.onItemClickListener() {
        @Override
        public void onUserAdd(int action) {
            if (getView() != null) {
                getView().onUserAdd();
                getView().forwardFragment(InformationAppendFragment.class);
            }
        }

        @Override
        public void onUserSelected(String userName, int position) {
            TemperatureMonitorViewModel.this.userName.set(userName);
            animateCircle(0, 0, circleView);
            if (getView() != null) {
                getView().onUserSelected();
            }
        }
    };

    public TemperatureMonitorViewModel(Context context,
                                       MonitorRecordContract.View view,
                                       SnackbarViewContract snackbarView) {
        super(context);
        viewRef = new WeakReference<>(view);
        snackbarRef = new WeakReference<SnackbarViewContract>(snackbarView);
        monitorHttp = new MonitorDeviceClient();

        // Starts the display at "0", the same text used for the reset and initial states.
        temperatureText.set("0");
    }

    private MonitorRecordContract.View getView() {
        if (viewRef == null || viewRef.get() == null) return null;
        return viewRef.get();
    }

    /**
     * Must run before loadAllUsers and release, which dereference userOperation; the shared
     * userName field is passed in so the picker and this view model show the same name.
     */
    public void initUserOperation(View rootView, Context context) {
        userOperation = new MonitorUserOperation();
        userOperation.init(rootView, context, userName);
        userOperation.setOnItemClickListener(userOperationListener);
    }

    public void loadAllUsers() {
        userOperation.setAllUser();
    }

    /**
     * Stores both views, sets six ruler sizes converted from 5, 30, 22, 15, 8 and 12 dp to pixels
     * for the screen density, routes ruler changes into updateTemperature, then resets the ruler.
     */
    public void bindViews(DecimalScaleRulerTemperatureView decimalScaleRulerView, SuperCircleView circleView) {
        this.circleView = circleView;
        this.rulerView = decimalScaleRulerView;
        DisplayMetrics dm = AppFramework.getApplication().getResources().getDisplayMetrics();
        decimalScaleRulerView.setParam(DisplayUtil.dpToPx(dm.density, 5), DisplayUtil.dpToPx(dm.density, 30),
                DisplayUtil.dpToPx(dm.density, 22), DisplayUtil.dpToPx(dm.density, 15), DisplayUtil.dpToPx(dm.density, 8),
                DisplayUtil.dpToPx(dm.density, 12));
        decimalScaleRulerView.setValueChangeListener(temperature -> updateCircle(circleView, temperature));
        refreshRuler();
    }

    private void updateCircle(SuperCircleView circleView, float temperature) {
        updateTemperature(temperature, circleView);
    }

    public void refreshRuler() {
        if (rulerView != null) {
            // Passes 35.0 (34.5 + 0.5) together with 35, 43 and 1; also called after a successful
            // upload to put the ruler back to its start.
            rulerView.initViewParam(initialTemperature + 0.5f, 35, 43, 1);
        }
    }

    private void updateTemperature(float temperature, SuperCircleView circleView) {
        float selectAngle;
        // Fraction of a full circle for the temperature, clamped below 35 and above 42
        selectAngle = (27.5f + (temperature - 35) * 35) / 360;
        if (temperature <= 35) {
            selectAngle = 0;
            animateCircle(lastSelectAngle, 0, circleView);
        } else if (temperature >= 42) {
            selectAngle = 0.8333333f;
            animateCircle(lastSelectAngle, 0.8333333f, circleView);
        } else {
            animateCircle(lastSelectAngle, selectAngle, circleView);
        }

        // This is the start point for the next animation.
        lastSelectAngle = selectAngle;
        temperatureText.set(String.valueOf(temperature));

        // Picks one suffix appended to the shared prefix string, checked in order: below 36
        // "flat", up to 37.3 "nomal", then low, center, height heat up to 41.0, and above 41
        // "super height"; e.g. 37.8 falls in the low-heat branch, and any value matching no branch
        // yields an empty status.
        String status = temperature < 36 ? getContext().getResources().getString(R.string.temperatures) +
                getContext().getResources().getString(R.string.temperatures_flat)
                : temperature > 35.9 && temperature < 37.4f ? getContext().getResources().getString(R.string.temperatures) +
                getContext().getResources().getString(R.string.temperatures_nomal)
                : temperature > 37.3f && temperature < 38.1f ? getContext().getResources().getString(R.string.temperatures) +
                getContext().getResources().getString(R.string.temperatures_Low_heat)
                : temperature > 38.0f && temperature < 39.1f ? getContext().getResources().getString(R.string.temperatures) +
                getContext().getResources().getString(R.string.temperatures_center_heat)
                : temperature > 39.0f && temperature < 41.1f ? getContext().getResources().getString(R.string.temperatures) +
                getContext().getResources().getString(R.string.temperatures_height_heat)
                : temperature > 41 ? getContext().getResources().getString(R.string.temperatures) +
                getContext().getResources().getString(R.string.temperatures_super_height_heat) : "";
        temperatureStatus.set(status);
        // Overrides the status just set, so the ruler's start value reads as "0" rather than a
        // "flat" reading.
        if (temperature == initialTemperature) {
            temperatureText.set("0");
            temperatureStatus.set("");
        }
    }

    /**
     * Fractions are scaled by 100 for the animator and divided back in applyAnimatedValue, which
     * converts them to degrees. Each call cancels the previous animator and starts a new
     * one-second one.
     */
    private void animateCircle(float from, float to, SuperCircleView circleView) {
        // Cancelling first keeps only one animator writing to the circle when ruler updates arrive
        // faster than one second apart.
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        lastSelectAngle = to;
        // Example: from 0 to 0.368 animates 0 to 36.8, which applyAnimatedValue maps back to 0 to
        // about 132.5 degrees.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from * 100, to * 100);
        circleAnimator = valueAnimator;
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation ->
                applyAnimatedValue(circleView, animation));
        valueAnimator.start();
    }

    private static void applyAnimatedValue(SuperCircleView circleView, ValueAnimator animation) {
        if (circleView != null) {
            // Converts the boxed animated value through its string form, then divides by 100 and
            // scales to 360 degrees.
            circleView.setSelect(Float.parseFloat(String.valueOf(animation.getAnimatedValue())) / 100 * 360);
        }
    }

    public void checkBluetooth() {
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Only reports an error through bluetoothHint and bluetoothError when BLE is missing or
        // the API level is below JELLY_BEAN_MR2; otherwise it turns the adapter on if it is off
        // and leaves both fields unchanged.
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            bluetoothHint.set(getContext().getResources().getString(R.string.mobile_phone_not_support_bluetooth));
            bluetoothError.set(true);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothHint.set(getContext().getResources().getString(R.string.mobile_phone_verson_low));
            bluetoothError.set(true);
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        }
    }

    public void submitTemperature(String temperature) {
        final int userId = UserStorage.getUserId();
        // Upload time is in whole seconds since the epoch, truncated by the integer division.
        final long time = new Date().getTime() / 1000;
        final int dataType = 3;
        final String dataTypeStr = String.valueOf(dataType);
        final int gravidaId = UserStorage.getGravidaId();
        // A string that is not a number makes parseFloat throw NumberFormatException; zero or
        // negative readings are rejected with a snackbar instead of uploaded.
        if (Float.parseFloat(temperature) > 0) {
            MonitorRecord monitorRecord = new MonitorRecord(dataTypeStr,
                    temperature, "", userId, time, gravidaId);
            uploadRecord(monitorRecord);
        } else
            showSnackbar(getContext().getResources().getString(R.string.temperature_not_zero), 0, -1);
    }

    private void uploadRecord(final MonitorRecord monitorRecord) {
        // Skips the upload entirely when the view is gone or supplies no observer, so nothing is
        // sent or shown.
        if (getView() == null || getView().uploadDataObserver() == null)
            return;
        final HttpObservable httpObservable = getView().uploadDataObserver();
        monitorHttp.uploadRecord(monitorRecord)
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    attachDisposable(httpObservable, disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {
                    @Override
                    public void onValue(JsonObject jsonObject) {
                        if (jsonObject.has("result")) {
                            int result = jsonObject.get("result").getAsInt();
                            // Only result 1 counts as success; on it the display, ruler and arc
                            // are reset, the record is stored locally and a success snackbar is
                            // shown with arg -3, while a response without a "result" key shows
                            // nothing.
                            if (result == 1) {
                                temperatureText.set("0");
                                temperatureStatus.set("");
                                refreshRuler();
                                animateCircle(0, 0, circleView);
                                // Set again after animateCircle(0, 0), which already stores 0, so
                                // the next ruler move animates from zero.
                                lastSelectAngle = 0;
                                saveRecordLocally(monitorRecord);
                                showSnackbar(getContext().getResources().getString(R.string.save_success), 0, -3);
                            } else {
                                showSnackbar(getContext().getResources().getString(R.string.save_fail), 0, -2);
                            }
                        }
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is cast to HttpRequestException so its HTTP state can choose
                        // the message; a different Throwable type makes this cast throw
                        // ClassCastException.
                        HttpRequestException httpRequestException = (HttpRequestException) throwable;
                        showRequestError(httpRequestException.getHttpState());
                    }
                })
                .subscribe(httpObservable);
    }

    private static void attachDisposable(HttpObservable httpObservable, Disposable disposable) throws Exception {
        httpObservable.doOnSubscribe(disposable);
    }

    private void saveRecordLocally(MonitorRecord monitorRecord) {
        MonitorRecordDao dao = new MonitorRecordDao();
        // The view is notified only when the DAO reports the record was saved.
        boolean saved = dao.saveMonitorRecord(monitorRecord);
        if (saved && getView() != null) {
            getView().onSaveSuccess();
        }
    }

    private void showRequestError(int code) {
        String msg;
        // -1 maps to the network-failure text, -2 to the timeout text and any other code to the
        // generic request-failure text.
        if (code == -1) {
            msg = getContext().getResources().getString(R.string.common_network_fail);
        } else if (code == -2) {
            msg = getContext().getResources().getString(R.string.common_request_time_out);
        } else {
            msg = getContext().getResources().getString(R.string.common_request_fail);
        }
        showSnackbar(msg, 0, -2);
    }

    private void showSnackbar(String content, int duration, int arg) {
        if (snackbarRef != null && snackbarRef.get() != null) {
            // Forwards content, duration and arg, always passing -1 as the third argument; does
            // nothing once the snackbar host has been collected.
            snackbarRef.get().showSnackbar(content, duration, -1, arg);
        }
    }

    public void release() {
        // Requires initUserOperation to have run, since userOperation is otherwise null.
        userOperation.fini();
    }
}
