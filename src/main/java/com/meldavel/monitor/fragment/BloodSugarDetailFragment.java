/*
 * Shows blood sugar detail for a selectable range. BloodSugarDetailViewModel drives a view pager,
 * and the fragment owns the loading dialog, the normal range text and a date range popup.
 * onCreateView builds the binding, the view model and the popup listeners. onActivityCreatedProxy
 * then creates the dialog, binds the pager and replays a pending visible hint. After that, a date
 * passed in the arguments is handed to the view model once. Loading is shown and hidden either by
 * the observer from getMonitorDataObserver or by onLoadingState, and both use one dialog instance
 * and tag.
 */
package com.meldavel.monitor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.BloodSugarBindingBase;
import com.meldavel.monitor.databinding.PopViewBinding;
import com.meldavel.monitor.viewmodel.BloodSugarDetailContract;
import com.meldavel.monitor.viewmodel.BloodSugarDetailViewModel;
import com.meldavel.okhttp.HttpObservable;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 血糖详情 Fragment
 */
public class BloodSugarDetailFragment extends PermissionCheckFragment implements BloodSugarDetailContract.View {

    private BloodSugarDetailViewModel viewModel;
    private BloodSugarBindingBase binding;

    private LoadingDialogFragment loadingDialog;
    /**
     * Taken from the binding here only to hand to the view model in initViews.
     */
    private NoScrollViewPager viewPager;
    private PopupWindow datePopup;
    /**
     * Set once the activity is created. A visibility hint before that is applied then.
     */
    private boolean activityCreated;
    private View.OnClickListener yearClickListener;
    private View.OnClickListener monthClickListener;
    private View.OnClickListener dayClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_boold_sugar_detail, container, false);
        binding.setPresenter(new BloodSugarDetailFragment.DateClickHandler());
        // The fragment passes itself as the contract view that the view model reports back to.
        viewModel = new BloodSugarDetailViewModel(mActivity, this);
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        // The date popup's month, week and day options: each closes the popup and loads its range.
        yearClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectRange(3, getString(R.string.monitor_range_month));
        };
        monthClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectRange(2, getString(R.string.monitor_range_week));
        };
        dayClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectRange(1, getString(R.string.monitor_range_day));
        };
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        activityCreated = true;
        initViews();
        // getUserVisibleHint still reports a hint that arrived while it was being ignored. Calling
        // setUserVisibleHint(true) now runs the pending-argument check with the dialog and pager
        // ready.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (activityCreated && isVisibleToUser) {
            // Only a non-null date marks pending arguments. Only the date and isHistoryData are
            // read, and isHistoryData defaults to false.
            if (getArguments() != null && getArguments().getString("date") != null) {
                Bundle args = getArguments();
                String date = args.getString("date");
                boolean isHistoryData = args.getBoolean("isHistoryData", false);
                setRecordData(date, isHistoryData);
                // Clearing the date marks the arguments as used, so later visibility changes do
                // not apply the same date again.
                args.putString("date", null);
            }
        }
    }

    private void initViews() {
        // Created once here. The observer callbacks and onLoadingState both depend on it.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "",
                getResources().getColor(R.color.loading_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);
        viewPager = binding.viewPager;
        viewModel.bindViewPager(viewPager);
        // Builds two lines: the first range string, a newline, then a fixed run of spaces before
        // the second range string so that it appears indented.
        StringBuilder sb = new StringBuilder();
        sb.append(mActivity.getResources().getString(R.string.device_sugar_detail_gravida_normal_range)).append("\n");
        sb.append("                  ").append(mActivity.getResources().getString(R.string.device_sugar_detail_normal_range));
        binding.normalRangeView.setText(sb.toString());
    }

    @Override
    public HttpObservable<List<RecordData>> getMonitorDataObserver() {
        // Each call returns a new observer. It shows the dialog on subscribe and dismisses it on a
        // value or an error, and the super calls keep HttpObservable's own handling.
        return new HttpObservable<List<RecordData>>() {
            @Override
            public void onNext(List<RecordData> recordData) {
                super.onNext(recordData);
                // dismissAllowingStateLoss allows closing after the fragment's state has been
                // saved, for example when a response arrives in the background.
                loadingDialog.dismissAllowingStateLoss();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // onLoadingState uses the same tag and dialog instance, so both paths control one
                // dialog.
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-diagnose-sugar", mActivity.getResources().getString(R.string.please_wait));
            }
        };
    }

    @Override
    public void onLoadingState(boolean show) {
        if (show) {
            loadingDialog.showWithMessage(getChildFragmentManager(), "alert-diagnose-sugar", mActivity.getResources().getString(R.string.please_wait));
        } else {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    private void showDatePopup() {
        // Inflates a new layout and PopupWindow on every call and replaces datePopup. The
        // listeners and the back key therefore act on the newest popup.
        PopViewBinding datePopBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mActivity),
                R.layout.pop_view_year_month_day_choose,
                null, false);
        datePopup = new PopupWindow(datePopBinding.getRoot(),
                mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        datePopup.setFocusable(true);
        // A background drawable lets a focusable PopupWindow close on an outside touch on older
        // Android versions.
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        int right = mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_right_size);
        // Right-aligns the popup with a margin, using the integer resources as pixels. Example: a
        // 720 px display, a 240 px width and a 16 px margin give x = 720 - 240 - 16 = 464.
        int x = mActivity.getWindowManager().getDefaultDisplay().getWidth() - datePopup.getWidth() - right;
        int[] location = new int[2];
        binding.anchorView.getLocationInWindow(location);
        // The anchor's top in the window plus its height places the popup directly below the
        // anchor.
        datePopup.showAtLocation(binding.anchorView, Gravity.NO_GRAVITY, x,
                location[1] + binding.anchorView.getHeight());
        // The new layouts need the listeners attached on each call. A click dismisses whatever
        // popup datePopup currently holds.
        datePopBinding.monthLayout.setOnClickListener(yearClickListener);
        datePopBinding.weekLayout.setOnClickListener(monthClickListener);
        datePopBinding.dayLayout.setOnClickListener(dayClickListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        int action = event.getAction();

        // Consumes only a back press while the popup is showing. Everything else returns false
        // without going to the superclass.
        if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (datePopup != null && datePopup.isShowing()) {
                datePopup.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Hands only the date and the history flag to the view model, which onCreateView must already
     * have created.
     */
    public void setRecordData(String date, boolean isHistoryData) {
        viewModel.setSelectedDate(date, isHistoryData);
    }

    /**
     * Set on the binding as its presenter. onDateClick opens the range popup.
     */
    public class DateClickHandler {
        public void onDateClick(View view) {
            showDatePopup();
        }
    }
}
