/*
 * Copies eleven string values of a DeviceDetailBloodSugarModel into eleven TextViews and keeps
 * them current as the model's ObservableFields change. A 13-bit dirtyFlags mask ties the methods
 * together: the per-field callbacks reached through onFieldChange set bits 0 to 10, setModel sets
 * bit 11 and invalidateAll sets bit 12. executeBindings takes and clears that mask under the
 * object lock. It then re-reads only the fields whose own bit, or bit 11 or 12, is set,
 * re-registers a listener on each such field by slot number and pushes the values to the matching
 * views. The slot given to updateRegistration, the onFieldChange case and the bit that case sets
 * must stay in step, or a change updates the wrong view or none.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.model.DeviceDetailBloodSugarModel;

public class BloodSugarDetailBindingImpl extends BloodSugarDetailBinding {

  /**
   * Both lookup tables are null, so the mapBindings call in the constructor is handed no included
   * layouts and no extra id-to-index entries.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  /**
   * Each TextView below is filled from the model field with the same stem, for example
   * beforeBreakfastText from model.beforeBreakfast; executeBindings fixes that pairing.
   */
  @NonNull
  private final TextView beforeBreakfastText;
  @NonNull
  private final TextView afterEighteenText;
  @NonNull
  private final TextView sugarTimeText;
  @NonNull
  private final TextView beforeLunchText;
  @NonNull
  private final TextView beforeDinnerText;
  @NonNull
  private final TextView afterTwelveTitleText;
  @NonNull
  private final TextView afterTwelveText;
  @NonNull
  private final TextView afterBreakfastText;
  @NonNull
  private final TextView afterLunchText;
  @NonNull
  private final TextView afterDinnerText;
  @NonNull
  private final TextView afterEighteenTitleText;

  // state
  private long dirtyFlags = -1L;

  /**
   * mapBindings walks root and fills a 12-slot array, one slot for the root LinearLayout and one
   * for each of the 11 TextViews; the private constructor then unpacks that array by index.
   */
  public BloodSugarDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private BloodSugarDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 11 is the number of observable slots, matching onFieldChange cases 0 to 10 and the
    // updateRegistration indices in executeBindings; the 12 given to mapBindings counts views
    // instead.
    super(bindingComponent, root, 11
        );
    // Array indices come from mapBindings, not from field order: afterEighteenTitleText is slot 9,
    // afterEighteenText slot 10 and sugarTimeText slot 11, so any change to these indices must
    // agree with what mapBindings returns.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.beforeBreakfastText = (TextView) bindings[1];
    this.beforeBreakfastText.setTag(null);
    this.afterEighteenText = (TextView) bindings[10];
    this.afterEighteenText.setTag(null);
    this.sugarTimeText = (TextView) bindings[11];
    this.sugarTimeText.setTag(null);
    this.beforeLunchText = (TextView) bindings[2];
    this.beforeLunchText.setTag(null);
    this.beforeDinnerText = (TextView) bindings[3];
    this.beforeDinnerText.setTag(null);
    this.afterTwelveTitleText = (TextView) bindings[4];
    this.afterTwelveTitleText.setTag(null);
    this.afterTwelveText = (TextView) bindings[5];
    this.afterTwelveText.setTag(null);
    this.afterBreakfastText = (TextView) bindings[6];
    this.afterBreakfastText.setTag(null);
    this.afterLunchText = (TextView) bindings[7];
    this.afterLunchText.setTag(null);
    this.afterDinnerText = (TextView) bindings[8];
    this.afterDinnerText.setTag(null);
    this.afterEighteenTitleText = (TextView) bindings[9];
    this.afterEighteenTitleText.setTag(null);
    // setRootTag links root to this binding. invalidateAll runs only after every view field is
    // assigned, and its bit 12 makes the first executeBindings pass write all eleven views.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Assigns rather than ORs, so any pending field bits are replaced by bit 12 alone. That still
   * refreshes everything, because each per-view mask contains 0x1000; for example, 0x1000 & 0x1801
   * is nonzero.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1000L;
    }
    requestRebind();
  }

  /**
   * Stays true from any change callback, setModel or invalidateAll until executeBindings zeroes
   * the mask.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only the model variable id is accepted; any other id returns false and leaves state untouched.
   * A non-null value that is not a DeviceDetailBloodSugarModel throws ClassCastException at the
   * cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.model == variableId) {
      setModel((DeviceDetailBloodSugarModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the model and sets bit 11 (0x800), which every per-field mask includes, so all eleven
   * fields are re-read from the new model and their listeners move to its ObservableFields. It
   * then notifies observers of the model property and schedules a rebind. A null model is allowed:
   * the next pass unregisters all eleven slots and passes null text to every view.
   */
  @Override
  public void setModel(@Nullable DeviceDetailBloodSugarModel model) {
    this.model = model;
    synchronized(this) {
      dirtyFlags |= 0x800L;
    }
    notifyPropertyChanged(BindingVariables.model);
    super.requestRebind();
  }

  /**
   * Called with the slot number that was given to updateRegistration, so each cast matches the
   * ObservableField<String> registered in that slot. A true result tells the base class the change
   * needs a rebind; an unknown slot returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onBeforeDinnerChanged((ObservableField<String>) object, fieldId);
      case 1 :
        return onBeforeBreakfastChanged((ObservableField<String>) object, fieldId);
      case 2 :
        return onAfterTwelveChanged((ObservableField<String>) object, fieldId);
      case 3 :
        return onAfterLunchChanged((ObservableField<String>) object, fieldId);
      case 4 :
        return onAfterEighteenTitleChanged((ObservableField<String>) object, fieldId);
      case 5 :
        return onAfterTwelveTitleChanged((ObservableField<String>) object, fieldId);
      case 6 :
        return onSugarTimeChanged((ObservableField<String>) object, fieldId);
      case 7 :
        return onAfterDinnerChanged((ObservableField<String>) object, fieldId);
      case 8 :
        return onAfterEighteenChanged((ObservableField<String>) object, fieldId);
      case 9 :
        return onAfterBreakfastChanged((ObservableField<String>) object, fieldId);
      case 10 :
        return onBeforeLunchChanged((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  /**
   * Only a notification carrying BindingVariables.all counts as a change. It sets bit 0 so that
   * the next pass re-reads beforeDinner alone; any other field id returns false and triggers
   * nothing. The ten handlers below repeat this pattern with bits 1 to 10.
   */
  private boolean onBeforeDinnerChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1, bit 1 (0x2): the read and write blocks test it with mask 0x1802 to refresh
   * beforeBreakfastText.
   */
  private boolean onBeforeBreakfastChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2, bit 2 (0x4): picked up by mask 0x1804 for afterTwelveText.
   */
  private boolean onAfterTwelveChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onAfterLunchChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onAfterEighteenTitleChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onAfterTwelveTitleChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 6, bit 6 (0x40): picked up by mask 0x1840 for sugarTimeText.
   */
  private boolean onSugarTimeChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onAfterDinnerChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onAfterEighteenChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onAfterBreakfastChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 10, bit 10 (0x400), the highest field bit: picked up by mask 0x1c00 for beforeLunchText.
   */
  private boolean onBeforeLunchChanged(ObservableField<String> ObservableField, int fieldId) {
    if (fieldId == BindingVariables.all) {
      synchronized(this) {
        dirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }

  /**
   * Each field is guarded by a test for its own bit or bit 11 or 12. Only when that test passes is
   * the field read, its slot registered and its view written.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The mask is taken and zeroed under the same lock the setters use. A change that arrives
    // mid-pass then sets a fresh bit that the following pass handles, instead of being wiped out.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String beforeLunchString = null;
    java.lang.String beforeDinnerString = null;
    java.lang.String beforeBreakfastString = null;
    java.lang.String afterTwelveString = null;
    java.lang.String afterLunchString = null;
    java.lang.String afterEighteenTitleString = null;
    java.lang.String afterTwelveTitleString = null;
    java.lang.String sugarTimeString = null;
    java.lang.String afterDinnerString = null;
    // The model is read once into a local, so every field in this pass comes from the same
    // instance even if setModel runs meanwhile.
    com.meldavel.monitor.model.DeviceDetailBloodSugarModel model = this.model;
    java.lang.String afterEighteenString = null;
    java.lang.String afterBreakfastString = null;
    androidx.databinding.ObservableField<java.lang.String> modelBeforeDinner = null;
    androidx.databinding.ObservableField<java.lang.String> modelBeforeBreakfast = null;
    androidx.databinding.ObservableField<java.lang.String> modelAfterTwelve = null;
    androidx.databinding.ObservableField<java.lang.String> modelAfterLunch = null;
    androidx.databinding.ObservableField<java.lang.String> modelBeforeLunch = null;
    androidx.databinding.ObservableField<java.lang.String> modelAfterEighteenTitle = null;
    androidx.databinding.ObservableField<java.lang.String> modelAfterTwelveTitle = null;
    androidx.databinding.ObservableField<java.lang.String> modelSugarTime = null;
    androidx.databinding.ObservableField<java.lang.String> modelAfterDinner = null;
    androidx.databinding.ObservableField<java.lang.String> modelAfterEighteen = null;
    androidx.databinding.ObservableField<java.lang.String> modelAfterBreakfast = null;

    // 0x1fff covers all 13 bits. With an empty mask nothing is read, and because every setText
    // guard below tests a subset of these bits, nothing is written either.
    if ((dirtyFlags & 0x1fffL) != 0) {


      // 0x1801 is bit 12 (invalidateAll), bit 11 (setModel) and bit 0 (beforeDinner). Example:
      // after a beforeDinner change alone the mask is 0x1, and 0x1 & 0x1801 = 0x1, so this block
      // runs; the beforeBreakfast block sees 0x1 & 0x1802 = 0 and skips.
      if ((dirtyFlags & 0x1801L) != 0) {

        if (model != null) {
          // read model.beforeDinner
          modelBeforeDinner = model.beforeDinner;
        }
        // Registering is needed even when the field is null. It moves slot 0's listener onto the
        // current ObservableField, or drops the old listener when the model or field is null, so a
        // replaced model stops driving this view.
        updateRegistration(0, modelBeforeDinner);


        // A null field leaves beforeDinnerString null, and that null is passed on to the view.
        if (modelBeforeDinner != null) {
          // read model.beforeDinner.get()
          beforeDinnerString = modelBeforeDinner.get();
        }
      }
      if ((dirtyFlags & 0x1802L) != 0) {

        if (model != null) {
          // read model.beforeBreakfast
          modelBeforeBreakfast = model.beforeBreakfast;
        }
        updateRegistration(1, modelBeforeBreakfast);


        if (modelBeforeBreakfast != null) {
          // read model.beforeBreakfast.get()
          beforeBreakfastString = modelBeforeBreakfast.get();
        }
      }
      // The same shape repeats for each field: 0x1800 plus that field's bit. Here 0x1804 adds bit
      // 2 for afterTwelve, registered in slot 2.
      if ((dirtyFlags & 0x1804L) != 0) {

        if (model != null) {
          // read model.afterTwelve
          modelAfterTwelve = model.afterTwelve;
        }
        updateRegistration(2, modelAfterTwelve);


        if (modelAfterTwelve != null) {
          // read model.afterTwelve.get()
          afterTwelveString = modelAfterTwelve.get();
        }
      }
      if ((dirtyFlags & 0x1808L) != 0) {

        if (model != null) {
          // read model.afterLunch
          modelAfterLunch = model.afterLunch;
        }
        updateRegistration(3, modelAfterLunch);


        if (modelAfterLunch != null) {
          // read model.afterLunch.get()
          afterLunchString = modelAfterLunch.get();
        }
      }
      if ((dirtyFlags & 0x1810L) != 0) {

        if (model != null) {
          // read model.afterEighteenTitle
          modelAfterEighteenTitle = model.afterEighteenTitle;
        }
        updateRegistration(4, modelAfterEighteenTitle);


        if (modelAfterEighteenTitle != null) {
          // read model.afterEighteenTitle.get()
          afterEighteenTitleString = modelAfterEighteenTitle.get();
        }
      }
      if ((dirtyFlags & 0x1820L) != 0) {

        if (model != null) {
          // read model.afterTwelveTitle
          modelAfterTwelveTitle = model.afterTwelveTitle;
        }
        updateRegistration(5, modelAfterTwelveTitle);


        if (modelAfterTwelveTitle != null) {
          // read model.afterTwelveTitle.get()
          afterTwelveTitleString = modelAfterTwelveTitle.get();
        }
      }
      if ((dirtyFlags & 0x1840L) != 0) {

        if (model != null) {
          // read model.sugarTime
          modelSugarTime = model.sugarTime;
        }
        updateRegistration(6, modelSugarTime);


        if (modelSugarTime != null) {
          // read model.sugarTime.get()
          sugarTimeString = modelSugarTime.get();
        }
      }
      if ((dirtyFlags & 0x1880L) != 0) {

        if (model != null) {
          // read model.afterDinner
          modelAfterDinner = model.afterDinner;
        }
        updateRegistration(7, modelAfterDinner);


        if (modelAfterDinner != null) {
          // read model.afterDinner.get()
          afterDinnerString = modelAfterDinner.get();
        }
      }
      // 0x1900 is 0x1800 | 0x100, so this block serves afterEighteen in slot 8.
      if ((dirtyFlags & 0x1900L) != 0) {

        if (model != null) {
          // read model.afterEighteen
          modelAfterEighteen = model.afterEighteen;
        }
        updateRegistration(8, modelAfterEighteen);


        if (modelAfterEighteen != null) {
          // read model.afterEighteen.get()
          afterEighteenString = modelAfterEighteen.get();
        }
      }
      // 0x1a00 is 0x1800 | 0x200, for afterBreakfast in slot 9.
      if ((dirtyFlags & 0x1a00L) != 0) {

        if (model != null) {
          // read model.afterBreakfast
          modelAfterBreakfast = model.afterBreakfast;
        }
        updateRegistration(9, modelAfterBreakfast);


        if (modelAfterBreakfast != null) {
          // read model.afterBreakfast.get()
          afterBreakfastString = modelAfterBreakfast.get();
        }
      }
      // 0x1c00 is 0x1800 | 0x400, for beforeLunch in slot 10.
      if ((dirtyFlags & 0x1c00L) != 0) {

        if (model != null) {
          // read model.beforeLunch
          modelBeforeLunch = model.beforeLunch;
        }
        updateRegistration(10, modelBeforeLunch);


        if (modelBeforeLunch != null) {
          // read model.beforeLunch.get()
          beforeLunchString = modelBeforeLunch.get();
        }
      }
    }
    // Writes run after all reads and reuse the read masks, so a view is written only in a pass
    // that just re-read its value; a view whose bits are all clear keeps its current text.
    if ((dirtyFlags & 0x1802L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.beforeBreakfastText, beforeBreakfastString);
    }
    // These writes are not in bit order. The order has no effect on the result, because each write
    // touches a different view.
    if ((dirtyFlags & 0x1900L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterEighteenText, afterEighteenString);
    }
    if ((dirtyFlags & 0x1840L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sugarTimeText, sugarTimeString);
    }
    if ((dirtyFlags & 0x1c00L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.beforeLunchText, beforeLunchString);
    }
    if ((dirtyFlags & 0x1801L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.beforeDinnerText, beforeDinnerString);
    }
    if ((dirtyFlags & 0x1820L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterTwelveTitleText, afterTwelveTitleString);
    }
    if ((dirtyFlags & 0x1804L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterTwelveText, afterTwelveString);
    }
    if ((dirtyFlags & 0x1a00L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterBreakfastText, afterBreakfastString);
    }
    if ((dirtyFlags & 0x1808L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterLunchText, afterLunchString);
    }
    if ((dirtyFlags & 0x1880L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterDinnerText, afterDinnerString);
    }
    if ((dirtyFlags & 0x1810L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.afterEighteenTitleText, afterEighteenTitleString);
    }
  }
  // dirty flag
  /* flag mapping
      flag 0 (0x1L): model.beforeDinner
      flag 1 (0x2L): model.beforeBreakfast
      flag 2 (0x4L): model.afterTwelve
      flag 3 (0x8L): model.afterLunch
      flag 4 (0x10L): model.afterEighteenTitle
      flag 5 (0x20L): model.afterTwelveTitle
      flag 6 (0x40L): model.sugarTime
      flag 7 (0x80L): model.afterDinner
      flag 8 (0x100L): model.afterEighteen
      flag 9 (0x200L): model.afterBreakfast
      flag 10 (0x400L): model.beforeLunch
      flag 11 (0x800L): model
      flag 12 (0x1000L): null
    flag mapping end*/
}
