/*
 * Binds a birth-date layout's button to the click listener held by the baby info set model;
 * nothing here binds the date wheel view. The model is not observed, so setBabyInfoSet or
 * invalidateAll has to be called again before a changed listener reaches the button. Bit 0x1 marks
 * a new model and 0x2 a full invalidation.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.DateWheelView;
import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public class BabyInfoSetBirthBindingImpl extends BabyInfoSetBirthBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The date wheel view is found by this id and placed in slot 2 of the bindings array.
    sViewsWithIds.put(R.id.dv_prenatal_schedule_due_date, 2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public BabyInfoSetBirthBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 the root layout, 1 the button, 2 the date wheel view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BabyInfoSetBirthBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields: nothing is registered for change callbacks, which is why onFieldChange
    // returns false.
    super(bindingComponent, root, 0
        , (Button) bindings[1]
        , (DateWheelView) bindings[2]
        );
    this.button.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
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
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBabyInfoSet(@Nullable BabyInfoSetModel babyInfoSet) {
    // Stores the model, sets bit 0x1 and schedules a rebind; property changes inside the model are
    // not listened to.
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

    // Mask 0x3 covers a new model or a full invalidation; with a null model the button's listener
    // is set to null.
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
