/*
 * Connects a TopBarModel and a BindBirthQueueModel to a layout with a top bar, one edit and a
 * clear button. Setters and field callbacks OR bits into dirtyFlags and request a rebind: 0x1 for
 * the top bar, 0x2 for the queue text, 0x4 for the queue model and 0x8 for full invalidation.
 * executeBindings takes and clears those bits under a lock and updates only the affected views.
 * The top-bar model itself is watched in slot 0, and the model's birthQueueText field in slot 1.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.model.BindBirthQueueModel;

public class BirthQueueBinding extends BirthQueueBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TopBar topBar;
    // ViewDataBinding
    private long dirtyFlags = -1;

    public BirthQueueBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four views: 0 root layout, 1 top bar, 2 edit, 3 clear button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BirthQueueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (Button) bindings[3], (MyEditText) bindings[2]);

        this.clearButton.setTag(null);
        this.birthQueueEdit.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar = (TopBar) bindings[1];
        this.topBar.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough because every mask tested in executeBindings (0x9, 0xe, 0xc)
            // contains it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        } else if (BR.birthQueueModel == variableId) {
            setBirthQueueModel((BindBirthQueueModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTopBarModel(@Nullable TopBarModel topBarModel) {
        // Unlike the queue model, the top-bar model itself is registered in slot 0, so
        // whole-object notifications from it set bit 0x1.
        updateRegistration(0, topBarModel);
        this.topBarModel = topBarModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topBarModel);
        super.requestRebind();
    }

    public void setBirthQueueModel(@Nullable BindBirthQueueModel birthQueueModel) {
        // The queue model itself is not watched. Only its birthQueueText field is, and the next
        // pass moves slot 1 to the new model's field.
        this.birthQueueModel = birthQueueModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.birthQueueModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the top-bar model and slot 1 the queue text field, matching the
        // updateRegistration calls.
        switch (localFieldId) {
            case 0:
                return onTopBarChange((TopBarModel) object, fieldId);
            case 1:
                return onBirthQueueTextChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTopBarChange(TopBarModel object, int fieldId) {
        // Only BR._all marks the bit. A change reported for a single property id returns false
        // and schedules no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets only the text bit. The next pass resets the edit's value without re-binding the button
     * and clear command, which sit under mask 0xc.
     */
    private boolean onBirthQueueTextChange(ObservableField<String> viewModelBirthQueueText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so changes made during the pass schedule
        // another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field component values
        String birthQueueModelBirthQueueTextGet = null;
        // variables
        SafeConsumer topBarModelTopBarLeftClick = null;
        SafeConsumer<MyEditText> birthQueueModelClearBirthQueue = null;
        View.OnClickListener birthQueueModelOnClickListener = null;
        // topBarModel
        TopBarModel topBarModel = BirthQueueBinding.this.topBarModel;
        // birthQueueModel
        BindBirthQueueModel birthQueueModel = BirthQueueBinding.this.birthQueueModel;

        // 0x9 is the top-bar model plus full invalidation. With a null model the left-click
        // command stays null and is cleared on the top bar below.
        if ((dirtyFlags & 0x9L) != 0 && topBarModel != null) {
            // read topBarModel.getTopBarLeftClick()
            topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // The listener and the clear command depend only on the model reference, so a
            // text-only change (0x2) skips them.
            if ((dirtyFlags & 0xcL) != 0 && birthQueueModel != null) {
                birthQueueModelClearBirthQueue = birthQueueModel.clearBirthQueue;
                birthQueueModelOnClickListener = birthQueueModel.getOnClickListener();
            }

            // birthQueueModel.birthQueueText
            ObservableField<String> birthQueueModelBirthQueueText = null;
            if (birthQueueModel != null) {
                // read birthQueueModel.birthQueueText
                birthQueueModelBirthQueueText = birthQueueModel.birthQueueText;
            }

            // Runs under 0xe. A null model moves slot 1 to null, so a previous model's text field
            // stops triggering rebinds.
            updateRegistration(1, birthQueueModelBirthQueueText);


            if (birthQueueModelBirthQueueText != null) {
                // read birthQueueModel.birthQueueText.get()
                birthQueueModelBirthQueueTextGet = birthQueueModelBirthQueueText.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            this.clearButton.setOnClickListener(birthQueueModelOnClickListener);
            EditTextBindings.bindTextCommands(this.birthQueueEdit, birthQueueModelClearBirthQueue, (SafeConsumer) null, (SafeFunction) null);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null model or null text passes null to setValue.
            this.birthQueueEdit.setValue(birthQueueModelBirthQueueTextGet);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Only the left-click command is bound, and the second command slot is passed null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClick, (SafeConsumer) null);
        }
    }
}
