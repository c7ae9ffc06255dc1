/*
 * Shows weight detail records in a pager driven by WeightDetailViewModel, which receives this
 * fragment as its view contract. A date button opens a popup below an anchor view offering month,
 * week and day ranges, which are passed to the view model. Data loads only after the activity is
 * created and the page is visible with a "date" argument. Each request shows a loading dialog from
 * subscription until an item or an error arrives.
 */
package com.meldavel.monitor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.MyWeightBindingBase;
import com.meldavel.monitor.databinding.PopViewBinding;
import com.meldavel.monitor.viewmodel.WeightDetailContract;
import com.meldavel.monitor.viewmodel.WeightDetailViewModel;
import com.meldavel.okhttp.HttpObservable;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class WeightDetailFragment extends PermissionCheckFragment
        implements SnackbarViewContract, WeightDetailContract.View {

    private View.OnClickListener firstChoiceClick;
    private View.OnClickListener secondChoiceClick;
    private View.OnClickListener thirdChoiceClick;

    private MyWeightBindingBase binding;
    private WeightDetailViewModel presenter;
    /**
     * Set in onActivityCreatedProxy; until then, visibility hints do not trigger a load.
     */
    private boolean dataReady;
    private LoadingDialogFragment loadingDialog;

    /**
     * Replaced on each showDatePopup call, so the choice listeners dismiss whichever popup was
     * shown last.
     */
    private PopupWindow popupWindow;




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_weight_detail,
                container, false);

        // The fragment is passed as both the snackbar contract and the detail view contract it
        // implements.
        presenter = new WeightDetailViewModel(mActivity, this,this);
        binding.setViewModel(presenter);
        binding.setFragment(new DateClickHandler());
        bindLifecycle(presenter);
        // The date popup's month, week and day options: each closes the popup and loads its range.
        firstChoiceClick = v -> {
            popupWindow.dismiss();
            presenter.selectRange(3, getString(R.string.monitor_range_month));
        };
        secondChoiceClick = v -> {
            popupWindow.dismiss();
            presenter.selectRange(2, getString(R.string.monitor_range_week));
        };
        thirdChoiceClick = v -> {
            popupWindow.dismiss();
            presenter.selectRange(1, getString(R.string.monitor_range_day));
        };
        return binding.getRoot();
    }
    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // dataReady is set before the loading dialog is created and before the hint is re-sent, so
        // a load started from the hint finds the dialog and the bound pager in place.
        dataReady = true;
        setupLoadingDialog();
        // The first visible page got its hint before dataReady was set, so it loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A load needs all three conditions: the activity created, the page visible, and arguments
        // holding a non-null date string. A missing Bundle or date skips it silently.
        if (dataReady && isVisibleToUser && getArguments()!=null
                && getArguments().getString("date")!=null) {
            loadWeightDetail(getArguments());

        }
    }
    /**
     * 加载传递过来的参数展示数据
     */
    public void loadWeightDetail(Bundle bundle){
        presenter.loadArguments(bundle);
    }
    private void setupLoadingDialog() {
        loadingDialog = LoadingDialogFragment
                .createWithSize(
                        new BallSpinFadeLoaderIndicator(),
                        "",
                        getResources().getColor(R.color.loading_color),
                        mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size),
                        false
                );
        // The view model gets the pager here, after the layout is inflated and before any load.
        presenter.bindViewPager(binding.viewPager);
    }

    public class DateClickHandler {
        /**
         * 年月日点击事件
         */
        public void onDateClick(View v) {
            showDatePopup();
        }
    }


    /**
     * 显示年月弹窗
     */
    private void showDatePopup() {

        PopViewBinding datePopBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.pop_view_year_month_day_choose, null, false);

        // The width comes from an integer resource used as pixels; the height wraps the content.
        popupWindow = new PopupWindow(
                datePopBinding.getRoot(),
                getActivity().getResources().getInteger(R.integer.year_month_day_popwindow_width),
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 设置在窗口固定位置显示
        int width = popupWindow.getWidth();
        // This right-aligns the popup: with a 1080-pixel screen, a width of 300 and a right margin
        // of 20, x is 1080 - 300 - 20 = 760.
        int x = screenWidth - width - getActivity().getResources().getInteger(R.integer.year_month_day_popwindow_right_size);

        int[] location = new int[2];
        binding.anchorView.getLocationInWindow(location);

        // getLocationInWindow gives the anchor's top in window coordinates, so adding its height
        // puts the popup's top edge at the anchor's bottom edge.
        int anchorBottom = location[1] + binding.anchorView.getHeight();

        // 确保popupWindow显示在anchorView的下方
        popupWindow.showAtLocation(binding.anchorView, Gravity.NO_GRAVITY, x, anchorBottom);
        // 将popwindow的item点击传递给外界使用
        datePopBinding.monthLayout.setOnClickListener(firstChoiceClick);
        datePopBinding.weekLayout.setOnClickListener(secondChoiceClick);
        datePopBinding.dayLayout.setOnClickListener(thirdChoiceClick);
    }

    @Override
    public void showSnackbar(@NonNull CharSequence message, int duration, @ColorInt int textColor, @ColorInt int backgroundColor) {
        // Shows the message through SnackbarUtils with the requested duration and background
        // colour.
        SnackbarUtils.showSnackbar(getActivity(),message.toString(),duration,backgroundColor);
    }

    @Override
    public HttpObservable<List<RecordData>> getMonitorDataObserver() {

        // Each call returns a new observer that opens the loading dialog on subscribe and closes
        // it on an item or on error.
        return new HttpObservable<List<RecordData>>(){
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-diagnose-weight", mActivity.getResources().getString(R.string.please_wait));
            }
            @Override
            public void onNext(List<RecordData> _bean) {
                super.onNext(_bean);
                // dismissAllowingStateLoss lets the dialog close even if the response arrives
                // after the fragment's state has been saved.
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingDialog.dismissAllowingStateLoss();
            }

        };

    }

}
