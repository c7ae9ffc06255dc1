package com.meldavel.module_nim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.databinding.ActivityChatMonitorBinding;

/**
 * The monitor-message chat (session bhj_0000002): the messages the push service brought from the
 * system account, shown by ChatMonitorFragment.
 */
public class ChatMonitorActivity extends BaseActivity {
    /** The system account of the push service (user type 5) and its id. */
    public static final int SYSTEM_USER_TYPE = 5;
    public static final int SYSTEM_USER_ID = 0;

    private ActivityChatMonitorBinding mBinding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatMonitorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_chat_monitor);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", SYSTEM_USER_ID);
        bundle.putInt("userType", SYSTEM_USER_TYPE);
        bundle.putString("nickName", "系统消息");
        forwardFragment(ChatMonitorFragment.class, bundle, 0, 0, 0, 0, false);
    }

    @Override
    protected int getPlaceHolder() {
        return R.id.chat_monitor_fragment;
    }
}
