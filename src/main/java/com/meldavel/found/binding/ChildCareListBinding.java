/*
 * Declares the recycler view and empty view for the child-care article list, plus a bindable
 * ChildArticleListViewModel that a subclass assigns through setViewModel.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.articledetail.ChildArticleListViewModel;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.MyRecyclerView;

public abstract class ChildCareListBinding extends ViewDataBinding {
  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final EmptyViewForIndicator emptyView;

  /**
   * Held for the subclass's setViewModel and its binding pass.
   */
  @Bindable
  protected ChildArticleListViewModel viewModel;

  /**
   * Views are stored as passed, and _localFieldCount is handed to ViewDataBinding.
   */
  protected ChildCareListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyRecyclerView recyclerView, EmptyViewForIndicator emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  /**
   * Implemented by the subclass, which stores the view model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ChildArticleListViewModel viewModel);

}
