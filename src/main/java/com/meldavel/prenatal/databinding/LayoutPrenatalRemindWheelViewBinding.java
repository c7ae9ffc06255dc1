/*
 * Binds the reminder wheel layout, exposing the rule, hour and minute WheelViews as public fields
 * found by id, plus the root LinearLayout. It declares no variables and observes no fields, so
 * invalidateAll and executeBindings only set and clear a one-bit dirty flag.
 */
package com.meldavel.prenatal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.meldavel.prenatal.R;

/**
 * Binding of R.layout.layout_prenatal_remind_wheel_view: the reminder rule, hour and minute wheels.
 */
public class LayoutPrenatalRemindWheelViewBinding extends ViewDataBinding {

    @NonNull
    public final com.meldavel.framework.view.wheelview.widget.WheelView ruleWheel;
    @NonNull
    public final com.meldavel.framework.view.wheelview.widget.WheelView hourWheel;
    @NonNull
    public final com.meldavel.framework.view.wheelview.widget.WheelView minuteWheel;


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 receive the rule, hour and minute wheels in that order; slot 0 is the root,
        // hence the count 4 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wv_prenatal_remind_rule, 1);
        sViewsWithIds.put(R.id.wv_prenatal_remind_hour, 2);
        sViewsWithIds.put(R.id.wv_prenatal_remind_minute, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public LayoutPrenatalRemindWheelViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutPrenatalRemindWheelViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Extends ViewDataBinding directly and holds the wheel fields itself; the 0 means no
        // observed fields.
        super(bindingComponent, root, 0);
        this.ruleWheel = (com.meldavel.framework.view.wheelview.widget.WheelView) bindings[1];
        this.hourWheel = (com.meldavel.framework.view.wheelview.widget.WheelView) bindings[2];
        this.minuteWheel = (com.meldavel.framework.view.wheelview.widget.WheelView) bindings[3];
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value with 0x1; either non-zero value just means
                // a pass is pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag and does nothing more: no expressions exist, so the pass writes nothing
        // to the wheels.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
