/*
 * Declares the binding contract for the phone-verification layout. Eleven view references are
 * handed in once through the constructor and kept final: four buttons, a drawer, the SMS code
 * input and its layout, a top bar and three text views. The presenter (a click handler) and the
 * view model are the bindable variables. Concrete subclasses implement their setters and decide
 * how changes reach the views.
 */
package com.meldavel.my.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditTextWithShortMessageValidation;
import com.meldavel.my.fragment.InputCheckCodeFragment.CheckCodeClickHandler;
import com.meldavel.my.viewmodel.InputCheckCodeViewModel;

public abstract class PhoneVerifyBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final DrawerView phoneNotUseDrawer;

  @NonNull
  public final MyEditTextWithShortMessageValidation smsCodeInput;

  @NonNull
  public final RelativeLayout smsValidateLayout;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView checkCodeRemindText;

  @NonNull
  public final TextView checkCodePhoneText;

  @NonNull
  public final TextView phoneNotUseText;

  @Bindable
  protected CheckCodeClickHandler presenter;

  @Bindable
  protected InputCheckCodeViewModel viewModel;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass will register.
   * Callers must match the parameter order exactly, because four Buttons and three TextViews share
   * types and a swapped argument would still compile.
   */
  protected PhoneVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton, Button fourthButton,
      DrawerView phoneNotUseDrawer, MyEditTextWithShortMessageValidation smsCodeInput,
      RelativeLayout smsValidateLayout, TopBar topBar, TextView checkCodeRemindText,
      TextView checkCodePhoneText, TextView phoneNotUseText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.phoneNotUseDrawer = phoneNotUseDrawer;
    this.smsCodeInput = smsCodeInput;
    this.smsValidateLayout = smsValidateLayout;
    this.topBar = topBar;
    this.checkCodeRemindText = checkCodeRemindText;
    this.checkCodePhoneText = checkCodePhoneText;
    this.phoneNotUseText = phoneNotUseText;
  }

  public abstract void setPresenter(@Nullable CheckCodeClickHandler presenter);

  public abstract void setViewModel(@Nullable InputCheckCodeViewModel viewModel);
}
