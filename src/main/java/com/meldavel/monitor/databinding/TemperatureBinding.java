/*
 * Binds a temperature screen layout to two variables. A TemperatureFragment.ClickHandler has its
 * showUserPopup and onSaveClick wired to the adjust layout and confirm button. A
 * TemperatureMonitorViewModel supplies five observable fields that fill four text views and set
 * the unit layout's visibility. Setters and field callbacks OR bits into mDirtyFlags and request a
 * rebind, and executeBindings snapshots and clears them, reads only what changed and writes only
 * the matching views. The listener bit 0x20 is in no view-model mask, and the view-model bit 0x40
 * is not in the listener mask, so each variable refreshes only its own views.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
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

import com.meldavel.library.view.DecimalScaleRulerTemperatureView;
import com.meldavel.library.view.SuperCircleView;
import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.TemperatureFragment;
import com.meldavel.monitor.viewmodel.TemperatureMonitorViewModel;

@SuppressWarnings("unchecked")
public class TemperatureBinding extends TemperatureBindingBase {


    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Views found by resource id, with their slots 8 to 12 in the 13-entry bindings array; slots 0
     * to 7 come from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circle_temperature, 8);
        sViewsWithIds.put(R.id.rl_temperature, 9);
        sViewsWithIds.put(R.id.iv_temperature_switch, 10);
        sViewsWithIds.put(R.id.rl_ruler_temperature, 11);
        sViewsWithIds.put(R.id.ruler_temperature, 12);
    }

    /**
     * Click adapters created on first need and then reused; each bind retargets them at the
     * current handler.
     */
    private TemperatureCardClickListener cardClickListener;
    private TemperatureButtonClickListener buttonClickListener;
    // Dirty bits: 0x1 value, 0x2 unit, 0x4 unit visibility, 0x8 label, 0x10 temperature,
    // 0x20 listener, 0x40 view model, 0x80 rebind everything
    private long mDirtyFlags = -1;

    public TemperatureBinding(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private TemperatureBinding(DataBindingComponent bindingComponent,
                               View root,
                               Object[] bindings) {

        // 5 is the count of watched observable fields, slots 0 to 4 in onFieldChange; the views
        // follow the base class's parameter order, not slot order.
        super(bindingComponent, root, 5,
                (Button) bindings[7],
                (SuperCircleView) bindings[8],
                (ImageView) bindings[10],
                (LinearLayout) bindings[5],
                (RelativeLayout) bindings[11],
                (RelativeLayout) bindings[9],
                (RelativeLayout) bindings[1],
                (DecimalScaleRulerTemperatureView) bindings[12],
                (TextView) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[6],
                (TextView) bindings[3]);
        // Clears the binding tags on the tag-found views, slots 0 to 7; the id-found views keep
        // theirs.
        this.confirmButton.setTag(null);
        this.adjustLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.unitLayout.setTag(null);

        this.temperatureText.setTag(null);
        this.unitText.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 alone reaches every block, because each mask in executeBindings (0xa0, 0xdf and
            // 0xc1 to 0xd0) includes it.
            mDirtyFlags = 0x80L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Two variable ids are known and unknown ids return false; an object of the wrong type for
        // either id makes its cast throw.
        if (BR.clickHandler == variableId) {
            setListener((TemperatureFragment.ClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((TemperatureMonitorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable TemperatureFragment.ClickHandler listener) {
        this.listener = listener;
        synchronized (this) {
            // Bit 0x20 is only in mask 0xa0, so this rebuilds the two click adapters and touches
            // no text.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TemperatureMonitorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 is in every view-model mask (0xc1 to 0xd0) but not in 0xa0, so all five
            // fields are re-read and re-registered while the click adapters stay as they are.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot order follows the updateRegistration calls: 0 temperatureText, 1 bluetoothHint, 2
        // bluetoothError, 3 temperatureStatus, 4 userName. Each handler marks bit 1 << slot.
        switch (localFieldId) {
            case 0:
                return onTitleChange((ObservableField<String>) object, fieldId);
            case 1:
                return onSubtitleChange((ObservableField<String>) object, fieldId);
            case 2:
                return onVisibleChange((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onUnitChange((ObservableField<String>) object, fieldId);
            case 4:
                return onValueChangeUnit((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChange(ObservableField<String> viewModelValue, int fieldId) {
        // Only whole-field notifications, as sent by ObservableField.set, mark a bit; returning
        // true makes the library schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChange(ObservableField<String> viewModelUnit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChange(ObservableField<Boolean> viewModelUnitVisible, int fieldId) {
        // Marks 0x4 so the next pass recomputes the unit layout's visibility.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onUnitChange(ObservableField<String> viewModelLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onValueChangeUnit(ObservableField<String> viewModelTemperature, int fieldId) {
        // Marks 0x10, which drives the temperatureText view.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen in one locked step so a change during binding sets new bits
        // for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once so every block in this pass sees the same pair.
        TemperatureFragment.ClickHandler listener = this.listener;
        TemperatureMonitorViewModel viewModel = this.viewModel;
        int unitLayoutVisibility = 0;
        String viewModelValueget = null;
        TemperatureCardClickListener listenerShowUserPopupAndroidViewViewOnClickListener = null;
        ObservableField<String> viewModelValue = null;
        ObservableField<String> viewModelLabel = null;
        ObservableField<Boolean> viewModelUnitVisible = null;
        ObservableField<String> viewModelUnit = null;
        TemperatureButtonClickListener listenerOnSaveClickAndroidViewViewOnClickListener = null;
        ObservableField<String> viewModelTemperature = null;
        String viewModelLabelget = null;
        String viewModelUnitget = null;
        String viewModelTemperatureget = null;
        boolean viewModelUnitVisibleget = false;

        // 0xa0 is the listener bit or rebind-all; a view model change alone (0x40) leaves the
        // click listeners untouched.
        if ((dirtyFlags & 0xa0L) != 0) {

                // With a null handler both adapter locals stay null, and the views lose their
                // click listeners below.
                if (listener != null) {
                    // read ClickHandler::showUserPopup
                    listenerShowUserPopupAndroidViewViewOnClickListener = (((this.cardClickListener == null) ? (this.cardClickListener = new TemperatureCardClickListener()) : this.cardClickListener).withListener(listener));
                }

                if (listener != null) {
                    // read ClickHandler::onSaveClick
                    listenerOnSaveClickAndroidViewViewOnClickListener = (((this.buttonClickListener == null) ? (this.buttonClickListener = new TemperatureButtonClickListener()) : this.buttonClickListener).withListener(listener));
                }
        }

        // 0xdf is every bit except the listener bit, so a pass caused only by setListener skips
        // all view-model reads.
        if ((dirtyFlags & 0xdfL) != 0) {


            // Example: a change to temperatureText marks 0x1. 0x1 & 0xc1 is nonzero, but 0x1 &
            // 0xc2, 0xc4, 0xc8 and 0xd0 are all 0, so only this field is read and only valueText
            // is written.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.value
                        viewModelValue = viewModel.temperatureText;
                    }
                // Keeps slot 0 watching the current view model's temperatureText, and drops the
                // watch when there is none.
                updateRegistration(0, viewModelValue);


                    if (viewModelValue != null) {
                        // read viewModel.value.get()
                        viewModelValueget = viewModelValue.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.unit
                        viewModelUnit = viewModel.bluetoothHint;
                    }
                // Slot 1 watches bluetoothHint, whose text goes to unitText.
                updateRegistration(1, viewModelUnit);


                    if (viewModelUnit != null) {
                        // read viewModel.unit.get()
                        viewModelUnitget = viewModelUnit.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.unitVisible
                        viewModelUnitVisible = viewModel.bluetoothError;
                    }
                updateRegistration(2, viewModelUnitVisible);


                    // safeUnbox maps a null Boolean to false, so a missing view model, field or
                    // value all hide the layout. GONE is used rather than INVISIBLE, so the hidden
                    // layout takes no space.
                    if (viewModelUnitVisible != null) {
                        // read viewModel.unitVisible.get()
                        viewModelUnitVisibleget = ViewDataBinding.safeUnbox(viewModelUnitVisible.get());
                    }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelUnitVisibleget) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.unitVisible.get() ? View.VISIBLE : View.GONE
                    unitLayoutVisibility = viewModelUnitVisibleget ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.temperatureStatus;
                    }
                // Slot 3 watches temperatureStatus, whose text goes to labelText.
                updateRegistration(3, viewModelLabel);


                    if (viewModelLabel != null) {
                        // read viewModel.label.get()
                        viewModelLabelget = viewModelLabel.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperature
                        viewModelTemperature = viewModel.userName;
                    }
                // Slot 4 watches userName; its text is written to the temperatureText view.
                updateRegistration(4, viewModelTemperature);


                    if (viewModelTemperature != null) {
                        // read viewModel.temperature.get()
                        viewModelTemperatureget = viewModelTemperature.get();
                    }
            }
        }
        // View writes follow all reads and reuse each read's mask, so a view is written only when
        // its value was refreshed in this pass.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.confirmButton.setOnClickListener(listenerOnSaveClickAndroidViewViewOnClickListener);
            // The adjust layout opens the user popup and the confirm button saves; separate
            // adapter classes let each keep its own target method.
            this.adjustLayout.setOnClickListener(listenerShowUserPopupAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Skipped unless bluetoothError, the view model or rebind-all changed.
            this.unitLayout.setVisibility(unitLayoutVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.temperatureText, viewModelTemperatureget);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.unitText, viewModelUnitget);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, viewModelLabelget);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelValueget);
        }
    }

    /**
     * Forwards a click on the adjust layout to the handler's showUserPopup.
     */
    public static class TemperatureCardClickListener implements View.OnClickListener {
        private TemperatureFragment.ClickHandler listener;

        public TemperatureCardClickListener withListener(TemperatureFragment.ClickHandler listener) {
            this.listener = listener;
            // Returns null for a null handler, so no listener is installed; onClick dereferences
            // the handler without a check.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.showUserPopup(view);
        }
    }

    /**
     * Forwards a click on the confirm button to the handler's onSaveClick.
     */
    public static class TemperatureButtonClickListener implements View.OnClickListener {
        private TemperatureFragment.ClickHandler listener;

        public TemperatureButtonClickListener withListener(TemperatureFragment.ClickHandler listener) {
            this.listener = listener;
            // Same null rule as TemperatureCardClickListener.withListener.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onSaveClick(view);
        }
    }
}
