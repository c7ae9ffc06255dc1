/*
 * Exposes the left and right layouts, the tab layout and the no-scroll pager of a weight-detail
 * layout as final fields. It keeps a @Bindable WeightDetailModel, which WeightDetailBindingImpl
 * binds to the two layouts' clicks and to text views it holds privately.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.model.WeightDetailModel;
import com.google.android.material.tabs.TabLayout;

public abstract class WeightDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoScrollViewPager detailPager;

  @Bindable
  protected WeightDetailModel weightDetailModel;

  /**
   * All four views arrive already located; WeightDetailBindingImpl takes them from binding slots
   * 5, 7, 8 and 9.
   */
  protected WeightDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout leftLayout, RelativeLayout rightLayout, TabLayout tabLayout,
      NoScrollViewPager detailPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.tabLayout = tabLayout;
    this.detailPager = detailPager;
  }
}
