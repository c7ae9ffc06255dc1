/*
 * Shows blood pressure detail for a selectable range. It combines a view pager run by
 * BloodPressureDetailViewModel with a loading dialog and a date range popup. onCreateView builds
 * the binding, the view model and the three popup listeners. onActivityCreatedProxy then creates
 * the loading dialog and hands the pager to the view model, so both steps must run before any load
 * or popup. A reading passed in the fragment arguments goes to the view model the first time the
 * fragment becomes visible after that. The loading dialog is shown and hidden either by the
 * observer from getMonitorDataObserver or by onLoadingState.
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
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.BloodPressureDetailBinding;
import com.meldavel.monitor.databinding.PopViewBinding;
import com.meldavel.monitor.viewmodel.BloodPressureDetailContract;
import com.meldavel.monitor.viewmodel.BloodPressureDetailViewModel;
import com.meldavel.okhttp.HttpObservable;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 血压详情 Fragment
 */
public class BloodPressureDetailFragment extends PermissionCheckFragment
        implements BloodPressureDetailContract.View {

    private LoadingDialogFragment loadingDialog;
    private BloodPressureDetailBinding binding;
    private PopupWindow datePopup;
    private BloodPressureDetailViewModel viewModel;
    /**
     * Guards setUserVisibleHint: visibility hints that arrive before onActivityCreatedProxy sets
     * this flag are ignored, because the dialog and pager are not set up yet.
     */
    private boolean activityCreated;
    private View.OnClickListener yearClickListener;
    private View.OnClickListener monthClickListener;
    private View.OnClickListener dayClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_boold_pressure_detail, container, false);
        // The fragment passes itself as the contract view that the view model reports back to.
        viewModel = new BloodPressureDetailViewModel(mActivity, this);
        binding.setFragmentHandler(new BloodPressureDetailFragment.DateClickHandler());
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        // The date popup's month, week and day options: each closes the popup and loads its range.
        yearClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectTimeType(3, getString(R.string.monitor_range_month));
        };
        monthClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectTimeType(2, getString(R.string.monitor_range_week));
        };
        dayClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectTimeType(1, getString(R.string.monitor_range_day));
        };
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        activityCreated = true;
        initViews();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (activityCreated && isVisibleToUser) {
            // Only a non-null date marks pending arguments. Missing int extras read as 0, and
            // isHistoryData defaults to false.
            if (getArguments() != null && getArguments().getString("date") != null) {
                Bundle args = getArguments();
                String date = args.getString("date");
                boolean isHistoryData = args.getBoolean("isHistoryData", false);
                setRecordData(date, args.getString("time"), args.getInt("diastolePressure"),
                        args.getInt("systolicPressure"), args.getInt("averagePressure"),
                        isHistoryData);
                // Clearing the date marks the arguments as used, so becoming visible again does
                // not send the same reading twice.
                args.putString("date", null);
            }
        }
    }

    private void initViews() {
        // Created once here. Both the observer callbacks and onLoadingState use it, so neither may
        // run before onActivityCreatedProxy.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "",
                getResources().getColor(R.color.loading_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);
        viewModel.setupPager(binding.viewPager);
    }

    @Override
    public HttpObservable<List<RecordData>> getMonitorDataObserver() {
        // Each call returns a new observer. It shows the loading dialog on subscribe and dismisses
        // it on a value or an error, and the super calls keep HttpObservable's own handling.
        return new HttpObservable<List<RecordData>>() {
            @Override
            public void onNext(List<RecordData> recordData) {
                super.onNext(recordData);
                // dismissAllowingStateLoss lets the dialog close even after the fragment's state
                // has been saved, for example when a response arrives in the background.
                loadingDialog.dismissAllowingStateLoss();
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable subscribe) {
                super.onSubscribe(subscribe);
                // onLoadingState uses the same dialog instance and tag, so both paths control one
                // dialog.
                loadingDialog.showWithMessage(getChildFragmentManager(),
                        "alert-diagnose-pressure",
                        mActivity.getResources().getString(R.string.please_wait));
            }

        };
    }

    @Override
    public void onLoadingState(boolean show) {
        if (show) {
            loadingDialog.showWithMessage(getChildFragmentManager(), "alert-diagnose-pressure", mActivity.getResources().getString(R.string.please_wait));
        } else {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    private void showDatePopup() {
        // Inflates a new layout and PopupWindow on every call and replaces datePopup. The click
        // listeners and the back key therefore always act on the popup shown most recently.
        PopViewBinding datePopBinding = DataBindingUtil.inflate(
                LayoutInflater.from(mActivity),
                R.layout.pop_view_year_month_day_choose,
                null, false);
        datePopup = new PopupWindow(datePopBinding.getRoot(),
                mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        datePopup.setFocusable(true);
        // A background drawable lets a focusable PopupWindow be dismissed by touching outside it
        // on older Android versions.
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        int right = mActivity.getResources().getInteger(R.integer.year_month_day_popwindow_right_size);
        // Right-aligns the popup with a margin, using the integer resource directly as pixels.
        // Example: a 1080 px display, a 300 px popup width and a 24 px margin give x = 1080 - 300
        // - 24 = 756.
        int x = mActivity.getWindowManager().getDefaultDisplay().getWidth() - datePopup.getWidth() - right;
        int[] location = new int[2];
        binding.anchorView.getLocationInWindow(location);
        // y is the anchor's top in the window plus the anchor's height, so the popup opens
        // directly below the anchor.
        datePopup.showAtLocation(binding.anchorView, Gravity.NO_GRAVITY, x,
                location[1] + binding.anchorView.getHeight());
        // Each popup has new layouts, so the listeners must be attached again on every call. They
        // dismiss whatever popup datePopup holds at click time.
        datePopBinding.monthLayout.setOnClickListener(yearClickListener);
        datePopBinding.weekLayout.setOnClickListener(monthClickListener);
        datePopBinding.dayLayout.setOnClickListener(dayClickListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        int action = event.getAction();

        // Consumes only a back press while the popup is showing, and closes it. Every other event
        // returns false without going to the superclass.
        if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (datePopup != null && datePopup.isShowing()) {
                datePopup.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Passes a reading to the view model unchanged. setUserVisibleHint calls it with the argument
     * values, and it can be called directly once onCreateView has created the view model.
     */
    public void setRecordData(String date, String time, int diastolePressure, int systolicPressure,
                              int averagePressure, boolean isHistoryData) {

        viewModel.updateData(date, time, diastolePressure, systolicPressure, averagePressure, isHistoryData);
    }

    /**
     * Bound to the layout as its fragment handler. onDateClick opens the range popup.
     */
    public class DateClickHandler {
        public void onDateClick(View view) {
            showDatePopup();
        }

    }
}
