/*
 * Abstract binding for a layout with one WheelView. It exposes the wheel as a public field and
 * declares a bindable InformationAppendViewModel that a subclass stores and applies to the
 * layout's views.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public abstract class WheelBinding extends ViewDataBinding {
  @NonNull
  public final WheelView wheelView;

  @Bindable
  protected InformationAppendViewModel viewModel;

  protected WheelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WheelView wheelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wheelView = wheelView;
  }

  /**
   * Implementations receive the model, possibly null, and are expected to apply it through a
   * binding pass rather than updating views directly.
   */
  public abstract void setViewModel(@Nullable InformationAppendViewModel viewModel);
}
