/*
 * Declares what the blood sugar settings binding provides. It holds a group list view and a top
 * bar passed in by the subclass, plus bindable slots for a BloodSugarSettingViewModel and a
 * BloodSugarSetFragment.BackClickHandler. Subclasses fill both slots through the abstract setters.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.monitor.device.bloodsugarmonitor.BloodSugarSetFragment;
import com.meldavel.monitor.viewmodel.BloodSugarSettingViewModel;

public abstract class BloodSugarSetBinding extends ViewDataBinding {

    // views
    @NonNull
    public final GroupListView groupListView;
    @NonNull
    public final TopBar topBar;
    // variables
    @Bindable
    protected BloodSugarSettingViewModel listViewModel;
    @Bindable
    protected BloodSugarSetFragment.BackClickHandler deviceModel;

    protected BloodSugarSetBinding(Object bindingComponent, View root,int localFieldCount
    , GroupListView groupListView
    , TopBar topBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.groupListView = groupListView;
        this.topBar = topBar;
    }


    public abstract void setListViewModel(@Nullable BloodSugarSettingViewModel listViewModel);


    public abstract void setDeviceModel(@Nullable BloodSugarSetFragment.BackClickHandler deviceModel);


}
