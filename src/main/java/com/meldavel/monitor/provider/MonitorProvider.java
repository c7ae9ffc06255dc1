/*
 * Module provider that hands the InformationAppendFragment class to callers of
 * IMonitorModuleProvider; its init does nothing.
 */
package com.meldavel.monitor.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.route.provider.IMonitorModuleProvider;
import com.meldavel.monitor.fragment.InformationAppendFragment;

/**
 * ARouter looks this provider up by its path, so changing the path changes the lookup key.
 */
@Route(path = "/monitor_provider/")
public class MonitorProvider implements IMonitorModuleProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public Class<? extends Fragment> getInsertOrUpdateMonitorUserPage() {
        return InformationAppendFragment.class;
    }
}
