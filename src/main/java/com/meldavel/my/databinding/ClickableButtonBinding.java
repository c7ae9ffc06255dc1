/*
 * Binds a layout holding one button so that clicking it calls onLogoutClick on a
 * MoreSettingFragment.LogoutHandler. setModel, also reached through setVariable, stores the
 * handler, sets a dirty bit and asks for a rebind. executeBindings later takes and clears the
 * dirty bits under the lock, then wraps the handler in a reused ClickListener before attaching it
 * to the button. Bit 0x1 marks a new model and bit 0x2 is set by invalidateAll, so either one
 * rebinds the listener.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.my.BR;
import com.meldavel.my.fragment.MoreSettingFragment;

public class ClickableButtonBinding extends ModelBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    private final Button button;
    private  ClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public ClickableButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root RelativeLayout and slot 1 is the
        // button. There are no includes and no id map, so nothing else is collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ClickableButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing is registered with updateRegistration, so only setModel
        // and invalidateAll ever set dirty bits.
        super(bindingComponent, root, 0
        );
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (Button) bindings[1];
        this.button.setTag(null);
        setRootTag(root);
        // invalidateAll sets only bit 0x2, which lies inside the 0x3 mask. The first pass
        // therefore attaches the listener, or clears it while no model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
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
        if (BR.model == variableId) {
            setModel((MoreSettingFragment.LogoutHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable MoreSettingFragment.LogoutHandler model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MoreSettingFragment.LogoutHandler model = this.model;
        ClickListener modelOnLogoutClick = null;

        // Because the mask is 0x3, either a new model or a full invalidate triggers this block. A
        // null model leaves modelOnLogoutClick null.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
                // read model::onLogoutClick
                modelOnLogoutClick = ((mClickListener == null) ? (mClickListener = new ClickListener()) : mClickListener).withModel(model);
        }
        // This also runs when model is null, so setting a null model removes any earlier click
        // listener from the button.
        if ((dirtyFlags & 0x3L) != 0) {
            this.button.setOnClickListener(modelOnLogoutClick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * One instance is cached in mClickListener and re-pointed at each new handler, instead of
     * allocating a new listener on every rebind.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private MoreSettingFragment.LogoutHandler value;
        public ClickListener withModel(MoreSettingFragment.LogoutHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, which clears the listener.
            return (value == null ? null : this);
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onLogoutClick(arg0); 
        }
    }
}
