/*
 * Holds the views of a vertical temperature screen, which are a linear container, a top bar and a
 * vertical pager, together with the TemperatureClickHandler bound to them.
 * VerticalTemperatureBindingImpl supplies the views through the constructor and implements
 * setViewModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.fragment.TemperaturePagerFragment;

public abstract class VerticalTemperatureBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final VerticalViewPager viewPager;

  @Bindable
  protected TemperaturePagerFragment.TemperatureClickHandler viewModel;

  /**
   * The int count goes straight to ViewDataBinding, and the view arguments are stored in final
   * fields that are never reassigned.
   */
  protected VerticalTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TopBar topBar, VerticalViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable TemperaturePagerFragment.TemperatureClickHandler viewModel);
}
