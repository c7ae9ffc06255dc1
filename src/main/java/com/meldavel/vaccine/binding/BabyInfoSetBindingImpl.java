/*
 * Binds a layout made of a root linear layout, a top bar and a group list view, and only the top
 * bar model drives view updates. Setters and observable callbacks record changes as bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and
 * reapplies the top bar's left and right click commands. Bit 0x1 marks the top bar model and 0x4 a
 * full invalidation.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public class BabyInfoSetBindingImpl extends BabyInfoSetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The view found by this id goes into slot 2 of the bindings array, which the constructor
    // passes up as the group list view.
    sViewsWithIds.put(R.id.glv_baby_info, 2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TopBar topBar;

  /**
   * Pending change bits, read and written only while holding the lock on this; the constructor's
   * invalidateAll replaces the initial all-ones value with 0x4.
   */
  private long mDirtyFlags = -1L;

  public BabyInfoSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root
  ) {
    // mapBindings fills three slots: 0 the root layout, 1 the top bar, 2 the group list view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BabyInfoSetBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: slot 0, where setTopBarModel registers the top bar model for change
    // callbacks.
    super(bindingComponent, root, 1
        , (GroupListView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.topBar = (TopBar) bindings[1];
    this.topBar.setTag(null);
    setRootTag(root);
    // Forces a first binding pass, which hands null click commands to the top bar until a top bar
    // model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
    if (BR.topBarModel == variableId) {
      setTopBarModel((TopBarModel) variable);
    }
    else if (BR.babyInfoSet == variableId) {
      setBabyInfoSet((BabyInfoSetModel) variable);
    }
    else {
      // Unknown ids return false so the caller can tell this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTopBarModel(@Nullable TopBarModel topBarModel) {
    // Moves the change listener from the previous top bar model to this one, so its later
    // notifications reach onFieldChange as slot 0.
    updateRegistration(0, topBarModel);
    this.topBarModel = topBarModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.topBarModel);
    super.requestRebind();
  }

  @Override
  public void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet) {
    this.babyInfoSet = babyInfoSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTopBarModelChange((TopBarModel) object, fieldId);
    }
    return false;
  }
  private boolean onTopBarModelChange(TopBarModel TopBarModel, int fieldId) {
    // Only whole-object notifications (BR._all) dirty the top bar. Single-property changes are
    // ignored.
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
      // Copying and clearing under the lock means a change that arrives while binding sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = this.topBarModel;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarRightClick = null;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarLeftClick = null;

    // Mask 0x5 is 0x1 or 0x4: a new or changed top bar model, or a full invalidation; a null model
    // leaves both commands null.
    if ((dirtyFlags & 0x5L) != 0) {

        if (topBarModel != null) {
          // read topBarModel.topBarRightClick
          topBarModelTopBarRightClick = topBarModel.getTopBarRightClick();
          // read topBarModel.topBarLeftClick
          topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClick, topBarModelTopBarRightClick);
    }
  }
}
