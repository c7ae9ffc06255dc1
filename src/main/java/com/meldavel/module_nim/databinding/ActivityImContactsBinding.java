/*
 * Gives typed access to the activity_im_contacts layout: a TopBar, a RecyclerView, a TextView, the
 * LinearLayout llError and the root LinearLayout held in relative, plus an IMContactsViewModel
 * variable. The views arrive once through the constructor and stay fixed. The view model is
 * written by the subclass setter and read back by getViewModel. Each inflate and bind overload
 * passes R.layout.activity_im_contacts, using DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package com.meldavel.module_nim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.viewModel.IMContactsViewModel;

public abstract class ActivityImContactsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llError;

  /**
   * Holds the layout's root view; the subclass fills it from slot 0 of the mapped views.
   */
  @NonNull
  public final LinearLayout relative;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView tvMonitordataSelectionPromptText;

  /**
   * Bindable field matched by BR.viewModel; it is null until setViewModel is called.
   */
  @Bindable
  protected IMContactsViewModel mViewModel;

  /**
   * Parameters follow the field names in alphabetical order, not layout order; the subclass picks
   * each one from its slot.
   */
  protected ActivityImContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llError, LinearLayout relative, RecyclerView rv, TopBar topBar,
      TextView tvMonitordataSelectionPromptText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llError = llError;
    this.relative = relative;
    this.rv = rv;
    this.topBar = topBar;
    this.tvMonitordataSelectionPromptText = tvMonitordataSelectionPromptText;
  }

  public abstract void setViewModel(@Nullable IMContactsViewModel viewModel);

  @Nullable
  public IMContactsViewModel getViewModel() {
    // Returns whatever setViewModel last stored, possibly null.
    return mViewModel;
  }

  @NonNull
  public static ActivityImContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityImContactsBinding>inflateInternal(inflater, R.layout.activity_im_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return ViewDataBinding.<ActivityImContactsBinding>inflateInternal(inflater, R.layout.activity_im_contacts, null, false, component);
  }

  public static ActivityImContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImContactsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityImContactsBinding)bind(component, view, R.layout.activity_im_contacts);
  }
}
