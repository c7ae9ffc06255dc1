/*
 * Binds the registration layout to one click handler. Its clear command goes to the phone field,
 * its back command to the top bar, and its next-click method to the register button through a
 * reusable listener. Setting the handler sets dirty bit 0x1 and requests a rebind, and
 * executeBindings refreshes all three views when that bit or the invalidate-all bit 0x2 is set.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.RegisterFragment;

public class RegistBindingImpl extends AbstractRegistBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Four views without binding expressions are located by id into slots 4 to 7. The
        // constructor passes them through to the base class without clearing their tags.
        sViewsWithIds.put(R.id.rlyt_regist_agreement, 4);
        sViewsWithIds.put(R.id.tv_service_remind, 5);
        sViewsWithIds.put(R.id.tv_regist_service_agreement, 6);
        sViewsWithIds.put(R.id.tv_regist_privacy_agreement, 7);
    }

    // views
    @NonNull
    private final LinearLayout registLayoutRoot;
    /**
     * The root layout and the register button are held only in this class, not in the base class.
     */
    @NonNull
    private final Button registButton;

    // listeners
    private RegistBindingImpl.RegistClickListener registClickListener;

    private long mDirtyFlags = -1L;

    public RegistBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Eight slots are scanned: root 0, top bar 1, phone field 2, button 3, and the views found
        // by id in 4 to 7.
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RegistBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // No observable fields are tracked, so the local field count is zero.
        super(bindingComponent, root, 0, (MyEditText) bindings[2], (RelativeLayout) bindings[4],
            (TopBar) bindings[1], (TextView) bindings[7], (TextView) bindings[6],
            (TextView) bindings[5]);
        this.registLayoutRoot = (LinearLayout) bindings[0];
        this.registLayoutRoot.setTag(null);
        this.registButton = (Button) bindings[3];
        this.registButton.setTag(null);
        this.phoneEditText.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Sets the mask to bit 0x2, so the first pass enters the 0x3 branch even before a handler
        // is set. That pass binds null commands and no click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Only BR.model is accepted, and any other id returns false.
        if (BR.model == variableId) {
            setRegistModel((RegisterFragment.ClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRegistModel(@Nullable
    RegisterFragment.ClickHandler RegistModel) {
        this.registModel = RegistModel;
        // Bit 0x1 is the handler bit tested by mask 0x3, and notifyPropertyChanged informs
        // observers of this binding before the rebind is queued.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock keeps any bits set during this pass for the
        // next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer<MyEditText>
        modelClearCommand = null;
        com.meldavel.framework.binding.command.SafeConsumer<View>
        modelBackCommand = null;
        RegistBindingImpl.RegistClickListener modelNextRegistClickListener = null;
        RegisterFragment.ClickHandler
        registModel = this.registModel;

        // 0x3 is the handler bit 0x1 or invalidate-all 0x2. With a null handler, all three values
        // stay null, which removes the button's listener and passes null commands to the adapters.
        if ((dirtyFlags & 0x3L) != 0) {
                if (registModel != null) {
                    // read RegistModel.clearCommand
                    modelClearCommand = registModel.clearCommand;
                    // read RegistModel.backCommand
                    modelBackCommand = registModel.backCommand;
                    // read RegistModel::nextClick
                    if (registClickListener == null) {
                        registClickListener = new RegistBindingImpl.RegistClickListener();
                    }
                    // The handler was checked as non-null above, so bindRegistModel returns the
                    // same listener and the field keeps its object for reuse.
                    registClickListener = registClickListener.bindRegistModel(registModel);
                    modelNextRegistClickListener = registClickListener;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.registButton.setOnClickListener(modelNextRegistClickListener);
            // Only the first command slot of the edit text is used; the other two are passed as
            // null.
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.phoneEditText, modelClearCommand, (com.meldavel.framework.binding.command.SafeConsumer) null, (com.meldavel.framework.binding.command.SafeFunction) null);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, modelBackCommand, (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class RegistClickListener implements android.view.View.OnClickListener{
        private RegisterFragment.ClickHandler registModel;
        /**
         * Returns null for a null handler, so setOnClickListener would clear the listener;
         * otherwise it returns itself after taking the new handler.
         */
        public RegistClickListener bindRegistModel(RegisterFragment.ClickHandler value) {
            this.registModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.registModel.onNextClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): RegistModel
        flag 1 (0x2L): null
    flag mapping end*/
}
