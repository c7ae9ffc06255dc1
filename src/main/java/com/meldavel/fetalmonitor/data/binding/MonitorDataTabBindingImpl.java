/*
 * Maps the tab layout's root and three views by id and hands them to MonitorDataTabBinding. With
 * no variables or observables, the dirty mask holds only the invalidation bit, which
 * executeBindings clears without touching any view.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.R;
import com.meldavel.framework.view.CanInterceptLayout;

public class MonitorDataTabBindingImpl extends MonitorDataTabBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tab_navigation, 1);
    sViewsWithIds.put(R.id.vp_data_pager, 2);
    sViewsWithIds.put(R.id.pl_monitor_data_prompt, 3);
  }

  @NonNull
  private final CanInterceptLayout mboundView0;

  private long mDirtyFlags = -1L;

  public MonitorDataTabBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MonitorDataTabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable slots, which is why onFieldChange has no cases and always returns false.
    super(bindingComponent, root, 0
        , (com.meldavel.library.view.PromptLayer) bindings[3]
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (com.meldavel.library.view.SuperViewPager) bindings[2]
        );
    // Slot 0 is the root CanInterceptLayout, and its tag is cleared after it is captured.
    this.mboundView0 = (CanInterceptLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Returns true for every id while storing nothing, since the layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
