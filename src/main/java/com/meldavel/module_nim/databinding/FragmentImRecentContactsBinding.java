/*
 * Typed holder for the chat tab's recent-contacts layout. The final fields are its views: the
 * FrameLayout the contacts list is placed into, the top bar, the root and the error view.
 * mViewModel holds the layout's one variable, an IMContactsViewModel. inflate builds the layout
 * and its binding with the default binding component. bind wraps a view already inflated from this
 * layout.
 */
package com.meldavel.module_nim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.viewModel.IMContactsViewModel;

/**
 * Binding for R.layout.fragment_im_recent_contacts: the chat tab's top bar, the container the
 * recent-contacts list goes into, and the loading / error view over it.
 */
public abstract class FragmentImRecentContactsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout recentContactsFragment;
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final TopBar topBar;
  @NonNull
  public final EmptyViewForIndicator viewError;

  /**
   * Stays null until the subclass's setViewModel runs; getViewModel hands back the same reference.
   */
  @Bindable
  protected IMContactsViewModel mViewModel;

  /**
   * The subclass passes each view already cast from its bindings array. The fields are final, so
   * they keep these views for the binding's lifetime.
   */
  protected FragmentImRecentContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout recentContactsFragment, LinearLayout root, TopBar topBar, EmptyViewForIndicator viewError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recentContactsFragment = recentContactsFragment;
    this.root = root;
    this.topBar = topBar;
    this.viewError = viewError;
  }

  public abstract void setViewModel(@Nullable IMContactsViewModel viewModel);

  @Nullable
  public IMContactsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentImRecentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentImRecentContactsBinding>inflateInternal(inflater, R.layout.fragment_im_recent_contacts, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentImRecentContactsBinding bind(@NonNull View view) {
    // Casts to this abstract type; the layout id given identifies which layout the view must come
    // from.
    return (FragmentImRecentContactsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_im_recent_contacts);
  }
}
