/*
 * Describes the binding for a lease dialog layout: two buttons, an icon, a button row and a
 * message text as final view fields, plus a bindable LeaseDialogModel. The constructor stores only
 * the views. The model is supplied afterwards through setDialogModel, which every concrete
 * subclass must implement.
 */
package com.meldavel.library.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.ui.lease.dialog.LeaseDialogModel;

public abstract class LeaseDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView messageText;

  @Bindable
  protected LeaseDialogModel dialogModel;

  protected LeaseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, ImageView iconImage, LinearLayout buttonLayout,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.iconImage = iconImage;
    this.buttonLayout = buttonLayout;
    this.messageText = messageText;
  }

  public abstract void setDialogModel(@Nullable LeaseDialogModel dialogModel);
}
