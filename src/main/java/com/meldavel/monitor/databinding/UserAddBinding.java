/*
 * Binds an InformationAppendViewModel and a FormClickHandler to the user entry form declared by
 * BaseUserAddBinding. The handler supplies click commands for six popups and the top bar, and the
 * submit click through a reused UserAddClickListener. The view model supplies a label for
 * nationPopup, a text command for nameEdit and a canSubmit flag that shows or hides the divider
 * and birthPopup. Dirty bits are 0x1 typeLabel, 0x2 canSubmit, 0x4 handler, 0x8 view model and
 * 0x10 full refresh, and executeBindings consumes them under the lock.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.util.databinding.bindingadapter.EditTextBindingAdapter.EditTextBindings;
import com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.MyPopup;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.InformationAppendFragment;
import com.meldavel.monitor.viewmodel.InformationAppendViewModel;

public class UserAddBinding extends BaseUserAddBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the LinearLayout is looked up by id, and it lands in slot 11 of the 12-slot array.
        viewsWithIds.put(R.id.llyt_user_add, 11);
    }

    /**
     * Created on the first pass that has a non-null handler, then reused and rebound to each new
     * handler.
     */
    private UserAddClickListener clickListener;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final Button submitButton;

    @NonNull
    private final View divider;


    /**
     * Replaced by 0x10 in the constructor's invalidateAll, and guarded by this object's lock
     * wherever it is read or written.
     */
    private long dirtyFlags = -1L;

    public UserAddBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private UserAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 local fields: typeLabel at id 0 and canSubmit at id 1. Slot 3 is the edit
        // field, slots 2 and 5 to 9 are the six popups, slot 1 is the top bar and slot 11 is the
        // LinearLayout.
        super(bindingComponent, root, 2
                , (MyEditText) bindings[3]
                , (LinearLayout) bindings[11]
                , (MyPopup) bindings[7]
                , (MyPopup) bindings[5]
                , (MyPopup) bindings[8]
                , (MyPopup) bindings[6]
                , (MyPopup) bindings[2]
                , (MyPopup) bindings[9]
                , (TopBar) bindings[1]
        );
        this.nameEdit.setTag(null);
        // Slot 0 is the RelativeLayout root, slot 10 the submit button and slot 4 the divider;
        // these three views stay private to this class.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton = (Button) bindings[10];
        this.submitButton.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.sexPopup.setTag(null);
        this.birthPopup.setTag(null);
        this.heightPopup.setTag(null);
        this.weightPopup.setTag(null);
        this.nationPopup.setTag(null);
        this.phonePopup.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so the next pass reads both variables
            // and both observables and rewrites every view.
            dirtyFlags = 0x10L;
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
        // Only the handler and viewModel ids are accepted; any other id leaves nothing set and
        // returns false.
        if (BindingVariables.handler == variableId) {
            setHandler((InformationAppendFragment.FormClickHandler) variable);
        } else if (BindingVariables.viewModel == variableId) {
            setViewModel((InformationAppendViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable InformationAppendFragment.FormClickHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 0x4 is only in the 0x14 mask, so a new handler rebinds the click commands and
            // submit listener but leaves texts and visibility alone.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.handler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable InformationAppendViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 appears in the 0x19, 0x1a and 0x18 masks, so a new view model re-registers
            // both observables and rebinds the label, the visibility and the text command.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // In executeBindings, local id 0 is registered with viewModel.typeLabel and id 1 with
        // viewModel.canSubmit. So onNameTextChange tracks typeLabel and onEnabledChange tracks
        // canSubmit.
        switch (localFieldId) {
            case 0:
                return onNameTextChange((ObservableField<String>) object, fieldId);
            case 1:
                return onEnabledChange((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onNameTextChange(ObservableField<String> viewModelNameText, int fieldId) {
        // Only the whole-value notification (_all) sets bit 0x1 and returns true, so the base
        // schedules a rebind; other ids are ignored.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChange(ObservableField<Boolean> viewModelEnabled, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask together means a change made during the pass sets a new bit
        // for a later pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> typeLabel = null;
        String typeLabelViewModelTypeLabel = null;
        InformationAppendFragment.FormClickHandler handler = this.handler;
        int viewModelEnabledViewModelCanSubmitViewModelCanSubmitGoneViewModelCanSubmitVisible = 0;
        SafeConsumer viewModelTextInputCommand = null;
        View.OnClickListener handlerHandler = null;
        ObservableField<Boolean> canSubmit = null;
        boolean viewModelEnabledViewModelCanSubmit = false;
        SafeConsumer<View> topBarCommand = null;
        SafeConsumer<View> nationClickCommand = null;
        SafeConsumer<View> birthClickCommand = null;
        SafeConsumer<View> weightClickCommand = null;
        SafeConsumer<View> sexClickCommand = null;
        SafeConsumer<View> heightClickCommand = null;
        SafeConsumer<View> phoneClickCommand = null;
        InformationAppendViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x14L) != 0) {
            // With a null handler every command and the submit listener stay null, so the steps
            // below unbind the popups, the top bar and the submit button.
            if (handler != null) {
                // These assignments pair commands with popups: typeClick to nationPopup,
                // dueDateClick to birthPopup, ageClick to sexPopup, weightClick to phonePopup,
                // sexClick to weightPopup, heightClick to heightPopup and backClick to the top
                // bar.
                nationClickCommand = handler.typeClick;
                birthClickCommand = handler.dueDateClick;
                sexClickCommand = handler.ageClick;
                topBarCommand = handler.backClick;
                phoneClickCommand = handler.weightClick;
                heightClickCommand = handler.heightClick;
                weightClickCommand = handler.sexClick;
                // reuse one listener instance, rebound to the current handler
                UserAddClickListener listener = this.clickListener;
                if (listener == null) {
                    listener = new UserAddClickListener();
                    this.clickListener = listener;
                }
                handlerHandler = listener.bind(handler);
            }
        }
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.typeLabel
                    typeLabel = viewModel.typeLabel;
                }
                updateRegistration(0, typeLabel);

                if (typeLabel != null) {
                    // read viewModel.typeLabel.get()
                    typeLabelViewModelTypeLabel = typeLabel.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (viewModel != null) {
                    // read viewModel.canSubmit
                    canSubmit = viewModel.canSubmit;
                }
                updateRegistration(1, canSubmit);

                // safeUnbox turns a null field or null value into false. Example: canSubmit
                // holding true gives View.VISIBLE, while holding null or false gives View.GONE for
                // the divider and birthPopup.
                viewModelEnabledViewModelCanSubmit = ViewDataBinding.safeUnbox(canSubmit != null ? canSubmit.get() : null);

                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelEnabledViewModelCanSubmit) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // read viewModel.canSubmit ? View.VISIBLE : View.GONE
                viewModelEnabledViewModelCanSubmitViewModelCanSubmitGoneViewModelCanSubmitVisible = viewModelEnabledViewModelCanSubmit ? View.VISIBLE : View.GONE;
            }
            // The text command is a plain field, not an observable, so it is reread only when the
            // view model bit or the full-refresh bit is set.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // read viewModel.textInputCommand
                viewModelTextInputCommand = viewModel.textInputCommand;
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Only the text command is bound here; the other two command slots are passed as null.
            EditTextBindings.bindTextCommands(this.nameEdit, viewModelTextInputCommand, (SafeConsumer) null, (SafeFunction) null);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.submitButton.setOnClickListener(handlerHandler);
            PopupBindingAdapter.bindMyPopupClickCommand(this.sexPopup, sexClickCommand);
            PopupBindingAdapter.bindMyPopupClickCommand(this.birthPopup, birthClickCommand);
            PopupBindingAdapter.bindMyPopupClickCommand(this.heightPopup, heightClickCommand);
            PopupBindingAdapter.bindMyPopupClickCommand(this.weightPopup, weightClickCommand);
            PopupBindingAdapter.bindMyPopupClickCommand(this.nationPopup, nationClickCommand);
            PopupBindingAdapter.bindMyPopupClickCommand(this.phonePopup, phoneClickCommand);
            // Only the first top bar command is set, from handler.backClick, and the second is
            // null.
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarCommand, (SafeConsumer) null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.divider.setVisibility(viewModelEnabledViewModelCanSubmitViewModelCanSubmitGoneViewModelCanSubmitVisible);
            this.birthPopup.setVisibility(viewModelEnabledViewModelCanSubmitViewModelCanSubmitGoneViewModelCanSubmitVisible);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // A null view model or a null typeLabel writes null into the popup's value.
            this.nationPopup.setValue(typeLabelViewModelTypeLabel);
        }
    }

    /**
     * Forwards each click to the bound handler's onSubmitClick; the binding keeps one instance and
     * rebinds it rather than allocating a new listener on each pass.
     */
    public static class UserAddClickListener implements android.view.View.OnClickListener {
        private InformationAppendFragment.FormClickHandler handler;

        public UserAddClickListener bind(InformationAppendFragment.FormClickHandler handler) {
            this.handler = handler;
            return (handler == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            handler.onSubmitClick(arg0);
        }
    }
}
