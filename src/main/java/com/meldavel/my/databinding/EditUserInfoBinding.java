/*
 * Base binding for a layout with one avatar ImageView, which the constructor stores once and never
 * reassigns, plus a protected view model field for subclasses.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.viewmodel.EditUserInfoViewModel;

public abstract class EditUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarView;

  /**
   * No setter is declared here, so only subclass code can assign this field.
   */
  @Bindable
  protected EditUserInfoViewModel viewModel;

  protected EditUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
  }
}
