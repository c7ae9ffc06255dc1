/*
 * Typed view holder for the do-not-disturb dialog layout. Each final field is one view of that
 * layout, set once by the constructor. inflate creates the layout and its binding together using
 * the default binding component. bind attaches a binding to a view already inflated from the same
 * layout and casts it to this type. The layout declares no variables, so the class exposes only
 * views and has no model setter.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.MyToggleButton;
import com.meldavel.library.view.TopBar;
import com.meldavel.module_nim.R;

/**
 * Binding for R.layout.dialog_no_disurb_time: the do-not-disturb switch and its begin and end
 * time rows.
 */
public abstract class DialogNoDisurbTimeBinding extends ViewDataBinding {
  /**
   * btnNoDisturb is the switch itself; llTime wraps the begin row and the end row, each holding
   * its time text.
   */
  @NonNull
  public final MyToggleButton btnNoDisturb;
  @NonNull
  public final LinearLayout llTime;
  @NonNull
  public final RelativeLayout rlEndTime;
  @NonNull
  public final RelativeLayout rlStartTime;
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final TopBar topBar;
  @NonNull
  public final TextView tvEndTime;
  @NonNull
  public final TextView tvStartTime;

  /**
   * The subclass passes 0 for _localFieldCount, meaning no observable fields are tracked. The
   * views arrive already cast from its bindings array.
   */
  protected DialogNoDisurbTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyToggleButton btnNoDisturb, LinearLayout llTime, RelativeLayout rlEndTime, RelativeLayout rlStartTime,
      LinearLayout root, TopBar topBar, TextView tvEndTime, TextView tvStartTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNoDisturb = btnNoDisturb;
    this.llTime = llTime;
    this.rlEndTime = rlEndTime;
    this.rlStartTime = rlStartTime;
    this.root = root;
    this.topBar = topBar;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @NonNull
  public static DialogNoDisurbTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DialogNoDisurbTimeBinding>inflateInternal(inflater, R.layout.dialog_no_disurb_time, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogNoDisurbTimeBinding bind(@NonNull View view) {
    // The layout id is passed together with the view, and the result is cast to this abstract
    // type.
    return (DialogNoDisurbTimeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_no_disurb_time);
  }
}
