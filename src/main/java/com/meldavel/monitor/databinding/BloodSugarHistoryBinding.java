/*
 * Declares what the blood sugar history binding provides. It holds the empty view and recycler
 * view that the subclass constructor passes in. It also holds two bindable variables, a
 * TopBarModel and a BloodSugarHistoryModel, which subclasses store and push into the views through
 * the abstract setters.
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
import com.meldavel.monitor.model.BloodSugarHistoryModel;

/**
 * 血糖历史
 */
public abstract class BloodSugarHistoryBinding extends ViewDataBinding {

    // views
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final MyRecyclerView recyclerView;
    // variables
    @Bindable
    protected TopBarModel topBarModel;
    @Bindable
    protected BloodSugarHistoryModel historyModel;

    /**
     * Both view references are final and set only here. localFieldCount tells the base class how
     * many observable slots the subclass will register.
     */
    protected BloodSugarHistoryBinding(Object bindingComponent, View root,int localFieldCount
    , EmptyViewForIndicator emptyView
    , MyRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }


    public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);


    public abstract void setHistoryModel(@Nullable BloodSugarHistoryModel historyModel);


}
