/*
 * Declares a layout binding that exposes a GroupListView and a TopBar as public fields, with a
 * bindable DnaClickHandler slot that subclasses fill through setGroupListViewModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.monitor.fragment.DnaDetectionFragment.DnaClickHandler;

public abstract class GroupListBinding extends ViewDataBinding {
    @NonNull
    public final GroupListView groupListView;
    @NonNull
    public final TopBar topBar;
    @Bindable
    protected DnaClickHandler mGroupListViewModel;

    /**
     * Stores the two views in the order they are passed. ViewDataBinding receives the binding
     * component, the root and the local field count.
     */
    protected GroupListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GroupListView groupListView, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupListView = groupListView;
        this.topBar = topBar;
    }

    public abstract void setGroupListViewModel(@Nullable DnaClickHandler groupListViewModel);
}
