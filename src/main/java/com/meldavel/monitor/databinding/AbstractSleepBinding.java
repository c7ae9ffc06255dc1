/*
 * Declares the abstract sleep layout binding with a root layout, top bar and pager, plus a
 * bindable presenter. SleepBinding stores the presenter through setPresenter and reads it when
 * binding the top bar.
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
import com.meldavel.monitor.fragment.VerticalSleepFragment;

public abstract class AbstractSleepBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final VerticalViewPager viewPager;

    /**
     * Its clickCommand becomes the top bar's left click; when it is null, a null command is
     * passed.
     */
    @Bindable
    protected VerticalSleepFragment.BackClickHandler presenter;

    /**
     * SleepBinding passes 0 here because the layout observes no fields.
     */
    protected AbstractSleepBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , TopBar topBar
            , VerticalViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.topBar = topBar;
        this.viewPager = viewPager;
    }
    public abstract void setPresenter(@Nullable VerticalSleepFragment.BackClickHandler Presenter);

}
