/*
 * Binds a scan screen layout to a BloodSugarScanViewModel. Two observable fields on the view model
 * drive a button's enabled state, a progress bar's visibility and a status text, and the button's
 * clicks go to the view model's onScanClick. Setters and field-change callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and touches only the views whose inputs changed. Local field slot 0 tracks
 * viewModel.searching and slot 1 tracks viewModel.searchText, and each pass re-registers them so
 * the watches follow whichever view model is current.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.monitor.BR;
import com.meldavel.monitor.R;
import com.meldavel.monitor.viewmodel.BloodSugarScanViewModel;

@SuppressWarnings("unchecked")
public class BluetoothDeviceBinding extends AbstractDeviceListBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Views found by resource id rather than by binding tag, mapped to their slot in the bindings
     * array: 4 for the image and 5 for the list.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bluetooth, 4);
        sViewsWithIds.put(R.id.lv_device, 5);
    }

    /**
     * Created on the first bind that has a view model and then reused; each bind points it at the
     * current view model through withViewModel.
     */
    private DeviceClickListener deviceClickListener;
    // Dirty bits: 0x1 scanning, 0x2 title, 0x4 view model, 0x8 rebind everything
    private long mDirtyFlags = -1;

    public BluetoothDeviceBinding(@Nullable DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        // Collects 6 views from the inflated tree into an array. Indexes 0 to 5 are the root,
        // progress bar, status text, button, image and list, as the private constructor casts
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BluetoothDeviceBinding(DataBindingComponent bindingComponent,
                                   View root,
                                   Object[] bindings) {
        // The 2 is the number of observable fields this binding can watch, matching slots 0 and 1
        // in onFieldChange.
        super(bindingComponent, root, 2,
                (Button) bindings[3],
                (ImageView) bindings[4],
                (ListView) bindings[5],
                (ProgressBar) bindings[1],
                (TextView) bindings[2]);
        // Clears the tags the library used to locate the tag-found views (slots 0 to 3); the
        // id-found image and list keep theirs.
        this.button.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Schedules the first bind; hasPendingBindings reports true until it has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 alone is enough because every mask tested in
            // executeBindings (0xf, 0xd, 0xe, 0xc) includes it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or field change until executeBindings takes and zeroes
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is known. Any other id returns false and changes nothing,
        // and a wrong object type for this id makes the cast throw.
        if (BR.viewModel == variableId) {
            setViewModel((BloodSugarScanViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BloodSugarScanViewModel viewModel) {
        // Bit 0x4 reruns every block that reads from the view model: the scan state, the title and
        // the click listener.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 for searching, 1
        // for searchText; other slots return false.
        switch (localFieldId) {
            case 0:
                return onEnabledChange((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onTitleChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onEnabledChange(ObservableField<Boolean> viewModelScanning, int fieldId) {
        // Only a whole-field change counts. ObservableField.set reports with BR._all, so each set
        // marks bit 0x1, and returning true lets the library schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChange(ObservableField<String> viewModelTitle, int fieldId) {
        // Same rule as onEnabledChange, marking bit 0x2 for the status text.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the snapshot and clears the flags in one locked step, so a change arriving during
        // binding sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressBarVisibility = 0;
        boolean buttonEnabledget = false;
        ObservableField<String> viewModelTitle = null;
        // Read once into a local so every block in this pass uses the same view model.
        BloodSugarScanViewModel viewModel = this.viewModel;
        ObservableField<Boolean> viewModelScanning = null;
        DeviceClickListener viewModelScanClickAndroidViewViewOnClickListener = null;
        String viewModelTitleget = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is the scan bit, the view-model bit and rebind-all. For example, a change to
            // searchText alone gives flags 0x2, and 0x2 & 0xd is 0, so the button and progress bar
            // are left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanning
                        viewModelScanning = viewModel.searching;
                    }
                // Moves slot 0's watch onto the current searching field, or drops it when there is
                // no view model, so an old view model's field no longer marks this binding dirty.
                updateRegistration(0, viewModelScanning);


                    // A null field or a null Boolean inside it both count as not scanning;
                    // safeUnbox turns a null Boolean into false.
                    if (viewModelScanning != null) {
                        // read viewModel.scanning.get()
                        buttonEnabledget = ViewDataBinding.safeUnbox(viewModelScanning.get());
                    } else {
                        buttonEnabledget = false;
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(buttonEnabledget) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                    }


                    // the button is enabled while no scan is running; the progress bar shows while one is
                    buttonEnabledget = !buttonEnabledget;
                    // Worked through: searching true becomes enabled false after the negation, so
                    // the bar is VISIBLE. Searching false gives enabled true and INVISIBLE, which
                    // keeps the bar's space in the layout.
                    progressBarVisibility = buttonEnabledget ? View.INVISIBLE : View.VISIBLE;
            }


            // 0xe covers the title bit, the view-model bit and rebind-all.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.searchText;
                    }
                // Same re-registration as slot 0, for searchText; with no view model or a null
                // field the text passed to the view stays null.
                updateRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleget = viewModelTitle.get();
                    }
            }
            // The click listener depends only on which view model is set, so field changes alone
            // never rebuild it.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModel != null) {
                        // read BloodSugarScanViewModel::onScanClick
                        viewModelScanClickAndroidViewViewOnClickListener = (((this.deviceClickListener == null) ? (this.deviceClickListener = new DeviceClickListener()) : this.deviceClickListener).withViewModel(viewModel));
                    }
            }
        }
        // View writes come after all reads and reuse the read masks, so a view is touched only
        // when its inputs were refreshed in this pass.
        if ((dirtyFlags & 0xdL) != 0) {
            this.button.setEnabled(buttonEnabledget);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With no view model this passes null, which removes the button's click listener.
            this.button.setOnClickListener(viewModelScanClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelTitleget);
        }
    }

    /**
     * Forwards a click to the view model's onScanClick; one instance per binding is retargeted on
     * each bind.
     */
    public static class DeviceClickListener implements View.OnClickListener {
        private BloodSugarScanViewModel viewModel;

        public DeviceClickListener withViewModel(BloodSugarScanViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null view model, so the caller installs no listener rather than
            // one whose onClick would dereference null.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onScanClick(view);
        }
    }
}
