/*
 * Binds a data pager layout whose only located views are the root RelativeLayout and a recycler
 * list found by id. The model can be set through setVariable or setDataModel, which only stores
 * it. No field is observed and executeBindings applies nothing to the views, so its only effect is
 * to clear dirtyFlags, after which hasPendingBindings reports false.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.DeviceDetailPagerDataModel;

public class DeviceDetailPagerDataBindingImpl extends DeviceDetailPagerDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Found by id at index 1; index 0 is the root, which gives mapBindings a count of 2.
    sViewsWithIds.put(R.id.rv_data_list, 1);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  // Bit 1: full rebind
  private long dirtyFlags = -1L;

  public DeviceDetailPagerDataBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private DeviceDetailPagerDataBindingImpl(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
    // Zero local fields, matching onFieldChange, which reports no change for any id.
    super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
    );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2;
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
    // Any other variable id leaves the model unchanged and returns false; a value of the wrong
    // type fails the cast.
    if (BindingVariables.model == variableId) {
      setDataModel((DeviceDetailPagerDataModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDataModel(@Nullable DeviceDetailPagerDataModel DataModel) {
    this.dataModel = DataModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
}
