/*
 * Declares the views of the modify-password screen and two bindable variables: a handlers object
 * from the fragment and a view model. The constructor takes the mapped views in a fixed order and
 * keeps them in final fields. The two abstract setters leave it to a subclass to store each
 * variable and schedule a rebind. Callers reach the views through these fields and supply data
 * only through the setters.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;

public abstract class ModifyPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final ImageView firstIconView;

  @NonNull
  public final ImageView secondIconView;

  @NonNull
  public final ImageView thirdIconView;

  @NonNull
  public final MyEditText nameEdit;

  @NonNull
  public final MyEditText phoneEdit;

  @NonNull
  public final MyEditText emailEdit;

  @NonNull
  public final TopBar topBar;

  /**
   * Protected, so outside code changes it only through setPresenter, never by assigning it
   * directly.
   */
  @Bindable
  protected com.meldavel.my.fragment.ModifyPasswordFragment.ModifyPasswordHandlers presenter;

  @Bindable
  protected com.meldavel.my.viewmodel.ModifyPasswordViewModel viewModel;

  /**
   * The argument order must match the subclass's super call, which casts each slot of its bindings
   * array to these types in this sequence.
   */
  protected ModifyPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, ImageView firstIconView, ImageView secondIconView,
      ImageView thirdIconView, MyEditText nameEdit, MyEditText phoneEdit, MyEditText emailEdit,
      TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.firstIconView = firstIconView;
    this.secondIconView = secondIconView;
    this.thirdIconView = thirdIconView;
    this.nameEdit = nameEdit;
    this.phoneEdit = phoneEdit;
    this.emailEdit = emailEdit;
    this.topBar = topBar;
  }

  public abstract void setPresenter(@Nullable com.meldavel.my.fragment.ModifyPasswordFragment.ModifyPasswordHandlers presenter);

  public abstract void setViewModel(@Nullable com.meldavel.my.viewmodel.ModifyPasswordViewModel viewModel);
}
