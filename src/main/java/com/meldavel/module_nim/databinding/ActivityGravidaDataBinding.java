/*
 * Gives typed access to the activity_gravida_data layout: its FrameLayout as gravidaDataFragment
 * and a GravidaDataModel variable held in mViewModel. The setter is abstract and the getter reads
 * the field, so the stored value depends on the subclass returned by the inflate or bind calls.
 * Each of those calls passes R.layout.activity_gravida_data, and
 * DataBindingUtil.getDefaultComponent() where no component is given.
 */
package com.meldavel.module_nim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_nim.R;
import com.meldavel.module_nim.viewModel.GravidaDataModel;

public abstract class ActivityGravidaDataBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout gravidaDataFragment;

  /**
   * Bindable field matched by BR.viewModel; only the subclass setter writes it.
   */
  @Bindable
  protected GravidaDataModel mViewModel;

  protected ActivityGravidaDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout gravidaDataFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gravidaDataFragment = gravidaDataFragment;
  }

  /**
   * Accepts null; callers can also reach it through setVariable with BR.viewModel.
   */
  public abstract void setViewModel(@Nullable GravidaDataModel viewModel);

  @Nullable
  public GravidaDataModel getViewModel() {
    // Returns the last reference passed to setViewModel, or null before any call.
    return mViewModel;
  }

  @NonNull
  public static ActivityGravidaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGravidaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGravidaDataBinding>inflateInternal(inflater, R.layout.activity_gravida_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGravidaDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGravidaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return ViewDataBinding.<ActivityGravidaDataBinding>inflateInternal(inflater, R.layout.activity_gravida_data, null, false, component);
  }

  public static ActivityGravidaDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGravidaDataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGravidaDataBinding)bind(component, view, R.layout.activity_gravida_data);
  }
}
