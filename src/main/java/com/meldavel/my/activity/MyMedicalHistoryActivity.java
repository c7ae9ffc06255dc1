/*
 * Hosts MedicalHistoryFragment in the activity_medical_history layout. onCreate sets the content
 * view before init() forwards the fragment, and finish() plays the push-right animation pair.
 */
package com.meldavel.my.activity;

import android.os.Bundle;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.my.R;
import com.meldavel.my.fragment.MedicalHistoryFragment;

/**
 * <p/>
 * 我的病史
 */
public class MyMedicalHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_history);

        init();
    }

    private void init() {
        forwardFragment(MedicalHistoryFragment.class, null, 0, 0, 0, 0, false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
