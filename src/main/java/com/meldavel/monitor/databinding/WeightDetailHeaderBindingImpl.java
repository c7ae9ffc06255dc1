/*
 * Shows four values of a DeviceDetailWeightModel in four TextViews: currentWeight and currentBMI
 * as SpannableStrings, weightState and weightTime as Strings. A 6-bit dirtyFlags mask drives the
 * updates: the per-field callbacks that onFieldChange dispatches to set bits 0 to 3, setModel sets
 * bit 4 and invalidateAll sets bit 5. executeBindings snapshots and clears that mask under the
 * object lock. For each field whose own bit, or bit 4 or 5, is set, it re-reads the value,
 * re-registers the listener in that field's slot and writes the view. The slot passed to
 * updateRegistration, the onFieldChange case and the bit must stay in step.
 */
package com.meldavel.monitor.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.DeviceDetailWeightModel;

public class WeightDetailHeaderBindingImpl extends WeightDetailHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  @NonNull
  private final TextView weightText;
  @NonNull
  private final TextView bmiText;
  @NonNull
  private final TextView weightStateText;
  @NonNull
  private final TextView weightTimeText;

  // state
  private long dirtyFlags = -1L;

  /**
   * mapBindings gathers 5 views, the root LinearLayout and four TextViews, while super receives 4,
   * the number of observable slots.
   */
  public WeightDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private WeightDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 4
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.weightText = (TextView) bindings[1];
    this.weightText.setTag(null);
    this.bmiText = (TextView) bindings[2];
    this.bmiText.setTag(null);
    this.weightStateText = (TextView) bindings[3];
    this.weightStateText.setTag(null);
    this.weightTimeText = (TextView) bindings[4];
    this.weightTimeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Bit 5 (0x20) replaces any pending bits. It is part of every per-view mask from 0x31 to 0x38,
   * so all four views refresh on the next pass.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.model == variableId) {
      setModel((DeviceDetailWeightModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 4 (0x10) makes every field be re-read from the new model. A null model unregisters all
   * four slots and sends null to each view.
   */
  @Override
  public void setModel(@Nullable DeviceDetailWeightModel model) {
    this.model = model;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BindingVariables.model);
    super.requestRebind();
  }

  /**
   * Two slots hold ObservableField<SpannableString> and two hold ObservableField<String>. Each
   * cast must match what executeBindings registered in that slot: 0 is weightTime, 1 is
   * currentBMI, 2 is currentWeight and 3 is weightState.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onWeightTimeChanged((ObservableField<String>) object, fieldId);
      case 1 :
        return onCurrentBMIChanged((ObservableField<SpannableString>) object, fieldId);
      case 2 :
        return onCurrentWeightChanged((ObservableField<SpannableString>) object, fieldId);
      case 3 :
        return onWeightStateChanged((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  /**
   * Sets bit 0 only for a BindingVariables.all notification; mask 0x31 then refreshes
   * weightTimeText alone.
   */
  private boolean onWeightTimeChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Sets bit 1 only for a BindingVariables.all notification; mask 0x32 then refreshes bmiText
   * alone.
   */
  private boolean onCurrentBMIChanged(ObservableField<SpannableString> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 2 feeds mask 0x34, which re-reads currentWeight and rewrites weightText.
   */
  private boolean onCurrentWeightChanged(ObservableField<SpannableString> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 3 feeds mask 0x38, which re-reads weightState and rewrites weightStateText.
   */
  private boolean onWeightStateChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the mask under one lock keeps any change that arrives mid-pass for the
    // next pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    android.text.SpannableString modelCurrentWeightGet = null;
    android.text.SpannableString modelCurrentBMIGet = null;
    java.lang.String modelWeightStateGet = null;
    java.lang.String weightTimeString = null;
    androidx.databinding.ObservableField<android.text.SpannableString> modelCurrentWeight = null;
    androidx.databinding.ObservableField<android.text.SpannableString> modelCurrentBMI = null;
    com.meldavel.monitor.model.DeviceDetailWeightModel model = this.model;
    java.lang.String weightStateString = null;
    androidx.databinding.ObservableField<java.lang.String> modelWeightState = null;
    androidx.databinding.ObservableField<java.lang.String> modelWeightTime = null;

    // 0x3f covers all six bits; if none are set, no field is read and no view is written.
    if ((dirtyFlags & 0x3fL) != 0) {


      // 0x31 is 0x20 | 0x10 | 0x1. Example: after setModel alone the mask is 0x10. ANDing 0x10
      // with 0x31, 0x32, 0x34 and 0x38 gives a nonzero result each time, so all four fields are
      // re-read.
      if ((dirtyFlags & 0x31L) != 0) {

        if (model != null) {
          // read model.weightTime
          modelWeightTime = model.weightTime;
        }
        updateRegistration(0, modelWeightTime);


        if (modelWeightTime != null) {
          // read model.weightTime.get()
          weightTimeString = modelWeightTime.get();
        }
      }
      if ((dirtyFlags & 0x32L) != 0) {

        if (model != null) {
          // read model.currentBMI
          modelCurrentBMI = model.currentBMI;
        }
        updateRegistration(1, modelCurrentBMI);


        if (modelCurrentBMI != null) {
          // read model.currentBMI.get()
          modelCurrentBMIGet = modelCurrentBMI.get();
        }
      }
      if ((dirtyFlags & 0x34L) != 0) {

        if (model != null) {
          // read model.currentWeight
          modelCurrentWeight = model.currentWeight;
        }
        // Registering the current field, or null, moves slot 2's listener, so only the model being
        // shown drives weightText.
        updateRegistration(2, modelCurrentWeight);


        if (modelCurrentWeight != null) {
          // read model.currentWeight.get()
          modelCurrentWeightGet = modelCurrentWeight.get();
        }
      }
      if ((dirtyFlags & 0x38L) != 0) {

        if (model != null) {
          // read model.weightState
          modelWeightState = model.weightState;
        }
        updateRegistration(3, modelWeightState);


        if (modelWeightState != null) {
          // read model.weightState.get()
          modelWeightStateGet = modelWeightState.get();
        }


        // weightStateString is simply the value just read; if the model or field is null, it stays
        // null.
        weightStateString = modelWeightStateGet;
      }
    }
    // The writes reuse the read masks, so each view is written only in a pass that re-read its
    // value.
    if ((dirtyFlags & 0x34L) != 0) {

      // The SpannableString is handed over as a CharSequence, so its spans reach the TextView.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, modelCurrentWeightGet);
    }
    if ((dirtyFlags & 0x32L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bmiText, modelCurrentBMIGet);
    }
    if ((dirtyFlags & 0x38L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightStateText, weightStateString);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weightTimeText, weightTimeString);
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): model.weightTime
      flag 1 (0x2L): model.currentBMI
      flag 2 (0x4L): model.currentWeight
      flag 3 (0x8L): model.weightState
      flag 4 (0x10L): model
      flag 5 (0x20L): null
    flag mapping end*/
}
