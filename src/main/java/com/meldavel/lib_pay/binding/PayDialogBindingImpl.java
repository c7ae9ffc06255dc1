/*
 * Binding for the dialog_pay layout. The public constructor has mapBindings walk the root and fill
 * an 8-slot array: slot 0 holds the root, and slots 1 to 7 hold the views listed in sViewsWithIds.
 * The private constructor casts those slots into the order PayDialogBinding expects, clears the
 * root's tag, sets the root tag and marks the binding dirty. No variables are declared, so
 * setVariable and executeBindings change no views; executeBindings only clears the dirty flags.
 */
package com.meldavel.lib_pay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.lib_pay.R;

public class PayDialogBindingImpl extends PayDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array, for example iv_wx_checked goes to
        // slot 5, which is the first view passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_pay, 2);
        sViewsWithIds.put(R.id.tv_pay_sum, 3);
        sViewsWithIds.put(R.id.rl_wx_pay, 4);
        sViewsWithIds.put(R.id.iv_wx_checked, 5);
        sViewsWithIds.put(R.id.rl_zfb_pay, 6);
        sViewsWithIds.put(R.id.iv_zfb_checked, 7);
    }
    // views
    @NonNull
    private final LinearLayout mRootLayout;

    public PayDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots means the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));        
    }
    private PayDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the order 5, 7, 4, 6, 2, 3, 1 to match the superclass parameters; changing
        // the order would cast or assign the wrong view.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mRootLayout = (LinearLayout) bindings[0];
        // mapBindings has already matched the layout tag, so the root's tag is cleared here.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and calls requestRebind to schedule a first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }











    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so an invalidateAll that runs at the same
            // time is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
