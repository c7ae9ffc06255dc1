/*
 * Supplies the fragment class used to add or edit a monitor user.
 */
package com.meldavel.library.route.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMonitorModuleProvider extends IProvider {

    Class<? extends Fragment> getInsertOrUpdateMonitorUserPage();

}
