/*
 * Abstract binding for a vertical heart-rate layout. It exposes three rows as LinearLayout fields
 * and declares a bindable VerticalHeartRateModel that a subclass applies to those rows when
 * setVerticalHeartRate is called.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.VerticalHeartRateModel;

public abstract class VerticalHeartRateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutA;

  @NonNull
  public final LinearLayout layoutB;

  @NonNull
  public final LinearLayout layoutC;

  @Bindable
  protected VerticalHeartRateModel verticalHeartRate;

  protected VerticalHeartRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutA, LinearLayout layoutB, LinearLayout layoutC) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.layoutC = layoutC;
  }

  /**
   * Implementations store the model, which may be null, mark it dirty and defer view changes to
   * the next binding pass.
   */
  public abstract void setVerticalHeartRate(@Nullable VerticalHeartRateModel verticalHeartRate);
}
