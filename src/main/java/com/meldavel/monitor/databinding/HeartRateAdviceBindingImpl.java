/*
 * Shows the model's empty icon in the empty view. Views are resolved once in the constructor.
 * After that, each change only sets a bit in mDirtyFlags: 0x2 for a new model, 0x1 for an
 * emptyIcon change and 0x4 for invalidateAll. executeBindings later takes the bits, re-reads
 * model.emptyIcon, re-registers its listener and passes the drawable to
 * EmptyViewBindings.bindRemindDrawable.
 */
package com.meldavel.monitor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.monitor.R;
import com.meldavel.monitor.BR;
import com.meldavel.monitor.model.HeartRateDetailModel;

public class HeartRateAdviceBindingImpl extends HeartRateAdviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Maps the list's id to slot 2 of the bindings array; slots 0 and 1, the root layout and
        // the empty view, are found by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_advice_list, 2);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public HeartRateAdviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves three views into one array: index 0 is the root, 1 the empty view and 2 the
        // list, and that order must match the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HeartRateAdviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (EmptyViewForIndicator) bindings[1]
                , (MyRecyclerView) bindings[2]
        );
        // Clears the binding tags now that the views are resolved, then tags the root with this
        // binding and marks everything dirty so the first pass draws the initial state.
        this.emptyView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; the bit 0x4 alone suffices because every check in
            // executeBindings tests mask 0x7.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller can tell this layout has no such variable.
        if (BR.heartRateModel == variableId) {
            setHeartRateModel((HeartRateDetailModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeartRateModel(@Nullable HeartRateDetailModel HeartRateModel) {
        this.mHeartRateModel = HeartRateModel;
        synchronized (this) {
            // Flag 0x2 forces the next pass to re-read emptyIcon from the new model, which also
            // moves the listener off the old model's field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.heartRateModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onEmptyIconChanged((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onEmptyIconChanged(ObservableField<Drawable> HeartRateModelemptyIcon, int fieldId) {
        // Only a whole-object change, as sent when the ObservableField's value is set, marks the
        // icon dirty; returning true makes the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a change arriving during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {

                // read heartRateModel.emptyIcon
                ObservableField<Drawable> HeartRateModelemptyIcon = null;
                // read heartRateModel.emptyIcon.get()
                Drawable HeartRateModelemptyIconGet = null;
                // read heartRateModel
                HeartRateDetailModel HeartRateModel = this.mHeartRateModel;


            if ((dirtyFlags & 0x7L) != 0) {


                    if (HeartRateModel != null) {
                        // read heartRateModel.emptyIcon
                        HeartRateModelemptyIcon = HeartRateModel.emptyIcon;
                    }
                    // Registers slot 0 on the current emptyIcon, or drops it when the model or
                    // field is null, so later set calls reach onEmptyIconChanged; a null here also
                    // leaves a null drawable for bindRemindDrawable.
                    updateRegistration(0, HeartRateModelemptyIcon);


                    if (HeartRateModelemptyIcon != null) {
                        // read heartRateModel.emptyIcon.get()
                        HeartRateModelemptyIconGet = HeartRateModelemptyIcon.get();
                    }
            }
            if ((dirtyFlags & 0x7L) != 0) {

                EmptyViewBindings.bindRemindDrawable(this.emptyView, HeartRateModelemptyIconGet);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): heartRateModel.emptyIcon
        flag 1 (0x2L): heartRateModel
        flag 2 (0x4L): null
    flag mapping end*/
}
