/*
 * Declares the binding contract for the login layout. It holds three ImageView references fixed at
 * construction and two bindable variables, a LoginClickHandler presenter and a
 * LoginFragmentViewModel, whose setters a concrete subclass must supply.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.fragment.LoginFragment.LoginClickHandler;
import com.meldavel.my.viewmodel.LoginFragmentViewModel;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @Bindable
  protected LoginClickHandler presenter;

  @Bindable
  protected LoginFragmentViewModel viewModel;

  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  public abstract void setPresenter(@Nullable LoginClickHandler presenter);

  public abstract void setViewModel(@Nullable LoginFragmentViewModel viewModel);
}
