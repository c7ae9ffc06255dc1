/*
 * Holds typed references to a layout's button, state image, message text and state text, and
 * passes the binding component, root view and observed-field count to ViewDataBinding. The
 * concrete subclass finds these views and hands them to this constructor.
 */
package com.meldavel.module_device_activate.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivateStateBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView stateText;

  protected ActivateStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView stateImage, TextView messageText, TextView stateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.stateImage = stateImage;
    this.messageText = messageText;
    this.stateText = stateText;
  }
}
