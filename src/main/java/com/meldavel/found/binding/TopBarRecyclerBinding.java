/*
 * Abstract binding for a layout with a TopBar, a RecyclerView, a LinearLayout and an error
 * TextView. It exposes all four views and a GestationHistoryClickHandler variable for a subclass
 * to bind.
 */
package com.meldavel.found.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.found.fragment.GestationHistoryFragment.GestationHistoryClickHandler;
import com.meldavel.library.view.TopBar;

public abstract class TopBarRecyclerBinding extends ViewDataBinding {


    /**
     * The subclass fills this with an inner LinearLayout located by id, not with the layout's root
     * view.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final TextView errorTextView;
    /**
     * Null until setModel stores a handler.
     */
    @Bindable
    protected GestationHistoryClickHandler model;

    /**
     * The arguments are stored under new names: the LinearLayout becomes rootLayout, the
     * RecyclerView becomes recyclerView and the TextView becomes errorTextView.
     */
    protected TopBarRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout llytGestationHistoryDataNull
            , RecyclerView recyclerviewGestationHistory
            , TopBar topBar
            , TextView tvBloodPressureHistoryDataError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = llytGestationHistoryDataNull;
        this.recyclerView = recyclerviewGestationHistory;
        this.topBar = topBar;
        this.errorTextView = tvBloodPressureHistoryDataError;
    }

    public abstract void setModel(@Nullable GestationHistoryClickHandler GestationHistoryClickHandler);

}
