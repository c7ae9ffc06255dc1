/*
 * Binds a HeartRateDetailModel to the trend layout. The model's observable trendEmptyIcon drives
 * the empty view, and its click listener is shared by the previous, next and zoom buttons. Three
 * dirty bits track the work: 0x1 for the icon field observed in slot 0, 0x2 for a replaced model
 * and 0x4 for full invalidation. The setter and the field handler only set bits under the lock.
 * executeBindings takes and clears those bits, re-reads what they cover and updates the views.
 */
package com.meldavel.monitor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.model.HeartRateDetailModel;
import com.meldavel.monitor.view.trendview.MonitorDetailTrendMap;

public class TrendLayoutBindingImpl extends TrendLayoutBinding {

    /**
     * No included layouts are merged, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The trend map has an id but no binding expression, so it is found by that id and stored at
     * index 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tcv_trend_chart, 5);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags;

    public TrendLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    /**
     * Bindings array layout: 0 root, 1 zoom, 2 next, 3 previous, 4 empty view, 5 trend map. The 1
     * passed up is the single observer slot, used for trendEmptyIcon.
     */
    private TrendLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (EmptyViewForIndicator) bindings[4], (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[1],
                (MonitorDetailTrendMap) bindings[5]);
        mDirtyFlags = -1;

        // Views located by their tags have those tags cleared; the trend map, found by its id, is
        // left as it is.
        emptyView.setTag(null);

        prevButton.setTag(null);
        nextButton.setTag(null);
        zoomButton.setTag(null);

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(view);
        // Runs last. It replaces the temporary -1 with 0x4 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Routes the heartRateModel id to setHeartRateDetail; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (BindingVariables.heartRateModel == variableId) {
            setHeartRateDetail((HeartRateDetailModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x2, so the next pass re-reads both the icon field and the click listener from the
     * new model.
     */
    @Override
    public void setHeartRateDetail(@Nullable HeartRateDetailModel heartRateDetail) {
        this.heartRateDetail = heartRateDetail;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.heartRateModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTrendEmptyIconChange((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-field change (_all) marks bit 0x1; a change reported for any other field id
     * returns false.
     */
    private boolean onTrendEmptyIconChange(ObservableField<Drawable> heartRateDetailModelTrendEmptyIcon, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Zeroing the flags under the lock lets a change that arrives during binding set new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable trendEmptyIconValue = null;
        HeartRateDetailModel heartRateDetail = this.heartRateDetail;
        ObservableField<Drawable> heartRateDetailModelTrendEmptyIcon = null;
        View.OnClickListener heartRateDetailModelOnClickListener = null;

        // Any of the three bits opens the read phase. Because trendEmptyIcon is read and
        // re-registered under this outer mask, it is refreshed on every pass.
        if ((dirtyFlags & 0x7L) != 0) {

            // The listener is read only for bit 0x2 or 0x4, so a change to the icon field alone
            // (0x1) leaves the buttons' listeners untouched.
            if ((dirtyFlags & 0x6L) != 0) {

                if (heartRateDetail != null) {
                    // read heartRateDetail.onClickListener
                    heartRateDetailModelOnClickListener = heartRateDetail.getOnClickListener();
                }
            }

            if (heartRateDetail != null) {
                // read heartRateDetail.trendEmptyIcon
                heartRateDetailModelTrendEmptyIcon = heartRateDetail.trendEmptyIcon;
            }
            // With no model the field is null, and registering null releases the observer left on
            // a previous model's icon field.
            updateRegistration(0, heartRateDetailModelTrendEmptyIcon);


            if (heartRateDetailModelTrendEmptyIcon != null) {
                // read heartRateDetail.trendEmptyIcon.get()
                trendEmptyIconValue = heartRateDetailModelTrendEmptyIcon.get();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on any bit. The drawable is null when either the model or its field is null.
            com.meldavel.library.util.databinding.bindingadapter.emptyview.EmptyViewBindings.bindRemindDrawable(this.emptyView, trendEmptyIconValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All three buttons share one listener, and a null model gives each of them a null
            // listener.
            this.prevButton.setOnClickListener(heartRateDetailModelOnClickListener);
            this.nextButton.setOnClickListener(heartRateDetailModelOnClickListener);
            this.zoomButton.setOnClickListener(heartRateDetailModelOnClickListener);
        }
    }
}
