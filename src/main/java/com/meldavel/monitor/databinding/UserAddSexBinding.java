/*
 * Binds the sex wheel layout so its add button calls the view model's onSexConfirm. setViewModel
 * stores the model, raises bit 0 and asks for a rebind. executeBindings then sets a reused
 * ClickHandler holding that model on the button, or null when there is none. No value inside the
 * model is observed, so only the setter or invalidateAll starts another pass.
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

public class UserAddSexBinding extends SexWheelBindingBase {
    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable private static final SparseIntArray sViewsWithIds;

    public UserAddSexBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots; slot 2, the wheel, is found by ID, while the root layout and button are
        // found by tags set in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private UserAddSexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are declared because nothing is observed.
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
                // Bit 1 has no variable of its own, but it is covered by mask 0x3, which forces
                // the listener to be set again.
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
        // Other IDs return false and leave the model as it was.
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
        // Stored in the field declared by SexWheelBindingBase, which executeBindings reads.
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change report matters here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock, so a setter that runs during the
            // pass schedules a fresh pass.
            mDirtyFlags = 0;
        }
        InformationAppendViewModel viewModel = mViewModel;
        ClickHandler viewModelOnSexConfirmAndroi = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel::onSexConfirm
                if (mClickHandler == null) {
                    // Created on first need and reused afterward; each pass only points it at the
                    // current model.
                    mClickHandler = new ClickHandler();
                }
                // A non-null model makes the handler return itself, and that is the listener
                // installed below.
                viewModelOnSexConfirmAndroi = mClickHandler.setViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null model, null is set and the button's click listener is cleared.
            this.addButton.setOnClickListener(viewModelOnSexConfirmAndroi);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        private InformationAppendViewModel viewModel;
        public ClickHandler setViewModel(InformationAppendViewModel value) {
            // The null return lets the caller set no listener instead of a handler with no model.
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view goes to the model as the argument.
            this.viewModel.onSexConfirm(arg0);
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
        // The wheel is the only view found by ID, and it has no binding here.
        sViewsWithIds.put(R.id.wv_user_add_sex, 2);
    }
}
