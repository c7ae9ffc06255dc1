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
import com.meldavel.vaccine.model.BabyVaccineItemModel;

/**
 * Binds a layout made of a root linear layout, a top bar and a group list view; executeBindings
 * reads only the top bar model. setTopBarModel and BR._all callbacks on that model set bit 0x1,
 * invalidateAll sets 0x4, and each request schedules a rebind. executeBindings then takes and
 * clears the bits and reapplies the top bar's left and right click commands.
 */
public class BabyVaccineItemBindingImpl extends BabyVaccineItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The view found by this id lands in slot 2 of the bindings array, which becomes the group
    // list view.
    sViewsWithIds.put(R.id.glv_baby_vaccine_item, 2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TopBar topBar;

  /**
   * Pending change bits, guarded by the lock on this; invalidateAll in the constructor overwrites
   * the initial all-ones value with 0x4.
   */
  private long mDirtyFlags = -1L;

  public BabyVaccineItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 the root layout, 1 the top bar, 2 the group list view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BabyVaccineItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, slot 0, used for the top bar model's change listener.
    super(bindingComponent, root, 1
        , (GroupListView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.topBar = (TopBar) bindings[1];
    this.topBar.setTag(null);
    setRootTag(root);
    // Guarantees one binding pass even if no variable is set, binding null commands to the top
    // bar.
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
    else if (BR.babyVaccineItem == variableId) {
      setBabyVaccineItem((BabyVaccineItemModel) variable);
    }
    else {
      // Returning false tells the caller this layout has no variable with that id.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTopBarModel(@Nullable TopBarModel topBarModel) {
    // Unregisters the listener from the old top bar model and registers it on the new one, so its
    // notifications arrive as slot 0.
    updateRegistration(0, topBarModel);
    this.topBarModel = topBarModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.topBarModel);
    super.requestRebind();
  }

  @Override
  public void setBabyVaccineItem(@Nullable BabyVaccineItemModel babyVaccineItem) {
    this.babyVaccineItem = babyVaccineItem;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is ever registered, so any other id falls through to false.
    switch (localFieldId) {
      case 0 :
        return onTopBarModelChange((TopBarModel) object, fieldId);
    }
    return false;
  }
  private boolean onTopBarModelChange(TopBarModel TopBarModel, int fieldId) {
    // Only BR._all marks the top bar dirty. Other property ids return false.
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
      // Clearing inside the lock lets changes that arrive during binding accumulate for the next
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = this.topBarModel;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarRightClick = null;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarLeftClick = null;

    // Mask 0x5 matches bit 0x1 or 0x4; if the model is null, both commands stay null.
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
