/*
 * Abstract binding for a trend pager layout holding a footer FrameLayout, a trend icon and a trend
 * chart. DeviceDetailPagerTrendBindingImpl fills these from the mapped layout and observes one
 * field. It implements setTrendModel to store the model and request a rebind, and its
 * executeBindings reads the model's title and click listener.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.DeviceDetailPagerTrendModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

public abstract class DeviceDetailPagerTrendBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout footerLayout;

  @NonNull
  public final ImageView trendIcon;

  @NonNull
  public final MonitorDetailTrendMap trendChart;

  @Bindable
  protected DeviceDetailPagerTrendModel trendModel;

  protected DeviceDetailPagerTrendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout footerLayout, ImageView trendIcon,
      MonitorDetailTrendMap trendChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerLayout = footerLayout;
    this.trendIcon = trendIcon;
    this.trendChart = trendChart;
  }

  public abstract void setTrendModel(@Nullable DeviceDetailPagerTrendModel trendModel);
}
