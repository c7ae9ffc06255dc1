/*
 * Hosts MonitorUserListFragment in the activity_monitor_user layout through forwardFragment, after
 * the content view is set.
 */
package com.meldavel.my.activity;

import android.os.Bundle;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.my.R;
import com.meldavel.my.user.monitor.MonitorUserListFragment;

public class MonitorUserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_user);

        init();
    }

    private void init() {
        forwardFragment(MonitorUserListFragment.class, null, 0, 0, 0, 0, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the closing transition uses this push-right
        // animation pair.
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }


}
