/*
 * Holds typed references to four views of a cart settlement layout: a submit button, a list, a
 * select-all label and a total-price label. A subclass fills them in from the view array it
 * builds.
 */
package com.meldavel.module_pay_service.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CartSettleBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView checkAllText;

  @NonNull
  public final TextView totalPriceText;

  protected CartSettleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, RecyclerView recyclerView, TextView checkAllText,
      TextView totalPriceText) {
    // The base class records the root view and the observable slot count before these fields are
    // assigned, so a subclass passes its views in here rather than setting them later.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.recyclerView = recyclerView;
    this.checkAllText = checkAllText;
    this.totalPriceText = totalPriceText;
  }
}
