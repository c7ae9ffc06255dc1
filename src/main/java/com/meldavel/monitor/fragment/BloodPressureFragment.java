/*
 * Runs the blood-pressure measuring screen. It inflates a data-bound layout and builds a
 * BloodPressureViewModel, passing this fragment as both snackbar target and contract view, then
 * gives the view model the rulers and the user-switch popup content. The host pushes readings,
 * history lists and enable flags in through public setters, and each setter forwards them to the
 * view model. The view model answers through the contract methods, which the fragment turns into
 * loading dialogs, the overwrite prompt, popup dismissal or calls on two host-supplied listeners.
 * Device commands leave only through BloodpressureOperationListener and are dropped until one is
 * set. The dialogs exist only after initViews, so loading calls need onActivityCreatedProxy to
 * have run first.
 */
package com.meldavel.monitor.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.DialogHelper;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.BloodPressureBaseBinding;
import com.meldavel.monitor.device.bloodpressuremonitor.MeasurementRecord;
import com.meldavel.monitor.viewmodel.BloodPressureContract;
import com.meldavel.monitor.viewmodel.BloodPressureViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class BloodPressureFragment extends PermissionCheckFragment implements SnackbarViewContract,
        BloodPressureContract.View {
    private BloodPressureBaseBinding binding;
    /**
     * Created once in initViews and reused for every wait; showLoading and hideLoading check
     * isAdded, so repeated calls neither add it twice nor dismiss a dialog that is not showing.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * Yes/no prompt shown by isOverride under the tag alert_blood_pressure; its answer comes back
     * through onDialogDone.
     */
    private AlertDialogFragment overrideDialog;
    private BloodPressureViewModel viewModel;
    /**
     * Rebuilt on each accepted click in showUserPopup and null until the first one, which is why
     * the user callbacks check it before dismissing.
     */
    private PopupWindow userPopup;
    /**
     * Inflated once and wired by the view model; every new PopupWindow reuses this same view.
     */
    private View popupContentView;
    /**
     * Carries device commands requested by the view model to the host; null until
     * setOperationListener is called.
     */
    private BloodpressureOperationListener operationListener;
    /**
     * Optional host callback for saved results and user changes.
     */
    private onSaveSuccessListener saveSuccessListener;

    /**
     * Order matters: the binding must exist before the view model, which takes the progress view
     * pbBloodPressure from it, and the view model must exist before it is put on the binding and
     * passed to bindLifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_blood_pressure, container,
                false);
        viewModel = new BloodPressureViewModel(mActivity, this, this,
                getChildFragmentManager(), binding.pbBloodPressure);
        binding.setFragment(new BloodPressureFragment.BloodPressureClickHandler());
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    /**
     * initViews builds the dialogs and popup content before loadLastUser, so anything the view
     * model reports while loading finds them ready.
     */
    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initViews();
        viewModel.loadLastUser();
    }

    private void initViews() {
        // The message is left empty because showLoading supplies it each time the dialog is shown.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "",
                getResources().getColor(R.color.loading_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);

        overrideDialog = AlertDialogFragment.newInstance(mActivity.getResources().getString(R.string.remind),
                mActivity.getResources().getString(R.string.has_repatition_datas_is_cover),
                mActivity.getResources().getString(R.string.yes),
                mActivity.getResources().getString(R.string.no), false
        );

        // The view model takes over both ruler views from the binding.
        viewModel.bindRulers(binding.rulerViewBloodPressure, binding.rulerView);

        // Inflated with no parent so it can later become the content of a PopupWindow; the view
        // model wires its account controls before the first popup opens.
        popupContentView = LayoutInflater.from(mActivity)
                .inflate(R.layout.popwindow_weight_switch_account, null);
        viewModel.initUserOperation(popupContentView);
        // Loads the user list once at start; hosts can call refreshView again later.
        refreshView();
    }

    @Override
    public void onInitial() {
        super.onInitial();
        viewModel.setMonitorUserId(0);
    }

    public void refreshView() {
        viewModel.refreshAllUsers();
    }

    /**
     * Host entry points: each passes its arguments straight to the view model, which owns the
     * state and any UI updates.
     */
    public void setTestEnabled(boolean testEnabled) {
        viewModel.sendTestState(testEnabled);
    }

    public void setDeviceEnabled(boolean deviceEnabled) {
        viewModel.setWeighingState(deviceEnabled);
    }

    public void setMeasureResult(int state, int value) {
        viewModel.sendIntMessage(state, value);
    }

    public void setHistoryList(int msgType, List<MeasurementRecord> historyList) {
        viewModel.sendListMessage(msgType, historyList);
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        // Example: tag alert_blood_pressure with BUTTON_POSITIVE runs both calls; the same tag
        // with BUTTON_NEGATIVE skips them and goes only to onDialogResult.
        if (tag.equals("alert_blood_pressure") && which == DialogInterface.BUTTON_POSITIVE) {
            viewModel.setMonitorUserId(1);
            viewModel.uploadHistory();
        }
        viewModel.onDialogResult(tag, cancelled, which);
    }

    public void showLoading(String content) {
        // When the dialog is already added the call is skipped, so a second request keeps the
        // first message instead of showing another dialog.
        if (!loadingDialog.isAdded()) {
            loadingDialog.showWithMessage(getChildFragmentManager(),
                    "alert_loading_blood_pressure", content);
        }
    }

    public void hideLoading() {
        // dismissAllowingStateLoss lets this run from network callbacks even after the fragment's
        // state has been saved.
        if (loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Host callbacks: onSaveSuccess after a result is stored, onUserChange after another user is
     * picked in the popup.
     */
    public interface onSaveSuccessListener {
        void onSaveSuccess();

        void onUserChange();
    }

    public void setOnSaveSuccessListener(onSaveSuccessListener listener) {
        this.saveSuccessListener = listener;
    }


    @Override
    public void showSnackbar(@NonNull CharSequence message, int backgroundColor, int textColor, int duration) {
        ToastUtil.show(message.toString());
    }

    @Override
    public HttpObservable<JsonObject> uploadDataObserver() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                showLoading(mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                handleResult(jsonObject);
            }

            // The base onNext runs before hideLoading, so whatever HttpObservable does with the
            // response happens while the dialog is still up.
            protected void handleResult(JsonObject jsonObject) {
                super.onNext(jsonObject);
                hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
            }
        };
    }

    @Override
    public HttpObservable<JsonObject> uploadHistoryDataObserver() {
        return new HttpObservable<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                showLoading(mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                handleResult(jsonObject);
            }

            protected void handleResult(JsonObject jsonObject) {
                super.onNext(jsonObject);
                hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideLoading();
            }
        };
    }

    @Override
    public void onSaveSuccess() {
        if (saveSuccessListener != null) {
            saveSuccessListener.onSaveSuccess();
        }
    }

    @Override
    public void onUserAdd() {
        if (userPopup != null) {
            userPopup.dismiss();
        }
    }

    @Override
    public void onUserSelected() {
        if (userPopup != null) {
            userPopup.dismiss();
        }
        if (saveSuccessListener != null) {
            saveSuccessListener.onUserChange();
        }
    }

    @Override
    public void loadingState(String content, boolean visible) {
        if (visible) {
            showLoading(content);
        } else {
            hideLoading();
        }
    }

    @Override
    public void isOverride() {
        overrideDialog.show(getChildFragmentManager(), "alert_blood_pressure");
    }

    @Override
    public void testBegin() {
        if (operationListener != null) {
            operationListener.testBegin();
        }
    }

    @Override
    public void testEnd() {
        if (operationListener != null) {
            operationListener.testEnd();
        }
    }

    @Override
    public void setTime() {
        if (operationListener != null) {
            operationListener.setTime();
        }
    }

    @Override
    public void getDeviceSaveSate() {
        if (operationListener != null) {
            operationListener.getDeviceSaveSate();
        }
    }

    @Override
    public void getHistoryData() {
        if (operationListener != null) {
            operationListener.getHistoryData();
        }
    }

    @Override
    public void sendResponse() {
        if (operationListener != null) {
            operationListener.sendResponse();
        }
    }

    public void setOperationListener(BloodpressureOperationListener listener) {
        this.operationListener = listener;
    }

    /**
     * Set on the binding as the fragment variable; the layout uses its methods as click targets.
     */
    public class BloodPressureClickHandler {
        /**
         * Each accepted click builds a new PopupWindow around the shared content view, dims the
         * window to half opacity, and restores full opacity on dismiss.
         */
        public void showUserPopup(View view) {
            if (!ClickUtil.isFastClick()) {
                userPopup = new PopupWindow(popupContentView, getActivity().getResources().getDimensionPixelSize(R.dimen.user_select_popup_window_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                userPopup.setFocusable(true);
                // A background drawable lets the focusable popup be dismissed by touches outside
                // it.
                userPopup.setBackgroundDrawable(new BitmapDrawable());
                // Horizontal offset from the anchor is half of the display width left over beside
                // the popup, e.g. (1080 - 600) / 2 = 240 px.
                int position = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - userPopup.getWidth()) / 2;
                DialogHelper.setBackgroundAlpha(getActivity(), 0.5f);
                userPopup.setOnDismissListener(this::restoreWindowAlpha);
                userPopup.showAsDropDown(binding.llResult, position, 0);
            }
        }

        private void restoreWindowAlpha() {
            DialogHelper.setBackgroundAlpha(getActivity(), 1f);
        }

        /**
         * Reads the shown unit, pulse and value texts. The first argument is true only when the
         * pressed button's label equals the save string; any other label on the button passes
         * false.
         */
        public void onSaveClick(View view) {
            String tvLabel = binding.tvUnitName.getText().toString();
            String tvPulse = binding.tvPulse.getText().toString();
            String tvTip = binding.tvValue.getText().toString();
            viewModel.onMeasureResult(((Button) view).getText()
                    .equals(getResources().getString(R.string.save)), tvLabel, tvPulse, tvTip);

        }
    }

    /**
     * Device commands that the host carries out for this screen; the fragment only forwards to it.
     */
    public interface BloodpressureOperationListener {
        void testBegin();

        void testEnd();

        void setTime();

        void getDeviceSaveSate();

        void getHistoryData();

        void sendResponse();
    }
}
