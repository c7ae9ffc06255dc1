/*
 * Connects a TopBarModel and a ScreenShortModel to the screenshot layout's views. Setting either
 * model, or receiving a change notification from one, ORs a bit into dirtyFlags under the instance
 * lock and requests a rebind. executeBindings then snapshots and clears the mask, calls only the
 * getters whose masks match, and pushes the results to the top bar, the face image background and
 * the description text. Bit 0x20 from invalidateAll matches every mask, so the first pass after
 * construction binds everything.
 */
package com.meldavel.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.meldavel.library.BR;
import com.meldavel.library.R;

public class ScreenShortBindingImpl extends ScreenShortBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Only slots 4 to 7 are keyed by id. Slots 1 to 3 are filled by mapBindings from the
        // views' binding tags, and slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rllyt_screen_short, 4);
        viewsWithIds.put(R.id.iv_short_image, 5);
        viewsWithIds.put(R.id.tab_screen_short, 6);
        viewsWithIds.put(R.id.rv_recycler_view, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.meldavel.library.view.TopBar mboundView1;

    // Bit mask of pending binding changes: 0x1 topBarModel, 0x2 screenShortModel,
    // 0x4/0x8/0x10 their observed properties, 0x20 everything
    private long dirtyFlags = -1L;


    public ScreenShortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private ScreenShortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local fields, matching the updateRegistration ids 0 and
        // 1 used in the setters.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (com.meldavel.library.ui.screenshort.view.ScreenShortView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Views found through their tags have those tags cleared once they are held in fields.
        this.faceImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.meldavel.library.view.TopBar) bindings[1];
        this.mboundView1.setTag(null);
        this.faceDescText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x20L;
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
        // Dispatches a BR id to the matching typed setter. The cast throws ClassCastException on a
        // value of the wrong type, and an unknown id returns false.
        boolean variableSet = true;
        if (com.meldavel.library.BR.topBarModel == variableId) {
            setTopBarModel((com.meldavel.library.model.databindingmodel.TopBarModel) variable);
        }
        else if (com.meldavel.library.BR.screenShortModel == variableId) {
            setScreenShortModel((com.meldavel.library.ui.screenshort.model.ScreenShortModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopBarModel(@Nullable com.meldavel.library.model.databindingmodel.TopBarModel TopBarModel) {
        // Registering local field 0 moves the change listener from any previous model to this one,
        // or drops it when the model is null, so only the current model can set bits.
        updateRegistration(0, TopBarModel);
        this.topBarModel = TopBarModel;
        synchronized(this) {
            // Bit 0x1 passes the 0x21 and 0x25 checks in executeBindings, so the title and both
            // click commands are refreshed.
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that the variable changed, then schedules the rebind
        // that will read the new model.
        notifyPropertyChanged(com.meldavel.library.BR.topBarModel);
        super.requestRebind();
    }
    @Override
    public void setScreenShortModel(@Nullable com.meldavel.library.ui.screenshort.model.ScreenShortModel ScreenShortModel) {
        updateRegistration(1, ScreenShortModel);
        this.screenShortModel = ScreenShortModel;
        synchronized(this) {
            // Bit 0x2 falls inside 0x32 and 0x2a, so the next pass rereads faceIcon and faceDesc,
            // while the top-bar masks ignore it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.meldavel.library.BR.screenShortModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the id passed to updateRegistration. Returning true marks the binding
        // for a rebind, and returning false leaves it alone.
        switch (localFieldId) {
            case 0 :
                return onTopBarModelChanged((com.meldavel.library.model.databindingmodel.TopBarModel) object, fieldId);
            case 1 :
                return onScreenShortModelChanged((com.meldavel.library.ui.screenshort.model.ScreenShortModel) object, fieldId);
        }
        return false;
    }
    private boolean onTopBarModelChanged(com.meldavel.library.model.databindingmodel.TopBarModel TopBarModel, int fieldId) {
        // Both handled properties set 0x1, the same bit as replacing the model, so either one
        // refreshes every top-bar value. Any other id returns false and causes no rebind.
        if (fieldId == com.meldavel.library.BR.topBarTitle) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == com.meldavel.library.BR.topBarLeftClick) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onScreenShortModelChanged(com.meldavel.library.ui.screenshort.model.ScreenShortModel ScreenShortModel, int fieldId) {
        // Each property sets its own bit. faceIcon sets 0x10, which only the 0x32 checks match, so
        // just the background is refreshed. screenBitmap sets 0x8, which the 0x2a checks match, so
        // the description text is rebound.
        if (fieldId == BR.topBarTitle) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.screenBitmap) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.faceIcon) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and the reset happen together under the lock, so a bit set by a
        // notification during the pass stays for the next pass instead of being wiped unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String topBarModelTopBarTitle = null;
        com.meldavel.library.model.databindingmodel.TopBarModel topBarModel = this.topBarModel;
        com.meldavel.library.ui.screenshort.model.ScreenShortModel screenShortModel = this.screenShortModel;
        com.meldavel.framework.binding.command.SafeConsumer<View> topBarModelTopBarLeftClick = null;
        java.lang.String screenShortModelFaceDesc = null;
        com.meldavel.framework.binding.command.SafeConsumer<View> topBarModelTopBarRightClick = null;
        android.graphics.drawable.Drawable screenShortModelFaceIcon = null;

        // Example: after setTopBarModel the mask is 0x1. Both 0x1 & 0x25 and 0x1 & 0x21 are
        // nonzero, so the title and clicks are read, while 0x1 & 0x3a is 0 and the screenshot
        // getters are skipped.
        if ((dirtyFlags & 0x25L) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {

                        // With a null model the locals stay null, and those nulls are passed on to
                        // the adapters.
                        if (topBarModel != null) {
                            // read topBarModel::getTopBarRightClick
                            topBarModelTopBarRightClick = topBarModel.getTopBarRightClick();
                            // read topBarModel::getTopBarLeftClick
                            topBarModelTopBarLeftClick = topBarModel.getTopBarLeftClick();
                        }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (topBarModel != null) {
                    // read topBarModel.topBarTitle
                    topBarModelTopBarTitle = topBarModel.getTopBarTitle();
                }
            }
        }
        // 0x3a is the union of 0x32 and 0x2a, so this outer check skips both screenshot reads when
        // neither of them applies.
        if ((dirtyFlags & 0x3aL) != 0) {

                if ((dirtyFlags & 0x32L) != 0) {
                    // read screenShortModel.faceIcon
                    screenShortModelFaceIcon = ((screenShortModel != null) ? screenShortModel.getFaceIcon() : null);
                }

                if ((dirtyFlags & 0x2aL) != 0) {
                    // read screenShortModel.faceDesc
                    screenShortModelFaceDesc = ((screenShortModel != null) ? screenShortModel.getFaceDesc() : null);
                }
        }
        // A view is written only when its bits are set, so views whose inputs did not change keep
        // their current values. For example, mask 0x10 updates the background but not the title or
        // the text.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.faceImage, screenShortModelFaceIcon);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTitleText(this.mboundView1, topBarModelTopBarTitle);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The left and right commands are bound together under 0x21 because the adapter takes
            // both in one call.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.mboundView1, topBarModelTopBarLeftClick, topBarModelTopBarRightClick);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.faceDescText, screenShortModelFaceDesc);
        }
    }
}
