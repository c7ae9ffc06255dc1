/*
 * Hosts a data-bound layout whose ring image spins and whose baby image rocks, with bubble
 * particles emitted from the baby image's center. startMonitor sets up both animations and posts a
 * task that builds the particle emitter once the image can report its screen position. stopMonitor
 * cancels the task, animations and emission, and startFetalMovement briefly speeds up the rocking.
 */
package com.meldavel.library.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.R;
import com.meldavel.library.databinding.MonitorBinding;
import com.plattysoft.leonids.ParticleSystem;

public class TabMonitorView extends RelativeLayout {

    private MonitorBinding mBinding;
    private ParticleSystem mParticleSystem;
    private Runnable mEmitTask;

    public TabMonitorView(Context context) {
        this(context, null);
    }

    public TabMonitorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabMonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the binding root becomes a child of this
        // layout.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layou_tab_monitor, null, false);
        addView(mBinding.getRoot());


    }

    public void startMonitor() {

        // 旋转外圈
        RotateAnimation loopAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        loopAnimation.setInterpolator(new LinearInterpolator());
        // One full turn every 2 seconds, repeated forever.
        loopAnimation.setDuration(2000);
        loopAnimation.setRepeatCount(Animation.INFINITE);
        loopAnimation.setFillAfter(true);
        loopAnimation.setStartOffset(10);
        mBinding.loopImage.setAnimation(loopAnimation);

        // 晃动胎儿
        RotateAnimation babyAnimation = new RotateAnimation(0, 10, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // CycleInterpolator(1) runs one sine period per cycle, so the image swings 0, 10, 0, -10,
        // 0 degrees every 4 seconds.
        babyAnimation.setInterpolator(new CycleInterpolator(1));
        babyAnimation.setRepeatCount(Animation.INFINITE);
        babyAnimation.setDuration(4000);
        mBinding.babyImage.setAnimation(babyAnimation);

        // Dropping a pending task first keeps a repeated start from building two emitters.
        mBinding.babyImage.removeCallbacks(mEmitTask);
        mEmitTask = () -> {
            if (mParticleSystem != null) mParticleSystem.stopEmitting();
            int[] location = new int[2];
            mBinding.babyImage.getLocationOnScreen(location);
            // Requires the view's context to be an Activity. Up to 2 particles live 1500 ms each,
            // scaled 0.5 to 1, fading out over 500 ms, moving at 270 to 310 degrees.
            mParticleSystem = new ParticleSystem((Activity) getContext(), 2, R.drawable.ic_tab_monitor_bubble, 1500L)
                    .setScaleRange(0.5f, 1f)
                    .setFadeOut(500L)
                    .setSpeedModuleAndAngleRange(0.005f, 0.01f, 270, 310);
            // 30 particles per second from the image's on-screen center for 10000000 ms, in effect
            // until stopEmitting.
            mParticleSystem.emit(location[0] + mBinding.babyImage.getWidth() / 2, location[1] + mBinding.babyImage.getHeight() / 2, 30, 10000000);
        };
        // Posting defers the task until the image has been laid out, so its position and size are
        // set.
        mBinding.babyImage.post(mEmitTask);
    }

    public void stopMonitor() {
        mBinding.babyImage.removeCallbacks(mEmitTask);
        Animation loopAnimation = mBinding.loopImage.getAnimation();
        if (loopAnimation != null) loopAnimation.cancel();
        Animation babyAnimation = mBinding.babyImage.getAnimation();
        if (babyAnimation != null) babyAnimation.cancel();
        if (mParticleSystem != null) mParticleSystem.stopEmitting();
    }

    public void startFetalMovement() {
        Animation babyAnimation = mBinding.babyImage.getAnimation();
        if (babyAnimation != null) {
            // Cutting 4000 ms to 1000 ms rocks four times faster; nothing happens before
            // startMonitor has attached an animation.
            babyAnimation.setDuration(1000);
            // Each call posts its own restore 2 seconds later.
            mBinding.babyImage.postDelayed(this::stopFetalMovement, 2000);
        }
    }

    public void stopFetalMovement() {
        Animation babyAnimation = mBinding.babyImage.getAnimation();
        if (babyAnimation != null) {
            babyAnimation.setDuration(4000);
        }
    }
}
