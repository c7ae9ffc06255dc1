/*
 * Passes its context to the lifecycle view model base and adds nothing else.
 */
package com.meldavel.module_nim.viewModel;

import android.content.Context;

import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;

public class SettingsViewModel extends BaseLifecycleViewModel {
    public SettingsViewModel(Context context) {
        super(context);
    }
}
