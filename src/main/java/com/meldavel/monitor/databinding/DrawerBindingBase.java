/*
 * Declares a drawer screen's binding. It holds two bindable variables, a blood-pressure click
 * handler and a blood-pressure view model. It also holds public final references to the drawer
 * view, its start and end layouts, the top bar, a title text and a vertical view pager. A subclass
 * supplies the mapped views to the constructor and implements both setters, which is where dirty
 * tracking and rebind requests happen.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.DrawerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.fragment.VerticalBloodPressureFragment;
import com.meldavel.monitor.viewmodel.VerticalBloodPressureViewModel;

public abstract class DrawerBindingBase extends ViewDataBinding {

    // variables
    @Bindable
    protected VerticalBloodPressureFragment.BloodPressureClickHandler drawerFragmentModel;
    @Bindable
    protected VerticalBloodPressureViewModel drawerViewModel;
    // views
    @NonNull
    public final DrawerView drawerView;
    @NonNull
    public final RelativeLayout startLayout;
    @NonNull
    public final RelativeLayout endLayout;
    @NonNull
    public final TopBar topBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final VerticalViewPager viewPager;

    protected DrawerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , DrawerView drawerView
        , RelativeLayout startLayout
        , RelativeLayout endLayout
        , TopBar topBar
        , TextView titleText
        , VerticalViewPager viewPager
    ) {
        // The local field count sets how many observable slots ViewDataBinding tracks for this
        // binding, so any slot number a subclass passes to updateRegistration has to stay below
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerView = drawerView;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
        this.topBar = topBar;
        this.titleText = titleText;
        this.viewPager = viewPager;

    }
    public abstract void setDrawerFragmentModel(@Nullable VerticalBloodPressureFragment.BloodPressureClickHandler DrawerFragmentModel);
    public abstract void setDrawerViewModel(@Nullable VerticalBloodPressureViewModel DrawerViewModel);
}
