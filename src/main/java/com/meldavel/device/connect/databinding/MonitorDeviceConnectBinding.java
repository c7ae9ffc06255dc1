/*
 * Keeps the views of a device-connect screen in step with a MonitorDeviceConnectModel. The model
 * holds 21 observable fields and one click listener. A change to a field goes through
 * onFieldChange to a per-field handler, and a change to the model itself goes through setModel;
 * both set bits in mDirtyFlags and ask for a rebind, while invalidateAll sets a single full-rebind
 * bit. executeBindings then takes a snapshot of those bits and clears them. It reads only the
 * fields whose bit, the model bit or the full-rebind bit is set, and re-registers listeners on
 * those fields. It then pushes the values into texts, visibilities, padding, the progress bar, the
 * wave view and the buttons' click listener. Boolean fields become VISIBLE or GONE.
 */
package com.meldavel.device.connect.databinding;

import android.text.SpannableString;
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
import androidx.databinding.adapters.ViewBindingAdapter;

import com.meldavel.device.connect.binding.WaveBindingAdapters;
import com.meldavel.device.connect.model.MonitorDeviceConnectModel;
import com.meldavel.device.connect.view.MonitorDeviceConnectWaveView;
import com.meldavel.library.util.databinding.bindingadapter.progressbar.ProgressBarBindingAdapter;
import com.meldavel.library.view.MyProgressBar;
import com.meldavel.storage.BR;

/**
 * Extends DeviceConnectBindingBase, which holds the model field and the eight views passed to its
 * constructor. This class adds the eleven views declared below and all of the dirty-bit logic that
 * decides when each view is written.
 */
public class MonitorDeviceConnectBinding extends DeviceConnectBindingBase {

    /**
     * Both tables are null, so mapBindings resolves no included layouts and no extra views by id
     * for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView blueToothTipText;
    @NonNull
    private final TextView connectTipText;
    @NonNull
    private final TextView deviceTipText;
    @NonNull
    private final TextView exceptionTipMainText;
    @NonNull
    private final TextView exceptionTipDesc1Text;
    @NonNull
    private final TextView exceptionTipDesc2Text;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final MonitorDeviceConnectWaveView waveView;
    /**
     * Shown only while deviceConnectFailed is false or null, which is the opposite of
     * deviceConnectFailedIcon; see the mask 0x604000 in executeBindings.
     */
    @NonNull
    private final RelativeLayout deviceConnectFailedLayout;
    @NonNull
    private final MyProgressBar progressBar;
    /**
     * Shown only while deviceConnectFailed is true. The same boolean drives
     * deviceConnectFailedLayout the other way, so after a pass exactly one of the two is visible.
     */
    @NonNull
    private final ImageView deviceConnectFailedIcon;

    // Bits 0-20: observable fields of the model, bit 21: the model itself, bit 22: full rebind.
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the root view tree and fills an array of 19 slots,
     * indices 0 to 18, one per bound view. The private constructor then casts each slot to its
     * view type.
     */
    public MonitorDeviceConnectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private MonitorDeviceConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 21 is the number of observable-field slots, matching local ids 0 to 20 in
        // updateRegistration and onFieldChange. If that count were smaller, the higher slots could
        // not be registered. The casts throw ClassCastException if the layout puts another view
        // type at one of these indices.
        super(bindingComponent, root, 21
                , (Button) bindings[16]
                , (Button) bindings[18]
                , (Button) bindings[17]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[3]
        );
        // Each view's tag is cleared once mapping is done, so the views are left with no tag after
        // construction.
        this.cancelBtn.setTag(null);
        this.diagnoseBtn.setTag(null);
        this.retryBtn.setTag(null);
        this.blueToothOffBtn.setTag(null);
        this.blueToothOnIcon.setTag(null);
        this.settingsBtn.setTag(null);
        this.statusBarSpace.setTag(null);
        // The eleven views owned by this class come from slots 2, 4 to 6 and 9 to 15. Slots 0, 1,
        // 3, 7, 8 and 16 to 18 went to the base class, so each of the 19 slots is used exactly
        // once.
        this.blueToothTipText = (TextView) bindings[10];
        this.blueToothTipText.setTag(null);
        this.connectTipText = (TextView) bindings[11];
        this.connectTipText.setTag(null);
        this.deviceTipText = (TextView) bindings[12];
        this.deviceTipText.setTag(null);
        this.exceptionTipMainText = (TextView) bindings[13];
        this.exceptionTipMainText.setTag(null);
        this.exceptionTipDesc1Text = (TextView) bindings[14];
        this.exceptionTipDesc1Text.setTag(null);
        this.exceptionTipDesc2Text = (TextView) bindings[15];
        this.exceptionTipDesc2Text.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.waveView = (MonitorDeviceConnectWaveView) bindings[4];
        this.waveView.setTag(null);
        this.deviceConnectFailedLayout = (RelativeLayout) bindings[5];
        this.deviceConnectFailedLayout.setTag(null);
        this.progressBar = (MyProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.deviceConnectFailedIcon = (ImageView) bindings[9];
        this.deviceConnectFailedIcon.setTag(null);
        this.helpBtn.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first full pass, so every view gets its first value from the model. With
        // no model set yet, views get defaults: false becomes GONE for most views, texts are null
        // and padding is 0.
        invalidateAll();
    }

