/*
 * Shows a placeholder page whose top bar title comes from the launching intent's "pageTitle"
 * extra; the bar's left button closes the page, and every close plays a push-right transition.
 */
package com.meldavel.library.ui.notopen;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.R;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.TopBar;

@Route(path = "/library/not_open_activity")
public class NotOpenActivity extends BaseActivity {


    private TopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_open);
        init();
    }


    private void init() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        // A missing extra yields null, which is passed to setTitle unchanged.
        String pageTitle = getIntent().getStringExtra("pageTitle");
        mTopBar.setTitle(pageTitle);
        mTopBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onLeftClick(View leftButton) {
                finish();
            }

            @Override
            public void onRightClick(View rightButton) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so this exit animation replaces the default one for the close.
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }
}
