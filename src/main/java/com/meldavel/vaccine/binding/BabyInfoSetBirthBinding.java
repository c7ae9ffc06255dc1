package com.meldavel.vaccine.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.vaccine.model.BabyInfoSetModel;

/**
 * Base binding for the baby birth-date dialog. It exposes the button and the date wheel view,
 * and the baby info set model is its only variable.
 */
public abstract class BabyInfoSetBirthBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final DateWheelView dateWheelView;

  @Bindable
  protected BabyInfoSetModel babyInfoSet;

  /**
   * The local field count is the number of observable objects the subclass may register.
   */
  protected BabyInfoSetBirthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, DateWheelView dateWheelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.dateWheelView = dateWheelView;
  }

  public abstract void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet);
}
