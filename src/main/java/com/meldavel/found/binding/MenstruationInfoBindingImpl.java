/*
 * Wires a menstruation info screen to two sources of clicks. A fragment handler drives the submit
 * button and the top bar's back command; a MenstrualPagerViewModel drives the two radio buttons,
 * the first calling onNextClick and the second onPrevClick. Each setter sets its own dirty bit and
 * requests a rebind. executeBindings reads and clears the bits under lock, then rebuilds only the
 * listeners whose source bit or the full-refresh bit 0x4 is set. Three reusable listener stubs,
 * one per target method, are kept across rebinds.
 */
package com.meldavel.found.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.found.R;
import com.meldavel.found.articledetail.MenstrualPagerViewModel;
import com.meldavel.found.fragment.MenstruationInfoFragment;

public class MenstruationInfoBindingImpl extends MenstruationInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the radio group and pager are found by id, at slots 5 and 6; slots 0 to 4 (root,
        // top bar, second radio, first radio, submit button) are located through layout tags.
        viewsWithIds.put(R.id.rg_menstral_base_info, 5);
        viewsWithIds.put(R.id.vp_menstral_base_info, 6);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // variables
    private ViewModelClickListener viewModelClickListener;
    /**
     * Listener for the first radio button; it calls the model's onNextClick, while
     * viewModelClickListener above calls onPrevClick.
     */
    private ViewModelSecondClickListener viewModelSecondClickListener;
    /**
     * Reused for the submit button across every handler change.
     */
    private HandlerClickListener handlerClickListener;

    public MenstruationInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root plus six views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private MenstruationInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[4]
                , (android.widget.RadioButton) bindings[3]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.RadioGroup) bindings[5]
                , (com.meldavel.library.view.TopBar) bindings[1]
                , (com.meldavel.library.view.NoScrollViewPager) bindings[6]
        );
        // Tags are cleared only on the views located through tags; the radio group and pager,
        // found by id, keep theirs.
        this.submitButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstRadio.setTag(null);
        this.secondRadio.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        // Queues the first bind, so all three listeners and the back command are applied once, as
        // null if no source has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-refresh bit 0x4, which both masks 0x5 and 0x6 include, so the
            // next bind refreshes every listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // presenter selects the handler and viewModel the view model. Any other id returns false
        // so the caller knows the variable was not taken.
        if (com.meldavel.found.FoundConstants.presenter == variableId) {
            // A value of the wrong type throws ClassCastException rather than returning false.
            setHandler((MenstruationInfoFragment.MenstruationInfoHandler) variable);
        } else if (com.meldavel.found.FoundConstants.viewModel == variableId) {
            setViewModel((MenstrualPagerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable MenstruationInfoFragment.MenstruationInfoHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            // Handler changes use bit 0x1, so they trigger only the 0x5 branches and leave the
            // radio listeners alone.
            mDirtyFlags |= 0x1L;
        }
        // Notifies under the presenter id, the same id setVariable maps to the handler.
        notifyPropertyChanged(com.meldavel.found.FoundConstants.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable MenstrualPagerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Model changes use bit 0x2, which only the 0x6 branches pick up.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.meldavel.found.FoundConstants.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear happen together under lock, so a setter that runs during this bind
            // leaves its bit for the next one.
            mDirtyFlags = 0;
        }
        // All outputs start null so a missing handler or model clears the matching listeners and
        // command.
        SafeConsumer<View> androidxDatabindingExpressionBackClickCommand = null;
        android.view.View.OnClickListener androidxDatabindingViewDataBindingSafeUnboxHandlerOnNextClick = null;
        com.meldavel.found.fragment.MenstruationInfoFragment.MenstruationInfoHandler handler = this.handler;
        android.view.View.OnClickListener androidxDatabindingViewDataBindingSafeUnboxViewModelOnNextClick = null;
        android.view.View.OnClickListener androidxDatabindingViewDataBindingSafeUnboxViewModelOnPrevClick = null;
        com.meldavel.found.articledetail.MenstrualPagerViewModel viewModel = this.viewModel;

        // 0x5 is handler bit 0x1 plus full-refresh 0x4; after setHandler alone the flags are 0x1,
        // so this branch runs and the 0x6 branch is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                if (handler != null) {
                    // read handler::backClickCommand
                    androidxDatabindingExpressionBackClickCommand = handler.backClickCommand;

                    // read handler::onNextClick
                    androidxDatabindingViewDataBindingSafeUnboxHandlerOnNextClick = (((handlerClickListener == null) ? (handlerClickListener = new HandlerClickListener()) : handlerClickListener).setHandler(handler));
                }

        }
        // 0x6 is model bit 0x2 plus full-refresh 0x4; after setViewModel alone (flags 0x2) only
        // this branch and its matching apply step run.
        if ((dirtyFlags & 0x6L) != 0) {



                // Both radio listeners come from the same model; with a null model both stay null
                // and are cleared below.
                if (viewModel != null) {
                    // read viewModel::onNextClick
                    androidxDatabindingViewDataBindingSafeUnboxViewModelOnNextClick = (((viewModelSecondClickListener == null) ? (viewModelSecondClickListener = new ViewModelSecondClickListener()) : viewModelSecondClickListener).setViewModel(viewModel));
                    // read viewModel::onPrevClick
                    androidxDatabindingViewDataBindingSafeUnboxViewModelOnPrevClick = (((viewModelClickListener == null) ? (viewModelClickListener = new ViewModelClickListener()) : viewModelClickListener).setViewModel(viewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // A null value here removes the button's click listener.
            this.submitButton.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxHandlerOnNextClick);
            // The top bar receives only a back command; the second command argument is passed as
            // null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, androidxDatabindingExpressionBackClickCommand, (SafeConsumer<View>) null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The first radio is tied to onNextClick and the second to onPrevClick, through the
            // stubs chosen above.
            this.firstRadio.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxViewModelOnNextClick);
            this.secondRadio.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxViewModelOnPrevClick);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the most recent non-null model, since executeBindings calls setViewModel only with
         * a non-null model.
         */
        private MenstrualPagerViewModel viewModel;

        public ViewModelClickListener setViewModel(MenstrualPagerViewModel viewModel) {
            this.viewModel = viewModel;
            // A null argument yields null so the caller can hand the result straight to
            // setOnClickListener.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Reached only while a non-null model is installed, since a null model removes the
            // listener.
            viewModel.onPrevClick(arg0);
        }
    }
    public static class ViewModelSecondClickListener implements android.view.View.OnClickListener{
        /**
         * Same model as viewModelClickListener, but this stub forwards to onNextClick.
         */
        private MenstrualPagerViewModel viewModel;

        public ViewModelSecondClickListener setViewModel(MenstrualPagerViewModel viewModel) {
            this.viewModel = viewModel;
            // Null in, null out, as in the other stubs.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Runs only while a non-null model is installed on the first radio button.
            viewModel.onNextClick(arg0);
        }
    }
    public static class HandlerClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the latest non-null handler for the submit button.
         */
        private MenstruationInfoFragment.MenstruationInfoHandler handler;

        public HandlerClickListener setHandler(MenstruationInfoFragment.MenstruationInfoHandler handler) {
            this.handler = handler;
            // Returns null for a null handler so the result can clear the button's listener.
            return handler == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Reached only while a non-null handler is installed, as a null handler removes the
            // listener.
            handler.onNextClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
