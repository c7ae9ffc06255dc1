/*
 * Abstract binding for a layout with a single DateWheelView. It exposes the date wheel as a public
 * field and declares a bindable InformationAppendViewModel that a concrete subclass applies to the
 * layout.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public abstract class DateWheelBinding extends ViewDataBinding {
  @NonNull
  public final DateWheelView dateWheelView;

  @Bindable
  protected InformationAppendViewModel viewModel;

  protected DateWheelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DateWheelView dateWheelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateWheelView = dateWheelView;
  }

  /**
   * Implementations accept null, record the model as dirty and defer view updates to the next
   * binding pass.
   */
  public abstract void setViewModel(@Nullable InformationAppendViewModel viewModel);
}
