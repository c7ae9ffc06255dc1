/*
 * Chooses which menstruation fragment to show when the screen opens. When no menstrual info and no
 * gestation records are stored, it shows the info-entry fragment. Otherwise it shows the
 * prediction fragment. Both are forwarded with no arguments and zero animation values.
 */
package com.meldavel.found.activity;

import android.os.Bundle;

import com.meldavel.found.R;
import com.meldavel.found.fragment.MenstruationFragment;
import com.meldavel.found.fragment.MenstruationInfoFragment;
import com.meldavel.library.dataprovider.database.MenstrualDao;
import com.meldavel.library.ui.base.BaseActivity;

public class MenstruationPredictionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstruation_prediction);
        init();
    }

    public void init() {
        MenstrualDao dao = new MenstrualDao();
        // Both stored sources must be empty for the info-entry screen to appear; either record
        // alone leads to the prediction screen.
        if (dao.getMenstrualInfo() == null && dao.getAllGestations().size() == 0) {
            forwardFragment(MenstruationInfoFragment.class, null, 0,0, 0, 0,false);
        } else {
            forwardFragment(MenstruationFragment.class, null, 0,0,0,0,false);
        }
    }
    @Override
    public void onDialogDone(String result, boolean cancelable, int actionId) {
        // Only forwards to the base class.
        super.onDialogDone(result, cancelable, actionId);
    }
    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so that the slide-out animation applies to this close.
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
