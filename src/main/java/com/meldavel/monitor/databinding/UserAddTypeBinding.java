/*
 * Binds the type wheel layout so a tap on its add button calls the view model's onTypeConfirm.
 * Setting the model raises bit 0 and requests a rebind. On the next pass, executeBindings sets a
 * reused ClickHandler wrapping that model on the button, or null if there is no model. The model's
 * contents are not observed, so only the setter or invalidateAll causes a rebind.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public class UserAddTypeBinding extends TypeWheelBindingBase {
    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable private static final SparseIntArray sViewsWithIds;

    public UserAddTypeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the wheel in slot 2 is found by ID, and the root layout and button are
        // found by tags set in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UserAddTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared because this binding observes no values.
        super(bindingComponent, root, 0, (WheelView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addButton = (Button) bindings[1];
        this.addButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for no variable, but mask 0x3 includes it, so a full invalidation
                // also sets the listener again.
                this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable ID without storing it.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((InformationAppendViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InformationAppendViewModel viewModel) {
        // Kept in the field from TypeWheelBindingBase, which executeBindings reads.
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshotted and cleared under the lock, so a setter that runs mid-pass
            // raises bits again for a later pass.
            mDirtyFlags = 0;
        }
        InformationAppendViewModel viewModel = mViewModel;
        ClickHandler viewModelOnTypeConfirmAndroi = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel::onTypeConfirm
                if (mClickHandler == null) {
                    // A single handler is created lazily and reused, with only its model swapped.
                    mClickHandler = new ClickHandler();
                }
                // The handler returns itself for a non-null model, so the button gets a listener
                // tied to the current model.
                viewModelOnTypeConfirmAndroi = mClickHandler.setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model leaves null here, which clears the button's click listener.
            this.addButton.setOnClickListener(viewModelOnTypeConfirmAndroi);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        private InformationAppendViewModel viewModel;
        public ClickHandler setViewModel(InformationAppendViewModel value) {
            this.viewModel = value;
            // Returning null for a null model keeps a handler without a model from being set as
            // the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed to the model as the argument.
            this.viewModel.onTypeConfirm(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    private ClickHandler mClickHandler;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
@NonNull
    private final RelativeLayout rootLayout;
@NonNull
    private final Button addButton;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the wheel is found by ID, and nothing here binds to it.
        sViewsWithIds.put(R.id.wv_user_add_type, 2);
    }
}
