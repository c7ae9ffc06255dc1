/*
 * Declares the blood-oxygen binding: a bindable back-click handler and public final references to
 * the root layout, top bar and vertical view pager, which the subclass passes in after mapping the
 * inflated views. The local field count is forwarded to ViewDataBinding to size its observable
 * slots. setFragmentModel is abstract, so the subclass can pair each assignment with its own dirty
 * bit and rebind request.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.fragment.VerticalBloodOxygenFragment;

public abstract class BloodOxygenBindingBase extends ViewDataBinding {

    // variables
    @Bindable
    protected VerticalBloodOxygenFragment.BackClickHandler fragmentModel;
    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TopBar topBar;
    @NonNull
    public final VerticalViewPager viewPager;

    protected BloodOxygenBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , TopBar topBar
        , VerticalViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.topBar = topBar;
        this.viewPager = viewPager;

    }
    public abstract void setFragmentModel(@Nullable VerticalBloodOxygenFragment.BackClickHandler FragmentModel);
}
