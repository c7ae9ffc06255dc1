/*
 * Abstract binding for a horizontal heart-rate layout. It exposes a container, five image views
 * and a MonitorDetailTrendMap as public final references for code to drive directly. It also
 * declares a bindable HeartRateHorizontalModel that a concrete subclass stores and applies through
 * setHeartRateHorizontal. Construction only copies the given views into fields.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.model.HeartRateHorizontalModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

public abstract class HeartRateHorizontalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imageA;

  @NonNull
  public final ImageView imageB;

  @NonNull
  public final ImageView imageC;

  @NonNull
  public final ImageView imageD;

  @NonNull
  public final ImageView imageE;

  @NonNull
  public final MonitorDetailTrendMap trendMap;

  @Bindable
  protected HeartRateHorizontalModel heartRateHorizontal;

  /**
   * The five images come first, then the container and the trend map. A subclass must pass its
   * located views in exactly this order or the fields will hold the wrong views.
   */
  protected HeartRateHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageA, ImageView imageB, ImageView imageC, ImageView imageD, ImageView imageE,
      LinearLayout container, MonitorDetailTrendMap trendMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.imageD = imageD;
    this.imageE = imageE;
    this.container = container;
    this.trendMap = trendMap;
  }

  /**
   * Implementations take a possibly null model and decide how it reaches the views.
   */
  public abstract void setHeartRateHorizontal(@Nullable HeartRateHorizontalModel heartRateHorizontal);
}
