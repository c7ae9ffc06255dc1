/*
 * Base binding for the monitor user screen. The constructor keeps the empty-state view and the top
 * bar once. It declares two bindable models, one supplying top bar click commands and one
 * supplying the list, each set only through its abstract setter.
 */
package com.meldavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.TopBar;
import com.meldavel.my.user.model.MonitorUserListModel;

public abstract class MonitorUserBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @NonNull
  public final TopBar topBar;

  @Bindable
  protected TopBarModel topBarModel;

  @Bindable
  protected MonitorUserListModel monitorUserListModel;

  protected MonitorUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.topBar = topBar;
  }

  /**
   * The shown subclass also registers this model in observable slot 0, so the model's own
   * notifications can trigger a rebind.
   */
  public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);

  public abstract void setMonitorUserListModel(@Nullable MonitorUserListModel monitorUserListModel);
}
