/*
 * Declares the temperature-history binding: bindable fields for a TopBarModel and a
 * TemperatureHistoryRecordModel, plus public final references to the empty view and recycler view.
 * The root layout and top bar are not exposed here; the subclass keeps its own private references
 * to them. Both setters are abstract, so the subclass can pair each assignment with its dirty bit
 * and rebind request.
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
import com.meldavel.monitor.model.TemperatureHistoryRecordModel;

public abstract class HistoryBindingBase extends ViewDataBinding {

    // variables
    @Bindable
    protected TopBarModel topBarModel;
    @Bindable
    protected TemperatureHistoryRecordModel temperatureHistoryRecord;
    // views
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final MyRecyclerView recyclerView;

    protected HistoryBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyViewForIndicator emptyView
        , MyRecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;

    }
    public abstract void setTopBarModel(@Nullable TopBarModel TopBarModel);
    public abstract void setTemperatureHistoryRecord(@Nullable TemperatureHistoryRecordModel TemperatureHistoryRecord);
}
