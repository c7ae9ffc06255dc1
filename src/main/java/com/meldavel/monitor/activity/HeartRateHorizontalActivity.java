/*
 * Landscape heart-rate page whose HeartRateHorizontalViewModel receives the binding, this activity
 * as its data source and the fragment manager, then reads its starting state from the launch
 * intent. On back press it returns the displayed date, the heart-rate mode flag and the current
 * record in a bundle under result code 1400. On Android P and later the content container is
 * padded by the display cutout's safe insets, and finish requests portrait on API 26+ before
 * closing.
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
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.monitor.R;
import com.meldavel.monitor.contract.IMonitorContract;
import com.meldavel.monitor.databinding.HeartRateHorizontalBinding;
import com.meldavel.monitor.viewmodel.HeartRateHorizontalViewModel;
import com.meldavel.okhttp.HttpObservable;
import com.google.gson.JsonObject;

/**
 * 心率横屏页面
 */
public class HeartRateHorizontalActivity extends BaseActivity implements IMonitorContract.IHorizontalHeartRateData {
    private HeartRateHorizontalViewModel mViewModel;
    private HeartRateHorizontalBinding mBinding;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_heart_rate_horizontal);
        mViewModel = new HeartRateHorizontalViewModel(this, mBinding, this, getSupportFragmentManager());
        // applyIntent runs only after the model is bound to the layout.
        mBinding.setHeartRateHorizontal(mViewModel.getModel());

        mViewModel.applyIntent(getIntent());

        adaptDisplayCutout(this.getWindow());
    }

    /**
     * 适配刘海屏
     */
    private void adaptDisplayCutout(Window window) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            DisplayUtil.setDisplayCutoutMode(this.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            final View decorView = window.getDecorView();
            // Posted because root insets are only available once the decor view is attached; the
            // padding goes on the container so all content avoids the cutout.
            decorView.post(() -> {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        mBinding.container.setPadding(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        setResultBack();
        super.onBackPressed();
    }

    public void setResultBack() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The date is read from the model's observable field, so it is whatever the page currently
        // shows.
        bundle.putString("heartDate", mViewModel.getModel().heartDate.get());
        bundle.putBoolean("heartChecked", mViewModel.getDetailHelper().isHeartRateMode());
        bundle.putSerializable("heartData", mViewModel.getDetailHelper().getRecordData());
        intent.putExtra("heart_bundle", bundle);
        // The caller recognises this result by code 1400 and reads the bundle under
        // "heart_bundle".
        setResult(1400, intent);
        finish();
    }

    @Override
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //判断SDK版本
            // Portrait is requested before finishing, on API 26 and later only.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }

    @Override
    public HttpObservable<JsonObject> getHeartRateData() {
        // Each call returns a new, unconfigured observable.
        return new HttpObservable<>();
    }
}
