/*
 * Binds the weight wheel layout so its add button calls the view model's onWeightConfirm.
 * setViewModel stores the model, raises bit 0 and requests a rebind. executeBindings then sets a
 * reused ClickHandler holding the model on the button, or null when the model is null. No state
 * inside the model is observed, so only the setter or invalidateAll starts another pass.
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

public class UserAddWeightBinding extends WeightWheelBindingBase {
    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable private static final SparseIntArray sViewsWithIds;

    public UserAddWeightBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots; slot 2, the weight wheel, is found by ID, and the root layout and button
        // are found by tags set in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UserAddWeightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // Bit 1 has no variable, but it falls within mask 0x3, so after a full
                // invalidation the button listener is set again.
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
        // Any other variable ID returns false and nothing is stored.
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
        // Stored in the field from WeightWheelBindingBase, which executeBindings reads.
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, no change report applies and false is returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a setter that runs during the
            // pass raises new bits for another pass.
            mDirtyFlags = 0;
        }
        InformationAppendViewModel viewModel = mViewModel;
        ClickHandler viewModelOnWeightConfirmAndroi = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel::onWeightConfirm
                if (mClickHandler == null) {
                    // The handler is made on first use and then reused, with only its model
                    // swapped on each pass.
                    mClickHandler = new ClickHandler();
                }
                // For a non-null model this returns the handler itself, which becomes the button
                // listener.
                viewModelOnWeightConfirmAndroi = mClickHandler.setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With no model the value is null, so the button is left without a click listener.
            this.addButton.setOnClickListener(viewModelOnWeightConfirmAndroi);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        private InformationAppendViewModel viewModel;
        public ClickHandler setViewModel(InformationAppendViewModel value) {
            this.viewModel = value;
            // The null return stops a handler with no model from being set as the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The tapped view is passed through to the model.
            this.viewModel.onWeightConfirm(arg0);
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
        // The weight wheel is the only view found by ID, and it has no binding here.
        sViewsWithIds.put(R.id.wv_user_add_weight, 2);
    }
}
