/*
 * Binds a button inside a root relative layout to the click listener of the baby info set model.
 * setBabyInfoSet records bit 0x1 and invalidateAll bit 0x2; executeBindings takes and clears these
 * under the lock and sets the listener when either is present. Because the model is not observed,
 * a listener swapped inside it shows up only after the model is set again or the binding is
 * invalidated.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public class BabyInfoSetButtonBindingImpl extends BabyInfoSetButtonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because neither view is looked up by id; the two-slot mapping puts the root layout at 0
   * and the button at 1.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final RelativeLayout rootLayout;

  private long mDirtyFlags = -1L;

  public BabyInfoSetButtonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private BabyInfoSetButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, so onFieldChange has nothing to handle and returns false.
    super(bindingComponent, root, 0
        , (Button) bindings[1]
        );
    this.button.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (BR.babyInfoSet == variableId) {
      setBabyInfoSet((BabyInfoSetModel) variable);
    }
    else {
      // Any id other than babyInfoSet is reported as not set.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet) {
    this.babyInfoSet = babyInfoSet;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.babyInfoSet);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener babyInfoSetOnClickListener = null;
    com.meldavel.vaccine.model.BabyInfoSetModel babyInfoSet = this.babyInfoSet;

    // Mask 0x3 is bit 0x1 or 0x2; a null model clears the button's listener.
    if ((dirtyFlags & 0x3L) != 0) {

        if (babyInfoSet != null) {
          // read babyInfoSet.onClickListener
          babyInfoSetOnClickListener = babyInfoSet.getOnClickListener();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.button.setOnClickListener(babyInfoSetOnClickListener);
    }
  }
}
