/*
 * Exposes the record list's RecyclerView and holds a bindable weight detail model, with no
 * abstract setter declared for it.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.monitor.model.WeightDetailModel;

/**
 * 视图展示
 */
public abstract class WeightRecordListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView ;
    /**
     * WeightRecordListBindingImpl.setModel only stores this reference, so setting it schedules no
     * rebind.
     */
    @Bindable
    protected WeightDetailModel model;

    protected WeightRecordListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
