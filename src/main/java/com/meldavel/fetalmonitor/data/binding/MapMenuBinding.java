/*
 * Declares the top and bottom menu views and the bindable map model for a menu layout. The
 * subclass implements setMapModel to store the model and rebind the click commands.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;

public abstract class MapMenuBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout topMenu;

  @NonNull
  public final LinearLayout bottomMenu;

  /**
   * Bound through setMapModel, which also watches it for change notifications.
   */
  @Bindable
  protected FetalMonitorMapModel mapModel;

  protected MapMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topMenu, LinearLayout bottomMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topMenu = topMenu;
    this.bottomMenu = bottomMenu;
  }

  public abstract void setMapModel(@Nullable FetalMonitorMapModel mapModel);
}
