/*
 * Gives typed access to the activity_chat_monitor layout, exposing its FrameLayout as
 * chatMonitorFragment. Every inflate and bind overload ends in a ViewDataBinding call with
 * R.layout.activity_chat_monitor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.meldavel.module_nim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_nim.R;

public abstract class ActivityChatMonitorBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view found in the layout; the annotation tells callers it
   * is never null.
   */
  @NonNull
  public final FrameLayout chatMonitorFragment;

  protected ActivityChatMonitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout chatMonitorFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatMonitorFragment = chatMonitorFragment;
  }

  @NonNull
  public static ActivityChatMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; with a null root nothing is
    // attached.
    return ViewDataBinding.<ActivityChatMonitorBinding>inflateInternal(inflater, R.layout.activity_chat_monitor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChatMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params to
    // the root view.
    return ViewDataBinding.<ActivityChatMonitorBinding>inflateInternal(inflater, R.layout.activity_chat_monitor, null, false, component);
  }

  public static ActivityChatMonitorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatMonitorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an activity_chat_monitor layout for the cast to hold.
    return (ActivityChatMonitorBinding)bind(component, view, R.layout.activity_chat_monitor);
  }
}
