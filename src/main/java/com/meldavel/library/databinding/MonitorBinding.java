/*
 * Gives typed access to a monitor layout's two ImageViews, the baby and loop images, which the
 * protected constructor stores once after ViewDataBinding's setup.
 */
package com.meldavel.library.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MonitorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView babyImage;

  @NonNull
  public final ImageView loopImage;

  protected MonitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView babyImage, ImageView loopImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.babyImage = babyImage;
    this.loopImage = loopImage;
  }
}
