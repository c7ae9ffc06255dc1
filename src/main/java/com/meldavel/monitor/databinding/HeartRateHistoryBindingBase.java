/*
 * Declares the abstract binding type for the heart-rate history layout. It holds the empty view,
 * list and top bar as public final fields, which the constructor sets once. It also holds the two
 * bindable variables that a subclass fills through the abstract setters declared here.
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
import com.meldavel.monitor.model.HeartRateHistoryRecordModel;

public abstract class HeartRateHistoryBindingBase extends ViewDataBinding {
    @Bindable
    protected TopBarModel mTopBarModel;
    @Bindable
    protected HeartRateHistoryRecordModel mHeartRateHistoryRecord;

    /**
     * localFieldCount is the number of observed values the subclass tracks, and it goes to the
     * parent unchanged.
     */
    protected HeartRateHistoryBindingBase(Object bindingComponent, View root, int localFieldCount,
                                  EmptyViewForIndicator emptyView, MyRecyclerView rvHeartRateHistoryList, TopBar topBar) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.rvHeartRateHistoryList = rvHeartRateHistoryList;
        this.topBar = topBar;
    }

    public abstract void setTopBarModel(@Nullable com.meldavel.library.model.databindingmodel.TopBarModel topBarModel);

    public abstract void setHeartRateHistoryRecord(@Nullable HeartRateHistoryRecordModel heartRateHistoryRecord);

    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final MyRecyclerView rvHeartRateHistoryList;
    @NonNull
    public final TopBar topBar;
}
