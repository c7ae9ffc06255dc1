/*
 * Declares an empty view, a recycler view, a shimmer layout and the bindable child model for a
 * data list layout. The subclass implements setModel, and the model drives the empty view's
 * visibility and icon.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.model.MonitorDataChildModel;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.MyRecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public abstract class MonitorDataChildBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final ShimmerLayout skeletonLayout;

  /**
   * Once set, it is watched for BR.all, visible and emptyIcon notifications.
   */
  @Bindable
  protected MonitorDataChildModel model;

  protected MonitorDataChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView, MyRecyclerView recyclerView, ShimmerLayout skeletonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.skeletonLayout = skeletonLayout;
  }

  public abstract void setModel(@Nullable MonitorDataChildModel model);
}
