/*
 * Declares the two views of a group-list layout, a GroupListView and a TopBar, which are fixed at
 * construction. It also holds a bindable back-click handler field and the abstract setter a
 * subclass must supply for it.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.my.fragment.CacheManageFragment;

public abstract class GroupListBaseBinding extends ViewDataBinding {
    // bindable
    @Bindable
    protected CacheManageFragment.BackClickHandler fragmentModel;
    // views
    @NonNull
    public final GroupListView groupListView;
    @NonNull
    public final TopBar topBar;


    protected GroupListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    GroupListView groupListView, TopBar topBar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.groupListView = groupListView;
        this.topBar = topBar;
    }

    public abstract void setFragmentModel(@Nullable CacheManageFragment.BackClickHandler fragmentModel);

}
