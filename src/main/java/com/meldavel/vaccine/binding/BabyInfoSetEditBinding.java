/*
 * Declares a binding that exposes a button and an edit text and holds a baby info set model as its
 * one bindable variable; subclasses implement setBabyInfoSet.
 */
package com.meldavel.vaccine.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.model.BabyInfoSetModel;

public abstract class BabyInfoSetEditBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final EditText editText;

  @Bindable
  protected BabyInfoSetModel babyInfoSet;

  /**
   * Both views arrive already found by the subclass and are kept as public final fields.
   */
  protected BabyInfoSetEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, EditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.editText = editText;
  }

  public abstract void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet);
}
