/*
 * Start page that switches the window to full screen, records whether a network is available, then
 * posts a redirect: the guide page on first use, otherwise the monitor page when logged in or the
 * login page when not.
 */
package com.meldavel.gravidaedition;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meldavel.framework.util.NetworkUtil;

/**
 * 启动页，检测网络状态后根据条件跳转指定界面
 */
public class StartFragment extends FragmentPageBase {
    /**
     * Zero delay: the redirect still runs on a later pass of the message loop, after
     * onActivityCreatedProxy returns.
     */
    private static final int LOAD_DISPLAY_TIME = 0;
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_startpage, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        mActivity.getWindow().setFormat(PixelFormat.RGBA_8888);
		mActivity.getWindow().addFlags(4096);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean connected = NetworkUtil.isNetworkAvailable(mActivity);
        // The network state is stored on the application so that later pages can read it.
        MyApplication.getInstance().setNetworkState(connected); // 保存网络状态

        // The handler uses the calling thread's looper, and onDestroy needs it to cancel the
        // pending redirect.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redirect();
            }
        }, LOAD_DISPLAY_TIME);
    }

    /**
     * 根据条件跳转到指定界面
     */
    private void redirect() {
        // First use wins over login state; the guide page opens with default transitions, the
        // other two with fade animations.
        if (MyApplication.getInstance().getFirstUse()) {
            jumpFragment(GuideFragment.class);
        } else {
            if (MyApplication.getInstance().getLoginState()) {
                jumpFragment(MonitorFragment.class, null, R.anim.activitycutover_anim_fade_enter, R.anim.activitycutover_anim_fade_exit, R.anim.activitycutover_back_fade_enter, R.anim.activitycutover_back_fade_exit);
            } else {
                jumpFragment(LoginFragment.class, null, R.anim.activitycutover_anim_fade_enter, R.anim.activitycutover_anim_fade_exit, R.anim.activitycutover_back_fade_enter, R.anim.activitycutover_back_fade_exit);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Removing every pending callback stops redirect from running after the fragment is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
