package com.meldavel.monitor.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.InformedConsentDoctorFragment;
import com.meldavel.monitor.fragment.InformedConsentFragment;

/**
 * 知情同意书
 */
@Route(path = "/monitor/informed_consent_activity")
public class InformedConsentActivity extends BaseActivity {
    private boolean isShowDoctorIntro = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informed_consent);
        init();
    }

    private void init() {
        // A missing extra reads as false, which selects the plain consent fragment.
        isShowDoctorIntro = getIntent().getBooleanExtra("toDoctorFragment", false);
        if (!isShowDoctorIntro) {
            forwardFragment(InformedConsentFragment.class, null, 0, 0, 0, 0, false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("buttonShow", false);
            forwardFragment(InformedConsentDoctorFragment.class, bundle, 0, 0, 0, 0, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // When the doctor introduction was shown, the default transition is kept.
        if (!isShowDoctorIntro) {
            overridePendingTransition(R.anim.activity_transition_back_fade_enter, R.anim.activity_transition_back_fade_exit);
        }
    }
}
