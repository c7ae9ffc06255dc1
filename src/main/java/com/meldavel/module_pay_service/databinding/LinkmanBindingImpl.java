/*
 * Binds a MonitorInfo object to a linkman layout. The constructor maps 17 views out of the root.
 * Either setMonitorInfo or a property change on the object sets bits in mDirtyFlags, and
 * executeBindings later clears those bits and refreshes only the views they cover. Each bit stands
 * for one MonitorInfo property, with bit 0 for the whole object and bit 8 for a full refresh, so
 * every view mask includes both 0x1 and 0x100. mDirtyFlags is read and written only under the
 * instance lock.
 */
package com.meldavel.module_pay_service.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.meldavel.library.util.databinding.bindingadapter.view.ViewBindings;
import com.meldavel.module_pay_service.BindingVariables;
import com.meldavel.module_pay_service.R;

public class LinkmanBindingImpl extends LinkmanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 8 to 16 of the bindings array; slots 0 to 7 are views the
        // layout marked with binding tags, so mapBindings is told there are 17 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_addLinkman, 8);
        sViewsWithIds.put(R.id.rl_linkmanName, 9);
        sViewsWithIds.put(R.id.rl_linkmanRelation, 10);
        sViewsWithIds.put(R.id.rl_linkmanPhone, 11);
        sViewsWithIds.put(R.id.iv_delLinkman, 12);
        sViewsWithIds.put(R.id.rl_otherLinkmanName, 13);
        sViewsWithIds.put(R.id.rl_otherLinkmanRelation, 14);
        sViewsWithIds.put(R.id.rl_otherLinkmanPhone, 15);
        sViewsWithIds.put(R.id.btn_submit, 16);
    }
    // views
    @NonNull
    private final android.widget.TextView tvLinkmanName;
    @NonNull
    private final android.widget.TextView tvLinkmanRelation;
    @NonNull
    private final android.widget.TextView tvLinkmanPhone;
    @NonNull
    private final android.widget.TextView tvOtherLinkmanName;
    @NonNull
    private final android.widget.TextView tvOtherLinkmanRelation;
    @NonNull
    private final android.widget.TextView tvOtherLinkmanPhone;

    public LinkmanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the 17-slot array that the private
        // constructor unpacks by slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root itself, so otherLinkmanContainer is the layout root, while
     * linkmanContainer is slot 4 and the text views are slots 1 to 3 and 5 to 7. The 1 passed up
     * is the count of observed fields, matching the single MonitorInfo registration at id 0.
     */
    private LinkmanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[16]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            );
        this.linkmanContainer.setTag(null);
        this.otherLinkmanContainer.setTag(null);
        this.tvLinkmanName = (android.widget.TextView) bindings[1];
        this.tvLinkmanName.setTag(null);
        this.tvLinkmanRelation = (android.widget.TextView) bindings[2];
        this.tvLinkmanRelation.setTag(null);
        this.tvLinkmanPhone = (android.widget.TextView) bindings[3];
        this.tvLinkmanPhone.setTag(null);
        this.tvOtherLinkmanName = (android.widget.TextView) bindings[5];
        this.tvOtherLinkmanName.setTag(null);
        this.tvOtherLinkmanRelation = (android.widget.TextView) bindings[6];
        this.tvOtherLinkmanRelation.setTag(null);
        this.tvOtherLinkmanPhone = (android.widget.TextView) bindings[7];
        this.tvOtherLinkmanPhone.setTag(null);
        // setRootTag links the root back to this binding, and invalidateAll comes last so the
        // first executeBindings sees every view field assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with bit 8 alone rather than adding it; because every view mask
     * contains 0x100, the next executeBindings refreshes all seven bound views from whatever
     * mMonitorInfo then holds.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while some change has not yet been consumed by executeBindings; the check itself
     * schedules nothing.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than monitorInfo, so a caller setting variables by id can
     * tell this layout lacks that variable; a value of another type for that id fails the cast
     * with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.monitorInfo == variableId) {
            setMonitorInfo((com.meldavel.storage.MonitorInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonitorInfo(@Nullable com.meldavel.storage.MonitorInfo MonitorInfo) {
        // updateRegistration moves the property listener from the previous object to this one
        // under local field id 0, so later property notifications from it reach onFieldChange; a
        // null argument only drops the old listener.
        updateRegistration(0, MonitorInfo);
        this.mMonitorInfo = MonitorInfo;
        synchronized(this) {
            // Bit 0 alone is enough for a new object because every view mask contains 0x1;
            // notifyPropertyChanged then tells observers of this binding that the variable
            // changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.monitorInfo);
        super.requestRebind();
    }

    /**
     * Local field 0 is the registered MonitorInfo and no other field exists; returning false tells
     * the base class nothing became dirty, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMonitorInfo((com.meldavel.storage.MonitorInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a changed property id into its own dirty bit, following the flag mapping at the end of
     * the class; _all sets bit 0 and so refreshes every view, and an unknown id returns false.
     * Example: a linkmanPhone change sets 0x8, which only the 0x109 masks match, so only
     * tvLinkmanPhone is read and rewritten.
     */
    private boolean onChangeMonitorInfo(com.meldavel.storage.MonitorInfo MonitorInfo, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.linkmanName) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.linkmanRelation) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.linkmanPhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.hideOtherLinkman) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.otherLinkmanName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.otherLinkmanRelation) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.otherLinkmanPhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock, so a change arriving while the views are
        // updated sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String monitorInfoOtherLinkmanPhone = null;
        java.lang.String monitorInfoLinkmanName = null;
        java.lang.String monitorInfoOtherLinkmanRelation = null;
        // Read once, so this whole pass uses one object even if setMonitorInfo runs meanwhile.
        com.meldavel.storage.MonitorInfo monitorInfo = mMonitorInfo;
        java.lang.String monitorInfoLinkmanRelation = null;
        java.lang.String monitorInfoLinkmanPhone = null;
        java.lang.String monitorInfoOtherLinkmanName = null;
        boolean monitorInfoHideOtherLinkmanTypeVisibilityViewVISIBLEView8ViewGONE = false;

        // 0x1ff covers bits 0 to 8, every flag this class uses, so the getters are skipped only
        // when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {
                    // read monitorInfo.otherLinkmanPhone
                    monitorInfoOtherLinkmanPhone = (monitorInfo != null) ? monitorInfo.getOtherLinkmanPhone() : null;
            }
            if ((dirtyFlags & 0x103L) != 0) {
                    // read monitorInfo.linkmanName
                    monitorInfoLinkmanName = (monitorInfo != null) ? monitorInfo.getLinkmanName() : null;
            }
            if ((dirtyFlags & 0x141L) != 0) {
                    // read monitorInfo.otherLinkmanRelation
                    monitorInfoOtherLinkmanRelation = (monitorInfo != null) ? monitorInfo.getOtherLinkmanRelation() : null;
            }
            if ((dirtyFlags & 0x105L) != 0) {
                    // read monitorInfo.linkmanRelation
                    monitorInfoLinkmanRelation = (monitorInfo != null) ? monitorInfo.getLinkmanRelation() : null;
            }
            if ((dirtyFlags & 0x109L) != 0) {
                    // read monitorInfo.linkmanPhone
                    monitorInfoLinkmanPhone = (monitorInfo != null) ? monitorInfo.getLinkmanPhone() : null;
            }
            if ((dirtyFlags & 0x121L) != 0) {
                    // read monitorInfo.otherLinkmanName
                    monitorInfoOtherLinkmanName = (monitorInfo != null) ? monitorInfo.getOtherLinkmanName() : null;
            }
            // True exactly when hideOtherLinkman is false; with no object the property counts as
            // false, so the result is then true.
            if ((dirtyFlags & 0x111L) != 0) {
                    // read monitorInfo.hideOtherLinkman

                    monitorInfoHideOtherLinkmanTypeVisibilityViewVISIBLEView8ViewGONE = ((monitorInfo != null) ? monitorInfo.isHideOtherLinkman() : false) == false;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x111L) != 0) {

            // Passes the negated hideOtherLinkman value to linkmanContainer (slot 4); what
            // visibility that yields is decided inside ViewBindings.bindIsVisible.
            ViewBindings.bindIsVisible(this.linkmanContainer, monitorInfoHideOtherLinkmanTypeVisibilityViewVISIBLEView8ViewGONE);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // Each write uses the same mask as its read above, so a view is set only in a pass
            // where its local was freshly read; in any other pass the local is still null.
            TextViewBindingAdapter.setText(this.tvLinkmanName, monitorInfoLinkmanName);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            TextViewBindingAdapter.setText(this.tvLinkmanRelation, monitorInfoLinkmanRelation);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setText(this.tvLinkmanPhone, monitorInfoLinkmanPhone);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setText(this.tvOtherLinkmanName, monitorInfoOtherLinkmanName);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            TextViewBindingAdapter.setText(this.tvOtherLinkmanRelation, monitorInfoOtherLinkmanRelation);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewBindingAdapter.setText(this.tvOtherLinkmanPhone, monitorInfoOtherLinkmanPhone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): monitorInfo
        flag 1 (0x2L): monitorInfo.linkmanName
        flag 2 (0x4L): monitorInfo.linkmanRelation
        flag 3 (0x8L): monitorInfo.linkmanPhone
        flag 4 (0x10L): monitorInfo.hideOtherLinkman
        flag 5 (0x20L): monitorInfo.otherLinkmanName
        flag 6 (0x40L): monitorInfo.otherLinkmanRelation
        flag 7 (0x80L): monitorInfo.otherLinkmanPhone
        flag 8 (0x100L): null
    flag mapping end*/
}
