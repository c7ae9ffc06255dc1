/*
 * Binds a state object and a handler object onto the date screen's views, tracking what changed in
 * a bitmask. Setters and the observable field listener set bits and request a rebind.
 * executeBindings later takes and clears the mask under the object lock, then updates only the
 * views whose bits are set. Bit 0x1 is the selectable field, 0x2 the model, 0x4 the state and 0x8
 * a full refresh.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.R;
import com.meldavel.found.articledetail.MenstruationPresenter;
import com.meldavel.found.fragment.MenstruationFragment;
import com.meldavel.framework.binding.command.SafeConsumer;

public class DateBindingImpl extends DateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expression, mapped to array slots 6, 7 and 8 so the
     * constructor can cast them by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.date_picker_menstruation,6);
        sViewsWithIds.put(R.id.iv_begin_sign,7);
        sViewsWithIds.put(R.id.iv_end_sign,8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout beginLayout;
    @NonNull
    private final android.widget.RelativeLayout endLayout;

    /**
     * Starts at -1, with every bit set, so the object reports pending work even before the
     * constructor's invalidateAll narrows the mask to the full-refresh bit.
     */
    private long dirtyFlags = -1;

    public DateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 5 are views touched by bindings, and 6 to 8 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because exactly one observable, dateState.dateSelectable, is
        // registered, at slot 0. Slot 5 goes to toggleStart and slot 3 to toggleEnd.
        super(bindingComponent, root, 1
            , (com.meldavel.library.view.datepicker.views.DatePicker) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.meldavel.library.view.MyToggleButton) bindings[5]
            , (com.meldavel.library.view.MyToggleButton) bindings[3]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.beginLayout = (android.widget.RelativeLayout) bindings[2];
        this.beginLayout.setTag(null);
        this.endLayout = (android.widget.RelativeLayout) bindings[4];
        this.endLayout.setTag(null);
        this.toggleStart.setTag(null);
        this.toggleEnd.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone matches every mask used in executeBindings
                // (0xa, 0xc, 0xd), so other bits would add nothing.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The presenter id sets dateModel and the viewModel id sets dateState; any other id
        // returns false without touching the flags.
        if (FoundConstants.presenter == variableId) {
            setDateModel((MenstruationFragment.MenstruationHandler) variable);
        }
        else if (FoundConstants.viewModel == variableId) {
            setDateState((MenstruationPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDateState(@Nullable MenstruationPresenter DateState) {
        // The field is written before the bit is set, so a rebind that picks up the bit reads the
        // new value.
        this.dateState = DateState;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(FoundConstants.viewModel);
        super.requestRebind();
    }
    @Override
    public void setDateModel(@Nullable MenstruationFragment.MenstruationHandler DateModel) {
        this.dateModel = DateModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(FoundConstants.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, and updateRegistration(0, ...) only
                // receives dateState.dateSelectable, which is what makes this cast hold.
                return onChangeDateStateDateSelectable((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDateStateDateSelectable(androidx.databinding.ObservableField<java.lang.Boolean> DateStateDateSelectable, int fieldId) {
        // Only the all-properties id marks the field dirty, and returning true tells the base
        // class a rebind is needed; any other field id is ignored.
        if (fieldId == FoundConstants._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask under the lock, so a setter running meanwhile sets bits for
        // the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeConsumer<Boolean> dateStateRemindCommand = null;
        SafeConsumer<View> dateModelNextClickCommand = null;
        com.meldavel.found.articledetail.MenstruationPresenter dateState = this.dateState;
        SafeConsumer<View> dateModelBackClickCommand = null;
        SafeConsumer<Boolean> dateStateMenstrualCommand = null;
        com.meldavel.found.fragment.MenstruationFragment.MenstruationHandler dateModel = this.dateModel;
        ObservableField<java.lang.Boolean> dateStateDateSelectable = null;

        int dateStateDateSelectableVISIBLEGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxDateStateDateSelectable = false;
        java.lang.Boolean dateStateDateSelectableGet = null;

        // 0xa is the model bit 0x2 or the full refresh 0x8; a null dateModel leaves both top bar
        // commands null.
        if ((dirtyFlags & 0xaL) != 0) {


                if (dateModel != null) {
                    // read dateModel::nextClickCommand
                    dateModelNextClickCommand = dateModel.nextClickCommand;
                    // read dateModel::backClickCommand
                    dateModelBackClickCommand = dateModel.backClickCommand;
                }
        }
        // 0xd covers the selectable field 0x1, the state 0x4 and the full refresh 0x8, because a
        // new state object may carry a different observable.
        if ((dirtyFlags & 0xdL) != 0) {


            // read dateState.dateSelectable
            dateStateDateSelectable = dateState != null ? dateState.dateSelectable : null;

            // Moves the slot 0 listener onto the current observable; when the state is null, null
            // is registered, so changes to a previous state's field stop reaching onFieldChange.
            updateRegistration(0, dateStateDateSelectable);


            // Commands are re-read only when the state itself changed or on a full refresh. A
            // change of the selectable field alone (0x1) leaves them null, and the toggle update
            // below is skipped for that case as well.
            if ((dirtyFlags & 0xcL) != 0) {
                if (dateState != null) {
                    // read dateState::remindCommand
                    dateStateRemindCommand = dateState.remindCommand;
                    // read dateState::menstrualCommand
                    dateStateMenstrualCommand = dateState.menstrualCommand;
                }
            }
                    // read dateState.dateSelectable.get()
                    dateStateDateSelectableGet = dateStateDateSelectable != null ? dateStateDateSelectable.get() : null;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(dateState.dateSelectable.get())
                    androidxDatabindingViewDataBindingSafeUnboxDateStateDateSelectable = androidx.databinding.ViewDataBinding.safeUnbox(dateStateDateSelectableGet);
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxDateStateDateSelectable) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(dateState.dateSelectable.get()) ? View.VISIBLE : View.GONE
                    dateStateDateSelectableVISIBLEGONE = ((androidxDatabindingViewDataBindingSafeUnboxDateStateDateSelectable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.beginLayout.setVisibility(dateStateDateSelectableVISIBLEGONE);
            this.endLayout.setVisibility(dateStateDateSelectableVISIBLEGONE);
        }
        // 0xc matches only the state bit or the full refresh, which is the same condition under
        // which the commands were read, so the toggles don't receive the null placeholders left by
        // a field-only change.
        if ((dirtyFlags & 0xcL) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.togglebutton.ToggleButtonBindingAdapter.bindClickCommand(this.toggleStart, dateStateRemindCommand);
            com.meldavel.library.util.databinding.bindingadapter.togglebutton.ToggleButtonBindingAdapter.bindClickCommand(this.toggleEnd, dateStateMenstrualCommand);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The back command is passed first and the next command second.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, dateModelBackClickCommand, dateModelNextClickCommand);
        }
    }
}
