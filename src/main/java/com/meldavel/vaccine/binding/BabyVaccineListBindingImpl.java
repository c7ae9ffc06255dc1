/*
 * Binds a vaccine list screen: the top bar's click commands come from the top bar model, and the
 * list model supplies the recycler view's adapter and layout manager, the empty view's click
 * command, and the offset-day text with its visibility. Setters and observable callbacks record
 * changes as bits in mDirtyFlags and request a rebind; executeBindings takes and clears the bits
 * and updates only the views whose inputs changed. The top bar model and the list model's two
 * observable fields sit in local slots 0, 1 and 2; the list model itself is not observed.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.TopBar;
import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.model.BabyVaccineListModel;

public class BabyVaccineListBindingImpl extends BabyVaccineListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no view is looked up by id; the five slots are 0 root layout, 1 top bar, 2
   * offset-day text, 3 recycler view, 4 empty view.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TopBar topBar;

  @NonNull
  private final TextView offsetDayText;

  @NonNull
  private final RecyclerView recyclerView;

  /**
   * Bits: 0x1 top bar model, 0x2 offset-day field, 0x4 offset-day visibility field, 0x8 list
   * model, 0x10 full invalidation.
   */
  private long mDirtyFlags = -1L;

  public BabyVaccineListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private BabyVaccineListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Three local fields, matching the three slots handled in onFieldChange.
    super(bindingComponent, root, 3
        , (EmptyViewForIndicator) bindings[4]
        );
    this.emptyView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.topBar = (TopBar) bindings[1];
    this.topBar.setTag(null);
    this.offsetDayText = (TextView) bindings[2];
    this.offsetDayText.setTag(null);
    this.recyclerView = (RecyclerView) bindings[3];
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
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
    else if (BR.babyVaccineList == variableId) {
      setBabyVaccineList((BabyVaccineListModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTopBarModel(@Nullable TopBarModel topBarModel) {
    // Switches the slot-0 listener from the old top bar model to the new one.
    updateRegistration(0, topBarModel);
    this.topBarModel = topBarModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.topBarModel);
    super.requestRebind();
  }

  @Override
  public void setBabyVaccineList(@Nullable BabyVaccineListModel babyVaccineList) {

    // No registration here: only the model's offsetDay and offsetDayVisible fields are listened
    // to, and executeBindings registers them when bit 0x8 makes it re-read them.
    this.babyVaccineList = babyVaccineList;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.babyVaccineList);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onTopBarModelChange((TopBarModel) object, fieldId);
      case 1 :
        // Slots 1 and 2 hold whichever offsetDay and offsetDayVisible fields executeBindings last
        // registered.
        return onOffsetDayChange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onOffsetDayVisibleChange((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onTopBarModelChange(TopBarModel TopBarModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * ObservableField.set notifies with BR._all, so setting a new offset-day string marks bit 0x2.
   */
  private boolean onOffsetDayChange(ObservableField<String> OffsetDay, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onOffsetDayVisibleChange(ObservableField<Boolean> OffsetDayVisible, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the bits under the lock means changes made while binding set new bits
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = this.topBarModel;
    java.lang.String offsetDayGet = null;
    com.meldavel.vaccine.model.BabyVaccineListModel babyVaccineList = this.babyVaccineList;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarRightClick = null;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> topBarModelTopBarLeftClick = null;
    com.meldavel.framework.binding.command.SafeConsumer<android.view.View> babyVaccineListOnEmptyViewClickCommand = null;
    androidx.databinding.ObservableField<java.lang.String> babyVaccineListOffsetDay = null;
    androidx.databinding.ObservableField<java.lang.Boolean> babyVaccineListOffsetDayVisible = null;
    java.lang.Boolean babyVaccineListOffsetDayVisibleGet = null;
    int babyVaccineListOffsetDayVisibleViewVISIBLEViewGONE = 0;
    androidx.recyclerview.widget.RecyclerView.LayoutManager babyVaccineListLayoutManager = null;
    boolean babyVaccineListOffsetDayVisibleGetBoolean = false;
    androidx.recyclerview.widget.RecyclerView.Adapter babyVaccineListAdapter = null;

    // Mask 0x11: a top bar change or a full invalidation; a null model leaves both commands null.
    if ((dirtyFlags & 0x11L) != 0) {

        if (topBarModel != null) {
          // read topBarModel.topBarRightClick
          topBarModelTopBarRightClick = topBarModel.getTopBarRightClick();
          // read topBarModel.topBarLeftClick
          topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
        }
    }
    // Mask 0x1e is any of 0x2, 0x4, 0x8 or 0x10, everything that depends on the list model; the
    // three inner masks narrow it per view.
    if ((dirtyFlags & 0x1eL) != 0) {

        // Mask 0x18: adapter, layout manager and empty-view command are re-read only when the list
        // model is replaced or everything is invalidated.
        if ((dirtyFlags & 0x18L) != 0) {

                if (babyVaccineList != null) {
                    // read babyVaccineList.onEmptyViewClickCommand
                    babyVaccineListOnEmptyViewClickCommand = babyVaccineList.getOnEmptyViewClickCommand();
                    // read babyVaccineList.layoutManager
                    babyVaccineListLayoutManager = babyVaccineList.getLayoutManager();
                    // read babyVaccineList.adapter
                    babyVaccineListAdapter = babyVaccineList.getAdapter();
                }
        }
        // Mask 0x1a: for example offsetDay.set("12") sets only 0x2, which passes 0x1e and 0x1a but
        // not 0x18 or 0x1c, so only the text is reapplied.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (babyVaccineList != null) {
                    // read babyVaccineList.offsetDay
                    babyVaccineListOffsetDay = babyVaccineList.offsetDay;
                }
                // Called even when the field is null, so replacing or removing the list model
                // drops the listener on its old field.
                updateRegistration(1, babyVaccineListOffsetDay);

                if (babyVaccineListOffsetDay != null) {
                    // read babyVaccineList.offsetDay.get()
                    offsetDayGet = babyVaccineListOffsetDay.get();
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                if (babyVaccineList != null) {
                    // read babyVaccineList.offsetDayVisible
                    babyVaccineListOffsetDayVisible = babyVaccineList.offsetDayVisible;
                }
                // Same re-registration for slot 2, keeping visibility changes tied to the current
                // model's field.
                updateRegistration(2, babyVaccineListOffsetDayVisible);

                if (babyVaccineListOffsetDayVisible != null) {
                    // read babyVaccineList.offsetDayVisible.get()
                    babyVaccineListOffsetDayVisibleGet = babyVaccineListOffsetDayVisible.get();
                }

                // safeUnbox turns a null Boolean into false, so a missing field or value gives
                // View.GONE.
                babyVaccineListOffsetDayVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(babyVaccineListOffsetDayVisibleGet);
            if((dirtyFlags & 0x1cL) != 0) {
                if(babyVaccineListOffsetDayVisibleGetBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read babyVaccineList.offsetDayVisible.get() ? View.VISIBLE : View.GONE
                babyVaccineListOffsetDayVisibleViewVISIBLEViewGONE = ((babyVaccineListOffsetDayVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    if ((dirtyFlags & 0x18L) != 0) {

      // These three views share mask 0x18 because their values come from the list model's getters,
      // not from its observable fields.
      com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindOnClickCommand(this.emptyView, babyVaccineListOnEmptyViewClickCommand);
      this.recyclerView.setAdapter(babyVaccineListAdapter);
      this.recyclerView.setLayoutManager(babyVaccineListLayoutManager);
    }
    if ((dirtyFlags & 0x11L) != 0) {

      com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClick, topBarModelTopBarRightClick);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

      // A null offsetDayGet, from a null model or field, is passed on to the text adapter as is.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.offsetDayText, offsetDayGet);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

      // Mask 0x1c: only a visibility change, a new list model or a full invalidation updates
      // visibility.
      this.offsetDayText.setVisibility(babyVaccineListOffsetDayVisibleViewVISIBLEViewGONE);
    }
  }
}
