/*
 * Abstract binding for a layout with one WheelView. It exposes the wheel as a public field and
 * holds a bindable InformationAppendViewModel that a concrete subclass wires to the layout's
 * views.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public abstract class AgeWheelBinding extends ViewDataBinding {
  @NonNull
  public final WheelView wheelView;

  @Bindable
  protected InformationAppendViewModel viewModel;

  protected AgeWheelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WheelView wheelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wheelView = wheelView;
  }

  /**
   * Implementations store the model, which may be null, mark it dirty and schedule a rebind
   * instead of touching views right away.
   */
  public abstract void setViewModel(@Nullable InformationAppendViewModel viewModel);
}
