/*
 * Hosts PersonalSettingFragment in the activity_personal_setting layout, and ARouter can open it
 * by the route path on the class. onCreate sets the content view, lets ARouter inject into this
 * activity, then forwards the fragment. finish() plays the push-right animation pair.
 */
package com.meldavel.my.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.my.R;
import com.meldavel.my.fragment.PersonalSettingFragment;

/**
 * <p/>
 * 个人信息设置
 */

@Route(path = "/my/personal_setting_activity")
public class PersonalSettingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        ARouter.getInstance().inject(this);

        init();
    }

    private void init() {
        forwardFragment(PersonalSettingFragment.class, null, 0, 0, 0, 0, false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
