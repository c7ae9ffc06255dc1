/*
 * Maps the weight dialog's views and does nothing more. The constructor finds the weight text and
 * the ruler by id through mapBindings and hands them to WeightDialogViewBinding. With no variables
 * and no observed fields, only invalidateAll sets the dirty flag and only executeBindings clears
 * it.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.meldavel.library.R;

/**
 * Binding of layout_weight_dialog_view (the class the library mapper makes for it).
 */
public class WeightDialogBinding extends WeightDialogViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 0 is the root, 1 the weight text, 2 the ruler.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_weight, 1);
        viewsWithIds.put(R.id.ruler_view, 2);
    }

    /**
     * Holds -1 until the constructor calls invalidateAll. hasPendingBindings treats any nonzero
     * value as a pending pass.
     */
    private long dirtyFlags = -1L;

    public WeightDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private WeightDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The layout observes no fields, so the binding has zero slots.
        super(bindingComponent, root, 0
            , (com.meldavel.library.view.DecimalScaleRulerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to copy into the views, so the pass only clears the flag.
            dirtyFlags = 0;
        }
    }
}
