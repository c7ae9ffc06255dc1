/*
 * Gives typed access to the progress bar and text view of the header_chat_view layout. Instances
 * come either from inflating that layout or from attaching to a root view that is already
 * inflated. Every inflate and bind overload ends in the library's inflateInternal or bind with
 * this layout id, so the caller gets a subclass instance that carries both view references.
 */
package com.meldavel.module_nim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_nim.R;

public abstract class HeaderChatViewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbChatting;

  @NonNull
  public final TextView tvChatting;

  /**
   * Both view fields are final and are set only here, so they keep pointing at the views found
   * when the layout was mapped.
   */
  protected HeaderChatViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbChatting, TextView tvChatting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbChatting = pbChatting;
    this.tvChatting = tvChatting;
  }

  @NonNull
  public static HeaderChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HeaderChatViewBinding>inflateInternal(inflater, R.layout.header_chat_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is detached until the
   * caller adds it to a hierarchy.
   */
  @NonNull
  public static HeaderChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HeaderChatViewBinding>inflateInternal(inflater, R.layout.header_chat_view, null, false, component);
  }

  public static HeaderChatViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderChatViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (HeaderChatViewBinding)bind(component, view, R.layout.header_chat_view);
  }
}
