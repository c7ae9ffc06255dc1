/*
 * Binds a BabyInfoSetModel to a layout holding a confirm button and a weight dialog view, and its
 * only effect on the views is to put the model's click listener on the button. setBabyInfoSet and
 * invalidateAll set a dirty bit and request a rebind. executeBindings later takes and clears those
 * bits and reapplies the listener. The layout has no observable fields, so only two bits exist:
 * 0x1 for a new model and 0x2 for a full invalidate.
 */
package com.meldavel.vaccine.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.WeightDialogView;
import com.meldavel.vaccine.BR;
import com.meldavel.vaccine.R;
import com.meldavel.vaccine.model.BabyInfoSetModel;

public class BabyInfoSetDialogBinding extends BabyInfoSetDialogBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // In the array mapBindings returns, this id's view lands at index 2. Index 0 is the root
        // and index 1 the tagged button.
        viewsWithIds.put(R.id.wdv_baby_info_dialog_view, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public BabyInfoSetDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers three views into an array that the private constructor unpacks by
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private BabyInfoSetDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1], (WeightDialogView) bindings[2]
            );
        // Clears the tag that mapBindings used to locate the button.
        this.confirmButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending bits are replaced by 0x2. executeBindings'
                // 0x3 mask still covers it.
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
        // Only the babyInfoSet id is taken. Other ids return false and change nothing, and a value
        // of another type fails the cast.
        if (BR.babyInfoSet == variableId) {
            setBabyInfoSet((BabyInfoSetModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBabyInfoSet(@Nullable BabyInfoSetModel BabyInfoSet) {
        this.babyInfoSet = BabyInfoSet;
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
            // Copies and clears under the lock, so a change made during binding sets fresh bits
            // and is bound in a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BabyInfoSetModel babyInfoSet = this.babyInfoSet;
        android.view.View.OnClickListener babyInfoSetOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves the listener null, which clears it on the button. Example:
            // setBabyInfoSet(null) leaves flags at 0x1, 0x1 & 0x3 is nonzero, and
            // setOnClickListener(null) runs.
            if (babyInfoSet != null) {
                // read babyInfoSet.onClickListener
                babyInfoSetOnClickListener = babyInfoSet.getOnClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.confirmButton.setOnClickListener(babyInfoSetOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
