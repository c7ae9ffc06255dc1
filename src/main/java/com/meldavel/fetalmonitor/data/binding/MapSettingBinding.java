/*
 * Declares the root layout, a speed radio group, a time mode radio group and the bindable map
 * model for a settings layout. The subclass implements setMapModel, keeps the groups and the model
 * in step in both directions, and wires the save command.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup;

public abstract class MapSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final DataBindingRadioGroup speedGroup;

  @NonNull
  public final DataBindingRadioGroup timeModeGroup;

  /**
   * Both the source and the target of the speed and time mode selections.
   */
  @Bindable
  protected FetalMonitorMapModel mapModel;

  protected MapSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, DataBindingRadioGroup speedGroup, DataBindingRadioGroup timeModeGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.speedGroup = speedGroup;
    this.timeModeGroup = timeModeGroup;
  }

  public abstract void setMapModel(@Nullable FetalMonitorMapModel mapModel);
}
