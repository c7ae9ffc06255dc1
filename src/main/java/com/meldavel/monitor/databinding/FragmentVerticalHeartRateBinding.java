/*
 * Binds the heart rate layout to a TopBarModel and a VerticalHeartRateModel. Three observer slots
 * feed dirty bits. Slot 0 watches the top bar model itself and is registered in its setter, while
 * slots 1 and 2 watch the heart rate model's remindText and remindVisibility fields and are
 * registered during executeBindings. executeBindings snapshots and clears the bits, then sets the
 * top bar commands, remindLayout's listener and visibility, and the title text, each only when its
 * mask matches.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.DrawerView;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.VerticalViewPager;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.VerticalHeartRateModel;

public class FragmentVerticalHeartRateBinding extends AbstractHeartRateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Taken from slot 0 of the mapped views, and its tag is cleared alongside the others.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    // bits: 0x1 top bar model, 0x2 remindText, 0x4 remindVisibility, 0x8 heart rate model, 0x10 rebind all
    private long mDirtyFlags = -1L;

    static {
        // Maps the drawer and pager ids to slots 5 and 4; slots 0 to 3 are located by tag.
        sViewsWithIds.put(R.id.drawer_heart_rate, 5);
        sViewsWithIds.put(R.id.vp_heart_rate, 4);
    }

    public FragmentVerticalHeartRateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots hold the views at indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentVerticalHeartRateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes remindLayout; slot 0, the root, is kept in rootLayout below.
        super(bindingComponent, root, 3
                , (DrawerView) bindings[5]
                , (android.widget.RelativeLayout) bindings[2]
                , (TopBar) bindings[1]
                , (TextView) bindings[3]
                , (VerticalViewPager) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.remindLayout.setTag(null);
        this.topBar.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // The first pass then binds every view, even if neither model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 belongs to every mask tested in executeBindings, so this single bit rebinds
            // everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare.
        if (BindingVariables.topBarModel == variableId) {
            setTopBarModel((TopBarModel) variable);
        } else if (BindingVariables.heartRateModel == variableId) {
            setHeartRateModel((VerticalHeartRateModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel TopBarModel) {
        // Registered here, not in executeBindings, so a whole-object change on the current top bar
        // model marks 0x1; passing null unregisters slot 0.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setHeartRateModel(@Nullable VerticalHeartRateModel HeartRateModel) {
        // Unlike setTopBarModel, this does not register the model itself; its remindText and
        // remindVisibility fields are registered on the next pass.
        this.heartRateModel = HeartRateModel;
        synchronized (this) {
            // 0x8 falls in the 0x18, 0x1a and 0x1c masks, so the remind listener, text and
            // visibility all refresh.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.heartRateModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the top bar model, slot 1 remindText and slot 2 remindVisibility; other ids
        // report no change.
        switch (localFieldId) {
            case 0: {
                return onTopBarModelChanged((TopBarModel) object, fieldId);
            }
            case 1: {
                return onStringChanged((ObservableField<String>) object, fieldId);
            }
            case 2: {
                return onIntegerChanged((ObservableField<Integer>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onTopBarModelChanged(TopBarModel TopBarModel, int fieldId) {
        // Only whole-object changes mark 0x1, which the 0x11 mask turns into a top bar rebind.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onStringChanged(androidx.databinding.ObservableField<java.lang.String> HeartRateModelRemindTextObservable, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                // Bit 0x2 is tested only by 0x1a, so a remindText change updates titleText alone.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onIntegerChanged(androidx.databinding.ObservableField<java.lang.Integer> HeartRateModelRemindVisibilityObservable, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                // Bit 0x4 is tested only by 0x1c, so a visibility change updates remindLayout's
                // visibility alone.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshotted and reset together under the lock, so changes during this
            // pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopBarModel topBarModel = this.topBarModel;
        VerticalHeartRateModel heartRateModel = this.heartRateModel;

        SafeConsumer<View> topBarModelTopBarRightClick = null;
        SafeConsumer<View> topBarModelTopBarLeftClick = null;
        View.OnClickListener heartRateModelOnClickListener = null;

        ObservableField<String> heartRateModelRemindTextObservable = null;
        ObservableField<Integer> heartRateModelRemindVisibilityObservable = null;
        java.lang.String heartRateModelRemindText = null;
        int heartRateModelRemindVisibility = 0;


        // Example: with only 0x8 set, 0x8 & 0x11 is 0, so the top bar keeps its current commands.
        if ((dirtyFlags & 0x11L) != 0) {
            if (topBarModel != null) {
                // read topBarModel.topBarRightClick
                topBarModelTopBarRightClick = topBarModel.getTopBarRightClick();
                // read topBarModel.topBarLeftClick
                topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
            }
        }
        // 0x1e is the union of the three inner masks, so none of them is tested when only 0x1 is
        // dirty.
        if ((dirtyFlags & 0x1eL) != 0) {
            // Only a new heart rate model or a full rebind refetches the click listener.
            if ((dirtyFlags & 0x18L) != 0) {
                if (heartRateModel != null) {
                    // read heartRateModel.onClickListener
                    heartRateModelOnClickListener = heartRateModel.getOnClickListener();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.remindText
                    heartRateModelRemindTextObservable = heartRateModel.remindText;
                }
                // Moves slot 1 to the current remindText field, or unregisters it when there is
                // none, so a replaced model's field stops triggering rebinds.
                updateRegistration(1, heartRateModelRemindTextObservable);
                if (heartRateModelRemindTextObservable != null) {
                    heartRateModelRemindText = heartRateModelRemindTextObservable.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (heartRateModel != null) {
                    // read heartRateModel.remindVisibility
                    heartRateModelRemindVisibilityObservable = heartRateModel.remindVisibility;
                }
                // Slot 2 follows remindVisibility in the same way that slot 1 follows remindText.
                updateRegistration(2, heartRateModelRemindVisibilityObservable);
                // safeUnbox turns a null field or value into 0, which is View.VISIBLE, so
                // remindLayout is shown by default.
                heartRateModelRemindVisibility = ViewDataBinding.safeUnbox(
                        heartRateModelRemindVisibilityObservable != null ? heartRateModelRemindVisibilityObservable.get() : null);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // A null listener, for example when no heart rate model is set, clears remindLayout's
            // click handling.
            this.remindLayout.setOnClickListener(heartRateModelOnClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.remindLayout.setVisibility(heartRateModelRemindVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Left and right commands come from the top bar model; both are null when it is unset.
            TopBarBindingAdapter
                    .bindTopBarClickCommands(this.topBar, topBarModelTopBarLeftClick, topBarModelTopBarRightClick);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // remindText is shown in titleText, and null clears it.
            TextViewBindingAdapter.setText(this.titleText, heartRateModelRemindText);
        }

    }
}
