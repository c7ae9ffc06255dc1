/*
 * Shows a DeviceReturnViewModel in a ten-view return layout by watching five of its observable
 * fields through local slots 0 to 4. Each field change sets its own bit in dirtyFlags, while
 * replacing the view model or invalidating sets higher bits that force every field to be re-read.
 * executeBindings then takes a snapshot of the bits, re-registers listeners on the fields it reads
 * and writes only the affected text views and visibility bindings.
 */
package com.meldavel.module_device_activate.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.module_device_activate.BR;
import com.meldavel.module_device_activate.viewModule.DeviceReturnViewModel;

public class LayoutDeviceReturn1Binding extends DeviceReturnBindingBase  {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra id map beyond the
     * ten indexed views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    // views
    @NonNull
    private final TextView depositTextView;
    @NonNull
    private final TextView feeTextView;

    @NonNull
    private final LinearLayout detailLayout;
    @NonNull
    private final LinearLayout lateFeeLayout;
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final View dividerView;
    @NonNull
    private final TextView amountTextView;

    @NonNull
    private final View dividerView2;

    @NonNull
    private final TextView statusTextView;

    @NonNull
    private final View dividerView3;

    // dirty flag
    private long dirtyFlags = -1;

    /**
     * constructor
     */
    public LayoutDeviceReturn1Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the ten views into an array by index, and the private constructor
        // casts each slot to its view type, so the layout's view order must match indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIds));
    }

    private LayoutDeviceReturn1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observable slots, ids 0 to 4, one for each ObservableField read in
        // executeBindings.
        super(bindingComponent, root, 5);

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        feeTextView = (TextView) bindings[1];
        feeTextView.setTag(null);

        depositTextView = (TextView) bindings[2];
        depositTextView.setTag(null);

        dividerView = (View) bindings[3];
        dividerView.setTag(null);

        detailLayout = (LinearLayout) bindings[4];
        detailLayout.setTag(null);

        statusTextView = (TextView) bindings[5];
        statusTextView.setTag(null);

        dividerView2 = (View) bindings[6];
        dividerView2.setTag(null);

        lateFeeLayout = (LinearLayout) bindings[7];
        lateFeeLayout.setTag(null);

        amountTextView = (TextView) bindings[8];
        amountTextView.setTag(null);

        dividerView3 = (View) bindings[9];
        dividerView3.setTag(null);

        setRootTag(root);

        // invalidateAll comes after every view field is assigned, so the scheduled first pass has
        // all views to write to.
        invalidateAll();
    }

    /**
     * invalidateAll
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 hasLateFee, 0x2 lateFeeAmount, 0x4 days, 0x8 deviceId, 0x10 deposit,
            // 0x20 view model replaced, 0x40 full invalidation. Only 0x40 is set here, but every
            // mask in executeBindings includes it, so the next pass re-reads all five fields and
            // rewrites every view.
            dirtyFlags = 0x40L;
        }
        // requestRebind schedules a later pass, and bits set before it runs are OR'ed together and
        // handled at once.
        requestRebind();
    }

    /**
     * hasPendingBindings
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x40 left by invalidateAll, means work is pending; the
            // bits are cleared only when executeBindings starts.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * setVariable
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the view model id is accepted; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (BR.deviceReturnViewModel == variableId) {
            setDeviceReturnViewModel((com.meldavel.module_device_activate.viewModule.DeviceReturnViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * setDeviceReturnViewModel
     */
    public void setDeviceReturnViewModel
    (@Nullable DeviceReturnViewModel deviceReturnViewModel) {
        // Bit 0x20 is part of every field mask, so replacing the view model, even with null, makes
        // the next pass re-read all five fields and re-register each slot against the new model.
        this.deviceReturnViewModel = deviceReturnViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.deviceReturnViewModel);
        super.requestRebind();
    }

    /**
     * onFieldChange
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot id is the one given to updateRegistration in executeBindings, which fixes each
        // cast: slot 0 is the Boolean hasLateFee field, and slots 1 to 4 are lateFeeAmount, days,
        // deviceId and deposit.
        switch (localFieldId) {
            case 0 :
                return onVisibleFieldChange((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onFirstTextChange((ObservableField<String>) object, fieldId);
            case 2 :
                return onSecondTextChange((ObservableField<String>) object, fieldId);
            case 3 :
                return onThirdTextChange((ObservableField<String>) object, fieldId);
            case 4 :
                return onFourthTextChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     *  onVisibleFieldChange
     */
    private boolean onVisibleFieldChange(ObservableField<Boolean> observableField, int fieldId) {
        // Only a whole-field change (BR.all) marks the bit. Any other property id is ignored and
        // returns false; the four text handlers below follow the same rule.
        if (fieldId == BR.all) {
            synchronized (this) {
                // Bit 0x1 reruns only the hasLateFee branch and the five visibility bindings; the
                // text views keep their values.
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     *  onFirstTextChange
     */
    private boolean onFirstTextChange(ObservableField<String> field, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                // Bit 0x2 limits the next pass to reading lateFeeAmount and writing
                // statusTextView.
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     *  onSecondTextChange
     */
    private boolean onSecondTextChange(ObservableField<String> field, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                // Bit 0x4 limits the next pass to days and amountTextView.
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     *  onThirdTextChange
     */
    private boolean onThirdTextChange(ObservableField<String> field, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                // Bit 0x8 limits the next pass to deviceId and feeTextView.
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     *  onFourthTextChange
     */
    private boolean onFourthTextChange(ObservableField<String> field, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                // Bit 0x10 limits the next pass to deposit and depositTextView.
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * executeBindings
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a field change that arrives
            // while views are being written sets fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each value stays null unless its branch runs with a non-null view model and field, and
        // the view updates below use the same masks as the reads.
        String depositValue = null;
        java.lang.String lateFeeValue = null;
        Boolean visibleValue = null;
        java.lang.String daysValue = null;
        String deviceIdValue = null;

        DeviceReturnViewModel deviceReturnViewModel = this.deviceReturnViewModel;

        // 0x7f covers all seven bits; for example, a deposit change alone (0x10) passes here, then
        // matches only the 0x70 branch, so only deposit is read and only depositTextView is
        // rewritten.
        if ((dirtyFlags & 0x7f) != 0) {
            // observable field
            if ((dirtyFlags & 0x61) != 0) {
                ObservableField<Boolean> visibleField = null;
                if (deviceReturnViewModel != null) {
                    // read
                    visibleField = deviceReturnViewModel.hasLateFee;
                }
                // Re-registering on each pass points slot 0 at the hasLateFee field of whichever
                // view model is current.
                updateRegistration(0, visibleField);
                if (visibleField != null) {
                    visibleValue = visibleField.get();
                }
            }

            // observable field
            if ((dirtyFlags & 0x62) != 0) {
                ObservableField<String> lateFeeField = null;
                if (deviceReturnViewModel != null) {
                    // read
                    lateFeeField = deviceReturnViewModel.lateFeeAmount;
                }
                updateRegistration(1, lateFeeField);
                if (lateFeeField != null) {
                    // read
                    lateFeeValue = lateFeeField.get();
                }
            }

            // observable field
            if ((dirtyFlags & 0x64) != 0) {
                ObservableField<String> daysField = null;
                if (deviceReturnViewModel != null) {
                    // read
                    daysField = deviceReturnViewModel.days;
                }
                updateRegistration(2, daysField);
                if (daysField != null) {
                    // read
                    daysValue = daysField.get();
                }
            }

            // observable field
            if ((dirtyFlags & 0x68) != 0) {
                // deviceId is read here and, further down, written to feeTextView.
                ObservableField<String> deviceIdField = null;
                if (deviceReturnViewModel != null) {
                    // read
                    deviceIdField = deviceReturnViewModel.deviceId;
                }
                updateRegistration(3, deviceIdField);
                if (deviceIdField != null) {
                    // read
                    deviceIdValue = deviceIdField.get();
                }
            }

            // observable field
            if ((dirtyFlags & 0x70) != 0) {
                ObservableField<String> depositField = null;
                if (deviceReturnViewModel != null) {
                    // read
                    depositField = deviceReturnViewModel.deposit;
                }
                updateRegistration(4, depositField);
                if (depositField != null) {
                    // read
                    depositValue = depositField.get();
                }
            }
        }
        // update view
        if ((dirtyFlags & 0x68) != 0) {
            // view binding
            TextViewBindingAdapter.setText(this.feeTextView, deviceIdValue);
        }

        if ((dirtyFlags & 0x70) != 0) {
            // view binding
            TextViewBindingAdapter.setText(this.depositTextView, depositValue);
        }
        // One Boolean drives five views: the three dividers, the detail layout and the late-fee
        // layout all follow hasLateFee together.
        if ((dirtyFlags & 0x61) != 0) {
            // view binding
            ViewBindings.bindIsVisible(this.dividerView, visibleValue);
            ViewBindings.bindIsVisible(this.detailLayout, visibleValue);
            ViewBindings.bindIsVisible(this.dividerView2, visibleValue);
            ViewBindings.bindIsVisible(this.lateFeeLayout, visibleValue);
            ViewBindings.bindIsVisible(this.dividerView3, visibleValue);
        }
        // The lateFeeAmount text is written to statusTextView.
        if ((dirtyFlags & 0x62) != 0) {
            // view binding
            TextViewBindingAdapter.setText(this.statusTextView, lateFeeValue);
        }
        // The days text is written to amountTextView.
        if ((dirtyFlags & 0x64) != 0) {
            // view binding
            TextViewBindingAdapter.setText(this.amountTextView, daysValue);
        }
    }
}
