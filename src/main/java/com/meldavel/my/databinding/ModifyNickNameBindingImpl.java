/*
 * Implements the nickname-edit binding with four views found by mapBindings and two variables
 * tracked as bits in dirtyFlags. The top-bar model is registered as an observable in slot 0, so a
 * change to its left-click property also marks it dirty. The nickname model is re-read only when
 * it is replaced through its setter. executeBindings consumes the bits and rebinds just the views
 * whose variable changed: the top bar for bit 0, the save button and nickname field for bit 1, and
 * all of them for bit 2.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.my.BR;

public class ModifyNickNameBindingImpl extends ModifyNickNameBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TopBar topBar;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is located by id; all four slots come from mapBindings: 0 root, 1 top bar, 2
        // nickname field, 3 save button.
        sViewsWithIds = null;
    }

    // Bit 0: topBarModel changed, bit 1: modifyNickNameModel changed, bit 2: full rebind requested
    private long dirtyFlags = -1L;

    public ModifyNickNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ModifyNickNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot that setTopBarModel registers at
        // index 0.
        super(bindingComponent, root, 1, (android.widget.Button) bindings[3], (com.meldavel.library.view.edittext.MyEditText) bindings[2]);
        this.saveButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topBar = (com.meldavel.library.view.TopBar) bindings[1];
        this.topBar.setTag(null);
        this.nickNameEditText.setTag(null);
        setRootTag(root);
        // Leaves only bit 2 set, so the first pass rebinds both groups of views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        } else if (BR.modifyNickNameModel == variableId) {
            setModifyNickNameModel((com.meldavel.my.model.ModifyNickNameModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
        // Moves the observation from the previous top-bar model to this one, so onFieldChange
        // hears about property changes on it; a null model leaves nothing observed.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topBarModel);
        super.requestRebind();
    }

    @Override
    public void setModifyNickNameModel(@Nullable com.meldavel.my.model.ModifyNickNameModel ModifyNickNameModel) {
        // Not registered as an observable, so later changes inside this model are not seen until
        // it is set again.
        this.modifyNickNameModel = ModifyNickNameModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.modifyNickNameModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the top-bar model registered in setTopBarModel; fieldId says which of
                // its properties changed.
                return onTopBarModelChanged((TopBarModel) object, fieldId);
        }
        return false;
    }

    private boolean onTopBarModelChanged(TopBarModel topBarModel, int fieldId) {
        // Only a topBarLeftClick change marks bit 0. Returning true lets the base class schedule a
        // rebind, while any other property returns false and is ignored.
        if (fieldId == BR.topBarLeftClick) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopBarModel topBarModel = this.topBarModel;
        com.meldavel.my.model.ModifyNickNameModel modifyNickNameModel = this.modifyNickNameModel;

        com.meldavel.framework.binding.command.SafeConsumer topBarModelTopBarLeftClick = null;
        com.meldavel.framework.binding.command.SafeConsumer<MyEditText> modifyNickNameModelClearNick = null;
        android.view.View.OnClickListener modifyNickNameModelOnClickListener = null;
        // Worked case: after only setModifyNickNameModel the flags are 0x2. Then 0x2 & 0x5 is 0,
        // so the top bar is skipped, while 0x2 & 0x6 is 2, so the save button and nickname field
        // are rebound.
        if ((dirtyFlags & 0x5L) != 0) {
            if (topBarModel != null) {
                // read topBarModel.topBarLeftClick
                topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null nickname model leaves both locals null, which clears the save button's
            // listener and the field's command below.
            if (modifyNickNameModel != null) {
                // read modifyNickNameModel.clearNickName
                modifyNickNameModelClearNick = modifyNickNameModel.clearNickName;
                // read modifyNickNameModel.onClickListener
                modifyNickNameModelOnClickListener = modifyNickNameModel.getOnClickListener();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.saveButton.setOnClickListener(modifyNickNameModelOnClickListener);
            // clearNickName fills the first command slot; the other two stay null.
            com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings.bindTextCommands(this.nickNameEditText, modifyNickNameModelClearNick,
                    (com.meldavel.framework.binding.command.SafeConsumer) null, (com.meldavel.framework.binding.command.SafeFunction) null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The left-click command goes to the first slot, and the second is null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClick,
                    (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
    }
}
