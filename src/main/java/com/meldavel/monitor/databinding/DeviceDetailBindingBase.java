/*
 * Holds typed references to the views of a device detail layout (an empty-state view, a content
 * container, three radio buttons, header and footer layouts, a tab layout and a pager) and a
 * bindable device detail model. Subclasses must pass every view in through the constructor and
 * implement setDeviceDetail to store the model.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.model.MonitorDeviceDetailModel;
import com.google.android.material.tabs.TabLayout;

public abstract class DeviceDetailBindingBase extends ViewDataBinding {

    @Bindable
    protected MonitorDeviceDetailModel deviceDetail;

    @NonNull
    public final EmptyViewForIndicator emptyView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final RadioButton firstTabRadio;

    @NonNull
    public final RadioButton secondTabRadio;

    @NonNull
    public final RadioButton thirdTabRadio;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
     * by it; the view arguments are stored as given, with no null check.
     */
    protected DeviceDetailBindingBase(Object bindingComponent, View root, int localFieldCount,
        EmptyViewForIndicator emptyView, FrameLayout contentContainer, RadioButton firstTabRadio,
        RadioButton secondTabRadio, RadioButton thirdTabRadio, RelativeLayout headerLayout,
        RelativeLayout footerLayout, TabLayout tabLayout, NoScrollViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.contentContainer = contentContainer;
        this.firstTabRadio = firstTabRadio;
        this.secondTabRadio = secondTabRadio;
        this.thirdTabRadio = thirdTabRadio;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setDeviceDetail(@Nullable MonitorDeviceDetailModel deviceDetail);
}
