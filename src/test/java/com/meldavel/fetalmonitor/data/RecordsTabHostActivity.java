package com.meldavel.fetalmonitor.data;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavel.library.ui.base.BaseActivity;

/**
 * Hosts the records tab the way the main screen's pager does: the fragment of route
 * /fetal_monitor_data/monitor_data_fragment.
 */
public class RecordsTabHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        Fragment tab = (Fragment) ARouter.getInstance().build("/fetal_monitor_data/monitor_data_fragment").navigation();
        getSupportFragmentManager().beginTransaction().add(root.getId(), tab).commitNow();
        tab.setUserVisibleHint(true);
    }
}
