/*
 * Hosts the weight screen around a BmiViewModel, which gets this fragment as snackbar and record
 * view plus the weight progress bar. After the activity is created, the fragment builds the
 * loading dialog, hands the user-picker layout and the ruler to the model, and loads the user
 * list. The host drives weighing through setRefreshing and setSelectedIndex, and saving sends the
 * shown weight and BMI text to the model. The upload observer shows the loading dialog while a
 * save is in flight, and saves and user switches go to the optional onSaveSuccessListener.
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
import com.meldavel.monitor.databinding.WeightBindingBase;
import com.meldavel.monitor.viewmodel.BmiViewModel;
import com.meldavel.monitor.viewmodel.MonitorRecordContract;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public class WeightFragment extends PermissionCheckFragment implements SnackbarViewContract,
    MonitorRecordContract.View {

    /*** 内部回调接口类，数据保存、上传时的回调 */
    public interface onSaveSuccessListener {

        /**
         * Called from this fragment's onSaveSuccess when the model reports a saved record.
         */
        void onSaveSuccess();

        /**
         * Called only after a user is selected in the picker, never after an add.
         */
        void onUserChange();
    }

    // 数据绑定实例
    private WeightBindingBase binding;

    // fragment视图控制器
    private BmiViewModel viewModel;

    // 保存成功后的回调监听器对象
    private onSaveSuccessListener saveSuccessListener;

    // 用户选择弹出窗口
    private PopupWindow userPopupWindow;

    // 等待框
    private LoadingDialogFragment loadingDialog;
    /**
     * Picker layout inflated once in initViews and reused by every popup built in showUserPopup.
     */
    private View popupView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_weight, container, false);
        // 绑定事件接收器
        viewModel = new BmiViewModel(mActivity, this, this, binding.proBarWeight);
        // 绑定视图数据
        binding.setViewModel(viewModel);
        // 绑定点击事件
        binding.setWeightFragment(new ClickHandler());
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

        loadingDialog =
            LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(),
                "", mActivity.getResources().getColor(R.color
                .alert_loading_dialog_color), mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), true);
        // Inflated without a parent, so the popup window can take it as its content.
        popupView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_weight_switch_account, null, false);

        // 初始化用户选择器
        viewModel.initUserPicker(popupView, mActivity);
        // 初始化标尺
        viewModel.initRuler(binding.rulerWeight, mActivity);

        // 加载用户数据
        fetchData();
    }

    /**
     * 设置是否允许绘制控件.
     *
     * @param refreshing true 允许 ，false 不允许
     */
    public void setRefreshing(boolean refreshing) {

        viewModel.setWeighEnabled(refreshing);
    }

    public void setSelectedIndex(int selectedIndex) {

        // Despite the setter name, this reports a finished weighing to the model with the given
        // index.
        viewModel.onWeighFinished(selectedIndex);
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
        // A selection also tells the host that the user changed, which onUserAdd does not.
        if (saveSuccessListener != null) {
            saveSuccessListener.onUserChange();
        }
    }

    @Override
    public HttpObservable<JsonObject> uploadDataObserver() {

        return new HttpObservable<JsonObject>() {

            @Override
            public void onNext(JsonObject jsonObject) {

                // Delegates to handleSuccess so the base onNext runs before the dialog closes.
                handleSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable disposable) {

                super.onSubscribe(disposable);
                // Uses its own tag in the child fragment manager, separate from the temperature
                // screen's.
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert_loading_dialog_weight",
                    mActivity.getResources().getString(R.string.please_wait));
            }

            public void handleSuccess(JsonObject jsonObject) {

                super.onNext(jsonObject);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
                // The dialog closes on error too, after the base error handling.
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
    public void showSnackbar(@NonNull CharSequence message, int duration, int backgroundColor, int textColor) {

        // Duration and colours are dropped; messages appear as toasts.
        ToastUtil.show(message.toString());
    }

    /*** 设置保存监听器 */
    public void setSaveSuccessListener(onSaveSuccessListener saveSuccessListener) {
        this.saveSuccessListener = saveSuccessListener;
    }

    /**
     * 加载用户数据.
     */
    public void fetchData() {

        viewModel.refreshUserList();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the model's user operation after the base teardown.
        viewModel.releaseUserOperation();
    }

    public class ClickHandler {

        /*** 保存记录并上传数据 */
        public void onSaveClick(View v) {

            if (!ClickUtil.isFastClick()) {
                // Both fields are passed as raw text ("BMI: 23.0" for the second); parsing is up to saveRecord.
                viewModel.saveRecord(binding.tvWeight.getText().toString(), binding.tvBmi.getText().toString());
            }
        }

        /*** 选择孕妇 */
        public void showUserPopup(View v) {

            // Quick repeated taps are ignored, so they do not stack popups.
            if (!ClickUtil.isFastClick()) {
                userPopupWindow = new PopupWindow(popupView, getActivity().getResources().getDimensionPixelSize(R
                    .dimen.user_select_popup_window_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                userPopupWindow.setFocusable(true);
                userPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                int popupWindowWidth = userPopupWindow.getWidth();//获取弹出窗口的宽度
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                int windowWidth = d.getWidth();//获取手机窗口的宽度
                // A 1080 px window and a 600 px popup give a 240 px shift to the right of llUser's
                // left edge.
                int offsetWidth = (windowWidth - popupWindowWidth) / 2;

                DialogHelper.setBackgroundAlpha(getActivity(), 0.5f);
                // Every dismissal restores full background opacity.
                userPopupWindow.setOnDismissListener(this::resetBackgroundAlpha);

                // Anchored below llUser, whereas the temperature screen anchors to adjustLayout.
                userPopupWindow.showAsDropDown(binding.llUser, offsetWidth, 0);
            }
        }

        /* 恢复背景透明度 */
        private void resetBackgroundAlpha() {

            // 设置背景透明度
            DialogHelper.setBackgroundAlpha(getActivity(), 1.0f);
        }
    }
}
