/*
 * Shows temperature detail records through a TemperatureDetailViewModel that receives this
 * fragment as both its snackbar contract and its view contract. Loading is driven from two places.
 * Becoming visible with a "date" argument passes the arguments to the model, and the date popup's
 * day, week and month entries make the model select a range. The monitor data observer shows a
 * loading dialog on subscribe and dismisses it on data or error. The initialized flag, set in
 * onActivityCreatedProxy, stops visibility hints that arrive earlier from loading.
 */
package com.meldavel.monitor.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.library.bean.RecordData;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.MyTemperatureBindingBase;
import com.meldavel.monitor.databinding.PopViewBinding;
import com.meldavel.monitor.viewmodel.TemperatureDetailContract;
import com.meldavel.monitor.viewmodel.TemperatureDetailViewModel;
import com.meldavel.okhttp.HttpObservable;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 温度详情界面
 */
public class TemperatureDetailFragment extends PermissionCheckFragment implements SnackbarViewContract,
        TemperatureDetailContract.View {
    private LoadingDialogFragment loadingDialog;
    private MyTemperatureBindingBase binding;
    private TemperatureDetailViewModel viewModel;
    private PopupWindow datePopup;
    private boolean initialized;
    private View.OnClickListener onOkClickListener;
    private View.OnClickListener onCancelClickListener;
    private View.OnClickListener onResetClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_temperature_detail, container, false);

        binding.setFragmentModel(new DatePopupClickHandler());

        viewModel = new TemperatureDetailViewModel(mActivity, this, this);
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);
        // The date popup's day, week and month options: each closes the popup and loads its range.
        onOkClickListener = v -> {
            // The listeners are built here, before any popup exists, and dismiss whichever popup
            // datePopup currently holds.
            datePopup.dismiss();
            viewModel.selectRange(1, getString(R.string.monitor_range_day));
        };
        onCancelClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectRange(2, getString(R.string.monitor_range_week));
        };
        onResetClickListener = v -> {
            datePopup.dismiss();
            viewModel.selectRange(3, getString(R.string.monitor_range_month));
        };

        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        initialized = true;
        showLoadingDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each visible call after initialization reloads from the arguments, because they are not
        // cleared here.
        if (initialized && isVisibleToUser) {
            if (getArguments() != null && getArguments().getString("date") != null) {
                loadTemperature(getArguments());
            }

        }
    }

    private void showLoadingDialog() {
        // Only creates the dialog, which the data observer's subscribe callback shows; the view
        // pager is also bound to the model here.
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "",
                getResources().getColor(R.color.loading_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);
        viewModel.bindViewPager(binding.viewPager);
    }

    public void loadTemperature(Bundle bundle) {
        viewModel.loadFromBundle(bundle);
    }

    @Override
    public HttpObservable<List<RecordData>> getMonitorDataObserver() {
        return new HttpObservable<List<RecordData>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Shown when a request subscribes; onNext and onError below each dismiss it.
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-diagnose-temperature", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onNext(List<RecordData> value) {
                super.onNext(value);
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
    public void showSnackbar(@NonNull CharSequence text, int duration, int backgroundColor, int textColor) {
        // Forwards the text, duration and text colour to SnackbarUtils together with the activity.
        SnackbarUtils.showSnackbar(getActivity(), text.toString(), duration, textColor);
    }

    private void showDatePopup() {
        // This local binding is the popup's layout; this.binding below is the fragment's own
        // layout.
        PopViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                R.layout.pop_view_year_month_day_choose, null, false);

        datePopup = new PopupWindow(binding.getRoot(),
                getActivity().getResources().getInteger(R.integer.year_month_day_popwindow_width),
                WindowManager.LayoutParams.WRAP_CONTENT);

        datePopup.setFocusable(true);
        // A background drawable lets the focusable popup be dismissed by touches outside it.
        datePopup.setBackgroundDrawable(new BitmapDrawable());

        // Right-aligns the popup with a margin. Example: a 1080 px screen, a 300 px popup and a
        // margin of 20 give an x of 760.
        int offsetX = getActivity().getWindowManager().getDefaultDisplay().getWidth()
                - datePopup.getWidth()
                - getActivity().getResources().getInteger(R.integer.year_month_day_popwindow_right_size);

        // Replaced by the selector's y position in the window. The popup is drawn at that y plus
        // the selector height, just below it. Example: a y of 400 and a height of 100 give 500.
        int offsetY = 0x00;
        int[] pos = new int[2];
        this.binding.dateSelector.getLocationInWindow(pos);
        offsetY = pos[1];
        datePopup.showAtLocation(this.binding.dateSelector, Gravity.NO_GRAVITY, offsetX, offsetY + this.binding.dateSelector.getHeight());

        // Day, week and month map to ranges 1, 2 and 3 through the listeners built in
        // onCreateView.
        binding.dayLayout.setOnClickListener(onOkClickListener);
        binding.weekLayout.setOnClickListener(onCancelClickListener);
        binding.monthLayout.setOnClickListener(onResetClickListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press while the popup is showing closes it and consumes the event; every other
        // key event returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Set as the binding's fragment model, so a bound click opens the date popup.
     */
    public class DatePopupClickHandler {
        public void onDatePickerClicked(View view) {
            showDatePopup();
        }
    }

}
