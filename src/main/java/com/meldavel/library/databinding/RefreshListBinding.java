/*
 * Collects the views of a pull-to-refresh list layout: the PtrClassicFrameLayout, the
 * RecyclerView, a hint layout with its text, and proxies for the empty and error-refresh stubs.
 * All of them are final and are assigned once by the protected constructor after ViewDataBinding
 * has been set up with the root and local field count. The stubs stay wrapped in proxies so they
 * can be inflated later through them.
 */
package com.meldavel.library.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public abstract class RefreshListBinding extends ViewDataBinding {
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RelativeLayout notifyHintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView notifyHintText;

  @NonNull
  public final androidx.databinding.ViewStubProxy emptyStub;

  @NonNull
  public final androidx.databinding.ViewStubProxy errorRefreshStub;

  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PtrClassicFrameLayout refreshLayout, RelativeLayout notifyHintLayout,
      RecyclerView recyclerView, TextView notifyHintText, androidx.databinding.ViewStubProxy emptyStub,
      androidx.databinding.ViewStubProxy errorRefreshStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.notifyHintLayout = notifyHintLayout;
    this.recyclerView = recyclerView;
    this.notifyHintText = notifyHintText;
    this.emptyStub = emptyStub;
    this.errorRefreshStub = errorRefreshStub;
  }
}
