/*
 * Declares the empty view, recycler view and top bar references and two bindable models for a list
 * layout with a top bar, leaving the binding logic to subclasses such as DeviceListBindingImpl.
 * Subclasses resolve the views from their layout and pass them to the constructor. They also
 * implement the two abstract setters, so callers can set either model without knowing the concrete
 * class.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.my.device.DeviceIconModel;

public abstract class TopBarRecyclerBinding extends androidx.databinding.ViewDataBinding  {

    // views
    @NonNull
    public final com.meldavel.framework.view.emptyview.EmptyViewForIndicator emptyView;
    @NonNull
    public final com.meldavel.library.view.MyRecyclerView recyclerView;
    @NonNull
    public final com.meldavel.library.view.TopBar topBar;
    // variables
    @Bindable
    protected com.meldavel.library.model.databindingmodel.TopBarModel topBarModel;
    @Bindable
    protected com.meldavel.my.device.DeviceIconModel device;

    protected TopBarRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.meldavel.framework.view.emptyview.EmptyViewForIndicator emptyView
        , com.meldavel.library.view.MyRecyclerView recyclerView
        , com.meldavel.library.view.TopBar topBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    /**
     * DeviceListBindingImpl stores the model, observes it in local slot 0 and marks bit 0x1 dirty.
     */
    public abstract void setTopBarModel(@Nullable TopBarModel TopBarModel);
    /**
     * DeviceListBindingImpl stores the device without observing it and marks bit 0x4 dirty.
     */
    public abstract void setDevice(@Nullable DeviceIconModel device);

}
