/*
 * Runs the blood-sugar measuring screen. It binds a BloodSugarMeasureViewModel to the layout,
 * gives it the user-switch popup content and two groups of radio buttons, and attaches the scale
 * ruler and circle view. The host delivers device readings, analysis results and history lists
 * through public methods, and these pass them on to the view model. The view model answers through
 * BloodSugarContract.View, which drives an empty-state view, a loading dialog, an overwrite prompt
 * and the user popup. Everything these callbacks use is created in initViews, after onCreateView,
 * and onDestroy releases the view model's user operation.
 */
package com.meldavel.monitor.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallPulseIndicator;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.DialogHelper;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.FragmentBloodSugarBinding;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarOperationAndAnalysis;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarResult;
import com.meldavel.monitor.viewmodel.BloodSugarContract;
import com.meldavel.monitor.viewmodel.BloodSugarMeasureViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarFragment extends PermissionCheckFragment implements SnackbarViewContract,
        BloodSugarContract.View {
    private FragmentBloodSugarBinding binding;
    private BloodSugarMeasureViewModel viewModel;
    /**
     * Empty-state view taken from the layout; emptyViewState and resetView show or hide it.
     */
    private EmptyViewForIndicator emptyView;
    /**
     * Prompt shown by isOverride under the tag alert_blood_sugar; its answer comes back through
     * onDialogDone.
     */
    private AlertDialogFragment overrideDialog;
    private LoadingDialogFragment loadingDialog;
    /**
     * Rebuilt on each accepted popup click and null until then, so the user callbacks check it
     * before dismissing.
     */
    private PopupWindow userPopup;
    private View popupContentView;
    private onSaveSuccessListener saveSuccessListener;
    /**
     * Filled by initButtons, where the first button of each list starts checked; both lists then
     * go to the view model.
     */
    ArrayList<RadioButton> rangeButtons = new ArrayList<>();
    ArrayList<RadioButton> itemButtons = new ArrayList<>();

    /**
     * The fragment is passed to the view model twice, as snackbar target and as contract view. The
     * view model is put on the binding before bindLifecycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_blood_suger, container, false);
        viewModel = new BloodSugarMeasureViewModel(mActivity, this, this);
        binding.setViewModel(viewModel);
        binding.setFragment(new BloodSugarClickHandler());
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        initViews();
    }

    /**
     * Order matters: the buttons are collected and the popup content is inflated before
     * initUserOperation receives them. refreshData runs last, once everything the view model may
     * touch exists.
     */
    private void initViews() {
        emptyView = binding.emptyView;
        // The empty view uses a ball-pulse indicator, separate from the spinning indicator of the
        // loading dialog.
        emptyView.setLoadingDrawable(new BallPulseIndicator(), getResources().getColor(R.color.loading_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size));

        // The message is left empty because showLoading supplies it each time.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "",
                getResources().getColor(R.color.loading_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);
        overrideDialog = AlertDialogFragment.newInstance(mActivity.getResources().getString(R.string.remind),
                mActivity.getResources().getString(R.string.has_repatition_datas_is_cover),
                mActivity.getResources().getString(R.string.yes),
                mActivity.getResources().getString(R.string.no), false
        );
        initButtons();
        // Inflated without attaching to a parent so a PopupWindow can host it later.
        popupContentView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_weight_switch_account, null, false);
        viewModel.initUserOperation(popupContentView, mActivity, itemButtons, rangeButtons);
        viewModel.setupRuler(binding.scaleRuler, binding.circleView);
        refreshData();
    }

    /**
     * The item list order is radioThree, radioFive, radioFour, radioSix, and the view model
     * receives it in that order. Index 0 of each list (radioThree and radioTwo) starts checked.
     */
    private void initButtons() {
        itemButtons.add(binding.radioThree);
        itemButtons.add(binding.radioFive);
        itemButtons.add(binding.radioFour);
        itemButtons.add(binding.radioSix);
        itemButtons.get(0).setChecked(true);
        rangeButtons.add(binding.radioTwo);
        rangeButtons.add(binding.radioOne);
        rangeButtons.get(0).setChecked(true);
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

            // The base onNext runs before hideLoading, so the base handling happens while the
            // dialog is shown.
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
        overrideDialog.show(getChildFragmentManager(), "alert_blood_sugar");
    }

    @Override
    public void emptyViewState(boolean empty) {
        if (empty) {
            emptyView.show(1);
        } else {
            emptyView.hidden();
        }
    }

    /**
     * Set on the binding as the fragment variable; the layout uses its methods as click targets.
     */
    public class BloodSugarClickHandler {
        public void onFormClick(View view) {
            saveInput();
        }

        /**
         * Builds a new PopupWindow around the shared content view on each accepted click, dims the
         * window to half opacity, and restores full opacity on dismiss.
         */
        public void showUserPopup(View view) {
            if (!ClickUtil.isFastClick()) {
                userPopup = new PopupWindow(popupContentView,
                        getActivity().getResources().getDimensionPixelSize(R.dimen.user_select_popup_window_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                userPopup.setFocusable(true);
                userPopup.setBackgroundDrawable(new BitmapDrawable());
                // Horizontal offset from leftLayout is half of the leftover display width, e.g.
                // (1080 - 600) / 2 = 240 px.
                int position = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - userPopup.getWidth()) / 2;
                DialogHelper.setBackgroundAlpha(getActivity(), 0.5f);
                userPopup.setOnDismissListener(this::restoreWindowAlpha);
                userPopup.showAsDropDown(binding.leftLayout, position, 0);
            }
        }

        private void restoreWindowAlpha() {
            DialogHelper.setBackgroundAlpha(getActivity(), 1f);
        }
    }

    /**
     * Clicks that ClickUtil reports as too fast are ignored; otherwise the current text of
     * unitText goes to saveMeasurement.
     */
    private void saveInput() {
        if (!ClickUtil.isFastClick()) {
            String tvResult = binding.unitText.getText().toString();
            viewModel.saveMeasurement(tvResult);
        }
    }

    /**
     * Also called by hosts to reload the user list.
     */
    public void refreshData() {
        viewModel.selectAllUsers();
    }

    /**
     * Host entry points that forward device data unchanged to the view model, which owns the
     * state.
     */
    public void setAnalysisResult(boolean measuring, BloodSugarOperationAndAnalysis result) {
        viewModel.setHistoryMode(measuring, result);
    }

    public void setMeasureResult(int state, int value) {
        viewModel.postIntMessage(state, value);
    }

    public void setHistoryList(int msgType, List<BloodSugarResult> historyList) {
        viewModel.postRecordsMessage(msgType, historyList);
    }

    /**
     * The loading dialog is always hidden first; only error code 3 also shows a
     * device-not-responding toast, and other codes stay silent.
     */
    public void handleDeviceError(int error) {
        hideLoading();
        if (error == 3) {
            ToastUtil.show(mActivity.getResources().getString(R.string.device_not_response));
        }
    }

    /**
     * Clears the view model state and hides the empty view; the loading dialog is left as it is.
     */
    public void resetView() {
        viewModel.resetState();
        emptyView.hidden();
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
        if (tag.equals("alert_blood_sugar")) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                viewModel.uploadHistory(1);
            }
        }
    }

    public void showLoading(String content) {
        loadingDialog.showWithMessage(getChildFragmentManager(),
                "alert_loading_blood_sugar", content);
    }

    public void hideLoading() {
        // dismissAllowingStateLoss lets this run from callbacks after the fragment's state has
        // been saved.
        if (loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 回调
     */
    public interface onSaveSuccessListener {
        /**
         * Called after a measurement is stored; onUserChange follows a user switch in the popup.
         */
        void onSaveSuccess();

        void onUserChange();
    }

    public void setOnSaveSuccessListener(onSaveSuccessListener listener) {
        this.saveSuccessListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.releaseUserOperation();
    }
}
