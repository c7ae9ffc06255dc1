/*
 * Declares the binding for a blood-pressure history screen. It holds the empty-state view and the
 * list view taken from the layout, plus two bindable models. A concrete subclass implements the
 * two abstract setters to push the models' click commands into the views.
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
import com.meldavel.monitor.model.BloodPressureHistoryModel;

public abstract class ActivityBloodPressureHistoryBinding extends ViewDataBinding {
    /**
     * Current top bar model; the setter in the document's implementation writes it, and
     * executeBindings reads it on each rebind.
     */
    @Bindable
    protected TopBarModel topBarModel;
    @Bindable
    protected BloodPressureHistoryModel bloodPressureHistoryModel;
    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final MyRecyclerView recyclerView;

    /**
     * localFieldCount is forwarded to ViewDataBinding as the count of observed local fields. recycleView is
     * stored as recyclerView.
     */
    protected ActivityBloodPressureHistoryBinding(Object bindingComponent, View view, int localFieldCount, EmptyViewForIndicator emptyView, MyRecyclerView recycleView) {
        super(bindingComponent, view, localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recycleView;
    }

    public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

    public abstract void setBloodPressureHistoryModel(@Nullable BloodPressureHistoryModel bloodPressureHistoryModel);
}
