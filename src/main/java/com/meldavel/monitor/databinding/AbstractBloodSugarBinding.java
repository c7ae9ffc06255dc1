/*
 * Declares the abstract blood sugar layout binding. A concrete subclass passes the mapped views
 * into the constructor's six final fields and implements the two setters. Those setters store into
 * the bindable viewModel and presenter fields and schedule a rebind.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.fragment.VerticalBloodSugarFragment;
import com.meldavel.monitor.viewmodel.VerticalBloodSugarViewModel;

public abstract class AbstractBloodSugarBinding extends ViewDataBinding {

    @NonNull
    public  final DrawerView drawer;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final RelativeLayout clickLayout;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final VerticalViewPager viewPager;

    /**
     * BloodSugarBinding reads this to set clickLayout's visibility and click listener and the
     * title text. When it is null, the layout is hidden, the listener is cleared and the text is
     * set to null.
     */
    @Bindable
    protected VerticalBloodSugarViewModel viewModel;

    /**
     * Supplies the hidden and back click actions that become the top bar's right and left
     * commands. When it is null, both commands are passed as null.
     */
    @Bindable
    protected VerticalBloodSugarFragment.ClickHandlers presenter;

    /**
     * localFieldCount sizes the observer slots; BloodSugarBinding passes 2, one each for the hint
     * flag and the hint text.
     */
    protected AbstractBloodSugarBinding(Object bindingComponent, View root, int localFieldCount
            , DrawerView drawer
            , RelativeLayout topLayout
            , RelativeLayout clickLayout
            , TopBar topBar
            , TextView titleText
            , VerticalViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.drawer = drawer;
        this.topLayout = topLayout;
        this.clickLayout = clickLayout;
        this.topBar = topBar;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }
    public abstract void setViewModel(@Nullable VerticalBloodSugarViewModel ViewModel);
    public abstract void setPresenter(@Nullable VerticalBloodSugarFragment.ClickHandlers Presenter);

}
