/*
 * Hosts the temperature screen. The layout is bound to a TemperatureMonitorViewModel that gets
 * this fragment both as snackbar contract and as record view. After the activity is created, the
 * fragment builds the loading dialog, hands the user-picker layout and the ruler and circle views
 * to the model, then loads users and starts the Bluetooth check, in that order. The observer from
 * uploadDataObserver shows the loading dialog on subscribe and hides it on a result or an error.
 * Successful saves and user switches are passed on to the optional onSaveSuccessListener.
 */
package com.meldavel.monitor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.DialogHelper;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.TemperatureBindingBase;
import com.meldavel.monitor.viewmodel.MonitorRecordContract;
import com.meldavel.monitor.viewmodel.TemperatureMonitorViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public class TemperatureFragment extends PermissionCheckFragment implements SnackbarViewContract,
    MonitorRecordContract.View {

    /**
     * Set by the host through setSaveSuccessListener; both methods are skipped while no listener
     * is set.
     */
    public interface onSaveSuccessListener {

        void onSaveSuccess();

        /**
         * 用户切换
         */
        void onUserChange();
    }

    /**
     * Latest user popup; null until the first tap, so the dismiss callbacks check it.
     */
    private PopupWindow userPopupWindow;

    // 数据绑定实例
    private TemperatureBindingBase binding;

    // 视图控制器
    private TemperatureMonitorViewModel viewModel;

    /*** 保存结果的回调对象 */
    private onSaveSuccessListener saveSuccessListener;

    // 等待框
    private LoadingDialogFragment loadingDialog;

    // 用户选择选项的布局对象
    private View popupView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_temperature, container, false);
        // 绑定事件接收器
        viewModel = new TemperatureMonitorViewModel(mActivity, this, this);
        // 绑定点击事件
        binding.setListener(new ClickHandler());
        // 绑定视图数据
        binding.setViewModel(viewModel);
        // 绑定生命周期
        bindLifecycle(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        initViews();
    }

    private void initViews() {

        // Built here rather than in onCreateView, so the dialog calls in uploadDataObserver rely
        // on initViews having run.
        loadingDialog =
            LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(),
                "", mActivity.getResources().getColor(R.color
                .alert_loading_dialog_color), mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);

        // 用户选择
        popupView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_weight_switch_account, null, false);
        // The model receives the picker layout and the ruler and circle views before fetchData and
        // startMonitoring run.
        viewModel.initUserOperation(popupView, mActivity);
        viewModel.bindViews(binding.rulerView, binding.circleView);

        fetchData();
        startMonitoring();
    }

    @Override
    public void showSnackbar(@NonNull CharSequence message, int duration, int backgroundColor, int textColor) {

        // Duration and colours are ignored; every snackbar request appears as a plain toast.
        ToastUtil.show(message.toString());
    }

    @Override
    public HttpObservable<JsonObject> uploadDataObserver() {

        return new HttpObservable<JsonObject>() {

            @Override
            public void onNext(JsonObject jsonObject) {

                // Results go through handleSuccess, which runs the base onNext before closing the
                // dialog.
                handleSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

                super.onSubscribe(disposable);

                // The dialog opens as soon as the upload is subscribed, under its own tag in the
                // child fragment manager.
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert_loading_dialog_temperature",
                    mActivity.getResources().getString(R.string.please_wait));
            }

            public void handleSuccess(JsonObject jsonObject) {

                super.onNext(jsonObject);
                // Dismissing with state loss avoids an exception if the result arrives after the
                // fragment's state was saved.
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    @Override
    public void onSaveSuccess() {

        if (null != saveSuccessListener) {
            saveSuccessListener.onSaveSuccess();
        }
    }

    @Override
    public void onUserAdd() {

        if (null != userPopupWindow) {
            userPopupWindow.dismiss();
        }
    }

    @Override
    public void onUserSelected() {

        if (null != userPopupWindow) {
            userPopupWindow.dismiss();
        }
        // Unlike onUserAdd, a selection also tells the host that the user changed.
        if (null != saveSuccessListener) {
            saveSuccessListener.onUserChange();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The model is released only after the base onDestroy has run.
        viewModel.release();
    }

    public class ClickHandler {

        /*** 选择用户 */
        public void showUserPopup(View v) {

            // Quick repeated taps are ignored, so they do not stack several popups.
            if (!ClickUtil.isFastClick()) {
                userPopupWindow = new PopupWindow(popupView, getActivity().getResources().getDimensionPixelSize(R
                    .dimen.user_select_popup_window_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                userPopupWindow.setFocusable(true);
                userPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                int popupWindowWidth = userPopupWindow.getWidth();//获取弹出窗口的宽度
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                int windowWidth = d.getWidth();//获取手机窗口的宽度
                // Same centring as the other screens: a 1080 px window and a 600 px popup give a
                // shift of 240 px to the right of adjustLayout's left edge.
                int offsetWidth = (windowWidth - popupWindowWidth) / 2;

                DialogHelper.setBackgroundAlpha(getActivity(), 0.5f);
                // Any dismissal, including the onUserAdd and onUserSelected paths, restores full
                // opacity.
                userPopupWindow.setOnDismissListener(() -> resetBackgroundAlpha());

                userPopupWindow.showAsDropDown(binding.adjustLayout, offsetWidth, 0);

            }
        }

        /*** 恢复背景透明度 */
        private void resetBackgroundAlpha() {

            // 设置背景透明度
            DialogHelper.setBackgroundAlpha(getActivity(), 1.0f);
        }

        /** 保存并上传数据 */
        public void onSaveClick(View v) {

            if (!ClickUtil.isFastClick()) {
                // The raw text of valueText is passed on unparsed; parsing is left to
                // submitTemperature.
                String temperatureValue = binding.valueText.getText().toString();
                viewModel.submitTemperature(temperatureValue);
            }
        }
    }

    /**
     * 加载用户列表.
     */
    public void fetchData() {

        // 加载用户列表
        viewModel.loadAllUsers();
    }

    /**
     * 开始测量.
     */
    public void startMonitoring() {

        // 检查蓝牙支持情况
        viewModel.checkBluetooth();
    }

    /**
     * 设置保存成功监听器对象.
     *
     * @param saveSuccessListener 保存并上传成功的回调实例
     */
    public void setSaveSuccessListener(onSaveSuccessListener saveSuccessListener) {
        this.saveSuccessListener = saveSuccessListener;
    }
}
