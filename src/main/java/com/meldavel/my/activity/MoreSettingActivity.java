/*
 * Hosts MoreSettingFragment in the activity_more_setting layout and plays the push-right animation
 * pair when it finishes.
 */
package com.meldavel.my.activity;

import android.os.Bundle;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.my.R;
import com.meldavel.my.fragment.MoreSettingFragment;
import com.meldavel.my.thirdpartylogin.qq.QQLogin;
import com.meldavel.my.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.my.thirdpartylogin.wx.WeChatLogin;

public class MoreSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);

        init();
    }

    private void init() {
        forwardFragment(MoreSettingFragment.class, null, 0, 0, 0, 0, false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each time the screen is destroyed it calls clearContext or release on the QQ, WeChat and
        // Weibo login singletons; being reached through getInstance(), those objects outlive this
        // activity.
        QQLogin.getInstance().clearContext();
        WeChatLogin.getInstance().release();
        WeiBoLogin.getInstance().clearContext();
    }
}
