/*
 * Declares the abstract heart rate layout binding, which holds the drawer, remind layout, top bar,
 * title text and pager views plus two bindable models. FragmentVerticalHeartRateBinding passes the
 * mapped views into the constructor and implements the two setters. Its executeBindings then reads
 * the models to wire the top bar and the remind layout.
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
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.model.VerticalHeartRateModel;

/**
 * Base for the heart rate layout binding. Unlike the others it has no root layout field;
 * FragmentVerticalHeartRateBinding keeps its own.
 */
public abstract class AbstractHeartRateBinding extends ViewDataBinding {

    @NonNull
    public final DrawerView drawer;

    @NonNull
    public final RelativeLayout remindLayout;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final VerticalViewPager viewPager;

    /**
     * Source of the top bar's left and right click commands. The subclass also registers an
     * observer on it, so a whole-object change triggers a rebind.
     */
    @Bindable
    protected TopBarModel topBarModel;

    /**
     * Supplies the remind layout's click listener, its visibility and the title text. Only its
     * remindText and remindVisibility fields are observed, not the model itself.
     */
    @Bindable
    protected VerticalHeartRateModel heartRateModel;

    protected AbstractHeartRateBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , DrawerView drawer
            , RelativeLayout remindLayout
            , TopBar topBar
            , TextView titleText
            , VerticalViewPager viewPager
    ) {
        // localFieldCount sizes the observer slots. FragmentVerticalHeartRateBinding passes 3.
        super(bindingComponent, root, localFieldCount);
        this.drawer = drawer;
        this.remindLayout = remindLayout;

        this.topBar = topBar;


        this.titleText = titleText;
        this.viewPager = viewPager;
    }
    /**
     * Implementations register the model in observer slot 0 before storing it.
     */
    public abstract void setTopBarModel(@Nullable TopBarModel TopBarModel);
    public abstract void setHeartRateModel(@Nullable VerticalHeartRateModel HeartRateModel);

}
