/*
 * Binds an advice pager layout, keeping the empty view's drawable in step with the model's
 * observable emptyIcon. It locates the root RelativeLayout, the empty view and the recycler list.
 * setAdviceModel and changes to the observed field set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, moves the change listener to the
 * current model's field and passes that field's drawable to EmptyViewBindings. The list is only
 * looked up here and is not bound to model data.
 */
package com.meldavel.monitor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.DeviceDetailPagerAdviceModel;

public class DeviceDetailPagerAdviceBindingImpl extends DeviceDetailPagerAdviceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The list has an id but no binding expression, so mapBindings finds it by id and stores it at
    // index 2; the root is at index 0 and the empty view at index 1.
    sViewsWithIds.put(R.id.rv_advice_list, 2);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  // Bit 0: empty icon changed, bit 1: model set, bit 2: full rebind
  private long dirtyFlags = -1L;

  public DeviceDetailPagerAdviceBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                            @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DeviceDetailPagerAdviceBindingImpl(DataBindingComponent bindingComponent, View root,
                                             Object[] bindings) {
    // One local field: the emptyIcon observable, tracked in registration slot 0.
    super(bindingComponent, root, 1
            , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[1]
            , (com.meldavel.library.view.MyRecyclerView) bindings[2]
    );
    this.emptyView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning instead of OR-ing drops the finer bits, since bit 2 alone already makes
      // executeBindings refresh everything.
      dirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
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
      setAdviceModel((DeviceDetailPagerAdviceModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdviceModel(@Nullable DeviceDetailPagerAdviceModel AdviceModel) {
    this.adviceModel = AdviceModel;
    synchronized(this) {
      // Example: after construction the flags are 4; setting a model makes them 6, which
      // executeBindings masks with 7 to a nonzero value, so it rebinds.
      this.dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingVariables.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onEmptyIconChanged((androidx.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
    }
    return false;
  }
  private boolean onEmptyIconChanged(androidx.databinding.ObservableField<android.graphics.drawable.Drawable> adviceModelEmptyIcon, int fieldId) {
    // Only a whole-field change counts; returning true tells ViewDataBinding to schedule a rebind.
    if (fieldId == BindingVariables._all) {
      synchronized(this) {
        this.dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final DeviceDetailPagerAdviceModel adviceModel = this.adviceModel;
    long dirtyFlagsOrInvalidated = (dirtyFlags & 0x7L);
    Drawable AdviceModelEmptyIconGet = null;
    if (dirtyFlagsOrInvalidated != 0) {
      androidx.databinding.ObservableField<android.graphics.drawable.Drawable> adviceModelEmptyIcon = null;
      if (adviceModel != null) {
        adviceModelEmptyIcon = adviceModel.emptyIcon;
      }
      // Moves the change listener to the current model's field, or drops it when the model or
      // field is null, so edits to a replaced model's icon no longer mark this binding dirty.
      updateRegistration(0, adviceModelEmptyIcon);
      if (adviceModelEmptyIcon != null) {
        AdviceModelEmptyIconGet = adviceModelEmptyIcon.get();
      }
    }
    if ((dirtyFlagsOrInvalidated) != 0) {
      EmptyViewBindings.bindRemindDrawable(this.emptyView, AdviceModelEmptyIconGet);
    }
  }
}
