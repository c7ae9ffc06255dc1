/*
 * Declares the views of a device-list screen for a data-binding subclass to fill in: a button, an
 * icon, a list, a progress bar and a status text, plus a bindable BloodSugarScanViewModel. The
 * subclass looks the views up and passes them to the constructor here, which only stores them.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.viewmodel.BloodSugarScanViewModel;

public abstract class AbstractDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  /**
   * No setter is declared in this class, so only a subclass can assign this model; until then it
   * stays null.
   */
  @Bindable
  protected BloodSugarScanViewModel viewModel;

  protected AbstractDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView icon, ListView deviceList, ProgressBar progressBar,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.icon = icon;
    this.deviceList = deviceList;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }
}
