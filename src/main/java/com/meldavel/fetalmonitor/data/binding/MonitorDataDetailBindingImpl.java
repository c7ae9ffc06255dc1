/*
 * Resolves the detail layout's root and its three id-only views into a bindings array and passes
 * them to MonitorDataDetailBinding. The layout has no binding expressions, so the dirty-flag cycle
 * still runs but executeBindings applies nothing. The flags only let hasPendingBindings report
 * that a pass is due.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.BR;
import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.model.MonitorDataDetailModel;

public class MonitorDataDetailBindingImpl extends MonitorDataDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id gets a fixed slot: the top bar at 1, the list at 2 and the empty view at 3. Slot 0
    // is the root LinearLayout, which makes the 4 slots passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tb_top_bar, 1);
    sViewsWithIds.put(R.id.glv_monitor_detail, 2);
    sViewsWithIds.put(R.id.em_empty_view, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public MonitorDataDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MonitorDataDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observable slot, used for monitorDataDetailModel in onFieldChange.
    super(bindingComponent, root, 1
        , (com.meldavel.framework.view.emptyview.EmptyViewForIndicator) bindings[3]
        , (com.meldavel.library.view.grouplistview.GroupListView) bindings[2]
        , (com.meldavel.library.view.TopBar) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the invalidation bit. Because it is nonzero, hasPendingBindings stays true until
        // executeBindings clears it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.monitorDataDetailModel == variableId) {
      setMonitorDataDetailModel((MonitorDataDetailModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMonitorDataDetailModel(
      @Nullable MonitorDataDetailModel monitorDataDetailModel) {
    // Stores the model without registering slot 0 or setting a dirty bit, so this setter never
    // leads to onFieldChange.
    this.mMonitorDataDetailModel = monitorDataDetailModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMonitorDataDetailModel((MonitorDataDetailModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMonitorDataDetailModel(MonitorDataDetailModel monitorDataDetailModel,
      int fieldId) {
    // Only BR._all sets bit 0x1; changes to a single property return false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing the flags under the lock is the whole pass, since no view reads a variable.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): monitorDataDetailModel
      flag 1 (0x2L): null
    flag mapping end*/
}
