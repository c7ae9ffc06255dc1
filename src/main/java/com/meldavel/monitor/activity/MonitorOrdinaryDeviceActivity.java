/*
 * Hosts the measurement fragment for monitor types entered without a Bluetooth device, chosen from
 * the "type" extra. The whole extras bundle is passed on as the fragment's arguments. When the
 * activity is launched with no extras, no fragment is opened.
 */
package com.meldavel.monitor.activity;

import android.os.Bundle;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.DnaDetectionFragment;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.fragment.TemperaturePagerFragment;
import com.meldavel.monitor.fragment.VerticalBloodOxygenFragment;
import com.meldavel.monitor.fragment.VerticalBloodPressureFragment;
import com.meldavel.monitor.fragment.VerticalBloodSugarFragment;
import com.meldavel.monitor.fragment.VerticalHeartRateFragment;
import com.meldavel.monitor.fragment.VerticalSleepFragment;
import com.meldavel.monitor.fragment.WeightPagerFragment;

/**
 * 没有蓝牙设备的如 补充血压 手动血压
 */

public class MonitorOrdinaryDeviceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_device);
        init();
    }

    private void init() {
        Bundle argBundle = getIntent().getExtras();
        if (argBundle != null) {
            // getInt without a default yields 0 when the key is missing, which selects blood
            // pressure.
            int monitorType = argBundle.getInt("type");
            // Type 2 maps to weight, 3 to temperature, 0 to blood pressure, 1 to blood sugar, 4 to
            // blood oxygen, 5 to sleep, 6 to DNA detection, 7 to heart rate and -1 to information
            // append; any other value leaves this null.
            Class fragmentClass = null;
            if (monitorType == 2) {
                fragmentClass = WeightPagerFragment.class;
            } else if (monitorType == 3) {
                fragmentClass = TemperaturePagerFragment.class;
            } else if (monitorType == 0) {
                fragmentClass = VerticalBloodPressureFragment.class;
            } else if (monitorType == 1) {
                fragmentClass = VerticalBloodSugarFragment.class;
            } else if (monitorType == 4) {
                fragmentClass = VerticalBloodOxygenFragment.class;
            } else if (monitorType == 5) {
                fragmentClass = VerticalSleepFragment.class;
            } else if (monitorType == 6) {
                fragmentClass = DnaDetectionFragment.class;
            } else if (monitorType == 7) {
                fragmentClass = VerticalHeartRateFragment.class;
            } else if (monitorType == -1) {
                fragmentClass = InformationAppendFragment.class;
            }

            // Fade animations are used for entering, leaving and popping back.
            jumpFragment(fragmentClass, argBundle,
                    R.anim.activity_transition_anim_fade_enter,
                    R.anim.activity_transition_anim_fade_exit,
                    R.anim.activity_transition_back_fade_enter,
                    R.anim.activity_transition_back_fade_exit, 1, true);
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancelled, int which) {
        super.onDialogDone(tag, cancelled, which);
    }

    @Override
    public void finish() {
        // Closes with the push-right transition.
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
