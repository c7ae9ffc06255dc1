/*
 * Connects a list page layout to two variables: a handler that supplies click, reload, refresh and
 * load-more commands, and a view model that supplies an icon, a message text, a visibility flag
 * and an item click command. Setters and change callbacks only set bits in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits, reads the needed values into locals
 * and pushes them to the views. The view model's three observable fields are watched through slots
 * 0 to 2, so a change to one rebinds only the views that depend on it.
 */
package com.meldavel.fetalmonitor.data.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.meldavel.fetalmonitor.data.BR;
import com.meldavel.fetalmonitor.data.monitor.MonitorDataSelectFragment.SelectionClickHandlers;
import com.meldavel.fetalmonitor.data.viewmodel.MonitorDataViewModel;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.binding.command.SafeFunction;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.RecyclerViewBindingAdapter;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.util.databinding.bindingadapter.layout.ClickBindings;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.view.TopBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ListPageBindingImpl extends ListPageBinding  {

    /**
     * Both tables are null: there are no included layouts, and every view is found by its binding
     * tag rather than by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;

    }

    /**
     * Only the icon view receives a bound value, its background.
     */
    @NonNull
    private final RelativeLayout rootLayout;         // 0
    @NonNull
    private final ImageView iconView;         // 4

    public ListPageBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the tree under root and collects 6 tagged views into an array indexed
        // 0 to 5, which the private constructor casts to their types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }

    private ListPageBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 3 is the slot count, matching the three observables registered in executeBindings. Array
        // positions are 3 for the list layout, 2 for the recycler, 1 for the top bar and 5 for the
        // title.
        super(bindingComponent, root, 3, (LinearLayout) bindings[3], (MyRecyclerView) bindings[2],
                (TopBar) bindings[1], (TextView) bindings[5]
        );
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        this.listLayout.setTag(null);;
        this.rootLayout = (RelativeLayout) bindings[0];;
        this.rootLayout.setTag(null);;
        this.iconView = (ImageView) bindings[4];;
        this.iconView.setTag(null);;
        this.recyclerView.setTag(null);;
        this.topBar.setTag(null);;
        this.titleView.setTag(null);;

        // setRootTag links root back to this binding. invalidateAll then schedules a first full
        // bind, so the views are populated even if no variable is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 32 is flag 5 (0x20), which every mask in executeBindings contains. For example,
                // 0x20 & 0x28 = 0x20, which is non-zero, so the next pass rebinds every view.
                mDirtyFlags = 32L;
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
        // Dispatches by BR id and returns false for any id this layout does not declare. A value
        // of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.pageState == variableId) {
            setPageState((SelectionClickHandlers) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((MonitorDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageState(@Nullable SelectionClickHandlers PageState) {
        // The handler is stored but not registered as an observable, so its commands are re-read
        // only on a new set or invalidateAll. Flag 0x8 lies only in mask 0x28, so only the reload
        // click, the refresh and load-more commands and the top bar are rebound.
        this.pageState = PageState;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.pageState);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MonitorDataViewModel ViewModel) {
        // Flag 0x10 lies in masks 0x30, 0x31, 0x32 and 0x34 but not in 0x28. Setting a view model
        // therefore rebinds the item click, icon, title and list visibility and leaves the
        // page-state commands alone.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and unknown slots return false. A
        // true result makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onIconFieldChange((ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onTitleFieldChange((ObservableField<String>) object, fieldId);
            case 2 :
                return onVisibleFieldChange((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onIconFieldChange(ObservableField<Drawable> IconField, int fieldId) {
        // Only a BR.all notification marks flag 0x1. Any other field id returns false and causes
        // no rebind.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleFieldChange(ObservableField<String> TitleField, int fieldId) {
        // The same rule applies to the message text field, on flag 0x2.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleFieldChange(ObservableField<Boolean> VisibleField, int fieldId) {
        // The same rule applies to the visibility field, on flag 0x4.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives while views are
        // being updated sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelShowMessageViewModelShowMessageGetValueInt0ViewVISIBLEViewGONE = 0;
        Drawable viewModelIconDrawableGetValue = null;
        SelectionClickHandlers pageState = this.pageState;
        String viewModelMessageTextGetValue = null;
        ObservableField<Boolean> viewModelShowMessage = null;
        MonitorDataViewModel viewModel = this.viewModel;
        Boolean viewModelShowMessageGetValue = null;
        boolean viewModelShowMessageSafeUnbox = false;
        ObservableField<String> viewModelMessageText = null;
        SafeConsumer viewModelItemClickCommand = null;
        ObservableField<Drawable> viewModelIconDrawable = null;
        SafeConsumer<View> pageStateReloadAction = null;
        SafeConsumer<View> pageStateBackClick = null;
        SafeConsumer<PtrFrameLayout> pageStateRefreshAction = null;
        SafeConsumer<View> pageStateLoadMoreAction = null;

        if ((dirtyFlags & 0x3fL) != 0) {



                // Mask 0x28 means pageState changed (0x8) or a full rebind (0x20). A null
                // pageState leaves all four commands null.
                if ((dirtyFlags & 0x28L) != 0) {

                        if (pageState != null) {
                            // read pageState.loadMoreAction
                            pageStateLoadMoreAction = pageState.loadMoreAction;
                            // read pageState.reloadAction
                            pageStateReloadAction = pageState.reloadAction;
                            // read pageState.backClick
                            pageStateBackClick = pageState.backClick;
                            // read pageState.refreshAction
                            pageStateRefreshAction = pageState.refreshAction;
                        }
                }
                if ((dirtyFlags & 0x30L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.itemClickCommand
                            viewModelItemClickCommand = viewModel.itemClickCommand;
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.iconDrawable
                            viewModelIconDrawable = viewModel.iconDrawable;
                        }
                        // Registering on every pass moves the slot 0 listener to the current
                        // model's icon field. When the view model or its field is null, null is
                        // passed and the earlier listener is dropped.
                        updateRegistration(0, viewModelIconDrawable);


                        if (viewModelIconDrawable != null) {
                            // read viewModel.iconDrawable.get()
                            viewModelIconDrawableGetValue = viewModelIconDrawable.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.messageText
                            viewModelMessageText = viewModel.messageText;
                        }
                        // Slot 1 follows the message text field in the same way.
                        updateRegistration(1, viewModelMessageText);


                        if (viewModelMessageText != null) {
                            // read viewModel.messageText.get()
                            viewModelMessageTextGetValue = viewModelMessageText.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.showMessage
                            viewModelShowMessage = viewModel.showMessage;
                        }
                        updateRegistration(2, viewModelShowMessage);


                        // If the view model, the field or its value is null, safeUnbox below
                        // yields false and the list layout becomes GONE. Only true gives VISIBLE.
                        if (viewModelShowMessage != null) {
                            // read viewModel.showMessage.get()
                            viewModelShowMessageGetValue = viewModelShowMessage.get();
                        }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showMessage.get())
                    viewModelShowMessageSafeUnbox = ViewDataBinding.safeUnbox(viewModelShowMessageGetValue);
                        // Records in the local copy which branch was chosen: 0x80 for true and
                        // 0x40 for false.
                        if ((dirtyFlags & 0x34L) != 0) {
                            if(viewModelShowMessageSafeUnbox) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showMessage.get()) ? View.VISIBLE : View.GONE
                    viewModelShowMessageViewModelShowMessageGetValueInt0ViewVISIBLEViewGONE = ((viewModelShowMessageSafeUnbox) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // The apply phase repeats the read-phase masks, so each view is touched only when one of
        // its inputs changed.
        if ((dirtyFlags & 0x34L) != 0) {

            this.listLayout.setVisibility(viewModelShowMessageViewModelShowMessageGetValueInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // The list layout's click runs the reload command, the recycler takes the refresh and
            // load-more commands, and the top bar gets the back command with null as its second
            // command.
            ClickBindings.bindOnClickCommand(this.listLayout, pageStateReloadAction);
            RecyclerViewBindingAdapter.bindRefreshLoadCommands(this.recyclerView, pageStateRefreshAction, pageStateLoadMoreAction);
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, pageStateBackClick, (SafeConsumer) null);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The drawable is null when the view model or its icon field is absent.
            ViewBindingAdapter.setBackground(this.iconView, viewModelIconDrawableGetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            RecyclerViewBindingAdapter.bindItemClickCommands(this.recyclerView, viewModelItemClickCommand, (SafeFunction) null);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The title view shows the view model's message text, which is null when the view
            // model or field is absent.
            TextViewBindingAdapter.setText(this.titleView, viewModelMessageTextGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.iconDrawable
        flag 1 (0x2L): viewModel.messageText
        flag 2 (0x4L): viewModel.showMessage
        flag 3 (0x8L): pageState
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.showMessage.get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.showMessage.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
