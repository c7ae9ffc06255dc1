package com.meldavel.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.DecimalScaleRulerView;

/**
 * Views of the weight picker (layout_weight_dialog_view): the weight text and the ruler. It has
 * no variables.
 */
public abstract class WeightDialogViewBinding extends ViewDataBinding {
  @NonNull
  public final DecimalScaleRulerView rulerView;

  @NonNull
  public final TextView tvWeight;

  protected WeightDialogViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DecimalScaleRulerView rulerView, TextView tvWeight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rulerView = rulerView;
    this.tvWeight = tvWeight;
  }
}
