/*
 * Binds a click handler and a page view model onto a tab screen's buttons and top bar. setTabModel
 * sets 0x1, setPageState sets 0x2 and invalidateAll sets 0x4. executeBindings copies and clears
 * the mask under the lock, using 0x5 for the handler's views and 0x6 for the view model's, so
 * changing one object leaves the other's listeners alone. Three cached listener classes each wrap
 * one object and forward clicks to a method on it.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.found.FoundConstants;
import com.meldavel.found.R;
import com.meldavel.found.articledetail.MenstrualStateViewModel;
import com.meldavel.found.fragment.MenstrualStateFragment;
import com.meldavel.framework.binding.command.SafeConsumer;

public class TabBindingImpl extends TabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The radio group and pager have ids but no expressions; they map to slots 5 and 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rg_menstrual_state,5);
        sViewsWithIds.put(R.id.vp_menstrual_state,6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Each listener object is created on its first non-null bind and reused afterwards.
     */
    private ButtonClickListener buttonListener;
    private RadioBClickListener radioBListener;
    private RadioCClickListener radioCListener;

    /**
     * -1 keeps hasPendingBindings true until the constructor narrows the mask.
     */
    private long dirtyFlags = -1;

    public TabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 since nothing is observed; slot 4 is the back button, 3
        // firstRadio, 2 secondRadio and 1 the top bar.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioGroup) bindings[5]
            , (com.meldavel.library.view.TopBar) bindings[1]
            , (com.meldavel.library.view.NoScrollViewPager) bindings[6]
            );
        this.backButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstRadio.setTag(null);
        this.secondRadio.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and 0x6 checks, so the first pass binds every listener.
                dirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // presenter maps to tabModel and viewModel to pageState. Other ids return false.
        if (FoundConstants.presenter == variableId) {
            setTabModel((MenstrualStateFragment.MenstrualStateClickHandler) variable);
        }
        else if (FoundConstants.viewModel == variableId) {
            setPageState((MenstrualStateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageState(@Nullable MenstrualStateViewModel PageState) {
        this.pageState = PageState;
        synchronized(this) {
            // For example, setPageState(vm) sets 0x2; 0x2 & 0x5 is 0, so the back button and top
            // bar keep their listeners, while 0x2 & 0x6 rebinds both radios.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(FoundConstants.viewModel);
        super.requestRebind();
    }
    @Override
    public void setTabModel(@Nullable MenstrualStateFragment.MenstrualStateClickHandler TabModel) {
        this.tabModel = TabModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(FoundConstants.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock, so a concurrent setter's bit is kept for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MenstrualStateFragment.MenstrualStateClickHandler tabModel = this.tabModel;
        SafeConsumer<View> tabModelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = null;
        ButtonClickListener tabModelNextClickAndroidxExtensionsDatabindingCallableClick = null;
        MenstrualStateViewModel pageState = this.pageState;
        RadioBClickListener pageStateOnNextClickAndroidxExtensionsDatabindingCallableClick = null;
        RadioCClickListener pageStateOnAddClickAndroidxExtensionsDatabindingCallableClick = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null handler both locals stay null and are applied below, clearing the
                // back button listener and the top bar back command.
                if (tabModel != null) {
                    // read tabModel::backClick
                    tabModelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit = tabModel.backClick;
                            if (buttonListener == null) {
                                buttonListener = new ButtonClickListener();
                            }
                        // The back button's listener forwards to the handler's onNextClick.
                        tabModelNextClickAndroidxExtensionsDatabindingCallableClick = buttonListener.bind(tabModel);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model both radio listeners stay null and are cleared below.
                if (pageState != null) {
                            if (radioCListener == null) {
                                radioCListener = new RadioCClickListener();
                            }
                        pageStateOnAddClickAndroidxExtensionsDatabindingCallableClick = radioCListener.bind(pageState);

                            if (radioBListener == null) {
                                radioBListener = new RadioBClickListener();
                            }
                        pageStateOnNextClickAndroidxExtensionsDatabindingCallableClick = radioBListener.bind(pageState);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.backButton.setOnClickListener(tabModelNextClickAndroidxExtensionsDatabindingCallableClick);
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, tabModelBackClickAndroidx3ExtensionsDatabindingCallableViewCallableUnit, (SafeConsumer<android.view.View>)null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // firstRadio forwards to the view model's onNextClick and secondRadio to its
            // onAddClick.
            this.firstRadio.setOnClickListener(pageStateOnNextClickAndroidxExtensionsDatabindingCallableClick);
            this.secondRadio.setOnClickListener(pageStateOnAddClickAndroidxExtensionsDatabindingCallableClick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots exist, so there is never a field change to handle.
        return false;
    }

    // callback impls
    public static class RadioCClickListener implements android.view.View.OnClickListener{
        private MenstrualStateViewModel value;
        /**
         * Returns null for a null value so setOnClickListener clears the listener; otherwise it
         * returns itself, now holding the new view model.
         */
        public RadioCClickListener bind(MenstrualStateViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Calls onAddClick on the view model held from the most recent bind.
            this.value.onAddClick(arg0); 
        }
    }
    public static class RadioBClickListener implements android.view.View.OnClickListener{
        private MenstrualStateViewModel value;
        /**
         * Same contract as RadioCClickListener.bind: null in, null out, otherwise itself.
         */
        public RadioBClickListener bind(MenstrualStateViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Calls onNextClick on the view model held from the most recent bind.
            this.value.onNextClick(arg0); 
        }
    }
    public static class ButtonClickListener implements android.view.View.OnClickListener{
        private MenstrualStateFragment.MenstrualStateClickHandler value;
        /**
         * Null in gives null out, so the back button loses its listener; otherwise it returns
         * itself holding the handler.
         */
        public ButtonClickListener bind(MenstrualStateFragment.MenstrualStateClickHandler value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Calls the handler's onNextClick for a back button click.
            this.value.onNextClick(arg0); 
        }
    }
}
