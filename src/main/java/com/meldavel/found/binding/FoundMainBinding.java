/*
 * Abstract binding for a layout that holds one RecyclerView. It exposes that view and a
 * FoundMainModel variable, which a subclass turns into the list's adapter and layout manager.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.found.model.FoundMainModel;

public abstract class FoundMainBinding extends ViewDataBinding {


    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Assigned by the subclass setter, and null until a model is set.
     */
    @Bindable
    protected FoundMainModel foundMainModel;

    protected FoundMainBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setFoundMainModel(@Nullable FoundMainModel FoundMainModel);

}
