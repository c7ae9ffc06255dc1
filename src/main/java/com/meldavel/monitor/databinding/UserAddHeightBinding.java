/*
 * Binds a wheel layout whose add button passes clicks to the view model's onHeightConfirm. Setting
 * the view model raises bit 0 and requests a rebind. executeBindings then wraps the model in a
 * reused ClickHandler and sets it on the button, or sets null when there is no model. Nothing
 * inside the model is observed, so only the setter or invalidateAll starts a new pass.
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

public class UserAddHeightBinding extends WheelBinding {
    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable private static final SparseIntArray sViewsWithIds;

    public UserAddHeightBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout, the button and the wheel; the wheel, slot 2, is found by
        // ID and the other two by tags set in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UserAddHeightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared because no observable value is tracked.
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
                // Bit 1 has no variable, but it lies inside mask 0x3, so the next pass sets the
                // button listener again.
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
        // Any ID other than viewModel returns false and nothing is stored.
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
        // Stored in the viewModel field inherited from WheelBinding, which executeBindings reads.
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no change report can apply.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock; a setter that runs during the pass
            // raises bits again and asks for another pass.
            mDirtyFlags = 0;
        }
        InformationAppendViewModel viewModel = this.viewModel;
        ClickHandler viewModelOnHeightConfirmAndroi = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel::onHeightConfirm
                if (mClickHandler == null) {
                    // One handler is made lazily and kept, and later passes only swap the view
                    // model it holds.
                    mClickHandler = new ClickHandler();
                }
                // For a non-null model the handler returns itself, so the button always gets a
                // listener bound to the current model.
                viewModelOnHeightConfirmAndroi = mClickHandler.setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With no model the value stays null and the button has no click listener.
            this.addButton.setOnClickListener(viewModelOnHeightConfirmAndroi);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        private InformationAppendViewModel viewModel;
        /**
         * Returns null for a null value so the caller sets no listener instead of a handler
         * without a model.
         */
        public ClickHandler setViewModel(InformationAppendViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through unchanged to the view model.
            this.viewModel.onHeightConfirm(arg0);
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
        sViewsWithIds.put(R.id.wv_user_add_height, 2);
    }
}
