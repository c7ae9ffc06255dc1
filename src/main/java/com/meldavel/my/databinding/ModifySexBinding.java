/*
 * Binds a layout with a WheelView and a confirm button to a PersonalSettingViewModel, so that
 * clicking the button calls onSexConfirm. setViewModel, also reached through setVariable with
 * BR.settingViewModel, stores the view model, sets bit 0x1 and requests a rebind; invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the lock. If either bit is set, it
 * attaches a reused ClickListener, or clears the listener when the view model is null. The wheel
 * itself gets no bound values here.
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

import com.meldavel.framework.view.wheelview.widget.WheelView;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.viewmodel.PersonalSettingViewModel;

public class ModifySexBinding extends WheelViewBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The wheel has only an id, so it is collected through this map into slot 2 and passed to
        // the base class. Slot 0 is the root and slot 1 is the button.
        sViewsWithIds.put(R.id.wv_modify_sex, 2);
    }

    private final RelativeLayout rootLayout;
    private final Button button;
    private  ClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public ModifySexBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ModifySexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (WheelView) bindings[2]
        );
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (Button) bindings[1];
        this.button.setTag(null);
        setRootTag(root);
        // The first pass sees only bit 0x2, which lies inside the 0x3 mask, so the button listener
        // is set or cleared at once.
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
        // Only BR.settingViewModel is accepted here, not BR.viewModel. Other ids return false.
        if (BR.settingViewModel == variableId) {
            setViewModel((PersonalSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PersonalSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The change is announced under BR.settingViewModel, the same id that setVariable accepts.
        notifyPropertyChanged(BR.settingViewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClickListener viewModelOnSexConfirm = null;
        PersonalSettingViewModel viewModel = this.viewModel;

        // A null view model leaves viewModelOnSexConfirm null.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                // read viewModel::onSexConfirm
                viewModelOnSexConfirm = ((mClickListener == null) ? (mClickListener = new ClickListener()) : mClickListener).withViewModel(viewModel);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // This also runs for a null view model, so clearing the view model removes the
            // button's click handling.
            this.button.setOnClickListener(viewModelOnSexConfirm);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * One instance is cached in mClickListener and re-pointed on each rebind. withViewModel
     * returns null for a null view model, so the result can go straight to setOnClickListener.
     */
    public static class ClickListener implements android.view.View.OnClickListener{
        private PersonalSettingViewModel value;
        public ClickListener withViewModel(PersonalSettingViewModel value) {
            this.value = value;
            return (value == null ? null : this);
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onSexConfirm(arg0); 
        }
    }
}
