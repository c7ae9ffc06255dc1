/*
 * Base binding for the monitored-user list screen. It holds an empty-state view, a RecyclerView
 * and a top bar passed in by a subclass constructor, plus a bindable MonitorUserHandlers object
 * that only setPresenter assigns.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.my.fragment.MonitorUserFragment;

public abstract class MonitorListBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopBar topBar;

  @Bindable
  protected MonitorUserFragment.MonitorUserHandlers presenter;

  /**
   * The three views are stored once and never reassigned; the subclass decides which mapped slot
   * feeds each one.
   */
  protected MonitorListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView, RecyclerView recyclerView, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
  }

  public abstract void setPresenter(@Nullable MonitorUserFragment.MonitorUserHandlers presenter);
}
