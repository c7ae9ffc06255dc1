/*
 * Abstract base for a lease-management screen binding. It exposes the empty view, the recycler
 * view and the top bar as public final fields, and holds two @Bindable variables, a TopBarModel
 * and a LeaseManageModel, that subclasses set through the abstract setters. The constructor passes
 * the observable-slot count to ViewDataBinding and stores the three views.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.my.lease.model.LeaseManageModel;

public abstract class LeaseManageBaseBinding extends ViewDataBinding {
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final MyRecyclerView recyclerView;
    @NonNull
    public final TopBar topBar;
    
    protected LeaseManageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EmptyViewForIndicator emptyView,
            MyRecyclerView recyclerView,
            TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    /**
     * Protected so that a concrete subclass can store it in its setter and read it when binding.
     */
    @Bindable
    protected TopBarModel topBarModel;

    @Bindable
    protected LeaseManageModel leaseManageModel;

    public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

    public abstract void setLeaseManageModel(@Nullable LeaseManageModel leaseManageModel);
}
