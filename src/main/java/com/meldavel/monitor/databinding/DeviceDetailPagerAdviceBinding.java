/*
 * Abstract binding for a layout with an empty-state view and a recycler list.
 * DeviceDetailPagerAdviceBindingImpl supplies both views from the mapped layout, passes one
 * observed field to the base class, and implements setAdviceModel to store the model and request a
 * rebind.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.monitor.model.DeviceDetailPagerAdviceModel;

public abstract class DeviceDetailPagerAdviceBinding extends ViewDataBinding {
  @NonNull
  public final EmptyViewForIndicator emptyView;

  @NonNull
  public final MyRecyclerView adviceList;

  /**
   * Read by the subclass's executeBindings; when it is null the empty view is given a null
   * drawable.
   */
  @Bindable
  protected DeviceDetailPagerAdviceModel adviceModel;

  protected DeviceDetailPagerAdviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyViewForIndicator emptyView, MyRecyclerView adviceList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.adviceList = adviceList;
  }

  public abstract void setAdviceModel(@Nullable DeviceDetailPagerAdviceModel adviceModel);
}
