/*
 * Declares the views of the blood-pressure device scan screen (a button, a Bluetooth icon, a
 * device list, a progress bar and a status text) and the bindable BloodPressureSearchViewModel
 * that DeviceScanBinding binds into them. DeviceScanBinding finds these views and hands them to
 * the constructor here. It then sets the model through its own setViewModel, since this class
 * declares no setter.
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

import com.meldavel.monitor.viewmodel.BloodPressureSearchViewModel;

public abstract class AbstractDeviceScanBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @Bindable
  protected BloodPressureSearchViewModel viewModel;

  protected AbstractDeviceScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView bluetoothIcon, ListView deviceList, ProgressBar progressBar,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.bluetoothIcon = bluetoothIcon;
    this.deviceList = deviceList;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }
}
