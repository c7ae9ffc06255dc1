/*
 * Exposes the button, image, list, progress bar and title text of a list-with-loading layout as
 * final fields, so callers reach them without lookups. It also keeps a protected @Bindable
 * WeightSearchViewModel field for subclasses.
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

import com.meldavel.monitor.viewmodel.WeightSearchViewModel;

public abstract class ListLoadingBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected WeightSearchViewModel viewModel;

  /**
   * Each view is assigned once here and never reassigned, so these references stay fixed for the
   * binding's whole life.
   */
  protected ListLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView imageView, ListView listView, ProgressBar progressBar,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.imageView = imageView;
    this.listView = listView;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }
}
