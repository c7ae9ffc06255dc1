/*
 * Typed holder for the monitor-chat fragment layout. The final fields are its views, and
 * mViewModel holds the layout's one variable, a ChattingViewModel. inflate builds the layout and
 * its binding with the default binding component; bind wraps a view that is already inflated. The
 * model is set only through setViewModel, or through setVariable with BR.viewModel, both
 * implemented in the subclass.
 */
package com.meldavel.module_nim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.viewModel.ChattingViewModel;

/**
 * Binding for R.layout.fragment_chatting_monitor: the monitor-message chat's top bar, its message
 * list and the empty view.
 */
public abstract class FragmentChattingMonitorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final TopBar topBar;
  @NonNull
  public final EmptyViewForIndicator viewError;

  /**
   * Stays null until setViewModel is called; getViewModel returns exactly what was stored,
   * including null.
   */
  @Bindable
  protected ChattingViewModel mViewModel;

  /**
   * The views arrive already cast from the subclass's bindings array. The fields are final, so
   * they are never swapped after construction.
   */
  protected FragmentChattingMonitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LinearLayout root, TopBar topBar, EmptyViewForIndicator viewError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.root = root;
    this.topBar = topBar;
    this.viewError = viewError;
  }

  public abstract void setViewModel(@Nullable ChattingViewModel viewModel);

  @Nullable
  public ChattingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentChattingMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentChattingMonitorBinding>inflateInternal(inflater, R.layout.fragment_chatting_monitor, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChattingMonitorBinding bind(@NonNull View view) {
    // Looks the binding up with the default component and this layout's id, then casts it to this
    // type.
    return (FragmentChattingMonitorBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_chatting_monitor);
  }
}
