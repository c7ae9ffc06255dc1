/*
 * Abstract binding for the setting-password layout: it keeps final references to the confirm
 * button, two image buttons, two MyEditText fields and the top bar, plus a bindable
 * RegistViewModel and SettingPasswordFragment.ClickHandler that an implementation sets through the
 * two abstract setters.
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
import com.meldavel.my.fragment.SettingPasswordFragment;
import com.meldavel.my.viewmodel.RegistViewModel;

public abstract class SettingPasswordFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView eyeButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final MyEditText phoneEdit;

  @NonNull
  public final MyEditText codeEdit;

  @NonNull
  public final TopBar topBar;

  @Bindable
  protected RegistViewModel viewModel;

  @Bindable
  protected SettingPasswordFragment.ClickHandler presenter;

  /**
   * The implementation passes in views it has already located; each one is stored once here and
   * never reassigned.
   */
  protected SettingPasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, ImageView eyeButton, ImageView clearButton, MyEditText phoneEdit,
      MyEditText codeEdit, TopBar topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.eyeButton = eyeButton;
    this.clearButton = clearButton;
    this.phoneEdit = phoneEdit;
    this.codeEdit = codeEdit;
    this.topBar = topBar;
  }

  /**
   * The implementation stores the value, marks it dirty and schedules a rebind; null is allowed
   * and clears whatever depends on this variable.
   */
  public abstract void setViewModel(@Nullable RegistViewModel viewModel);

  public abstract void setPresenter(@Nullable SettingPasswordFragment.ClickHandler presenter);
}