    /**
     * Sets the full-rebind bit 22 (0x400000). Every mask tested in executeBindings includes that
     * bit, so the next pass re-reads every field and rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR. Any field bits already pending are dropped, but bit
            // 22 covers them, so nothing is missed.
            mDirtyFlags = 0x400000L;
        }
        // Runs after the lock is released. The base class does the actual scheduling of the pass.
        requestRebind();
    }

    /**
     * True from construction, because the flags start at -1, until executeBindings clears them.
     * Any field change, setModel or invalidateAll makes it true again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the BR.connectModel id is accepted here, and it is taken as the model.
     * Any other id returns false and changes nothing. The cast throws if the value is not a
     * MonitorDeviceConnectModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.connectModel == variableId) {
            setModel((MonitorDeviceConnectModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable MonitorDeviceConnectModel model) {
        // Assigned before the lock. executeBindings copies this.model once at the start of its
        // pass, so the copy decides which model that pass reads.
        this.model = model;
        synchronized (this) {
            // Bit 21 (0x200000) is in every mask of executeBindings, just like the full-rebind
            // bit. The next pass therefore re-reads and re-registers all 21 fields and the
            // listener of the new model. With a null model, every field is unregistered, most
            // views go GONE, blueToothOffBtn and deviceConnectFailedLayout go VISIBLE, and the
            // buttons get a null listener.
            mDirtyFlags |= 0x200000L;
        }
        // Tells observers of this binding that the connectModel variable changed. This is separate
        // from the dirty bit, which only drives the views.
        notifyPropertyChanged(BR.connectModel);
        super.requestRebind();
    }

    /**
     * Sends a change from the field registered under localFieldId to its handler. The ids are the
     * ones passed to updateRegistration in executeBindings, so the two lists must keep the same
     * numbering. A return of true tells the base class that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onProgressBarStateChange((ObservableField<Boolean>) object, fieldId);
            }
            case 1: {
                return onTitleTextChange((ObservableField<String>) object, fieldId);
            }
            case 2: {
                return onExceptionTipMainVisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 3: {
                return onExceptionTipDesc2VisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 4: {
                return onConnectTipVisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 5: {
                return onCancelBtnVisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 6: {
                return onExceptionTipDesc1Change((ObservableField<String>) object, fieldId);
            }
            case 7: {
                return onDeviceTipChange((ObservableField<String>) object, fieldId);
            }
            case 8: {
                return onRetryBtnVisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 9: {
                return onBlueToothStateChange((ObservableField<Boolean>) object, fieldId);
            }
            case 10: {
                return onConnectTipChange((ObservableField<String>) object, fieldId);
            }
            case 11: {
                return onStatusBarHeightChange((ObservableField<Integer>) object, fieldId);
            }
            case 12: {
                return onExceptionTipMainChange((ObservableField<String>) object, fieldId);
            }
            case 13: {
                return onDeviceTipVisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 14: {
                return onDeviceConnectFailedChange((ObservableField<Boolean>) object, fieldId);
            }
            case 15: {
                return onDiagnoseBtnVisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 16: {
                return onBlueToothTipChange((ObservableField<SpannableString>) object, fieldId);
            }
            case 17: {
                return onExceptionTipDesc2Change((ObservableField<String>) object, fieldId);
            }
            case 18: {
                return onBlueToothTipVisibleChange((ObservableField<Boolean>) object, fieldId);
            }
            case 19: {
                return onWaveViewStateChange((ObservableField<Boolean>) object, fieldId);
            }
            case 20: {
                return onExceptionTipDesc1VisibleChange((ObservableField<Boolean>) object, fieldId);
            }
        }
        // Ids outside 0 to 20 mark nothing dirty and ask for no rebind.
        return false;
    }

    /**
     * Shared rule for all the handlers below. Local id N sets bit 1 << N and returns true only
     * when fieldId equals BR._all. Any other property id is ignored and
     * returns false. Here N is 0, giving 0x1.
     */
    private boolean onProgressBarStateChange(ObservableField<Boolean> ProgressBarState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: titleText.set with a new value notifies with BR._all, so onFieldChange(1, ...)
     * reaches this handler and sets 0x2. In the next pass, the only per-field mask that matches is
     * 0x600002, so only titleText is read and only its TextView is written.
     */
    private boolean onTitleTextChange(ObservableField<String> TitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onExceptionTipMainVisibleChange(ObservableField<Boolean> ExceptionTipMainVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onExceptionTipDesc2VisibleChange(ObservableField<Boolean> ExceptionTipDesc2Visible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onConnectTipVisibleChange(ObservableField<Boolean> ConnectTipVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onCancelBtnVisibleChange(ObservableField<Boolean> CancelBtnVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onExceptionTipDesc1Change(ObservableField<String> ExceptionTipDesc1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onDeviceTipChange(ObservableField<String> DeviceTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onRetryBtnVisibleChange(ObservableField<Boolean> RetryBtnVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onBlueToothStateChange(ObservableField<Boolean> BlueToothState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onConnectTipChange(ObservableField<String> ConnectTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onStatusBarHeightChange(ObservableField<Integer> StatusBarHeight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onExceptionTipMainChange(ObservableField<String> ExceptionTipMain, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onDeviceTipVisibleChange(ObservableField<Boolean> DeviceTipVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 14 (0x4000). A change here flips two views at once, the failed layout and the failed
     * icon, through the mask 0x604000.
     */
    private boolean onDeviceConnectFailedChange(ObservableField<Boolean> DeviceConnectFailed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onDiagnoseBtnVisibleChange(ObservableField<Boolean> DiagnoseBtnVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onBlueToothTipChange(ObservableField<SpannableString> BlueToothTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onExceptionTipDesc2Change(ObservableField<String> ExceptionTipDesc2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    private boolean onBlueToothTipVisibleChange(ObservableField<Boolean> BlueToothTipVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 19 (0x80000). It drives only the wave view, through WaveBindingAdapters.setWaveState.
     */
    private boolean onWaveViewStateChange(ObservableField<Boolean> WaveViewState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 20 (0x100000), the highest field bit. Its mask is therefore 0x700000: bit 20 plus the
     * model bit and the full-rebind bit.
     */
    private boolean onExceptionTipDesc1VisibleChange(ObservableField<Boolean> ExceptionTipDesc1Visible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one rebind pass for whatever bits have built up. All reads come first, then all view
     * writes. Each view setter runs at most once per pass, using values read from the same
     * snapshot of the flags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the lock. A field change that arrives while the
        // pass runs sets its bit in the now-cleared mDirtyFlags and stays pending for the next
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (false, null and 0) stand when a field is not read this pass or is null.
        // They are written only to views whose mask matched, so views whose source did not change
        // keep what they show.
        boolean ProgressBarStateGet = false;
        String TitleTextGet = null;
        boolean ExceptionTipMainVisibleGet = false;
        int ModelExceptionTipMainVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        boolean ExceptionTipDesc2VisibleGet = false;
        int ModelExceptionTipDesc2VisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        boolean ConnectTipVisibleGet = false;
        int ModelConnectTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        boolean CancelBtnVisibleGet = false;
        int ModelCancelBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        boolean ExceptionTipDesc1VisibleGet = false;
        int ModelExceptionTipDesc1VisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        String ExceptionTipDesc1Get = null;
        boolean BlueToothStateGet = false;
        int ModelBlueToothStateBooleanTrueBooleanFalseViewGONEViewVISIBLE = 0;
        int ModelBlueToothStateBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        boolean RetryBtnVisibleGet = false;
        int ModelRetryBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        View.OnClickListener modelOnClickListener = null;
        boolean modelWaveViewStateGet = false;
        String DeviceTipGet = null;
        boolean DeviceTipVisibleGet = false;
        int ModelDeviceTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        String ConnectTipGet = null;
        boolean DeviceConnectFailedGet = false;
        int ModelDeviceConnectFailedBooleanTrueBooleanFalseViewGONEViewVISIBLE = 0;
        int ModelDeviceConnectFailedBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        int StatusBarHeightGet = 0;
        String ExceptionTipMainGet = null;
        boolean DiagnoseBtnVisibleGet = false;
        int ModelDiagnoseBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        String ExceptionTipDesc2Get = null;
        boolean BlueToothTipVisibleGet = false;
        int ModelBlueToothTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = 0;
        SpannableString BlueToothTipGet = null;
        // The model is read once into a local, so the whole pass works against one model even if
        // setModel runs while the pass is in progress.
        MonitorDeviceConnectModel model = this.model;

        // 0x7fffff covers bits 0 to 22: every field bit plus the model and full-rebind bits. With
        // none of them set, all reads are skipped. Every write mask below is a subset of it, so
        // the writes are skipped too.
        if ((dirtyFlags & 0x7fffffL) != 0) {

            // Each block tests the field's own bit together with 0x600000, the model bit 21 and
            // the full-rebind bit 22. For the progress bar, slot 0, that gives 0x600001.
            if ((dirtyFlags & 0x600001L) != 0) {
                ObservableField<Boolean> ModelProgressBarState = null;
                if (model != null) {
                    ModelProgressBarState = model.progressBarState;
                }
                // updateRegistration points the listener for slot 0 at the current field, or drops
                // it when the model or the field is null. Later set calls on this field then reach
                // onProgressBarStateChange.
                updateRegistration(0, ModelProgressBarState);
                // safeUnbox turns a null Boolean into false, so a missing model or an empty field
                // gives false rather than a NullPointerException.
                ProgressBarStateGet = ViewDataBinding.safeUnbox(
                        ModelProgressBarState != null ? ModelProgressBarState.get() : null);
            }
            if ((dirtyFlags & 0x600002L) != 0) {
                ObservableField<String> ModelTitleText = null;
                if (model != null) {
                    ModelTitleText = model.titleText;
                }
                updateRegistration(1, ModelTitleText);
                // A String value stays null when the field itself is null, and the TextView then
                // gets null text.
                if (ModelTitleText != null) {
                    TitleTextGet = ModelTitleText.get();
                }
            }
            if ((dirtyFlags & 0x600004L) != 0) {
                ObservableField<Boolean> ModelExceptionTipMainVisible = null;
                if (model != null) {
                    ModelExceptionTipMainVisible = model.exceptionTipMainVisible;
                }
                updateRegistration(2, ModelExceptionTipMainVisible);
                ExceptionTipMainVisibleGet = ViewDataBinding.safeUnbox(
                        ModelExceptionTipMainVisible != null ? ModelExceptionTipMainVisible.get() : null);
                if ((dirtyFlags & 0x600004L) != 0) {
                    if (ExceptionTipMainVisibleGet) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // Example: exceptionTipMainVisible holding true gives VISIBLE. False or null gives
                // GONE, which also removes the view's space from the layout.
                ModelExceptionTipMainVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = ExceptionTipMainVisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x600008L) != 0) {
                ObservableField<Boolean> ModelExceptionTipDesc2Visible = null;
                if (model != null) {
                    ModelExceptionTipDesc2Visible = model.exceptionTipDesc2Visible;
                }
                updateRegistration(3, ModelExceptionTipDesc2Visible);
                ExceptionTipDesc2VisibleGet = ViewDataBinding.safeUnbox(
                        ModelExceptionTipDesc2Visible != null ? ModelExceptionTipDesc2Visible.get() : null);
                if ((dirtyFlags & 0x600008L) != 0) {
                    if (ExceptionTipDesc2VisibleGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                ModelExceptionTipDesc2VisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = ExceptionTipDesc2VisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x600010L) != 0) {
                ObservableField<Boolean> ModelConnectTipVisible = null;
                if (model != null) {
                    ModelConnectTipVisible = model.connectTipVisible;
                }
                updateRegistration(4, ModelConnectTipVisible);
                ConnectTipVisibleGet = ViewDataBinding.safeUnbox(
                        ModelConnectTipVisible != null ? ModelConnectTipVisible.get() : null);
                if ((dirtyFlags & 0x600010L) != 0) {
                    if (ConnectTipVisibleGet) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                ModelConnectTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = ConnectTipVisibleGet ? View.VISIBLE : View.GONE;
            }
            // Slot 5, bit 0x20. The same visibility rule applies to cancelBtn: true shows it,
            // false or null hides it.
            if ((dirtyFlags & 0x600020L) != 0) {
                ObservableField<Boolean> ModelCancelBtnVisible = null;
                if (model != null) {
                    ModelCancelBtnVisible = model.cancelBtnVisible;
                }
                updateRegistration(5, ModelCancelBtnVisible);
                CancelBtnVisibleGet = ViewDataBinding.safeUnbox(
                        ModelCancelBtnVisible != null ? ModelCancelBtnVisible.get() : null);
                if ((dirtyFlags & 0x600020L) != 0) {
                    if (CancelBtnVisibleGet) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                ModelCancelBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = CancelBtnVisibleGet ? View.VISIBLE : View.GONE;
            }
            // Slot 6, a text field with bit 0x40. Its visibility comes separately from slot 20, so
            // text and visibility can change in different passes.
            if ((dirtyFlags & 0x600040L) != 0) {
                ObservableField<String> ModelExceptionTipDesc1 = null;
                if (model != null) {
                    ModelExceptionTipDesc1 = model.exceptionTipDesc1;
                }
                updateRegistration(6, ModelExceptionTipDesc1);
                if (ModelExceptionTipDesc1 != null) {
                    ExceptionTipDesc1Get = ModelExceptionTipDesc1.get();
                }
            }
            if ((dirtyFlags & 0x600080L) != 0) {
                ObservableField<String> ModelDeviceTip = null;
                if (model != null) {
                    ModelDeviceTip = model.deviceTip;
                }
                updateRegistration(7, ModelDeviceTip);
                if (ModelDeviceTip != null) {
                    DeviceTipGet = ModelDeviceTip.get();
                }
            }
            // Slot 8, bit 0x100. It controls only whether retryBtn is visible. The button's click
            // listener comes from the model's listener, not from this field.
            if ((dirtyFlags & 0x600100L) != 0) {
                ObservableField<Boolean> ModelRetryBtnVisible = null;
                if (model != null) {
                    ModelRetryBtnVisible = model.retryBtnVisible;
                }
                updateRegistration(8, ModelRetryBtnVisible);
                RetryBtnVisibleGet = ViewDataBinding.safeUnbox(
                        ModelRetryBtnVisible != null ? ModelRetryBtnVisible.get() : null);
                if ((dirtyFlags & 0x600100L) != 0) {
                    if (RetryBtnVisibleGet) {
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                ModelRetryBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = RetryBtnVisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x600200L) != 0) {
                ObservableField<Boolean> ModelBlueToothState = null;
                if (model != null) {
                    ModelBlueToothState = model.blueToothState;
                }
                updateRegistration(9, ModelBlueToothState);
                BlueToothStateGet = ViewDataBinding.safeUnbox(
                        ModelBlueToothState != null ? ModelBlueToothState.get() : null);
                if ((dirtyFlags & 0x600200L) != 0) {
                    if (BlueToothStateGet) {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                // One boolean drives two opposite visibilities. True gives blueToothOffBtn GONE
                // and blueToothOnIcon VISIBLE; false or null gives the reverse. Both are written
                // in the same block, so exactly one of the two is shown after a pass.
                ModelBlueToothStateBooleanTrueBooleanFalseViewGONEViewVISIBLE = BlueToothStateGet ? View.GONE : View.VISIBLE;
                ModelBlueToothStateBooleanTrueBooleanFalseViewVISIBLEViewGONE = BlueToothStateGet ? View.VISIBLE : View.GONE;
            }
            // Slot 10, bit 0x400, supplies the text of connectTipText. Slot 4 controls its
            // visibility.
            if ((dirtyFlags & 0x600400L) != 0) {
                ObservableField<String> ModelConnectTip = null;
                if (model != null) {
                    ModelConnectTip = model.connectTip;
                }
                updateRegistration(10, ModelConnectTip);
                if (ModelConnectTip != null) {
                    ConnectTipGet = ModelConnectTip.get();
                }
            }
            if ((dirtyFlags & 0x600800L) != 0) {
                ObservableField<Integer> ModelStatusBarHeight = null;
                if (model != null) {
                    ModelStatusBarHeight = model.statusBarHeight;
                }
                updateRegistration(11, ModelStatusBarHeight);
                // A null statusBarHeight unboxes to 0, so the spacer's top padding collapses to
                // zero.
                StatusBarHeightGet = ViewDataBinding.safeUnbox(
                        ModelStatusBarHeight != null ? ModelStatusBarHeight.get() : null);
            }
            // From here the masks grow past 0x600fff. Slot 12 is bit 0x1000, so its mask is
            // 0x601000, and the same pattern continues for slots 13 to 19.
            if ((dirtyFlags & 0x601000L) != 0) {
                ObservableField<String> ModelExceptionTipMain = null;
                if (model != null) {
                    ModelExceptionTipMain = model.exceptionTipMain;
                }
                updateRegistration(12, ModelExceptionTipMain);
                if (ModelExceptionTipMain != null) {
                    ExceptionTipMainGet = ModelExceptionTipMain.get();
                }
            }
            if ((dirtyFlags & 0x602000L) != 0) {
                ObservableField<Boolean> ModelDeviceTipVisible = null;
                if (model != null) {
                    ModelDeviceTipVisible = model.deviceTipVisible;
                }
                updateRegistration(13, ModelDeviceTipVisible);
                DeviceTipVisibleGet = ViewDataBinding.safeUnbox(
                        ModelDeviceTipVisible != null ? ModelDeviceTipVisible.get() : null);
                if ((dirtyFlags & 0x602000L) != 0) {
                    if (DeviceTipVisibleGet) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                ModelDeviceTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = DeviceTipVisibleGet ? View.VISIBLE : View.GONE;
            }
            // Slot 14, bit 0x4000. Like blueToothState, this one boolean feeds two opposite
            // visibilities.
            if ((dirtyFlags & 0x604000L) != 0) {
                ObservableField<Boolean> ModelDeviceConnectFailed = null;
                if (model != null) {
                    ModelDeviceConnectFailed = model.deviceConnectFailed;
                }
                updateRegistration(14, ModelDeviceConnectFailed);
                DeviceConnectFailedGet = ViewDataBinding.safeUnbox(
                        ModelDeviceConnectFailed != null ? ModelDeviceConnectFailed.get() : null);
                if ((dirtyFlags & 0x604000L) != 0) {
                    if (DeviceConnectFailedGet) {
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // True gives deviceConnectFailedLayout GONE and deviceConnectFailedIcon VISIBLE.
                // False or null shows the layout and hides the icon.
                ModelDeviceConnectFailedBooleanTrueBooleanFalseViewGONEViewVISIBLE = DeviceConnectFailedGet ? View.GONE : View.VISIBLE;
                ModelDeviceConnectFailedBooleanTrueBooleanFalseViewVISIBLEViewGONE = DeviceConnectFailedGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x608000L) != 0) {
                ObservableField<Boolean> ModelDiagnoseBtnVisible = null;
                if (model != null) {
                    ModelDiagnoseBtnVisible = model.diagnoseBtnVisible;
                }
                updateRegistration(15, ModelDiagnoseBtnVisible);
                DiagnoseBtnVisibleGet = ViewDataBinding.safeUnbox(
                        ModelDiagnoseBtnVisible != null ? ModelDiagnoseBtnVisible.get() : null);
                if ((dirtyFlags & 0x608000L) != 0) {
                    if (DiagnoseBtnVisibleGet) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                ModelDiagnoseBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = DiagnoseBtnVisibleGet ? View.VISIBLE : View.GONE;
            }
            // The Bluetooth tip is held as a SpannableString rather than a String. Its spans
            // travel with it to the TextView.
            if ((dirtyFlags & 0x610000L) != 0) {
                ObservableField<SpannableString> ModelBlueToothTip = null;
                if (model != null) {
                    ModelBlueToothTip = model.blueToothTip;
                }
                updateRegistration(16, ModelBlueToothTip);
                if (ModelBlueToothTip != null) {
                    BlueToothTipGet = ModelBlueToothTip.get();
                }
            }
            if ((dirtyFlags & 0x620000L) != 0) {
                ObservableField<String> ModelExceptionTipDesc2 = null;
                if (model != null) {
                    ModelExceptionTipDesc2 = model.exceptionTipDesc2;
                }
                updateRegistration(17, ModelExceptionTipDesc2);
                if (ModelExceptionTipDesc2 != null) {
                    ExceptionTipDesc2Get = ModelExceptionTipDesc2.get();
                }
            }
            if ((dirtyFlags & 0x640000L) != 0) {
                ObservableField<Boolean> ModelBlueToothTipVisible = null;
                if (model != null) {
                    ModelBlueToothTipVisible = model.blueToothTipVisible;
                }
                updateRegistration(18, ModelBlueToothTipVisible);
                BlueToothTipVisibleGet = ViewDataBinding.safeUnbox(
                        ModelBlueToothTipVisible != null ? ModelBlueToothTipVisible.get() : null);
                if ((dirtyFlags & 0x640000L) != 0) {
                    if (BlueToothTipVisibleGet) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                ModelBlueToothTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = BlueToothTipVisibleGet ? View.VISIBLE : View.GONE;
            }
            // The wave state is passed on as a plain boolean, with null counting as false.
            if ((dirtyFlags & 0x680000L) != 0) {
                ObservableField<Boolean> ModelWaveViewState = null;
                if (model != null) {
                    ModelWaveViewState = model.waveViewState;
                }
                updateRegistration(19, ModelWaveViewState);
                modelWaveViewStateGet = ViewDataBinding.safeUnbox(
                        ModelWaveViewState != null ? ModelWaveViewState.get() : null);
            }
            // The click listener is not observable and gets no registration slot. It is fetched
            // from getOnClickListener only when the model is replaced or a full rebind runs.
            // Changing the listener inside an existing model therefore shows up only after
            // setModel or invalidateAll.
            if ((dirtyFlags & 0x600000L) != 0) {

                    if (model != null) {
                        modelOnClickListener = model.getOnClickListener();
                    }
            }
            // Slot 20 is read last but follows the same pattern. Its own bit, 0x100000, together
            // with 0x600000 gives the mask 0x700000.
            if ((dirtyFlags & 0x700000L) != 0) {
                ObservableField<Boolean> ModelExceptionTipDesc1Visible = null;
                if (model != null) {
                    ModelExceptionTipDesc1Visible = model.exceptionTipDesc1Visible;
                }
                updateRegistration(20, ModelExceptionTipDesc1Visible);
                ExceptionTipDesc1VisibleGet = ViewDataBinding.safeUnbox(
                        ModelExceptionTipDesc1Visible != null ? ModelExceptionTipDesc1Visible.get() : null);
                if ((dirtyFlags & 0x700000L) != 0) {
                    if (ExceptionTipDesc1VisibleGet) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                ModelExceptionTipDesc1VisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE = ExceptionTipDesc1VisibleGet ? View.VISIBLE : View.GONE;
            }
        }
        // Write phase. Each setter runs under the same mask as the read that produced its value,
        // so a view is touched only when its source changed or when the model or a full rebind was
        // flagged.
        if ((dirtyFlags & 0x600020L) != 0) {
            this.cancelBtn.setVisibility(ModelCancelBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        // All six buttons share the model's single listener, which must tell the buttons apart
        // itself. With no model, each button gets a null listener.
        if ((dirtyFlags & 0x600000L) != 0) {
            this.cancelBtn.setOnClickListener(modelOnClickListener);
            this.diagnoseBtn.setOnClickListener(modelOnClickListener);
            this.retryBtn.setOnClickListener(modelOnClickListener);
            this.blueToothOffBtn.setOnClickListener(modelOnClickListener);
            this.settingsBtn.setOnClickListener(modelOnClickListener);
            this.helpBtn.setOnClickListener(modelOnClickListener);
        }
        if ((dirtyFlags & 0x608000L) != 0) {
            this.diagnoseBtn.setVisibility(ModelDiagnoseBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        // Only visibility is written here. The retry button's listener was already set in the
        // shared block above.
        if ((dirtyFlags & 0x600100L) != 0) {
            this.retryBtn.setVisibility(ModelRetryBtnVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x600200L) != 0) {
            this.blueToothOffBtn.setVisibility(ModelBlueToothStateBooleanTrueBooleanFalseViewGONEViewVISIBLE);
            this.blueToothOnIcon.setVisibility(ModelBlueToothStateBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        // The top padding of the status-bar spacer, in pixels, equals statusBarHeight. Example: a
        // height of 0 or a null field leaves no padding.
        if ((dirtyFlags & 0x600800L) != 0) {
            ViewBindingAdapter.setPaddingTop(this.statusBarSpace, StatusBarHeightGet);
        }
        // Text and visibility of the Bluetooth tip use separate masks, 0x610000 and 0x640000. A
        // change to one does not rewrite the other.
        if ((dirtyFlags & 0x610000L) != 0) {
            TextViewBindingAdapter.setText(this.blueToothTipText, BlueToothTipGet);
        }
        if ((dirtyFlags & 0x640000L) != 0) {
            this.blueToothTipText.setVisibility(ModelBlueToothTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x600400L) != 0) {
            TextViewBindingAdapter.setText(this.connectTipText, ConnectTipGet);
        }
        // Visibility comes from slot 4. The text, from slot 10, was written in the block just
        // above under its own mask.
        if ((dirtyFlags & 0x600010L) != 0) {
            this.connectTipText.setVisibility(ModelConnectTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x600080L) != 0) {
            TextViewBindingAdapter.setText(this.deviceTipText, DeviceTipGet);
        }
        if ((dirtyFlags & 0x602000L) != 0) {
            this.deviceTipText.setVisibility(ModelDeviceTipVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x601000L) != 0) {
            TextViewBindingAdapter.setText(this.exceptionTipMainText, ExceptionTipMainGet);
        }
        if ((dirtyFlags & 0x600004L) != 0) {
            this.exceptionTipMainText.setVisibility(ModelExceptionTipMainVisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x600040L) != 0) {
            TextViewBindingAdapter.setText(this.exceptionTipDesc1Text, ExceptionTipDesc1Get);
        }
        // Uses mask 0x700000, so it also runs whenever the model or a full rebind is flagged, like
        // every other write.
        if ((dirtyFlags & 0x700000L) != 0) {
            this.exceptionTipDesc1Text.setVisibility(ModelExceptionTipDesc1VisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x620000L) != 0) {
            TextViewBindingAdapter.setText(this.exceptionTipDesc2Text, ExceptionTipDesc2Get);
        }
        if ((dirtyFlags & 0x600008L) != 0) {
            this.exceptionTipDesc2Text.setVisibility(ModelExceptionTipDesc2VisibleBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x600002L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, TitleTextGet);
        }
        // Example: waveViewState set to true marks 0x80000. Only this block and its read run, and
        // setWaveState receives true.
        if ((dirtyFlags & 0x680000L) != 0) {
            WaveBindingAdapters.setWaveState(this.waveView, modelWaveViewStateGet);
        }
        // Both views come from one boolean and are written together, so they never disagree after
        // a pass.
        if ((dirtyFlags & 0x604000L) != 0) {
            this.deviceConnectFailedLayout.setVisibility(ModelDeviceConnectFailedBooleanTrueBooleanFalseViewGONEViewVISIBLE);
            this.deviceConnectFailedIcon.setVisibility(ModelDeviceConnectFailedBooleanTrueBooleanFalseViewVISIBLEViewGONE);
        }
        // The progress bar's boolean goes to ProgressBarBindingAdapter.bindBarState, and a null
        // field arrives as false.
        if ((dirtyFlags & 0x600001L) != 0) {
            ProgressBarBindingAdapter.bindBarState(this.progressBar, ProgressBarStateGet);
        }
    }
}
