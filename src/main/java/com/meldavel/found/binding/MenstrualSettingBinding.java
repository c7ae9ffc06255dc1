/*
 * Declares the settings screen's two popups, its top bar and one bindable click-handler variable.
 * The subclass supplies the views through the constructor and implements setCycleInfo to store the
 * handler and schedule a rebind.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MenstrualSettingBinding extends ViewDataBinding {
    /**
     * Set only through setCycleInfo; its three click commands drive both popups and the top bar's
     * back action.
     */
    @Bindable
    protected com.meldavel.found.fragment.MenstrualSettingFragment.MenstrualSettingClickHandler model;
    @NonNull
    public final com.meldavel.library.view.MyPopup popupCycle;
    @NonNull
    public final com.meldavel.library.view.MyPopup popupDuration;
    @NonNull
    public final com.meldavel.library.view.TopBar topBar;

    protected MenstrualSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.meldavel.library.view.MyPopup popupCycle
        , com.meldavel.library.view.MyPopup popupDuration
        , com.meldavel.library.view.TopBar topBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.popupCycle = popupCycle;
        this.popupDuration = popupDuration;
        this.topBar = topBar;
    }

    public abstract void setCycleInfo(@Nullable com.meldavel.found.fragment.MenstrualSettingFragment.MenstrualSettingClickHandler CycleInfo);

}
