/*
 * Holds a top bar and a progress web view for a vitamin screen, plus the VitaminClickHandler bound
 * to them. VitaminBindingImpl fills the views through the constructor and implements setViewModel,
 * while the root layout is not exposed here.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.fragment.GeneTestWebFragment;

public abstract class VitaminBinding extends ViewDataBinding {
  @NonNull
  public final TopBar topBar;

  @NonNull
  public final ProgressWebView webView;

  @Bindable
  protected GeneTestWebFragment.VitaminClickHandler viewModel;

  protected VitaminBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopBar topBar, ProgressWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable GeneTestWebFragment.VitaminClickHandler viewModel);
}
