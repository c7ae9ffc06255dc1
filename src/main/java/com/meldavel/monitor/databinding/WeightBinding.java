/*
 * Holds the views of a weight screen, which are a drawer, a relative container, a top bar and a
 * vertical pager, along with the WeightClickHandler bound to the top bar. WeightBindingImpl passes
 * the views in and implements setViewModel.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.fragment.WeightPagerFragment;

public abstract class WeightBinding extends ViewDataBinding {
  @NonNull
  public final DrawerView drawer;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final VerticalViewPager viewPager;

  @Bindable
  protected WeightPagerFragment.WeightClickHandler viewModel;

  /**
   * The argument order differs from the Impl's bindings indices: the drawer is index 3, the
   * container 0, the top bar 1 and the pager 2.
   */
  protected WeightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerView drawer, RelativeLayout container, TopBar topBar, VerticalViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawer = drawer;
    this.container = container;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable WeightPagerFragment.WeightClickHandler viewModel);
}
