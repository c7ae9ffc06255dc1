/*
 * Binds an InformationAppendViewModel to a due-date wheel layout so that the layout's button
 * forwards clicks to onDueDateConfirm. After the views are located, the constructor invalidates
 * everything. setViewModel or setVariable then set a dirty bit and request a rebind.
 * executeBindings takes and clears the bits under a lock, then attaches a listener bound to the
 * current model. One DateConfirmClickListener is created lazily and reused, and the dirty flags
 * are the only state guarded by the lock.
 */
package com.meldavel.monitor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.monitor.R;
import com.meldavel.monitor.BindingVariables;

public class DateWheelBindingImpl extends DateWheelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The date wheel is the only view found by id and lands at index 2. The root at 0 and the
        // button at 1 are located through binding tags.
        sViewsWithIds.put(R.id.dv_user_add_duedate, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.Button button;
    /**
     * Built the first time a non-null model is bound and reused afterwards, so replacing the model
     * retargets the listener the button already holds.
     */
    private DateWheelBindingImpl.DateConfirmClickListener listener;

    public DateWheelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DateWheelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.meldavel.framework.view.wheelview.widget.DateWheelView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (android.widget.Button) bindings[1];
        // Once referenced, the button's lookup tag is no longer needed and is cleared.
        this.button.setTag(null);
        setRootTag(root);
        // Forces the first pass to run the button update through the refresh bit, whether or not a
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 marks a full refresh. Any pending model bit is dropped, but the
                // 0x3 mask in executeBindings covers both cases.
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
        // Only the viewModel id is handled. Any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (BindingVariables.viewModel == variableId) {
            setViewModel((com.meldavel.monitor.viewmodel.InformationAppendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.meldavel.monitor.viewmodel.InformationAppendViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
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
            // Taking and zeroing the flags atomically keeps a concurrent setViewModel from being
            // lost; its bit survives for the next pass.
            mDirtyFlags = 0;
        }
        com.meldavel.monitor.viewmodel.InformationAppendViewModel viewModel = this.viewModel;
        DateWheelBindingImpl.DateConfirmClickListener viewModelOnDueDateConfirmAndroidViewViewOnClickListener = null;

        // If the model was just set, the flags hold 0x1, and 0x1 & 0x3 = 1, so the listener is
        // rebuilt. The refresh bit 0x2 also passes the test.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onDueDateConfirm
                    viewModelOnDueDateConfirmAndroidViewViewOnClickListener = (((listener == null) ? (listener = new DateWheelBindingImpl.DateConfirmClickListener()) : listener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model leaves the local null, which removes the button's click listener.
            this.button.setOnClickListener(viewModelOnDueDateConfirmAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class DateConfirmClickListener implements android.view.View.OnClickListener{
        private com.meldavel.monitor.viewmodel.InformationAppendViewModel viewModel;
        public DateConfirmClickListener setViewModel(com.meldavel.monitor.viewmodel.InformationAppendViewModel value) {
            this.viewModel = value;
            // A null result for a null model lets the caller clear the button's handler directly.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Assumes a non-null model; the binding only installs this listener after giving it
            // one.
            this.viewModel.onDueDateConfirm(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
