/*
 * Implements the "my" screen binding. It locates 42 views, then turns the view model into click
 * listeners on 26 views and the refresh handler into a click command on the top bar. Setters
 * record which input changed as a bit in dirtyFlags under the instance lock and request a rebind.
 * executeBindings snapshots and clears those bits, rebuilds only the values whose inputs changed,
 * and applies them to the views. Each view-model action is wrapped in a small static listener
 * class holding the view model. One instance per action is created lazily and reused across
 * rebinds, and five of them are attached to two views at once.
 */
package com.meldavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.my.BR;
import com.meldavel.my.R;
import com.meldavel.my.fragment.MyFragment;
import com.meldavel.my.viewmodel.MyViewModel;

public class MyFragmentBindingImpl extends MyFragmentBinding  {
    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without listeners are found by resource id and placed at slots 28 through 41. Slot
        // 0 is the root and slots 1 to 27 are the views that receive listeners or the top bar
        // command; mapBindings fills those without an id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlyt_top_my, 28);
        sViewsWithIds.put(R.id.iv_bg_section_my, 29);
        sViewsWithIds.put(R.id.llyt_func_section_my, 30);
        sViewsWithIds.put(R.id.tv_my_user_name, 31);
        sViewsWithIds.put(R.id.llyt_section, 32);
        sViewsWithIds.put(R.id.tv_my_user_due_date, 33);
        sViewsWithIds.put(R.id.image_header_my, 34);
        sViewsWithIds.put(R.id.llyt_toolbar_my, 35);
        sViewsWithIds.put(R.id.scroll_view_my, 36);
        sViewsWithIds.put(R.id.iv_check_mp, 37);
        sViewsWithIds.put(R.id.iv_check_prepare_pregnancy, 38);
        sViewsWithIds.put(R.id.iv_check_pregnancy, 39);
        sViewsWithIds.put(R.id.iv_check_mother, 40);
        sViewsWithIds.put(R.id.llyt_sroll_child, 41);
    }

    /**
     * Bit 0x1 means the handler changed, 0x2 the view model changed, and 0x4 a full refresh.
     * executeBindings tests 0x5 (handler or full) for the top bar and 0x6 (view model or full) for
     * the listeners. It starts with all bits set, so a bind is pending from construction.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    /**
     * Slot 16 holds a button wired to openGoodsList. It is kept only here because the base class
     * declares no field for it.
     */
    @NonNull
    private final Button extraButton;
    // listener instances are created once and reused on every rebind
    private OnPayServiceClickListener onPayServiceClickListener ;
    private OpenMyCommentsListener openMyCommentsListener ;
    private OpenCollectionListener openCollectionListener ;
    private OpenInformedConsentListener openInformedConsentListener ;
    private OnMoreSettingClickListener onMoreSettingClickListener ;
    private OpenPregnancyListener openPregnancyListener ;
    private OpenMenstrualPeriodListener openMenstrualPeriodListener ;
    private OpenMotherListener openMotherListener ;
    private OpenMedicalHistoryListener openMedicalHistoryListener ;
    private OpenMonitorInfoListener openMonitorInfoListener ;
    private OpenMyDeviceListener openMyDeviceListener ;
    private OpenPersonalSettingListener openPersonalSettingListener ;
    private OpenFaqListener openFaqListener ;
    private OpenQuestionnaireListener openQuestionnaireListener ;
    private OpenPreparePregnancyListener openPreparePregnancyListener ;
    private OnScanClickListener onScanClickListener ;
    private OpenLeaseManageListener openLeaseManageListener ;
    private OpenGoodsListListener openGoodsListListener ;
    private OpenOrderManageListener openOrderManageListener ;
    private OpenMonitorUserListener openMonitorUserListener ;
    private OpenMyPostsListener openMyPostsListener ;

    public MyFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 42 slots give indices 0 to 41, matching the highest id-mapped index, 41.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private MyFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                  View root,
                                  Object[] bindings) {
        // Each argument is a positional cast from bindings and must line up with the base
        // constructor's parameter order. For example, startButton comes from slot 18, topBar from
        // slot 5 and headerImage from slot 34.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[18], (android.widget.Button) bindings[24], (android.widget.Button) bindings[26], (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[15], (com.meldavel.library.view.MyButton) bindings[2], (android.widget.Button) bindings[17], (android.widget.Button) bindings[19]
            , (com.meldavel.library.view.MyButton) bindings[4], (android.widget.Button) bindings[21], (android.widget.Button) bindings[25], (com.meldavel.library.view.MyButton) bindings[1]
            , (android.widget.Button) bindings[22], (android.widget.Button) bindings[27], (com.meldavel.library.view.MyButton) bindings[3], (android.widget.Button) bindings[20]
            , (com.meldavel.framework.view.CircleImageView) bindings[34], (android.widget.ImageView) bindings[29], (android.widget.ImageView) bindings[40], (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[39], (android.widget.ImageView) bindings[38], (android.widget.LinearLayout) bindings[30], (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[41], (com.meldavel.library.view.TopLinearLayout) bindings[35], (com.meldavel.library.view.MyButton) bindings[7], (com.meldavel.library.view.MyButton) bindings[9]
            , (com.meldavel.library.view.MyButton) bindings[8], (com.meldavel.library.view.MyButton) bindings[10], (com.meldavel.library.view.MyButton) bindings[6], (android.widget.RelativeLayout) bindings[28]
            , (androidx.core.widget.NestedScrollView) bindings[36], (com.meldavel.library.view.TopBar) bindings[5], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[33], (android.widget.TextView) bindings[31], (android.widget.TextView) bindings[12]
            );
        // Clears the lookup tags on the root and on every view in slots 1 to 27 once mapping is
        // done. The id-mapped views in slots 28 to 41 are left as they are.
        this.startButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.fifthButton.setTag(null);
        this.firstMyButton.setTag(null);
        this.sixthButton.setTag(null);
        this.seventhButton.setTag(null);
        this.secondMyButton.setTag(null);
        this.eighthButton.setTag(null);
        this.ninthButton.setTag(null);
        this.thirdMyButton.setTag(null);
        this.tenthButton.setTag(null);
        this.eleventhButton.setTag(null);
        this.fourthMyButton.setTag(null);
        this.twelfthButton.setTag(null);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.extraButton = (android.widget.Button) bindings[16];
        this.extraButton.setTag(null);
        this.fifthMyButton.setTag(null);
        this.sixthMyButton.setTag(null);
        this.seventhMyButton.setTag(null);
        this.eighthMyButton.setTag(null);
        this.ninthMyButton.setTag(null);
        this.topBar.setTag(null);
        this.firstInfoText.setTag(null);
        this.secondInfoText.setTag(null);
        this.thirdInfoText.setTag(null);
        this.fourthInfoText.setTag(null);
        setRootTag(root);
        // Sets 0x4 so the first executeBindings applies every listener and the top bar command.
        // Each of these stays null until the matching variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x4 alone satisfies both the 0x5 and 0x6 masks, so
                // earlier bits would be redundant.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial all-ones value before
            // invalidateAll runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Handler variables arrive under BR.handler but are stored through setState. An object of
        // the wrong type fails the cast with ClassCastException. Any other id returns false,
        // telling the caller this layout has no such variable.
        if (BR.handler == variableId) {
            setState((com.meldavel.my.fragment.MyFragment.RefreshHandler) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.meldavel.my.viewmodel.MyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable com.meldavel.my.fragment.MyFragment.RefreshHandler state) {
        // The field is written before the flag is raised, so the rebind that follows reads the new
        // handler.
        this.state = state;
        synchronized(this) {
            // The OR keeps bits already pending. For example, a view-model change not yet applied
            // leaves 0x2, giving 0x3, and the next pass rebuilds both groups.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.meldavel.my.viewmodel.MyViewModel ViewModel) {
        // Same pattern as setState but with bit 0x2. Only the listener block reacts to it; the top
        // bar is left untouched.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and there is nothing
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step. A setter that runs while this pass is
            // applying views re-marks its bit for a later pass instead of having it erased.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both fields are read once into locals, so the whole pass works on one consistent pair
        // even if a setter replaces a field meanwhile.
        MyFragment.RefreshHandler state = this.state;
        MyViewModel viewModel = this.viewModel;
        // Each local stays null unless its input is dirty and non-null. A null that reaches
        // setOnClickListener removes that view's listener.
        SafeConsumer<View> statePresenterClickListenerAndroidViewViewOnClickListener = null;
        OnPayServiceClickListener viewModelOnPayServiceClickAndroidViewViewOnClickListener = null;
        OpenMyCommentsListener viewModelOpenMyCommentsAndroidViewViewOnClickListener = null;
        OpenCollectionListener viewModelOpenCollectionAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel = null;
        OpenInformedConsentListener viewModelOpenInformedConsentAndroidViewViewOnClickListener = null;
        OnMoreSettingClickListener viewModelOnMoreSettingClickAndroidViewViewOnClickListener = null;
        OpenPregnancyListener viewModelOpenPregnancyAndroidViewViewOnClickListener = null;
        OpenMenstrualPeriodListener viewModelOpenMenstrualPeriodAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel = null;
        OpenMotherListener viewModelOpenMotherAndroidViewViewOnClickListener = null;
        OpenMedicalHistoryListener viewModelOpenMedicalHistoryAndroidViewViewOnClickListener = null;
        OpenMonitorInfoListener viewModelOpenMonitorInfoAndroidViewViewOnClickListener = null;
        OpenMyDeviceListener viewModelOpenMyDeviceAndroidViewViewOnClickListener = null;
        OpenPersonalSettingListener viewModelOpenPersonalSettingAndroidViewViewOnClickListener = null;
        OpenFaqListener viewModelOpenFaqAndroidViewViewOnClickListener = null;
        OpenQuestionnaireListener viewModelOpenQuestionnaireAndroidViewViewOnClickListener = null;
        OpenPreparePregnancyListener viewModelOpenPreparePregnancyAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel = null;
        OnScanClickListener viewModelOnScanClickAndroidViewViewOnClickListener = null;
        OpenLeaseManageListener viewModelOpenLeaseManageAndroidViewViewOnClickListener = null;
        OpenGoodsListListener viewModelOpenGoodsListAndroidViewViewOnClickListener = null;
        OpenOrderManageListener viewModelOpenOrderManageAndroidViewViewOnClickListener = null;
        OpenMonitorUserListener viewModelOpenMonitorUserAndroidViewViewOnClickListener = null;
        OpenMyPostsListener viewModelOpenMyPostsAndroidViewViewOnClickListener = null;

        // Example: after only setViewModel, dirtyFlags is 0x2. Then 0x2 & 0x5 is 0, so the handler
        // is not read, while 0x2 & 0x6 is 0x2, so the listeners are rebuilt.
        if ((dirtyFlags & 0x5L) != 0) {

                statePresenterClickListenerAndroidViewViewOnClickListener = ((state) != (null)) ? (state.clickListener) : (null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null view model no listener is created or retargeted, so every listener
                // local stays null and the block below detaches them all. Cached instances keep
                // whatever view model they held last.
                if (viewModel != null) {
                    // Created on the first non-null view model and reused afterwards. Because
                    // setValue swaps the target, views already holding this instance start calling
                    // the new view model.
                    if (onPayServiceClickListener == null) {
                        onPayServiceClickListener = new OnPayServiceClickListener();
                    }
                    // setValue returns the listener itself for a non-null view model, which is
                    // always the case inside this branch.
                    viewModelOnPayServiceClickAndroidViewViewOnClickListener = onPayServiceClickListener.setValue(viewModel);
                    if (openMyCommentsListener == null) {
                        openMyCommentsListener = new OpenMyCommentsListener();
                    }
                    viewModelOpenMyCommentsAndroidViewViewOnClickListener = openMyCommentsListener.setValue(viewModel);
                    if (openCollectionListener == null) {
                        openCollectionListener = new OpenCollectionListener();
                    }
                    viewModelOpenCollectionAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel = openCollectionListener.setValue(viewModel);
                    if (openInformedConsentListener == null) {
                        openInformedConsentListener = new OpenInformedConsentListener();
                    }
                    viewModelOpenInformedConsentAndroidViewViewOnClickListener = openInformedConsentListener.setValue(viewModel);
                    if (onMoreSettingClickListener == null) {
                        onMoreSettingClickListener = new OnMoreSettingClickListener();
                    }
                    viewModelOnMoreSettingClickAndroidViewViewOnClickListener = onMoreSettingClickListener.setValue(viewModel);
                    if (openPregnancyListener == null) {
                        openPregnancyListener = new OpenPregnancyListener();
                    }
                    viewModelOpenPregnancyAndroidViewViewOnClickListener = openPregnancyListener.setValue(viewModel);
                    if (openMenstrualPeriodListener == null) {
                        openMenstrualPeriodListener = new OpenMenstrualPeriodListener();
                    }
                    viewModelOpenMenstrualPeriodAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel = openMenstrualPeriodListener.setValue(viewModel);
                    if (openMotherListener == null) {
                        openMotherListener = new OpenMotherListener();
                    }
                    viewModelOpenMotherAndroidViewViewOnClickListener = openMotherListener.setValue(viewModel);
                    if (openMedicalHistoryListener == null) {
                        openMedicalHistoryListener = new OpenMedicalHistoryListener();
                    }
                    viewModelOpenMedicalHistoryAndroidViewViewOnClickListener = openMedicalHistoryListener.setValue(viewModel);
                    if (openMonitorInfoListener == null) {
                        openMonitorInfoListener = new OpenMonitorInfoListener();
                    }
                    viewModelOpenMonitorInfoAndroidViewViewOnClickListener = openMonitorInfoListener.setValue(viewModel);
                    if (openMyDeviceListener == null) {
                        openMyDeviceListener = new OpenMyDeviceListener();
                    }
                    viewModelOpenMyDeviceAndroidViewViewOnClickListener = openMyDeviceListener.setValue(viewModel);
                    if (openPersonalSettingListener == null) {
                        openPersonalSettingListener = new OpenPersonalSettingListener();
                    }
                    viewModelOpenPersonalSettingAndroidViewViewOnClickListener = openPersonalSettingListener.setValue(viewModel);
                    if (openFaqListener == null) {
                        openFaqListener = new OpenFaqListener();
                    }
                    viewModelOpenFaqAndroidViewViewOnClickListener = openFaqListener.setValue(viewModel);
                    if (openQuestionnaireListener == null) {
                        openQuestionnaireListener = new OpenQuestionnaireListener();
                    }
                    viewModelOpenQuestionnaireAndroidViewViewOnClickListener = openQuestionnaireListener.setValue(viewModel);
                    if (openPreparePregnancyListener == null) {
                        openPreparePregnancyListener = new OpenPreparePregnancyListener();
                    }
                    viewModelOpenPreparePregnancyAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel = openPreparePregnancyListener.setValue(viewModel);
                    if (onScanClickListener == null) {
                        onScanClickListener = new OnScanClickListener();
                    }
                    viewModelOnScanClickAndroidViewViewOnClickListener = onScanClickListener.setValue(viewModel);
                    if (openLeaseManageListener == null) {
                        openLeaseManageListener = new OpenLeaseManageListener();
                    }
                    viewModelOpenLeaseManageAndroidViewViewOnClickListener = openLeaseManageListener.setValue(viewModel);
                    if (openGoodsListListener == null) {
                        openGoodsListListener = new OpenGoodsListListener();
                    }
                    viewModelOpenGoodsListAndroidViewViewOnClickListener = openGoodsListListener.setValue(viewModel);
                    if (openOrderManageListener == null) {
                        openOrderManageListener = new OpenOrderManageListener();
                    }
                    viewModelOpenOrderManageAndroidViewViewOnClickListener = openOrderManageListener.setValue(viewModel);
                    if (openMonitorUserListener == null) {
                        openMonitorUserListener = new OpenMonitorUserListener();
                    }
                    viewModelOpenMonitorUserAndroidViewViewOnClickListener = openMonitorUserListener.setValue(viewModel);
                    if (openMyPostsListener == null) {
                        openMyPostsListener = new OpenMyPostsListener();
                    }
                    viewModelOpenMyPostsAndroidViewViewOnClickListener = openMyPostsListener.setValue(viewModel);
                }
        }
        // Runs whenever 0x2 or 0x4 is set, including with a null view model. Every listener is
        // therefore replaced or cleared on each view-model change, never left pointing at an
        // outdated choice.
        if ((dirtyFlags & 0x6L) != 0) {

            this.startButton.setOnClickListener(viewModelOpenPersonalSettingAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(viewModelOpenMyCommentsAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(viewModelOpenQuestionnaireAndroidViewViewOnClickListener);
            this.fourthButton.setOnClickListener(viewModelOpenMedicalHistoryAndroidViewViewOnClickListener);
            this.fifthButton.setOnClickListener(viewModelOpenMonitorUserAndroidViewViewOnClickListener);
            // firstMyButton and fifthMyButton get the same order-management instance. Likewise
            // secondMyButton/sixthMyButton, fourthMyButton/seventhMyButton,
            // thirdMyButton/ninthMyButton and ninthButton/eighthMyButton each share one instance.
            this.firstMyButton.setOnClickListener(viewModelOpenOrderManageAndroidViewViewOnClickListener);
            this.sixthButton.setOnClickListener(viewModelOpenFaqAndroidViewViewOnClickListener);
            this.seventhButton.setOnClickListener(viewModelOpenMonitorInfoAndroidViewViewOnClickListener);
            this.secondMyButton.setOnClickListener(viewModelOpenInformedConsentAndroidViewViewOnClickListener);
            this.eighthButton.setOnClickListener(viewModelOpenMyPostsAndroidViewViewOnClickListener);
            this.ninthButton.setOnClickListener(viewModelOnScanClickAndroidViewViewOnClickListener);
            this.thirdMyButton.setOnClickListener(viewModelOpenMenstrualPeriodAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel);
            this.tenthButton.setOnClickListener(viewModelOpenMyDeviceAndroidViewViewOnClickListener);
            this.eleventhButton.setOnClickListener(viewModelOnPayServiceClickAndroidViewViewOnClickListener);
            this.fourthMyButton.setOnClickListener(viewModelOpenCollectionAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel);
            this.twelfthButton.setOnClickListener(viewModelOpenLeaseManageAndroidViewViewOnClickListener);
            // extraButton, slot 16, is the only view wired here without a public field.
            this.extraButton.setOnClickListener(viewModelOpenGoodsListAndroidViewViewOnClickListener);
            this.fifthMyButton.setOnClickListener(viewModelOpenOrderManageAndroidViewViewOnClickListener);
            this.sixthMyButton.setOnClickListener(viewModelOpenInformedConsentAndroidViewViewOnClickListener);
            this.seventhMyButton.setOnClickListener(viewModelOpenCollectionAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel);
            this.eighthMyButton.setOnClickListener(viewModelOnScanClickAndroidViewViewOnClickListener);
            this.ninthMyButton.setOnClickListener(viewModelOpenMenstrualPeriodAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel);
            // The four numbered info texts are wired like the buttons; dueDateText and
            // userNameText get nothing.
            this.firstInfoText.setOnClickListener(viewModelOpenPreparePregnancyAndroidViewViewOnClickListenerComBhjMyViewmodelMyViewModel);
            this.secondInfoText.setOnClickListener(viewModelOpenPregnancyAndroidViewViewOnClickListener);
            this.thirdInfoText.setOnClickListener(viewModelOpenMotherAndroidViewViewOnClickListener);
            this.fourthInfoText.setOnClickListener(viewModelOnMoreSettingClickAndroidViewViewOnClickListener);
        }
        // Only 0x1 or 0x4 reaches this call, so a view-model change alone never touches the top
        // bar.
        if ((dirtyFlags & 0x5L) != 0) {

            // The handler's clickListener goes in the third argument and null in the second. With
            // a null handler, both arguments are null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, (SafeConsumer) (null), (SafeConsumer) (statePresenterClickListenerAndroidViewViewOnClickListener));
        }
    }
    /**
     * Each nested listener class adapts one MyViewModel method that takes the clicked View to
     * View.OnClickListener. The classes differ only in which method they call.
     */
    public static class OnPayServiceClickListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        /**
         * Stores the target and returns this, or returns null for a null target. Assigning the
         * result to a view then clears its listener instead of installing one with no target.
         */
        public OnPayServiceClickListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPayServiceClick(arg0) ;
        }
    }
    public static class OpenMyCommentsListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMyCommentsListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMyComments(arg0) ;
        }
    }
    public static class OpenMyDeviceListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMyDeviceListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMyDevice(arg0) ;
        }
    }
    public static class OpenPersonalSettingListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenPersonalSettingListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openPersonalSetting(arg0) ;
        }
    }
    public static class OpenFaqListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenFaqListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openFaq(arg0) ;
        }
    }
    public static class OpenQuestionnaireListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenQuestionnaireListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openQuestionnaire(arg0) ;
        }
    }
    public static class OpenPreparePregnancyListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenPreparePregnancyListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openPreparePregnancy(arg0) ;
        }
    }
    /**
     * Attached to both ninthButton and eighthMyButton, so one setValue call retargets both views.
     */
    public static class OnScanClickListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OnScanClickListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onScanClick(arg0) ;
        }
    }
    public static class OpenLeaseManageListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenLeaseManageListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openLeaseManage(arg0) ;
        }
    }
    public static class OpenGoodsListListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenGoodsListListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openGoodsList(arg0) ;
        }
    }
    /**
     * Shared by firstMyButton and fifthMyButton.
     */
    public static class OpenOrderManageListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenOrderManageListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openOrderManage(arg0) ;
        }
    }
    public static class OpenMonitorUserListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMonitorUserListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMonitorUser(arg0) ;
        }
    }
    /**
     * Shared by fourthMyButton and seventhMyButton, so both views always call the same view model.
     */
    public static class OpenCollectionListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenCollectionListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openCollection(arg0) ;
        }
    }
    public static class OpenMyPostsListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMyPostsListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMyPosts(arg0) ;
        }
    }
    /**
     * Shared by secondMyButton and sixthMyButton.
     */
    public static class OpenInformedConsentListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenInformedConsentListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openInformedConsent(arg0) ;
        }
    }
    public static class OnMoreSettingClickListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OnMoreSettingClickListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMoreSettingClick(arg0) ;
        }
    }
    public static class OpenPregnancyListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenPregnancyListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openPregnancy(arg0) ;
        }
    }
    /**
     * Shared by thirdMyButton and ninthMyButton; one instance serves both.
     */
    public static class OpenMenstrualPeriodListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMenstrualPeriodListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMenstrualPeriod(arg0) ;
        }
    }
    public static class OpenMotherListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMotherListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMother(arg0) ;
        }
    }
    public static class OpenMedicalHistoryListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMedicalHistoryListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMedicalHistory(arg0) ;
        }
    }
    /**
     * Attached only to seventhButton, unlike the shared listeners above.
     */
    public static class OpenMonitorInfoListener implements android.view.View.OnClickListener{
        private MyViewModel value;
        public OpenMonitorInfoListener setValue(MyViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMonitorInfo(arg0) ;
        }
    }
}
