/*
 * Abstract binding for a two-option selector layout. It exposes both option rows and a bindable
 * WeightPagerFragment.WeightClickHandler, which a subclass connects to the rows' clicks.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.fragment.WeightPagerFragment.WeightClickHandler;

public abstract class ItemSelectorBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutA;

  @NonNull
  public final LinearLayout layoutB;

  @Bindable
  protected WeightClickHandler presenter;

  protected ItemSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutA, LinearLayout layoutB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutA = layoutA;
    this.layoutB = layoutB;
  }

  /**
   * Null is accepted; the shown implementation then removes both rows' click listeners.
   */
  public abstract void setPresenter(@Nullable WeightClickHandler presenter);
}
