/*
 * Binds activity_im_settings. The public constructor locates the root and nineteen views by id in
 * a twenty-slot array. The private constructor routes each slot to the field the base class
 * expects and keeps the root in mboundView0. The viewModel variable is stored but no expression
 * reads it, so a binding pass updates no view. mDirtyFlags, guarded by synchronized(this), is set
 * by invalidateAll and cleared by executeBindings.
 */
package com.meldavel.module_nim.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.module_nim.R;

public class ActivityImSettingsBindingImpl extends ActivityImSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a fixed slot from 1 to 19 and slot 0 is reserved for the root, so adding a view
     * needs a new slot and a larger array size.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.rl_userinfo, 2);
        sViewsWithIds.put(R.id.iv_head, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_type, 5);
        sViewsWithIds.put(R.id.tv_no, 6);
        sViewsWithIds.put(R.id.btn_messageNotify, 7);
        sViewsWithIds.put(R.id.btn_push_show_no_detail, 8);
        sViewsWithIds.put(R.id.btn_PushDisturb, 9);
        sViewsWithIds.put(R.id.tv_disturb, 10);
        sViewsWithIds.put(R.id.btn_toggle1, 11);
        sViewsWithIds.put(R.id.btn_toggle2, 12);
        sViewsWithIds.put(R.id.btn_toggle3, 13);
        sViewsWithIds.put(R.id.btn_msg_ignore, 14);
        sViewsWithIds.put(R.id.rl_cleanMsg, 15);
        sViewsWithIds.put(R.id.rl_cleanCache, 16);
        sViewsWithIds.put(R.id.tv_cache, 17);
        sViewsWithIds.put(R.id.ll_error, 18);
        sViewsWithIds.put(R.id.tv_monitordata_selection_prompt_text, 19);
    }
    /**
     * The root LinearLayout, kept privately because the base class exposes no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ActivityImSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count: the root at 0 plus the 19 ids in the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityImSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in base-class field order, not slot order. R.id.btn_messageNotify maps to
        // 7, so bindings[7] is passed first as btnMessageNotify, and bindings[14] follows as
        // btnMsgIgnore.
        super(bindingComponent, root, 0
            , (com.meldavel.library.view.MyToggleButton) bindings[7]
            , (com.meldavel.library.view.MyToggleButton) bindings[14]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.meldavel.library.view.MyToggleButton) bindings[8]
            , (com.meldavel.library.view.MyToggleButton) bindings[11]
            , (com.meldavel.library.view.MyToggleButton) bindings[12]
            , (com.meldavel.library.view.MyToggleButton) bindings[13]
            , (com.meldavel.framework.view.CircleImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0x2; setViewModel raises no bit, so this is the only value a pending pass
            // carries.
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
        // Only BR.viewModel is accepted. The cast throws ClassCastException for a value that is
        // not a SettingsViewModel, while null passes.
        if (com.meldavel.module_nim.BR.viewModel == variableId) {
            setViewModel((com.meldavel.module_nim.viewModel.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.meldavel.module_nim.viewModel.SettingsViewModel ViewModel) {
        // Stores the reference only, without raising a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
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
            // Reading and clearing the flags under the lock makes hasPendingBindings return false
            // after the pass.
            mDirtyFlags = 0;
        }
    }
}
