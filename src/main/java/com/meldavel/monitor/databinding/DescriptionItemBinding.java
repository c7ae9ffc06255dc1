/*
 * Abstract binding for a description item layout. It holds direct references to its icon, its
 * title container, the title text and the description text so code can fill them, and it declares
 * no bindable variables.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DescriptionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Subclasses must pass the views in parameter order: icon, container, description, then title.
   */
  protected DescriptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, LinearLayout container, TextView description, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.description = description;
    this.title = title;
  }
}
