/*
 * Hosts the vertical heart-rate screen as a thin shell around HeartRateViewModel. The view is
 * built and bound through the model. The fragment forwards its transition-end, dialog-result,
 * activity-result, back-key and destroy events to the model.
 */
package com.meldavel.monitor.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.AbstractHeartRateBinding;
import com.meldavel.monitor.viewmodel.HeartRateViewModel;

/** 垂直方向布局的心律测试fragment */
@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
public class VerticalHeartRateFragment extends IdCardPermissionFragment {

    AbstractHeartRateBinding binding;

    // 基础控制器
    private HeartRateViewModel viewModel;
    // 进入动画结束后是否已启动
    private boolean animationStarted;

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vertical_heart_rate, container, false);
        // The cast assumes the host activity is a BaseActivity.
        viewModel = new HeartRateViewModel((BaseActivity) getActivity());

        // 绑定顶部操作栏实例
        binding.setTopBarModel(viewModel.getTopBarModel());
        // 绑定心率测试实例
        binding.setHeartRateModel(viewModel.getHeartRateModel());
        // 绑定生命周期
        bindLifecycle(viewModel);
        //  数据绑定
        viewModel.bind(binding, getChildFragmentManager());

        return binding.getRoot();
    }

    @Override
    protected void onTransitionAnimationEnd(boolean isIn) {

        // The model resumes only once, at the end of the first entering transition; later entering
        // transitions and exit transitions do nothing.
        if (isIn && !animationStarted) {
            animationStarted = true;
            viewModel.resume();
        }
    }

    @Override public void onDialogDone(String tag, boolean cancelled, int which) {

        super.onDialogDone(tag, cancelled, which);
        // Base handling runs first, then the model receives the same tag, cancel flag and button
        // index.
        viewModel.dispatchDialogResult(tag, cancelled, which);
    }

    @Override public void onParentActivityResult(int requestCode, int resultCode, Intent data) {

        super.onParentActivityResult(requestCode, resultCode, data);
        viewModel.handleActivityResult(requestCode, resultCode, data);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-down of back is handled here. If the drawer is showing, start() is called
        // on it; the activity then finishes either way and the event is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (viewModel.getDrawer().isShown()) {
                viewModel.getDrawer().start();
            }

            mActivity.finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The model's service binding is released after the base teardown.
        viewModel.unbindService();
    }
}
