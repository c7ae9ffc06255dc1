/*
 * Declares the view handles and bindable variables of the personal settings screen, for a subclass
 * that supplies the views and implements the setters.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.CoverView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.my.fragment.PersonalSettingFragment;
import com.meldavel.my.viewmodel.PersonalSettingViewModel;

public abstract class AbstractPersonalSettingBinding extends ViewDataBinding {
    @NonNull
    public final CoverView coverView;
    @NonNull
    public final GroupListView groupListView;
    @NonNull
    public final TopBar topBar;
    /**
     * The subclass hands this handler's back command to the top bar.
     */
    @Bindable
    protected PersonalSettingFragment.PersonalSettingClickHandler personalSettingModel;
    @Bindable
    protected PersonalSettingViewModel personalSettingViewModel;

    /**
     * Stores the three located views in final fields. The subclass passes zero as the local field
     * count because it tracks no observable.
     */
    protected AbstractPersonalSettingBinding(Object _bindingComponent, View _root,
        int _localFieldCount, CoverView coverView, GroupListView groupListView, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.groupListView = groupListView;
        this.topBar = topBar;
    }

    public abstract void setPersonalSettingModel(
            @Nullable PersonalSettingFragment.PersonalSettingClickHandler personalSettingModel);

    public abstract void setPersonalSettingViewModel(
            @Nullable PersonalSettingViewModel personalSettingViewModel);
}
