/*
 * Holds the views of a list screen that has a top bar: a TopBar, a PtrClassicFrameLayout, a
 * RecyclerView, a hint layout and its text, and proxies for the empty and error-refresh stubs. Its
 * fields are those of RefreshListBinding plus topBar. The protected constructor assigns each field
 * once after ViewDataBinding's setup, and subclasses pass in views they have already cast.
 */
package com.meldavel.library.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.view.TopBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public abstract class RefreshRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RelativeLayout notifyHintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView notifyHintText;

  @NonNull
  public final androidx.databinding.ViewStubProxy emptyStub;

  @NonNull
  public final androidx.databinding.ViewStubProxy errorRefreshStub;

  /**
   * Parameter order places topBar between recyclerView and notifyHintText, so subclasses must
   * follow this order.
   */
  protected RefreshRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PtrClassicFrameLayout refreshLayout, RelativeLayout notifyHintLayout,
      RecyclerView recyclerView, TopBar topBar, TextView notifyHintText,
      androidx.databinding.ViewStubProxy emptyStub, androidx.databinding.ViewStubProxy errorRefreshStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.notifyHintLayout = notifyHintLayout;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.notifyHintText = notifyHintText;
    this.emptyStub = emptyStub;
    this.errorRefreshStub = errorRefreshStub;
  }
}
