/*
 * Abstract binding for a heart-rate advice layout. It exposes the empty view and the list as
 * public fields and keeps a bindable heart-rate model, which concrete subclasses store and apply
 * through setHeartRateModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.monitor.model.HeartRateDetailModel;

public abstract class HeartRateAdviceBinding extends ViewDataBinding {

    @NonNull
    public final EmptyViewForIndicator emptyView;
    @NonNull
    public final MyRecyclerView adviceList;

    @Bindable
    protected HeartRateDetailModel mHeartRateModel;

    /**
     * Receives views the subclass has already resolved; _localFieldCount is the number of
     * observable slots the subclass watches.
     */
    protected HeartRateAdviceBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EmptyViewForIndicator emptyView, MyRecyclerView adviceList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.adviceList = adviceList;
    }

    public abstract void setHeartRateModel(@Nullable HeartRateDetailModel HeartRateModel);

}
