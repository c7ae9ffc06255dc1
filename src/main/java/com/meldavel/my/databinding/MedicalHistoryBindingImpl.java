/*
 * Binds the medical history layout to a click handler and a view model: the handler's back and add
 * commands go to the top bar, and the view model's observable drawable goes to the empty view.
 * Setters and observable changes set bits in a shared dirty mask and request a rebind.
 * executeBindings then takes and clears the mask under a lock and refreshes only the views whose
 * bits are set.
 */
package com.meldavel.my.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.MedicalHistoryFragment;
import com.meldavel.my.viewmodel.MedicalHistoryViewModel;

public class MedicalHistoryBindingImpl extends AbstractMedicalHistoryBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The recycler view has no binding expression, so it is found by id and placed in slot 3
        // of the bindings array. The other slots are found through the tags the layout gives to
        // bound views.
        sViewsWithIds.put(R.id.recyclerview_medical_history, 3);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public MedicalHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Four slots are scanned: 0 is the root, 1 the top bar, 2 the empty view and 3 the
        // recycler view.
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MedicalHistoryBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One local observable field is declared, matching the single drawable field tracked in
        // slot 0.
        super(bindingComponent, root, 1, (EmptyViewForIndicator) bindings[2],
            (RecyclerView) bindings[3], (TopBar) bindings[1]);
        this.emptyView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // This replaces the initial all-ones mask with only the invalidate-all bit 0x8. Every mask
        // tested in executeBindings includes that bit, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
     * Unknown ids return false. A non-null object of the wrong type fails the cast with a
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setMedicalHistoryModel((MedicalHistoryFragment.MedicalHistoryClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setMedicalHistoryViewModel((MedicalHistoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMedicalHistoryModel(@Nullable
    MedicalHistoryFragment.MedicalHistoryClickHandler MedicalHistoryModel) {
        this.medicalHistoryModel = MedicalHistoryModel;
        synchronized (this) {
            // Bit 0x2 marks the handler as changed, and notifyPropertyChanged informs observers of
            // this binding before the rebind is queued.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setMedicalHistoryViewModel(@Nullable
    MedicalHistoryViewModel MedicalHistoryViewModel) {
        this.medicalHistoryViewModel = MedicalHistoryViewModel;
        synchronized (this) {
            // Bit 0x4 marks the view model as changed, which also makes the next pass re-register
            // its drawable field.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEmptyViewDrawableChange(((ObservableField<Drawable>) object), fieldId);
        }
        return false;
    }

    private boolean onEmptyViewDrawableChange(ObservableField<Drawable> MedicalHistoryViewModelEmptyViewDrawable, int fieldId) {
        // Only a change reported with the BR._all id marks flag 0. Returning true tells the
        // caller that a rebind is needed.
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
        // The mask is copied and zeroed inside the lock, so a change that arrives while views are
        // being bound sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer<View> modelBackCommand = null;
        com.meldavel.framework.binding.command.SafeConsumer<View> modelAddCommand = null;
        MedicalHistoryFragment.MedicalHistoryClickHandler medicalHistoryModel = this.medicalHistoryModel;
        MedicalHistoryViewModel medicalHistoryViewModel = this.medicalHistoryViewModel;
        Drawable medicalHistoryViewModelEmptyViewDrawableGet =
                null;

        // 0xa is the handler bit 0x2 plus invalidate-all 0x8. With a null handler, both commands
        // stay null and are bound as null.
        if ((dirtyFlags & 0xaL) != 0) {
            if (medicalHistoryModel != null) {
                // read MedicalHistoryModel.backCommand
                modelBackCommand = medicalHistoryModel.backCommand;
                // read MedicalHistoryModel.addCommand
                modelAddCommand = medicalHistoryModel.addCommand;
            }
        }
        // 0xd covers the drawable bit 0x1, the view-model bit 0x4 and invalidate-all 0x8. For
        // example, a setter call alone gives 0x4, and 0x4 & 0xd is non-zero, so the icon field is
        // read again.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<Drawable> medicalHistoryViewModelEmptyViewDrawable = null;

            if (medicalHistoryViewModel != null) {
                // read MedicalHistoryViewModel.icon
                medicalHistoryViewModelEmptyViewDrawable = medicalHistoryViewModel.icon;
            }
            // Registering slot 0 moves the change listener to the current field, or drops it when
            // the view model or field is null, so later set() calls on the field reach
            // onFieldChange.
            updateRegistration(0, medicalHistoryViewModelEmptyViewDrawable);

            if (medicalHistoryViewModelEmptyViewDrawable != null) {
                // read MedicalHistoryViewModel.emptyViewDrawable.get()
                medicalHistoryViewModelEmptyViewDrawableGet = medicalHistoryViewModelEmptyViewDrawable.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindRemindDrawable(this.emptyView, medicalHistoryViewModelEmptyViewDrawableGet);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, modelBackCommand, modelAddCommand);
        }
    }
    /* flag mapping
        flag 0 (0x1L): medicalHistoryViewModel.emptyViewDrawable
        flag 1 (0x2L): medicalHistoryModel
        flag 2 (0x4L): medicalHistoryViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
