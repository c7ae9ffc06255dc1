/*
 * Binds a base-info click handler onto a top bar, three popups and an action button. setModel sets
 * bit 0x1 and invalidateAll sets 0x2. executeBindings copies and clears the mask under the lock;
 * when either bit is set, it reads four commands from the handler and wraps the handler in a
 * reused ClickListener for the button. A null handler clears every command and the button listener
 * on the next pass. No observable fields are registered.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.R;
import com.meldavel.found.fragment.MenstrualBaseInfoFragment;
import com.meldavel.framework.binding.command.SafeConsumer;

public class PopupTopBarImplBinding extends PopupTopBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The base-info container has an id but no expression; it lands in slot 6 of the seven-slot
     * array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llyt_menstrual_base_info,6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootView;
    @NonNull
    private final android.widget.Button actionButton;
    /**
     * Created on the first non-null bind and reused afterwards, so a rebind swaps the handler it
     * holds instead of allocating a new listener.
     */
    private ClickListener clickListener;

    /**
     * -1 keeps pending work reported until invalidateAll narrows the mask.
     */
    private long dirtyFlags = -1;

    public PopupTopBarImplBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PopupTopBarImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is the container, slots 2, 3 and 4 are the first, second and third popups, and
        // slot 1 is the top bar; the root (0) and the button (5) are kept in this class.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (com.meldavel.library.view.MyPopup) bindings[2]
            , (com.meldavel.library.view.MyPopup) bindings[3]
            , (com.meldavel.library.view.MyPopup) bindings[4]
            , (com.meldavel.library.view.TopBar) bindings[1]
            );
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.actionButton = (android.widget.Button) bindings[5];
        this.actionButton.setTag(null);
        this.firstPopup.setTag(null);
        this.secondPopup.setTag(null);
        this.thirdPopup.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 satisfies the 0x3 check, so the first pass binds everything.
                dirtyFlags = 0x2L;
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
        // Only presenter belongs to this layout. Any other id returns false and changes nothing.
        // A value of the wrong type fails the cast.
        if (FoundConstants.presenter == variableId) {
            setModel((MenstrualBaseInfoFragment.MenstrualBaseInfoClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable MenstrualBaseInfoFragment.MenstrualBaseInfoClickHandler Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(FoundConstants.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots exist, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so bits set by a concurrent setModel survive for the
        // next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeConsumer<View> modelCycleClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        ClickListener modelClickEventAndroidxExtensionsDatabindingCallableClick = null;
        SafeConsumer<View> modelBeginDateClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        SafeConsumer<View> modelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        SafeConsumer<View> modelDaysClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        MenstrualBaseInfoFragment.MenstrualBaseInfoClickHandler model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null handler every local stays null, and clickListener is neither created
                // nor rebound.
                if (model != null) {
                    // read model::cycleClick
                    modelCycleClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = model.cycleClick;
                    // read model::beginDateClick
                    modelBeginDateClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = model.beginDateClick;
                    // read model::backClick
                    modelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = model.backClick;
                    // read model::daysClick
                    modelDaysClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = model.daysClick;
                            if (clickListener == null) {
                                clickListener = new ClickListener();
                            }
                        // bind returns the listener itself for a non-null handler. For example,
                        // setModel(h) sets 0x1, and the pass then reads h's commands and gives the
                        // button clickListener, which now holds h.
                        modelClickEventAndroidxExtensionsDatabindingCallableClick = clickListener.bind(model);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passing null removes the button's previous listener once the handler has become
            // null.
            this.actionButton.setOnClickListener(modelClickEventAndroidxExtensionsDatabindingCallableClick);
            // beginDateClick goes to the first popup, cycleClick to the second and daysClick to
            // the third.
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.firstPopup, modelBeginDateClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.secondPopup, modelCycleClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit);
            com.meldavel.library.util.databinding.bindingadapter.popup.PopupBindingAdapter.bindMyPopupClickCommand(this.thirdPopup, modelDaysClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit);
            // Only the back command is wired; the top bar's second command is null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, modelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit, (SafeConsumer<android.view.View>)null);
        }
    }
    // callback impls
    public static class ClickListener implements android.view.View.OnClickListener{
        private MenstrualBaseInfoFragment.MenstrualBaseInfoClickHandler data;

        /**
         * Stores data even when it is null, then returns null so the caller installs no listener;
         * the stored value is replaced on the next non-null bind.
         */
        public ClickListener bind(MenstrualBaseInfoFragment.MenstrualBaseInfoClickHandler data) {
            this.data = data;
            if (data == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onSaveClick on the handler held from the most recent
            // bind.
            this.data.onSaveClick(arg0); 
        }
    }
}
