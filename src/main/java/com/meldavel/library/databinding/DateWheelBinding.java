/*
 * Exposes the two views of a date wheel layout, a submit Button and a DateWheelView, as final
 * fields that the protected constructor fills once after ViewDataBinding's own setup.
 */
package com.meldavel.library.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;

public abstract class DateWheelBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final DateWheelView dateWheelView;

  protected DateWheelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, DateWheelView dateWheelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.dateWheelView = dateWheelView;
  }
}
