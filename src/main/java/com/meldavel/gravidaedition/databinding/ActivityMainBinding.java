/*
 * Abstract binding for activity_main. It holds the root ConstraintLayout, the TabLayout and the
 * NoScrollViewPager as non-null public fields, plus the tab handler and view model variables
 * marked Bindable. A concrete subclass passes the views in through the protected constructor and
 * implements setViewModel.
 */
package com.meldavel.gravidaedition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.gravidaedition.activity.MainActivity;
import com.meldavel.gravidaedition.viewmodel.MainActivityViewModel;
import com.meldavel.library.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Views and variables of activity_main. ActivityMainBindingImpl fills them and binds the tab handler.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * The subclass reads this when it binds listeners to the tabs and the pager.
     */
    @Bindable
    protected MainActivity.TabHandler activityState;

    @Bindable
    protected MainActivityViewModel viewModel;

    /**
     * _localFieldCount is forwarded to ViewDataBinding unchanged; the subclass passes 0.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ConstraintLayout rootLayout, TabLayout tabLayout, NoScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable MainActivityViewModel viewModel);

    @Nullable
    public MainActivityViewModel getViewModel() {
        return viewModel;
    }
}
