/*
 * Holds typed references to the views of a status container layout: two RelativeLayouts, a TopBar,
 * and three ViewStubProxy wrappers for the empty, error-refresh and loading stubs. Every field is
 * final and is set once by the protected constructor, after the binding component, root view and
 * local field count have been passed up to ViewDataBinding.
 */
package com.meldavel.library.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;

public abstract class ContainerStatusBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final androidx.databinding.ViewStubProxy emptyStub;

  @NonNull
  public final androidx.databinding.ViewStubProxy errorRefreshStub;

  @NonNull
  public final androidx.databinding.ViewStubProxy loadingStub;

  /**
   * Subclasses pass in views they have already cast from their mapped bindings array, and nothing
   * here checks them for null.
   */
  protected ContainerStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, RelativeLayout rootLayout, TopBar topBar,
      androidx.databinding.ViewStubProxy emptyStub, androidx.databinding.ViewStubProxy errorRefreshStub,
      androidx.databinding.ViewStubProxy loadingStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.rootLayout = rootLayout;
    this.topBar = topBar;
    this.emptyStub = emptyStub;
    this.errorRefreshStub = errorRefreshStub;
    this.loadingStub = loadingStub;
  }
}
