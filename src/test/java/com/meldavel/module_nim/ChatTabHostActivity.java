package com.meldavel.module_nim;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.ui.base.BaseActivity;

/**
 * Hosts the chat tab the way the main screen's pager does: the fragment of route
 * /nim/recent_contacts_fragment with the extras "account" and "token".
 */
public class ChatTabHostActivity extends BaseActivity {
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_TOKEN = "token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        Fragment tab = (Fragment) ARouter.getInstance().build("/nim/recent_contacts_fragment")
                .withString("account", getIntent().getStringExtra(EXTRA_ACCOUNT))
                .withString("token", getIntent().getStringExtra(EXTRA_TOKEN))
                .navigation();
        getSupportFragmentManager().beginTransaction().add(root.getId(), tab).commitNow();
    }
}
