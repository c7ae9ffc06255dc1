/*
 * Binds a MonitorInfo record and an isEditable switch to the monitor information screen. The
 * constructor maps 32 views. The setters and the MonitorInfo property callbacks set bits in
 * mDirtyFlags under the instance lock, and executeBindings later takes and clears those bits and
 * rewrites only the views whose mask matches. Bit 0 stands for a new record, bit 1 for isEditable,
 * bits 3 to 18 for single properties and bit 19 for a full refresh. Every record-driven mask
 * includes 0x1 and 0x80000, while the isEditable mask leaves out bit 0, so replacing the record
 * leaves linkmanContainer as it was.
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

public class MonitorInfoBindingImpl extends MonitorInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-mapped views fill slots 17 to 31; slots 0 to 16 come from binding tags, so
        // mapBindings is told there are 32 slots in total.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_root, 17);
        sViewsWithIds.put(R.id.rl_name, 18);
        sViewsWithIds.put(R.id.rl_nationality, 19);
        sViewsWithIds.put(R.id.rl_culture, 20);
        sViewsWithIds.put(R.id.rl_idCard, 21);
        sViewsWithIds.put(R.id.rl_address, 22);
        sViewsWithIds.put(R.id.rl_detailedAddress, 23);
        sViewsWithIds.put(R.id.iv_addLinkman, 24);
        sViewsWithIds.put(R.id.rl_linkmanName, 25);
        sViewsWithIds.put(R.id.rl_linkmanRelation, 26);
        sViewsWithIds.put(R.id.rl_linkmanPhone, 27);
        sViewsWithIds.put(R.id.iv_delLinkman, 28);
        sViewsWithIds.put(R.id.rl_otherLinkmanName, 29);
        sViewsWithIds.put(R.id.rl_otherLinkmanRelation, 30);
        sViewsWithIds.put(R.id.rl_otherLinkmanPhone, 31);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;

    public MonitorInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root once and returns the 32-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0, the root, is the ScrollView; slot 3 is identityRow, 9 is linkmanContainer and 13 is
     * otherLinkmanContainer. The other slots from 1 to 16 are the text views kept in the
     * mboundView fields, each named after its slot number. The 1 passed up is the count of
     * observed fields, the MonitorInfo at id 0.
     */
    private MonitorInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.ScrollView) bindings[0]
            );
        // Clears the binding tag from each tag-mapped view kept in a field here, including
        // identityRow and the root ScrollView; the id-mapped rows are left as they are.
        this.otherLinkmanContainer.setTag(null);
        this.linkmanContainer.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.identityRow.setTag(null);
        this.scrollView.setTag(null);
        // setRootTag ties the root to this binding, and invalidateAll runs last so the first pass
        // sees every view field in place.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 19; every mask in executeBindings, the isEditable one included,
     * contains 0x80000, so the next pass refreshes every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    /**
     * True while some bit still waits for executeBindings; the check itself schedules nothing.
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
     * Dispatches by variable id and returns false for ids this layout does not declare. The
     * isEditable branch unboxes the value, so a null for that id throws NullPointerException, and
     * a value of the wrong type in any branch throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.isEditable == variableId) {
            setIsEditable((boolean) variable);
        }
        else if (BindingVariables.monitorInfo == variableId) {
            setMonitorInfo((com.meldavel.storage.MonitorInfo) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((com.meldavel.module_pay_service.ui.viewModule.MonitorInfoViewModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No updateRegistration here, since a plain boolean cannot notify; only this setter marks bit
     * 1. Example: setIsEditable(true) leaves flags 0x2, which fails the 0xffff9 read block but
     * passes 0x80002, so linkmanContainer receives !true, which is false.
     */
    @Override
    public void setIsEditable(boolean isEditable) {
        this.mIsEditable = isEditable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.isEditable);
        super.requestRebind();
    }
    @Override
    public void setMonitorInfo(@Nullable com.meldavel.storage.MonitorInfo MonitorInfo) {
        // Moves the property listener from the previous record to this one under local field 0, so
        // its later property notifications reach onFieldChange; a null argument only removes the
        // old listener.
        updateRegistration(0, MonitorInfo);
        this.mMonitorInfo = MonitorInfo;
        synchronized(this) {
            // Bit 0 refreshes every record-driven view, since each of their masks includes 0x1,
            // but not linkmanContainer, whose mask is 0x80002.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.monitorInfo);
        super.requestRebind();
    }
    /**
     * Stores the value only: no bit is set, nothing is notified and no rebind is requested, and
     * executeBindings does not read mViewModel.
     */
    public void setViewModel(@Nullable com.meldavel.module_pay_service.ui.viewModule.MonitorInfoViewModule ViewModel) {
        this.mViewModel = ViewModel;
    }

    /**
     * Local field 0 is the registered MonitorInfo; any other id reports no change, so the base
     * class requests no rebind.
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
     * Maps each property id to one bit from the flag mapping at the end of the class and returns
     * true so that a rebind follows; _all sets bit 0 and refreshes the whole record, and unknown
     * ids return false. Example: an idCardHint change sets 0x100, which only the 0x80101 masks
     * match, so only the hint of mboundView6 is read and rewritten.
     */
    private boolean onChangeMonitorInfo(com.meldavel.storage.MonitorInfo MonitorInfo, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.nation) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.china) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.ethnic) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.culture) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.idCardHint) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.idCard) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.location) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.address) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.linkmanName) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.linkmanRelation) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.linkmanPhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.hideOtherLinkman) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.otherLinkmanName) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.otherLinkmanRelation) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.otherLinkmanPhone) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a change made during
        // the view updates sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied once, so the whole pass works on one consistent pair even if a
        // setter runs meanwhile.
        boolean isEditable = mIsEditable;
        com.meldavel.storage.MonitorInfo monitorInfo = mMonitorInfo;
        // True only when bit 1 or bit 19 is set and isEditable is false; in any other pass it
        // stays false, but it is then not written, because the write below uses the same mask.
        boolean isEditableViewINVISIBLEViewVISIBLE = ((dirtyFlags & 0x80002L) != 0) ? !isEditable : false;
        java.lang.String monitorInfoName = null;
        java.lang.String monitorInfoNation = null;
        java.lang.String monitorInfoEthnic = null;
        java.lang.String monitorInfoCulture = null;
        java.lang.String monitorInfoIdCardHint = null;
        java.lang.String monitorInfoIdCard = null;
        java.lang.String monitorInfoLocation = null;
        java.lang.String monitorInfoAddress = null;
        java.lang.String monitorInfoLinkmanName = null;
        java.lang.String monitorInfoLinkmanRelation = null;
        java.lang.String monitorInfoLinkmanPhone = null;
        java.lang.String monitorInfoOtherLinkmanName = null;
        java.lang.String monitorInfoOtherLinkmanRelation = null;
        java.lang.String monitorInfoOtherLinkmanPhone = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMonitorInfoIsChina = false;
        boolean monitorInfoHideOtherLinkmanTypeVisibilityViewVISIBLEView8ViewGONE = false;

        // 0xffff9 covers bit 0 and bits 3 to 19, which are every record bit plus the full-refresh
        // bit, so a change to isEditable alone skips all these getters.
        if ((dirtyFlags & 0xffff9L) != 0) {


            if ((dirtyFlags & 0x82001L) != 0) {
                    // read monitorInfo.linkmanRelation
                    monitorInfoLinkmanRelation = (monitorInfo != null) ? monitorInfo.getLinkmanRelation() : null;
            }
            if ((dirtyFlags & 0x80201L) != 0) {
                    // read monitorInfo.idCard
                    monitorInfoIdCard = (monitorInfo != null) ? monitorInfo.getIdCard() : null;
            }
            if ((dirtyFlags & 0x90001L) != 0) {
                    // read monitorInfo.otherLinkmanName
                    monitorInfoOtherLinkmanName = (monitorInfo != null) ? monitorInfo.getOtherLinkmanName() : null;
            }
            // Guarded by bit 5, which onChangeMonitorInfo sets for the china property id; with no
            // record the value is false.
            if ((dirtyFlags & 0x80021L) != 0) {
                // read monitorInfo.isChina
                androidxDatabindingViewDataBindingSafeUnboxMonitorInfoIsChina = (monitorInfo != null) ? monitorInfo.isChina() : false;
            }
            // True exactly when hideOtherLinkman is false; with no record the property counts as
            // false, so the result is then true.
            if ((dirtyFlags & 0x88001L) != 0) {
                    // read monitorInfo.hideOtherLinkman
                    monitorInfoHideOtherLinkmanTypeVisibilityViewVISIBLEView8ViewGONE = ((monitorInfo != null) ? monitorInfo.isHideOtherLinkman() : false) == false;
            }
            if ((dirtyFlags & 0x80801L) != 0) {
                    // read monitorInfo.address
                    monitorInfoAddress = (monitorInfo != null) ? monitorInfo.getAddress() : null;
            }
            if ((dirtyFlags & 0x80009L) != 0) {
                    // read monitorInfo.name
                    monitorInfoName = (monitorInfo != null) ? monitorInfo.getName() : null;
            }
            if ((dirtyFlags & 0x80101L) != 0) {
                    // read monitorInfo.idCardHint
                    monitorInfoIdCardHint = (monitorInfo != null) ? monitorInfo.getIdCardHint() : null;
            }
            if ((dirtyFlags & 0xa0001L) != 0) {
                    // read monitorInfo.otherLinkmanRelation
                    monitorInfoOtherLinkmanRelation = (monitorInfo != null) ? monitorInfo.getOtherLinkmanRelation() : null;
            }
            if ((dirtyFlags & 0x84001L) != 0) {
                    // read monitorInfo.linkmanPhone
                    monitorInfoLinkmanPhone = (monitorInfo != null) ? monitorInfo.getLinkmanPhone() : null;
            }
            if ((dirtyFlags & 0x81001L) != 0) {
                    // read monitorInfo.linkmanName
                    monitorInfoLinkmanName = (monitorInfo != null) ? monitorInfo.getLinkmanName() : null;
            }
            if ((dirtyFlags & 0x80401L) != 0) {
                    // read monitorInfo.location
                    monitorInfoLocation = (monitorInfo != null) ? monitorInfo.getLocation() : null;
            }
            if ((dirtyFlags & 0xc0001L) != 0) {
                    // read monitorInfo.otherLinkmanPhone
                    monitorInfoOtherLinkmanPhone = (monitorInfo != null) ? monitorInfo.getOtherLinkmanPhone() : null;
            }
            if ((dirtyFlags & 0x80081L) != 0) {
                    // read monitorInfo.culture
                    monitorInfoCulture = (monitorInfo != null) ? monitorInfo.getCulture() : null;
            }
            if ((dirtyFlags & 0x80041L) != 0) {
                    // read monitorInfo.ethnic
                    monitorInfoEthnic = (monitorInfo != null) ? monitorInfo.getEthnic() : null;
            }
            if ((dirtyFlags & 0x80011L) != 0) {
                    // read monitorInfo.nation
                    monitorInfoNation = (monitorInfo != null) ? monitorInfo.getNation() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x88001L) != 0) {

            // otherLinkmanContainer receives the negated hideOtherLinkman value; the visibility
            // that follows is decided inside ViewBindings.bindIsVisible.
            ViewBindings.bindIsVisible(this.otherLinkmanContainer, monitorInfoHideOtherLinkmanTypeVisibilityViewVISIBLEView8ViewGONE);
        }
        if ((dirtyFlags & 0x80002L) != 0) {

            // linkmanContainer follows !isEditable and does not depend on the record, so a new
            // MonitorInfo alone does not re-evaluate it.
            ViewBindings.bindIsVisible(this.linkmanContainer, isEditableViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x80009L) != 0) {

            // Each write uses the same mask as its matching read above, so a view is set only when
            // its local was read in this pass; in any other pass the local is still null.
            TextViewBindingAdapter.setText(this.mboundView1, monitorInfoName);
        }
        if ((dirtyFlags & 0x81001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView10, monitorInfoLinkmanName);
        }
        if ((dirtyFlags & 0x82001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView11, monitorInfoLinkmanRelation);
        }
        if ((dirtyFlags & 0x84001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, monitorInfoLinkmanPhone);
        }
        if ((dirtyFlags & 0x90001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView14, monitorInfoOtherLinkmanName);
        }
        if ((dirtyFlags & 0xa0001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView15, monitorInfoOtherLinkmanRelation);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView16, monitorInfoOtherLinkmanPhone);
        }
        if ((dirtyFlags & 0x80011L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, monitorInfoNation);
        }
        if ((dirtyFlags & 0x80041L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, monitorInfoEthnic);
        }
        if ((dirtyFlags & 0x80081L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, monitorInfoCulture);
        }
        if ((dirtyFlags & 0x80101L) != 0) {

            // mboundView6 takes its hint and its text from two properties with separate bits, so
            // either can change without rewriting the other; when bit 0 or bit 19 is set, both are
            // written, the hint first.
            this.mboundView6.setHint(monitorInfoIdCardHint);
        }
        if ((dirtyFlags & 0x80201L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView6, monitorInfoIdCard);
        }
        if ((dirtyFlags & 0x80401L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView7, monitorInfoLocation);
        }
        if ((dirtyFlags & 0x80801L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView8, monitorInfoAddress);
        }
        if ((dirtyFlags & 0x80021L) != 0) {

            // identityRow gets the isChina value through the same visibility helper; bit 0x20, a
            // new record or a full refresh re-evaluates it.
            ViewBindings.bindIsVisible(this.identityRow, androidxDatabindingViewDataBindingSafeUnboxMonitorInfoIsChina);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): monitorInfo
        flag 1 (0x2L): isEditable
        flag 3 (0x8L): monitorInfo.name
        flag 4 (0x10L): monitorInfo.nation
        flag 5 (0x20L): monitorInfo.china
        flag 6 (0x40L): monitorInfo.ethnic
        flag 7 (0x80L): monitorInfo.culture
        flag 8 (0x100L): monitorInfo.idCardHint
        flag 9 (0x200L): monitorInfo.idCard
        flag 10 (0x400L): monitorInfo.location
        flag 11 (0x800L): monitorInfo.address
        flag 12 (0x1000L): monitorInfo.linkmanName
        flag 13 (0x2000L): monitorInfo.linkmanRelation
        flag 14 (0x4000L): monitorInfo.linkmanPhone
        flag 15 (0x8000L): monitorInfo.hideOtherLinkman
        flag 16 (0x10000L): monitorInfo.otherLinkmanName
        flag 17 (0x20000L): monitorInfo.otherLinkmanRelation
        flag 18 (0x40000L): monitorInfo.otherLinkmanPhone
        flag 19 (0x80000L): null
    flag mapping end*/
}
