/*
 * Shows three strings of a DeviceDetailTemperatureModel (currentTemp, currentState and
 * tempCheckTime) in three TextViews, and refreshes each one when its ObservableField changes. A
 * 5-bit dirtyFlags mask drives this: the field callbacks reached through onFieldChange set bits 0
 * to 2, setModel sets bit 3 and invalidateAll sets bit 4. executeBindings snapshots and clears the
 * mask under the object lock. It then re-reads, re-registers and writes only the fields whose own
 * bit, or bit 3 or 4, is set.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.DeviceDetailTemperatureModel;

public class TemperatureDetailBindingImpl extends TemperatureDetailBinding {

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
  private final TextView currentTempText;
  @NonNull
  private final TextView currentStateText;
  @NonNull
  private final TextView tempCheckTimeText;

  // state
  private long dirtyFlags = -1L;

  /**
   * mapBindings fills 4 slots, the root LinearLayout plus three TextViews; the 3 passed to super
   * is the number of observable slots that onFieldChange handles.
   */
  public TemperatureDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TemperatureDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 3
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.currentTempText = (TextView) bindings[1];
    this.currentTempText.setTag(null);
    this.currentStateText = (TextView) bindings[2];
    this.currentStateText.setTag(null);
    this.tempCheckTimeText = (TextView) bindings[3];
    this.tempCheckTimeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Replaces the mask with bit 4 (0x10). Every per-view mask (0x19, 0x1a, 0x1c) includes that bit,
   * so the next pass refreshes all three views.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x10L;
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

  /**
   * Accepts only the model id; any other id returns false. A non-null value of another type fails
   * at the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.model == variableId) {
      setModel((DeviceDetailTemperatureModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 3 (0x8) forces all three fields to be re-read and their listeners to move to the new
   * model's fields. With a null model, each slot is unregistered and each view receives null text.
   */
  @Override
  public void setModel(@Nullable DeviceDetailTemperatureModel model) {
    this.model = model;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BindingVariables.model);
    super.requestRebind();
  }

  /**
   * Slot numbers match the updateRegistration calls in executeBindings: 0 is tempCheckTime, 1 is
   * currentTemp and 2 is currentState. This order differs from the view order in the bindings
   * array.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTempCheckTimeChanged((ObservableField<String>) object, fieldId);
      case 1 :
        return onCurrentTempChanged((ObservableField<String>) object, fieldId);
      case 2 :
        return onCurrentStateChanged((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  /**
   * Only a BindingVariables.all notification sets bit 0; any other id returns false and leads to
   * no rebind.
   */
  private boolean onTempCheckTimeChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onCurrentTempChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onCurrentStateChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Because the mask is zeroed under the lock, a change that lands during this pass sets a new
    // bit and gets a pass of its own.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    androidx.databinding.ObservableField<java.lang.String> modelTempCheckTime = null;
    java.lang.String tempCheckTimeString = null;
    androidx.databinding.ObservableField<java.lang.String> modelCurrentTemp = null;
    java.lang.String modelCurrentTempString = null;
    java.lang.String modelCurrentStateString = null;
    androidx.databinding.ObservableField<java.lang.String> modelCurrentState = null;
    com.meldavel.monitor.model.DeviceDetailTemperatureModel model = this.model;

    if ((dirtyFlags & 0x1fL) != 0) {


      // 0x19 is 0x10 | 0x8 | 0x1. Example: a currentTemp change alone leaves the mask at 0x2. Then
      // 0x2 & 0x19 = 0, so tempCheckTime is neither re-read nor re-registered, while 0x2 & 0x1a =
      // 0x2 refreshes currentTempText.
      if ((dirtyFlags & 0x19L) != 0) {

        if (model != null) {
          // read model.tempCheckTime
          modelTempCheckTime = model.tempCheckTime;
        }
        // Registering null unregisters slot 0, so a replaced or null model no longer updates this
        // view.
        updateRegistration(0, modelTempCheckTime);


        if (modelTempCheckTime != null) {
          // read model.tempCheckTime.get()
          tempCheckTimeString = modelTempCheckTime.get();
        }
      }
      if ((dirtyFlags & 0x1aL) != 0) {

        if (model != null) {
          // read model.currentTemp
          modelCurrentTemp = model.currentTemp;
        }
        updateRegistration(1, modelCurrentTemp);


        if (modelCurrentTemp != null) {
          // read model.currentTemp.get()
          modelCurrentTempString = modelCurrentTemp.get();
        }
      }
      if ((dirtyFlags & 0x1cL) != 0) {

        if (model != null) {
          // read model.currentState
          modelCurrentState = model.currentState;
        }
        updateRegistration(2, modelCurrentState);


        if (modelCurrentState != null) {
          // read model.currentState.get()
          modelCurrentStateString = modelCurrentState.get();
        }
      }
    }
    // The writes reuse the read masks, so a view receives a value only in a pass that just read
    // it.
    if ((dirtyFlags & 0x1aL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTempText, modelCurrentTempString);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentStateText, modelCurrentStateString);
    }
    if ((dirtyFlags & 0x19L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempCheckTimeText, tempCheckTimeString);
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): model.tempCheckTime
      flag 1 (0x2L): model.currentTemp
      flag 2 (0x4L): model.currentState
      flag 3 (0x8L): model
      flag 4 (0x10L): null
    flag mapping end*/
}
