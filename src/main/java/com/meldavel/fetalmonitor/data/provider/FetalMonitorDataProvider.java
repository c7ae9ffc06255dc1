/*
 * Registers an ARouter provider that hands out MonitorDataSelectFragment as the
 * select-monitor-data page.
 */
package com.meldavel.fetalmonitor.data.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.fetalmonitor.data.monitor.MonitorDataSelectFragment;
import com.meldavel.library.route.provider.IFetalMonitorDataModuleProvider;

@Route(path = "/fetal_monitor_data_provider/")
public class FetalMonitorDataProvider implements IFetalMonitorDataModuleProvider {

    @Override
    public Class<? extends Fragment> getSelectMonitorDataPage() {
        return MonitorDataSelectFragment.class;
    }

    @Override
    public void init(Context context) {

    }
}
