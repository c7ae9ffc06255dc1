/*
 * Declares the top bar and progress web view for the article detail web page, plus a detailState
 * variable that a subclass binds to the top bar commands.
 */
package com.meldavel.found.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.activity.ChildCareArticleDetailActivity;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;

public abstract class ChildCareArticleDetailWebBinding extends ViewDataBinding {
  @NonNull
  public final TopBar titleBar;

  @NonNull
  public final ProgressWebView webView;

  @Bindable
  protected ChildCareArticleDetailActivity.DetailActions detailState;

  /**
   * Views are stored as given, and _localFieldCount is handed to ViewDataBinding.
   */
  protected ChildCareArticleDetailWebBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TopBar titleBar, ProgressWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.webView = webView;
  }

  public abstract void setDetailState(@Nullable ChildCareArticleDetailActivity.DetailActions detailState);

}
