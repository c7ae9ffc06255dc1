/*
 * Binds the personal settings layout so that the click handler's back command drives the top bar.
 * Setting the handler marks dirty bit 0x1 and requests a rebind. executeBindings refreshes the top
 * bar when that bit or the invalidate-all bit 0x4 is set.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.CoverView;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.PersonalSettingFragment;
import com.meldavel.my.viewmodel.PersonalSettingViewModel;

public class PersonalSettingBindingImpl extends AbstractPersonalSettingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Neither view has a binding expression, so both are located by id into slots 2 and 3. For
        // that reason the constructor clears no tag on the cover view or the group list.
        sViewsWithIds.put(R.id.glv_personal_setting, 2);
        sViewsWithIds.put(R.id.cv_personal_setting_headportrait_set, 3);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PersonalSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PersonalSettingBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero local observable fields are declared, because nothing in this layout is observed
        // for changes.
        super(bindingComponent, root, 0, (CoverView) bindings[3], (GroupListView) bindings[2],
            (TopBar) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones mask with bit 0x4, so the first pass still enters the 0x5
        // branch and binds the top bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * BR.model and BR.viewModel are accepted; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setPersonalSettingModel((PersonalSettingFragment.PersonalSettingClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setPersonalSettingViewModel((PersonalSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPersonalSettingModel(@Nullable
    PersonalSettingFragment.PersonalSettingClickHandler PersonalSettingModel) {
        this.personalSettingModel = PersonalSettingModel;
        synchronized (this) {
            // Bit 0x1 is the only bit a setter raises here, and the rebind it requests reads the
            // back command again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setPersonalSettingViewModel(@Nullable
    PersonalSettingViewModel PersonalSettingViewModel) {
        this.personalSettingViewModel = PersonalSettingViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and reset under the lock, so bits set during the pass are not cleared
        // without being seen.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer
        modelBackCommand = null;
        PersonalSettingFragment.PersonalSettingClickHandler
        personalSettingModel = this.personalSettingModel;

        // 0x5 is the handler bit 0x1 plus invalidate-all 0x4. A null handler leaves the back
        // command null, and it is passed to the top bar as null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (personalSettingModel != null) {
                    // read personalSettingModel.backCommand
                    modelBackCommand = personalSettingModel.backCommand;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The top bar's second command slot is always null for this screen.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, modelBackCommand, (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to react to.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): personalSettingModel
        flag 2 (0x4L): null
    flag mapping end*/
}
