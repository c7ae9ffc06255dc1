/*
 * Declares the detail screen's empty view, grouped list and top bar so the activity can use them
 * directly, along with a bindable detail model field that the subclass sets. The constructor fills
 * the view fields once.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.model.MonitorDataDetailModel;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;

public abstract class MonitorDataDetailBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @NonNull
  public final GroupListView groupListView;

  @NonNull
  public final TopBar topBar;

  @Bindable
  protected MonitorDataDetailModel mMonitorDataDetailModel;

  protected MonitorDataDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView, GroupListView groupListView, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.groupListView = groupListView;
    this.topBar = topBar;
  }
}
