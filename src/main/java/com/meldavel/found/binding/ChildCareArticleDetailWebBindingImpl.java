/*
 * Binds the detail web page's top bar to the back and more commands of detailState, with no
 * observed fields. setDetailState and invalidateAll set a dirty bit and request a rebind.
 * executeBindings takes and clears the bits and, when either is set, passes both commands to the
 * top bar adapter.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.R;
import com.meldavel.found.activity.ChildCareArticleDetailActivity;

public class ChildCareArticleDetailWebBindingImpl extends ChildCareArticleDetailWebBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The web view carries no binding, so it is found by id and stored at index 2.
    sViewsWithIds.put(R.id.wv_child_care_article, 2);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // bit 0: detailState, bit 1: full rebind
  private long dirtyFlags = -1L;

  public ChildCareArticleDetailWebBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: root at 0, top bar at 1 and web view at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ChildCareArticleDetailWebBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
      , (com.meldavel.library.view.TopBar) bindings[1]
      , (com.meldavel.library.view.ProgressWebView) bindings[2]
      );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 lies inside the 0x3 mask, so the top bar is rebound.
      dirtyFlags = 0x2L;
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
    // Only presenter is accepted. viewModel or any other id returns false, since this layout has
    // no view model.
    if (FoundConstants.presenter == variableId) {
      setDetailState((ChildCareArticleDetailActivity.DetailActions) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDetailState(@Nullable ChildCareArticleDetailActivity.DetailActions detailState) {
    this.detailState = detailState;
    synchronized(this) {
      // Bit 0x1 also falls in the 0x3 mask, so a new detailState rebinds the top bar.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(FoundConstants.presenter);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock; bits set during the bind start another pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.meldavel.found.activity.ChildCareArticleDetailActivity.DetailActions detailState = this.detailState;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> detailMoreClick = null;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> detailBackClick = null;

    // 0x3 covers both defined bits, so any pending bit re-reads the commands; a null detailState
    // passes two nulls.
    if ((dirtyFlags & 0x3L) != 0) {

    detailBackClick = (((detailState) != null) ? detailState.backClick : null);
    detailMoreClick = (((detailState) != null) ? detailState.moreClick : null);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(
        this.titleBar
        , detailBackClick
        , detailMoreClick
      );
    }
  }
}
