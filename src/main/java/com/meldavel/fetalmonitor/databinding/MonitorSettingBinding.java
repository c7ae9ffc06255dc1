/*
 * Declares the binding for the monitor settings screen on top of ViewDataBinding. It holds final
 * references to three radio groups, two range seek bars, three toggle buttons and four text views,
 * all handed in through the constructor. It also declares two bindable model fields whose setters
 * a concrete subclass must supply.
 */
package com.meldavel.fetalmonitor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.model.FetalMonitorSettingModel;
import com.meldavel.framework.view.MyRangeSeekBar;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.radiogroup.DataBindingRadioGroup;
import com.meldavel.library.view.MyToggleButton;

public abstract class MonitorSettingBinding extends ViewDataBinding {
  @NonNull
  public final DataBindingRadioGroup alarmDelayGroup;

  @NonNull
  public final DataBindingRadioGroup pagerSpeedGroup;

  @NonNull
  public final DataBindingRadioGroup timeModeGroup;

  @NonNull
  public final MyRangeSeekBar volumeRangeBar;

  @NonNull
  public final MyRangeSeekBar heartRateRangeBar;

  @NonNull
  public final MyToggleButton monitorDefaultToggle;

  @NonNull
  public final MyToggleButton alarmDefaultToggle;

  @NonNull
  public final MyToggleButton alarmSwitchToggle;

  @NonNull
  public final TextView fetalHeartRateMaxView;

  @NonNull
  public final TextView fetalHeartRateMinView;

  @NonNull
  public final TextView volumeMaxView;

  @NonNull
  public final TextView volumeMinView;

  /**
   * Protected so the concrete subclass can read it directly each time it refreshes views; the
   * setter contract allows null here.
   */
  @Bindable
  protected FetalMonitorSettingModel settingModel;

  /**
   * Top bar model, read by the subclass the same way as settingModel; it may also be null.
   */
  @Bindable
  protected TopBarModel topBarModel;

  protected MonitorSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DataBindingRadioGroup alarmDelayGroup, DataBindingRadioGroup pagerSpeedGroup,
      DataBindingRadioGroup timeModeGroup, MyRangeSeekBar volumeRangeBar,
      MyRangeSeekBar heartRateRangeBar, MyToggleButton monitorDefaultToggle,
      MyToggleButton alarmDefaultToggle, MyToggleButton alarmSwitchToggle,
      TextView fetalHeartRateMaxView, TextView fetalHeartRateMinView, TextView volumeMaxView,
      TextView volumeMinView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmDelayGroup = alarmDelayGroup;
    this.pagerSpeedGroup = pagerSpeedGroup;
    this.timeModeGroup = timeModeGroup;
    this.volumeRangeBar = volumeRangeBar;
    this.heartRateRangeBar = heartRateRangeBar;
    this.monitorDefaultToggle = monitorDefaultToggle;
    this.alarmDefaultToggle = alarmDefaultToggle;
    this.alarmSwitchToggle = alarmSwitchToggle;
    this.fetalHeartRateMaxView = fetalHeartRateMaxView;
    this.fetalHeartRateMinView = fetalHeartRateMinView;
    this.volumeMaxView = volumeMaxView;
    this.volumeMinView = volumeMinView;
  }

  /**
   * Implementations store the model and schedule a view refresh; a null model is accepted.
   */
  public abstract void setSettingModel(@Nullable FetalMonitorSettingModel settingModel);

  public abstract void setTopBarModel(@Nullable TopBarModel topBarModel);
}
