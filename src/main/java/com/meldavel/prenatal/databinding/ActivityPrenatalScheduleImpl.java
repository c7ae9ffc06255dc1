/*
 * Binds the schedule activity layout. The top bar gets left and right click commands, and the
 * empty view gets its click command. A RecyclerView takes its adapter and layout manager from the
 * schedule model, and a text view shows the model's offset day text and visibility. Setters and
 * observable callbacks each set one dirty bit, and executeBindings masks those bits so that, for
 * example, a changed offset day string rewrites only the text and leaves the adapter alone. The
 * offset day fields are re-registered each time they are read, so replacing the schedule model
 * moves the listeners to the new model's fields.
 */
package com.meldavel.prenatal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings;
import com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter;
import com.meldavel.library.view.TopBar;
import com.meldavel.prenatal.BindingIds;
import com.meldavel.prenatal.model.PrenatalScheduleModel;

public class ActivityPrenatalScheduleImpl extends ActivityPrenatalScheduleBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray includedViewIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView offsetDayText;
    @NonNull
    private final RecyclerView scheduleList;
    @NonNull
    private final TopBar topBar;

    /**
     * Bits: 0x1 top bar model, 0x2 offset day visibility field, 0x4 offset day text field, 0x8
     * schedule model replaced, 0x10 rebind all.
     */
    private long dirtyFlags = -1;

    public ActivityPrenatalScheduleImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is indexed 0 root layout, 1 top bar, 2 offset day text, 3 schedule list, 4
        // empty view, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, includedViewIds));
    }

    private ActivityPrenatalScheduleImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local slots: 0 for the top bar model, 1 for the visibility field, 2 for the offset
        // day field.
        super(bindingComponent, root, 3, (EmptyViewForIndicator) bindings[4]);
        emptyView.setTag(null);

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        topBar = (TopBar) bindings[1];
        topBar.setTag(null);

        offsetDayText = (TextView) bindings[2];
        offsetDayText.setTag(null);

        scheduleList = (RecyclerView) bindings[3];
        scheduleList.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is included in every mask in executeBindings, so a full invalidation refreshes
            // every bound view.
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
        if (BindingIds.TOP_BAR_MODEL == variableId) {
            setTopBarModel((TopBarModel) variable);
        } else if (BindingIds.SCHEDULE_MODEL == variableId) {
            setScheduleModel((PrenatalScheduleModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable TopBarModel model) {
        updateRegistration(0, model);
        this.topBarModel = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.TOP_BAR_MODEL);
        super.requestRebind();
    }

    @Override
    public void setScheduleModel(@Nullable PrenatalScheduleModel model) {
        // The model object itself is not registered; its two observable fields are registered in
        // executeBindings when they are read.
        this.scheduleModel = model;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.SCHEDULE_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the updateRegistration calls: 0 from setTopBarModel, and 1 and 2
        // from executeBindings.
        switch (localFieldId) {
            case 0:
                return onTopBarModelChanged((TopBarModel) object, fieldId);
            case 1:
                return onOffsetDayVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onOffsetDayChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTopBarModelChanged(TopBarModel topBarModel, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-value change (id 0) of the visibility field marks bit 0x2; other ids return
     * false.
     */
    private boolean onOffsetDayVisibleChanged(ObservableField<Boolean> offsetDayVisible, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-value change (id 0) of the offset day field marks bit 0x4.
     */
    private boolean onOffsetDayChanged(ObservableField<String> offsetDay, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so bits set while binding wait for
            // the next pass.
            this.dirtyFlags = 0;
        }

        TopBarModel topBarModel = this.topBarModel;
        PrenatalScheduleModel scheduleModel = this.scheduleModel;

        SafeConsumer<View> topBarLeftClick = null;
        SafeConsumer<View> topBarRightClick = null;
        // 0x11 means the top bar changed or everything was invalidated; both commands stay null
        // when the model is null.
        long bindingFlags = dirtyFlags & 0x11L;
        if (bindingFlags != 0) {
            if (topBarModel != null) {
                topBarRightClick = topBarModel.getTopBarRightClick();
                topBarLeftClick = topBarModel.getTopBarLeftClick();
            }
        }

        boolean offsetDayVisibale = false;
        ObservableField<Boolean> offsetDayVisible = null;
        String offsetDayStr = null;
        ObservableField<String> offsetDayField = null;
        // PrenatalScheduleModel
        RecyclerView.Adapter adapter = null;
        RecyclerView.LayoutManager layoutManager = null;
        SafeConsumer<View> onEmptyViewClick = null;
        // 0x1e gathers every schedule bit (0x2, 0x4, 0x8, 0x10); when none is set, nothing in the
        // schedule branch is read.
        long scheduleModelFlags = dirtyFlags & 0x1eL;
        if (scheduleModelFlags != 0) {
            // 0x18 means the model was replaced or everything was invalidated; the adapter, layout
            // manager and empty-view command are reread only then, never on an offset day change
            // alone.
            long modelReplacedFlags = dirtyFlags & 0x18L;
            if (modelReplacedFlags != 0) {
                if (scheduleModel != null) {
                    adapter = scheduleModel.getAdapter();
                    layoutManager = scheduleModel.getLayoutManager();
                    onEmptyViewClick = scheduleModel.getOnEmptyViewClickCommand();
                }
            }
            // PrenatalScheduleModel's observableField
            long visibleFlags = dirtyFlags & 0x1aL;
            // 0x1a covers a visibility change, a replaced model or a full rebind. Re-registering
            // slot 1 moves the listener to the current model's field, or drops it when the model
            // is null.
            if (visibleFlags != 0) {
                offsetDayVisible = (scheduleModel != null) ? scheduleModel.offsetDayVisible : null;
                updateRegistration(1, offsetDayVisible);
                // safeUnbox turns a null field or null value into false, so the text is hidden
                // unless the field holds true.
                offsetDayVisibale = ViewDataBinding.safeUnbox(offsetDayVisible != null ? offsetDayVisible.get() : null);
                if ((visibleFlags != 0)) {
                    if (offsetDayVisibale) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
            // 0x1c covers an offset day change, a replaced model or a full rebind. For example, an
            // offset day change sets only 0x4: 0x4 & 0x1c triggers this read, while 0x4 & 0x18 and
            // 0x4 & 0x1a are 0 and skip the adapter and visibility.
            if ((dirtyFlags & 0x1cL) != 0) {
                offsetDayField = (scheduleModel != null) ? scheduleModel.offsetDay : null;
                updateRegistration(2, offsetDayField);

                offsetDayStr = offsetDayField != null ? offsetDayField.get() : null;
            }
        } else {
            offsetDayStr = null;
        }

        // PrenatalScheduleModel
        if ((dirtyFlags & 0x18L) != 0) {
            // The empty-view command, adapter and layout manager are applied together only when
            // the model was replaced or everything was invalidated; a null model passes null to
            // all three.
            EmptyViewBindings.bindOnClickCommand(this.emptyView, onEmptyViewClick);
            this.scheduleList.setAdapter(adapter);
            this.scheduleList.setLayoutManager(layoutManager);
        }
        // TopBarModel
        if ((dirtyFlags & 0x11L) != 0) {
            TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, topBarLeftClick, topBarRightClick);
        }
        // PrenatalScheduleModel's observableField
        if ((dirtyFlags & 0x1cL) != 0) {
            // Runs under the same 0x1c mask that read offsetDayStr, so the text set here is always
            // the value just read.
            TextViewBindingAdapter.setText(this.offsetDayText, offsetDayStr);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The view is VISIBLE when the field holds true, otherwise GONE, so the hidden text
            // takes no space.
            this.offsetDayText.setVisibility(offsetDayVisibale ? android.view.View.VISIBLE : View.GONE);
        }
    }

}
