/*
 * Connects the fetal monitor map layout's views to its three variables through a bitmask of dirty
 * flags. Setters and observable change callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes a snapshot of the mask, clears it and reapplies only the click
 * commands whose inputs changed. Bits 0x1, 0x2 and 0x4 stand for topBarModel, fetalMonitorMapModel
 * and mapState, and invalidateAll sets 0x8 to force a full pass. Every read and write of
 * mDirtyFlags happens under the instance lock.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.fetalmonitor.data.BR;
import com.meldavel.fetalmonitor.data.R;
import com.meldavel.fetalmonitor.data.activity.FetalMonitorMapActivity;
import com.meldavel.fetalmonitor.data.model.FetalMonitorMapModel;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.atlas.AtlasBindings;
import com.meldavel.library.util.databinding.bindingadapter.floatbar.FloatBarBindings;
import com.meldavel.library.util.databinding.bindingadapter.scrollview.ScrollBindings;
import com.meldavel.library.util.databinding.bindingadapter.scrollview.ScrollEvent;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;

import java.util.Date;

public class FetalMonitorMapBindingImpl extends FetalMonitorMapBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views reached only by id, with no expressions, go into slots 5 and 6 of the bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.frlyt_fetal_heart_chart_atalas_holder, 5);
    sViewsWithIds.put(R.id.aov_fetal_heart_chart_atlas_ordinate, 6);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Starts with all bits set, but the constructor's invalidateAll replaces this with 0x8 before
   * any binding runs.
   */
  private long mDirtyFlags = -1L;

  public FetalMonitorMapBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 is the total slot count: the root at 0, the bound views at 1 to 4 and the id-only views at
    // 5 and 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FetalMonitorMapBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable slots: slot 0 for topBarModel and slot 1 for fetalMonitorMapModel, matching
    // onFieldChange.
    super(bindingComponent, root, 2
        , (com.meldavel.framework.atlas.AtlasOrdinateView) bindings[6]
        , (com.meldavel.library.atlas.AtlasView) bindings[3]
        , (com.meldavel.library.view.FloatBar) bindings[4]
        , (android.widget.FrameLayout) bindings[5]
        , (com.meldavel.framework.view.MyHorizontalScrollView) bindings[2]
        , (com.meldavel.library.view.TopBar) bindings[1]
        );
    // The tags used to locate bound views are cleared once the views are captured.
    this.atalasView.setTag(null);
    this.floatBar.setTag(null);
    this.scrollView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.topBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls inside both masks used in executeBindings, 0xc and 0xd, so a full invalidation
        // rebinds every view.
        mDirtyFlags = 0x8L;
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
    else if (BR.fetalMonitorMapModel == variableId) {
      setFetalMonitorMapModel((FetalMonitorMapModel) variable);
    }
    else if (BR.mapState == variableId) {
      setMapState((FetalMonitorMapActivity.ClickCommands) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
    // Registers the model in observable slot 0 so its change notifications reach case 0 of
    // onFieldChange.
    updateRegistration(0, TopBarModel);
    this.mTopBarModel = TopBarModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.topBarModel);
    super.requestRebind();
  }
  @Override
  public void setFetalMonitorMapModel(@Nullable FetalMonitorMapModel fetalMonitorMapModel) {
    // Only stores the reference: no slot registration, no dirty bit and no rebind request, and
    // executeBindings never reads this field.
    this.mFetalMonitorMapModel = fetalMonitorMapModel;
  }
  @Override
  public void setMapState(@Nullable FetalMonitorMapActivity.ClickCommands mapState) {
    this.mMapState = mapState;
    synchronized(this) {
      // Bit 0x4 lies in both masks, so a new command set rebinds the atlas, float bar, scroll view
      // and top bar.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.mapState);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTopBarModel((TopBarModel) object, fieldId);
      case 1 :
        return onChangeFetalMonitorMapModel((FetalMonitorMapModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTopBarModel(TopBarModel TopBarModel, int fieldId) {
    // Only a whole-object change (BR._all) marks this dirty. Notifications for a single property
    // return false and leave the bindings unchanged.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFetalMonitorMapModel(FetalMonitorMapModel fetalMonitorMapModel,
      int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copy and reset under the lock, so a change that arrives during this pass sets fresh bits
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TopBarModel topBarModel = mTopBarModel;
    FetalMonitorMapActivity.ClickCommands mapState = mMapState;
    SafeConsumer clickCommandsLeftClick = null;
    SafeConsumer clickCommandsMenuPopup = null;
    SafeConsumer<android.view.View> clickCommandsNextPageClick = null;
    SafeFunction<Void, Date> clickCommandsStartMonitorDateSupplier = null;
    SafeConsumer<android.view.View> clickCommandsMenuItemClick = null;
    SafeFunction<Void, java.lang.Integer> clickCommandsIntegerSupplier = null;
    SafeConsumer<android.view.View> clickCommandsPrePageClick = null;
    SafeConsumer<ScrollEvent> clickCommandsScrollCheckClick = null;

    // 0xc covers mapState (0x4) and full invalidation (0x8). For example, if only setTopBarModel
    // ran, the flags are 0x1, 0x1 & 0xc is 0, and this block is skipped.
    if ((dirtyFlags & 0xcL) != 0) {

        // With a null mapState, every command stays null and null is passed to the adapters below.
        if (mapState != null) {
            // read mapState.nextPageClick
            clickCommandsNextPageClick = mapState.nextPageClick;
            // read mapState.startMonitorDateSupplier
            clickCommandsStartMonitorDateSupplier = mapState.startMonitorDateSupplier;
            // read mapState.menuItemClick
            clickCommandsMenuItemClick = mapState.menuItemClick;
            // read mapState.integerSupplier
            clickCommandsIntegerSupplier = mapState.integerSupplier;
            // read mapState.prePageClick
            clickCommandsPrePageClick = mapState.prePageClick;
            // read mapState.scrollCheckClick
            clickCommandsScrollCheckClick = mapState.scrollCheckClick;
        }
    }
    // 0xd adds topBarModel (0x1). The top bar adapter takes a command from each object, so a
    // change to either one refreshes both.
    if ((dirtyFlags & 0xdL) != 0) {

        if (topBarModel != null) {
            // read topBarModel.topBarLeftClick
            clickCommandsLeftClick = topBarModel.getTopBarLeftClick();
        }
        if (mapState != null) {
            // read mapState.menuPopupClick
            clickCommandsMenuPopup = mapState.menuPopupClick;
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {

        AtlasBindings.bindOnClickCommand(this.atalasView, clickCommandsMenuItemClick);
        AtlasBindings.bindAtlasListener(this.atalasView, clickCommandsIntegerSupplier, clickCommandsStartMonitorDateSupplier);
        // Only the last two of the float bar's four commands are set; the first two are passed as
        // null.
        FloatBarBindings.bindFourClickCommands(this.floatBar, null, null, clickCommandsPrePageClick, clickCommandsNextPageClick);
        ScrollBindings.bindOnScrollChangedCommand(this.scrollView, clickCommandsScrollCheckClick);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, clickCommandsLeftClick, clickCommandsMenuPopup);
    }
  }
  /* flag mapping
      flag 0 (0x1L): topBarModel
      flag 1 (0x2L): fetalMonitorMapModel
      flag 2 (0x4L): mapState
      flag 3 (0x8L): null
    flag mapping end*/
}
