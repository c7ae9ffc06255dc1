/*
 * Abstract binding for a layout that holds a RecyclerView. DeviceDetailPagerDataBindingImpl takes
 * the list from the mapped layout with no observed fields and implements setDataModel, which
 * stores the data model.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.monitor.model.DeviceDetailPagerDataModel;

public abstract class DeviceDetailPagerDataBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView dataList;

  @Bindable
  protected DeviceDetailPagerDataModel dataModel;

  protected DeviceDetailPagerDataBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView dataList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataList = dataList;
  }

  public abstract void setDataModel(@Nullable DeviceDetailPagerDataModel dataModel);
}
