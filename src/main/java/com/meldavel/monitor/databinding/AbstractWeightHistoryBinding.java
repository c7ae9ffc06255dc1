/*
 * Declares the base binding for the weight history screen. It exposes the empty view, list and top
 * bar that the subclass constructor supplies, and holds two bindable model variables that the
 * subclass turns into click commands on those views.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.model.WeightHistoryModel;

public abstract class AbstractWeightHistoryBinding extends ViewDataBinding {

    @NonNull
    public final EmptyViewForIndicator emptyView;

    @NonNull
    public final MyRecyclerView recyclerView;

    @NonNull
    public final TopBar topBar;

    @Bindable
    protected TopBarModel topBarModel;

    @Bindable
    protected WeightHistoryModel weightHistoryModel;

    protected AbstractWeightHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           EmptyViewForIndicator emptyView, MyRecyclerView recyclerView, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    /**
     * Each setter replaces its variable and schedules a rebind. The two variables have separate
     * dirty bits, so changing one leaves the other's views untouched.
     */
    public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

    public abstract void setWeightHistoryModel(@Nullable WeightHistoryModel weightHistoryModel);
}
