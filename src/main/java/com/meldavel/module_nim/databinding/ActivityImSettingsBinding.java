/*
 * Gives typed access to the activity_im_settings layout: six MyToggleButton switches, four
 * RelativeLayout rows, a CircleImageView, six TextViews, a TopBar and a LinearLayout, plus a
 * SettingsViewModel variable. The root LinearLayout has no field here; the subclass keeps it
 * privately. The views are assigned once through the constructor, while the view model is written
 * by the subclass setter and read by getViewModel. Each inflate and bind overload passes
 * R.layout.activity_im_settings, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package com.meldavel.module_nim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.CircleImageView;
import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;
import com.meldavel.module_nim.viewModel.SettingsViewModel;

public abstract class ActivityImSettingsBinding extends ViewDataBinding {
  @NonNull
  public final MyToggleButton btnMessageNotify;

  @NonNull
  public final MyToggleButton btnMsgIgnore;

  /**
   * Typed as a RelativeLayout, not a MyToggleButton like the other btn fields.
   */
  @NonNull
  public final RelativeLayout btnPushDisturb;

  @NonNull
  public final MyToggleButton btnPushShowNoDetail;

  @NonNull
  public final MyToggleButton btnToggle1;

  @NonNull
  public final MyToggleButton btnToggle2;

  @NonNull
  public final MyToggleButton btnToggle3;

  /**
   * CircleImageView comes from the framework package, while the toggles and TopBar come from the
   * library package.
   */
  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final RelativeLayout rlCleanCache;

  @NonNull
  public final RelativeLayout rlCleanMsg;

  @NonNull
  public final RelativeLayout rlUserinfo;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvDisturb;

  @NonNull
  public final TextView tvMonitordataSelectionPromptText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvType;

  /**
   * Bindable field matched by BR.viewModel; it is null until setViewModel is called.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * Parameters follow the field names in alphabetical order, not layout order. The subclass
   * supplies each from its slot; for example, btnMessageNotify comes from slot 7.
   */
  protected ActivityImSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyToggleButton btnMessageNotify, MyToggleButton btnMsgIgnore, RelativeLayout btnPushDisturb,
      MyToggleButton btnPushShowNoDetail, MyToggleButton btnToggle1, MyToggleButton btnToggle2,
      MyToggleButton btnToggle3, CircleImageView ivHead, LinearLayout llError,
      RelativeLayout rlCleanCache, RelativeLayout rlCleanMsg, RelativeLayout rlUserinfo,
      TopBar topBar, TextView tvCache, TextView tvDisturb, TextView tvMonitordataSelectionPromptText,
      TextView tvName, TextView tvNo, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMessageNotify = btnMessageNotify;
    this.btnMsgIgnore = btnMsgIgnore;
    this.btnPushDisturb = btnPushDisturb;
    this.btnPushShowNoDetail = btnPushShowNoDetail;
    this.btnToggle1 = btnToggle1;
    this.btnToggle2 = btnToggle2;
    this.btnToggle3 = btnToggle3;
    this.ivHead = ivHead;
    this.llError = llError;
    this.rlCleanCache = rlCleanCache;
    this.rlCleanMsg = rlCleanMsg;
    this.rlUserinfo = rlUserinfo;
    this.topBar = topBar;
    this.tvCache = tvCache;
    this.tvDisturb = tvDisturb;
    this.tvMonitordataSelectionPromptText = tvMonitordataSelectionPromptText;
    this.tvName = tvName;
    this.tvNo = tvNo;
    this.tvType = tvType;
  }

  /**
   * The subclass implements this and only stores the reference; it can also be reached through
   * setVariable with BR.viewModel.
   */
  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    // Returns whatever setViewModel last stored, possibly null.
    return mViewModel;
  }

  @NonNull
  public static ActivityImSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; a null root attaches nothing.
    return ViewDataBinding.<ActivityImSettingsBinding>inflateInternal(inflater, R.layout.activity_im_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params.
    return ViewDataBinding.<ActivityImSettingsBinding>inflateInternal(inflater, R.layout.activity_im_settings, null, false, component);
  }

  public static ActivityImSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityImSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an activity_im_settings layout for the cast to hold.
    return (ActivityImSettingsBinding)bind(component, view, R.layout.activity_im_settings);
  }
}
