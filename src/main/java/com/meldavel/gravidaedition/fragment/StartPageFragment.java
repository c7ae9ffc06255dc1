/*
 * Splash fragment that puts the window in full screen with RGBA_8888 format and dithering, then
 * routes the user by stored state. The route is posted through a Handler with zero delay, so it
 * runs after the current lifecycle callback returns rather than inside it. routeByLoginState
 * checks first use, then the privacy flag, then the login state, and the first check that is true
 * wins. Only the login route uses fade animations.
 */
package com.meldavel.gravidaedition.fragment;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentStartpageBinding;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.CipherUtils;
import com.meldavel.my.fragment.LoginFragment;
import com.meldavel.user.UserStorage;

public class StartPageFragment extends PermissionCheckFragment {

    private FragmentStartpageBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_startpage, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        mActivity.getWindow().setFormat(PixelFormat.RGBA_8888);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Zero delay still defers the jump to a later message on this thread's looper, after
        // onActivityCreatedProxy has finished.
        new Handler().postDelayed(() -> onDelayedStart(), 0L);
    }

    /**
     * 延时跳转
     */
    private void onDelayedStart() {
        routeByLoginState();
    }

    /**
     * 根据使用状态跳转
     * <p>
     * 1.第一次使用，进入引导页
     * 2.未同意隐私政策，进入隐私政策页
     * 3.已登录，进入主页
     * 4.否则进入登录页
     */
    private void routeByLoginState() {
        // The order matters: a first-time user sees the guide even when the privacy flag is set,
        // and the guide then leads on to the privacy page.
        if (UserStorage.isFirstUse()) {
            jumpFragment(GuideFragment.class);
        } else if (UserStorage.isPrivacyFlag()) {
            //隐私政策对话框
            jumpFragment(PrivacyPolicyFragment.class);
        } else if (UserStorage.isLoginState()) {//登录了，直接进主页
            CipherUtils.toMainActivity(mActivity);
        } else {
            //跳转到登录页面
            jumpTo(LoginFragment.class);
        }
    }

    /**
     * Uses the same fade enter, exit and back animations as the login route in
     * PrivacyPolicyFragment.
     */
    private void jumpTo(Class<?> cls) {
        jumpFragment(cls, null, R.anim.activity_transition_anim_fade_enter, R.anim.activity_transition_anim_fade_exit, R.anim.activity_transition_back_fade_enter, R.anim.activity_transition_back_fade_exit);
    }
}
