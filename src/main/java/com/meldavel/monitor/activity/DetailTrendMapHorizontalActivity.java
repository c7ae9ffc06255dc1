/*
 * Shows a landscape trend chart for the monitor type passed in the intent, letting
 * TrendMapViewModel build the chart from the binding, the intent and the fragment manager. On back
 * press it copies the view model's trend helper state into a bundle under result code 1001 so the
 * calling screen can restore its own chart. That state is the range type, current list, current
 * item, position and the two toggle flags. On Android P and later the legend is padded by the
 * display cutout's safe insets once the window is laid out, and finish asks for portrait on API
 * 26+ before closing.
 */
package com.meldavel.monitor.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.util.DisplayUtil;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.DetailTrendMapBinding;
import com.meldavel.monitor.viewmodel.MonitorDataContract;
import com.meldavel.monitor.viewmodel.TrendMapViewModel;
import com.meldavel.okhttp.HttpObservable;

import java.io.Serializable;
import java.util.List;

/**
 * 趋势图横屏页面.
 */
public class DetailTrendMapHorizontalActivity extends BaseActivity implements MonitorDataContract.DetailView {
    private DetailTrendMapBinding mBinding;
    private TrendMapViewModel mViewModel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_detail_trend_map_horizontal);

        Intent intent = this.getIntent();
        // A missing extra falls back to monitor type 0.
        int monitorType = intent.getIntExtra("monitorType", 0);
        mViewModel = new TrendMapViewModel(this, monitorType, getSupportFragmentManager());
        // The horizontal model is bound to the layout before init runs, and init then receives the
        // binding and the launch intent itself.
        mBinding.setHorizontalModel(mViewModel.getTrendModel());
        mViewModel.init(mBinding, intent);

        adaptDisplayCutout(this.getWindow());
    }

    /**
     * 适配刘海屏
     */
    private void adaptDisplayCutout(Window window) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            DisplayUtil.setDisplayCutoutMode(this.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            final View decorView = window.getDecorView();
            // Insets are read in a posted runnable because getRootWindowInsets returns null until
            // the decor view is attached, and the null check covers that case.
            decorView.post(() -> {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        // Only the legend gets the padding, one safe inset per side; without a
                        // cutout getDisplayCutout returns null and the legend keeps its layout
                        // padding.
                        mBinding.legendLayout.setPadding(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The result bundle is built and set before the default back handling runs, so the caller
        // receives it with code 1001.
        setResultBack();
        super.onBackPressed();
    }

    public void setResultBack() {
        Intent intent = new Intent();
        Bundle trendMapBundle = new Bundle();
        trendMapBundle.putString("rangeType", mViewModel.getTrendHelper().getRangeType());
        // putSerializable needs a Serializable, so the helper's list must be a serializable
        // implementation such as ArrayList, or this cast throws ClassCastException.
        trendMapBundle.putSerializable("currentList", (Serializable) mViewModel.getTrendHelper().getCurrentList());
        trendMapBundle.putSerializable("currentData", mViewModel.getTrendHelper().getCurrentData());
        trendMapBundle.putInt("currentPosition", mViewModel.getTrendHelper().getCurrentPosition());
        trendMapBundle.putBoolean("systolicChecked", mViewModel.getTrendHelper().isSystolicChecked());
        trendMapBundle.putBoolean("beforeMealChecked", mViewModel.getTrendHelper().isBeforeMealChecked());
        intent.putExtra("trendMapBundle", trendMapBundle);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //判断SDK版本
            // Portrait is requested before finishing so the returning screen is upright; the
            // request is made only on API 26 and later.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }

    /**
     * Each call returns a new, unconfigured observable.
     */
    @Override public HttpObservable<List<RecordData>> getMonitorDataObserver() {
        return new HttpObservable<>();
    }
}
