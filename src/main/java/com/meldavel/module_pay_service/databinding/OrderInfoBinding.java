/*
 * Declares the order card's publicly exposed amount label and two bindable fields, the order data
 * and the view model, which a subclass reads when it rebinds. Only the order setter is abstract at
 * this level.
 */
package com.meldavel.module_pay_service.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.bean.OrderInfo;
import com.meldavel.module_pay_service.ui.viewModule.OrderBusinessViewModel;

public abstract class OrderInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountText;

  @Bindable
  protected OrderInfo orderInfo;

  @Bindable
  protected OrderBusinessViewModel viewModel;

  protected OrderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
  }

  public abstract void setOrderInfo(@Nullable OrderInfo orderInfo);

}
