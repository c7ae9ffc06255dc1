/*
 * Binds a diagnosis result layout to a MonitorDiagnoseModel: a progress bar, a wave view's level
 * values and state, and a title and a state text. The model is observed as local field 3 and four
 * of its ObservableFields as fields 0, 1, 2 and 4. Each change sets its own dirty bit, and
 * executeBindings uses bit masks so that each view is written only when a value it depends on has
 * changed. The bits are 1 total text, 2 wave state, 4 state text, 8 model, 16 progress state, 32
 * the model's diagnoseModelProperty notification and 64 full invalidation.
 */
package com.meldavel.monitor.databinding;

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

import com.meldavel.library.util.databinding.bindingadapter.progressbar.ProgressBarBindingAdapter;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.binding.WaveBindingAdapter;
import com.meldavel.monitor.model.MonitorDiagnoseModel;
import com.meldavel.monitor.view.DiagnoseWaveView;

public class DiagnoseResultBindingImpl extends MonitorDiagnoseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The view fields follow mapBindings index order, from the root at 0 to the state text at 4.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final MyProgressBar progressBar;
    @NonNull
    private final DiagnoseWaveView waveView;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView stateText;

    /**
     * Holds -1 until the constructor's invalidateAll sets bit 64 alone; any non-zero value means
     * work is pending.
     */
    private long mDirtyFlags = -1L;

    public DiagnoseResultBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private DiagnoseResultBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        // Five observable slots, one for each case handled in onFieldChange.
        super(component, view, 5);
        this.rootLayout = ((LinearLayout) objects[0]);
        this.rootLayout.setTag(null);
        this.progressBar = ((MyProgressBar) objects[1]);
        this.progressBar.setTag(null);
        this.waveView = ((DiagnoseWaveView) objects[2]);
        this.waveView.setTag(null);
        this.titleText = ((TextView) objects[3]);
        this.titleText.setTag(null);
        this.stateText = ((TextView) objects[4]);
        this.stateText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.monitorDiagnose == variableId) {
            setMonitorDiagnose((MonitorDiagnoseModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMonitorDiagnose(@Nullable MonitorDiagnoseModel diagnoseModel) {
        // Registered as local field 3, so notifications from this model reach onModelChanged.
        updateRegistration(3, diagnoseModel);
        this.diagnoseModel = diagnoseModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BindingVariables.monitorDiagnose);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:
                return onDiagnoseTotalChanged((ObservableField) object, fieldId);
            case 1:
                return onWaveViewStateChanged((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onDiagnoseStateChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onModelChanged((MonitorDiagnoseModel) object, fieldId);
            case 4:
                return onProgressBarStateChanged((ObservableField<Boolean>) object, fieldId);

        }
        return false;
    }

    private boolean onDiagnoseTotalChanged(ObservableField<String> diagnoseTotal, int fieldId) {
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onWaveViewStateChanged(ObservableField<Boolean> waveViewState, int fieldId) {
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onDiagnoseStateChanged(ObservableField<String> diagnoseState, int fieldId) {
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onModelChanged(MonitorDiagnoseModel diagnoseModel, int fieldId) {
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        // A notification with diagnoseModelProperty sets bit 32, which only the wave-level mask
        // 0x68 includes, so only the wave level values are re-read and re-applied.
        if (fieldId == BindingVariables.diagnoseModelProperty) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressBarStateChanged(ObservableField<Boolean> progressBarState, int fieldId) {
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and zeroing inside one lock means a change arriving mid-pass sets fresh bits
            // for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        boolean progressBarStateGet = false;
        MonitorDiagnoseModel model = this.diagnoseModel;
        java.lang.String diagnoseTotal = null;
        boolean waveViewStateGet = false;
        float[] waveLevelValue = null;
        java.lang.String diagnoseStateGet = null;
        ObservableField<String> diagnoseTotal1 = null;
        ObservableField<Boolean> waveViewState = null;
        ObservableField<String> diagnoseState = null;
        ObservableField<Boolean> progressBarState = null;

        // 0x7f is the union of all seven bits, so a pass with no bits set reads nothing.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x49 = 64 | 8 | 1: the title text follows a full invalidation, a new model, or a
            // diagnoseTotal change.
            if ((dirtyFlags & 0x49L) != 0) {

                if (model != null) {
                    // read diagnoseModel.diagnoseTotal
                    diagnoseTotal1 = model.diagnoseTotal;
                }
                // Registering on each entry keeps observation on the current model's field; null
                // removes the earlier registration.
                updateRegistration(0, diagnoseTotal1);

                if (diagnoseTotal1 != null) {
                    // read diagnoseModel.diagnoseTotal.get()
                    diagnoseTotal = diagnoseTotal1.get();
                }
            }
            // 0x68 = 64 | 32 | 8: waveLevelValue comes from a plain getter, not an
            // ObservableField. It is refreshed only on invalidation, on a new model, or on the
            // model's diagnoseModelProperty notification.
            if ((dirtyFlags & 0x68L) != 0) {

                if (model != null) {
                    // read diagnoseModel.waveLevelValue
                    waveLevelValue = model.getWaveLevelValue();
                }
            }
            // 0x4a = 64 | 8 | 2 selects the wave view state.
            if ((dirtyFlags & 0x4aL) != 0) {

                    if (model != null) {
                        // read diagnoseModel.waveViewState
                        waveViewState = model.waveViewState;
                    }
                    updateRegistration(1, waveViewState);

                    if (waveViewState != null) {
                        // read diagnoseModel.waveViewState.get()
                        waveViewStateGet = ViewDataBinding.safeUnbox(waveViewState.get());
                    }
                }
            // 0x4c = 64 | 8 | 4 selects the state text.
            if ((dirtyFlags & 0x4cL) != 0) {

                    if (model != null) {
                        // read diagnoseModel.diagnoseState
                        diagnoseState = model.diagnoseState;
                    }
                    updateRegistration(2, diagnoseState);

                    if (diagnoseState != null) {
                        // read diagnoseModel.diagnoseState.get()
                        diagnoseStateGet = diagnoseState.get();
                    }
                }
            // 0x58 = 64 | 16 | 8 selects the progress bar state; e.g. a progressBarState change
            // leaves flags 16, where 16 & 0x58 = 16 enters this block while 16 & 0x49 = 0 leaves
            // the title untouched.
            if ((dirtyFlags & 0x58L) != 0) {

                    if (model != null) {
                        // read diagnoseModel.progressBarState
                        progressBarState = model.progressBarState;
                    }
                    updateRegistration(4, progressBarState);


                    if (progressBarState != null) {
                        // read diagnoseModel.progressBarState.get()
                        progressBarStateGet = ViewDataBinding.safeUnbox(progressBarState.get());
                    }
                }
            }
        // Each write repeats the mask of its read block above, so a view is written only when its
        // value was recomputed and never receives the null or false defaults by accident.
        if ((dirtyFlags & 0x58L) != 0) {
            ProgressBarBindingAdapter.bindBarState(this.progressBar, progressBarStateGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // A null model yields null wave values, which are passed to the adapter as they are.
            WaveBindingAdapter.bindWaveLevelValue(this.waveView, waveLevelValue);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            WaveBindingAdapter.bindWaveState(this.waveView, waveViewStateGet);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, diagnoseTotal);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            TextViewBindingAdapter.setText(this.stateText, diagnoseStateGet);
        }
    }


}
