/*
 * Declares the views of the sleep clock panel and the bindable SleepClockViewModel that
 * SleepClockBinding renders into them. SleepClockBinding maps the views from the inflated layout
 * and passes them to the constructor here in a fixed order. It also implements setViewModel to
 * store the model and schedule a rebind.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.SimpleCircleView;
import com.meldavel.monitor.viewmodel.SleepClockViewModel;

public abstract class AbstractSleepClockBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ImageView ivSleepClock;

  @NonNull
  public final SimpleCircleView circleView;

  @NonNull
  public final RelativeLayout rlSleepClock;

  @NonNull
  public final RelativeLayout rlSleepTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final TextView tvSleepTime;

  @Bindable
  protected SleepClockViewModel viewModel;

  /**
   * The parameter order must match the casts in SleepClockBinding's constructor, because views of
   * the same type (three ImageViews, two RelativeLayouts, three TextViews) are told apart only by
   * position.
   */
  protected AbstractSleepClockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLeftIcon, ImageView ivRightIcon, ImageView ivSleepClock,
      SimpleCircleView circleView, RelativeLayout rlSleepClock, RelativeLayout rlSleepTime,
      TextView tvTitle, TextView tvValue, TextView tvSleepTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.ivSleepClock = ivSleepClock;
    this.circleView = circleView;
    this.rlSleepClock = rlSleepClock;
    this.rlSleepTime = rlSleepTime;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.tvSleepTime = tvSleepTime;
  }

  /**
   * Implementations store the model and mark the binding dirty; a null model is accepted and
   * results in hidden clock views and cleared click listeners on the next pass.
   */
  public abstract void setViewModel(@Nullable SleepClockViewModel viewModel);
}
