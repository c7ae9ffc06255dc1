/*
 * Binds a HeartRateDetailModel to a detail screen: seven text views show the model's observable
 * strings, and its click listener goes on two image views. Dirty state is one long bit mask. Bits
 * 0x1 to 0x40 stand for the seven ObservableFields (local ids 0 to 6), 0x80 for the model variable
 * and 0x100 for a full refresh. Setters and field callbacks only set bits and request a rebind.
 * executeBindings then takes and clears the mask under the lock, re-registers the fields it reads
 * and writes only the views whose bits are set.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.view.NoScrollViewPager;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.HeartRateDetailModel;
import com.google.android.material.tabs.TabLayout;

public class HeartRateDetailBindingImpl extends HeartRateDetailBinding {

    /**
     * No included layouts, so mapBindings has only plain views to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // These views are found by id rather than through the layout: the tab layout goes to slot
        // 10 and the pager to slot 11 of the 12-slot array.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tab_layout, 10);
        viewsWithIds.put(R.id.vp_detail_pager, 11);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView meanHeartRateText;
    @NonNull
    private final TextView meanBreathRateText;
    @NonNull
    private final TextView calorieConsumeText;
    @NonNull
    private final TextView startTimeText;
    @NonNull
    private final TextView endTimeText;
    @NonNull
    private final TextView longTimeText;
    @NonNull
    private final TextView dateText;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x100 before any pass;
     * every read and write of it happens under this object's lock.
     */
    private long dirtyFlags = -1;

    public HeartRateDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy into a 12-element array, and the private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private HeartRateDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the local field count, one per ObservableField registered in executeBindings; slots
        // 7 and 9 are image views, and slots 10 and 11 are the tab layout and pager found through
        // viewsWithIds.
        super(bindingComponent, root, 7, (ImageView) bindings[7], (ImageView) bindings[9], (TabLayout) bindings[10],
                (NoScrollViewPager) bindings[11]);
        // Each mapped view's tag is cleared once the view is in the array, and setRootTag
        // afterwards attaches this binding to the root.
        backImage.setTag(null);
        shareImage.setTag(null);
        // Slot 0 is the root LinearLayout, and slots 1 to 6 and 8 are the text views.
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        meanHeartRateText = (TextView) bindings[1];
        meanHeartRateText.setTag(null);
        meanBreathRateText = (TextView) bindings[2];
        meanBreathRateText.setTag(null);
        calorieConsumeText = (TextView) bindings[3];
        calorieConsumeText.setTag(null);
        startTimeText = (TextView) bindings[4];
        startTimeText.setTag(null);
        endTimeText = (TextView) bindings[5];
        endTimeText.setTag(null);
        longTimeText = (TextView) bindings[6];
        longTimeText.setTag(null);
        dateText = (TextView) bindings[8];
        dateText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which with 0x100 set fills every view from whatever model is
        // present, possibly none.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 falls inside every section mask of executeBindings, so the next pass rereads
            // all fields and rewrites all views.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one from a field change that has not been
            // bound yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the model id is accepted; any other id leaves nothing set and returns false.
        if (BindingVariables.heartRateDetailModel == variableId) {
            setHeartRateDetailModel((HeartRateDetailModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeartRateDetailModel(@Nullable HeartRateDetailModel HeartRateDetailModel) {
        // mHeartRateDetailModel is declared in the superclass. Bit 0x80 appears in every section
        // mask, so a new model, or null, refreshes all seven texts, re-registers all seven fields
        // and replaces the image listener.
        this.mHeartRateDetailModel = HeartRateDetailModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BindingVariables.heartRateDetailModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration: 0 calorieConsume, 1 date, 2
        // longTime, 3 meanBreathRate, 4 meanHeartRate, 5 startTime, 6 endTime. Each id maps to the
        // dirty bit 1 << id, and unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onCalorieConsumeChange((ObservableField<String>) object, fieldId);
            case 1:
                return onDateChange((ObservableField<String>) object, fieldId);
            case 2:
                return onLongTimeChange((ObservableField<String>) object, fieldId);
            case 3:
                return onMeanBreathRateChange((ObservableField<String>) object, fieldId);
            case 4:
                return onMeanHeartRateChange((ObservableField<String>) object, fieldId);
            case 5:
                return onStartTimeChange((ObservableField<String>) object, fieldId);
            case 6:
                return onEndTimeChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onCalorieConsumeChange(ObservableField<String> HeartRateDetailModelCalorieConsume, int fieldId) {
        // ObservableField reports a value change with BindingVariables._all. That sets this
        // field's bit and returns true, which makes the base class schedule a rebind;
        // notifications for any other property id are ignored.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern with bit 0x2 for the date field; the handlers below use 0x4, 0x8, 0x10, 0x20
     * and 0x40 in the same way.
     */
    private boolean onDateChange(ObservableField<String> HeartRateDetailModelDate, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onLongTimeChange(ObservableField<String> HeartRateDetailModelLongTime, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onMeanBreathRateChange(ObservableField<String> HeartRateDetailModelMeanBreathRate, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onMeanHeartRateChange(ObservableField<String> HeartRateDetailModelMeanHeartRate, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onStartTimeChange(ObservableField<String> HeartRateDetailModelStartTime, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onEndTimeChange(ObservableField<String> HeartRateDetailModelEndTime, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask in one locked step means a change arriving during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // All values default to null, so with no model each view touched here gets null text and a
        // null click listener.
        String calorieConsumeHeartRateDetailModelCalorieConsume = null;
        HeartRateDetailModel heartRateDetailModel = this.mHeartRateDetailModel;
        String dateHeartRateDetailModelDate = null;
        String endTimeHeartRateDetailModelEndTime = null;
        String longTimeHeartRateDetailModelLongTime = null;
        String meanBreathRateHeartRateDetailModelMeanBreathRate = null;
        String meanHeartRateHeartRateDetailModelMeanHeartRate = null;
        ObservableField<String> calorieConsume = null;
        ObservableField<String> date = null;
        String startTimeHeartRateDetailModelStartTime = null;
        View.OnClickListener HeartRateDetailModelOnClickListener = null;
        ObservableField<String> meanBreathRate = null;
        ObservableField<String> meanHeartRate = null;
        ObservableField<String> longTime = null;
        ObservableField<String> startTime = null;
        ObservableField<String> endTime = null;

        // 0x1ff covers every bit, and each inner mask is one field's bit plus 0x80 and 0x100.
        // Example: a date change alone gives flags 0x2, which matches only 0x182, so just dateText
        // is rewritten.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {

                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel.calorieConsume
                        calorieConsume = heartRateDetailModel.calorieConsume;

                    }
                // Registering at local id 0 moves the listener to the current model's observable,
                // or detaches it when calorieConsume is null, so changes on an old model's field
                // no longer reach this binding.
                updateRegistration(0, calorieConsume);


                    if (calorieConsume != null) {
                        calorieConsumeHeartRateDetailModelCalorieConsume = calorieConsume.get();
                    }
            }
            // The listener depends only on the model itself, not on any observable, so it is
            // refreshed only for bits 0x80 or 0x100.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel::getOnClickListener
                        HeartRateDetailModelOnClickListener = heartRateDetailModel.getOnClickListener();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {


                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel.date
                        date = heartRateDetailModel.date;
                    }
                updateRegistration(1, date);


                    if (date != null) {
                        // read HeartRateDetailModel.date.get()
                        dateHeartRateDetailModelDate = date.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {


                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel.longTime
                        longTime = heartRateDetailModel.longTime;
                    }
                updateRegistration(2, longTime);


                    if (longTime != null) {
                        // read HeartRateDetailModel.longTime.get()
                        longTimeHeartRateDetailModelLongTime = longTime.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {


                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel.meanBreathRate
                        meanBreathRate = heartRateDetailModel.meanBreathRate;
                    }
                updateRegistration(3, meanBreathRate);


                    if (meanBreathRate != null) {
                        // read HeartRateDetailModel.meanBreathRate.get()
                        meanBreathRateHeartRateDetailModelMeanBreathRate = meanBreathRate.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {


                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel.meanHeartRate
                        meanHeartRate = heartRateDetailModel.meanHeartRate;
                    }
                updateRegistration(4, meanHeartRate);


                    if (meanHeartRate != null) {
                        // read HeartRateDetailModel.meanHeartRate.get()
                        meanHeartRateHeartRateDetailModelMeanHeartRate = meanHeartRate.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {


                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel.startTime
                        startTime = heartRateDetailModel.startTime;
                    }
                updateRegistration(5, startTime);


                    if (startTime != null) {
                        // read HeartRateDetailModel.startTime.get()
                        startTimeHeartRateDetailModelStartTime = startTime.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {


                    if (heartRateDetailModel != null) {
                        // read HeartRateDetailModel.endTime
                        endTime = heartRateDetailModel.endTime;
                    }
                updateRegistration(6, endTime);


                    if (endTime != null) {
                        // read HeartRateDetailModel.endTime.get()
                        endTimeHeartRateDetailModelEndTime = endTime.get();
                    }
            }
        }
        // Both images share the model's single listener, and with no model both listeners are
        // cleared.
        if ((dirtyFlags & 0x180L) != 0) {
            this.backImage.setOnClickListener(HeartRateDetailModelOnClickListener);
            this.shareImage.setOnClickListener(HeartRateDetailModelOnClickListener);
        }
        // Each text view is written only when its own field bit, the model bit or the full-refresh
        // bit is set, using the value read above.
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.meanHeartRateText, meanHeartRateHeartRateDetailModelMeanHeartRate);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.meanBreathRateText, meanBreathRateHeartRateDetailModelMeanBreathRate);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.calorieConsumeText, calorieConsumeHeartRateDetailModelCalorieConsume);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            TextViewBindingAdapter.setText(this.startTimeText, startTimeHeartRateDetailModelStartTime);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.endTimeText, endTimeHeartRateDetailModelEndTime);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            TextViewBindingAdapter.setText(this.longTimeText, longTimeHeartRateDetailModelLongTime);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, dateHeartRateDetailModelDate);
        }
    }

}
