/*
 * Abstract binding holder for a layout with two EditText fields: the subclass constructor passes
 * in the username and password views, which are stored once in final fields, and a bindable
 * view-model field is left for subclasses to fill.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.viewmodel.RegisterAndBindingViewModule;

public abstract class RegisterAndBindingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText usernameEdit;

  @NonNull
  public final EditText passwordEdit;

  @Bindable
  protected RegisterAndBindingViewModule viewModel;

  protected RegisterAndBindingFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText usernameEdit, EditText passwordEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.usernameEdit = usernameEdit;
    this.passwordEdit = passwordEdit;
  }
}
