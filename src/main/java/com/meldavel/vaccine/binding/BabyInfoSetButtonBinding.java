/*
 * Declares a binding that exposes one button and holds a baby info set model as its bindable
 * variable; subclasses implement setBabyInfoSet.
 */
package com.meldavel.vaccine.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.model.BabyInfoSetModel;

public abstract class BabyInfoSetButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @Bindable
  protected BabyInfoSetModel babyInfoSet;

  /**
   * The button arrives already found by the subclass and is kept as a public final field.
   */
  protected BabyInfoSetButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  public abstract void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet);
}
