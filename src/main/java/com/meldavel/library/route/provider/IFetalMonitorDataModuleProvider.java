/*
 * Exposes the fragment class for picking monitor data, so callers can open it without importing
 * its module.
 */
package com.meldavel.library.route.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFetalMonitorDataModuleProvider extends IProvider {

    Class<? extends Fragment> getSelectMonitorDataPage();

}
