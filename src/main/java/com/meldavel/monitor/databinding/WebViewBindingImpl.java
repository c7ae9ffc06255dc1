/*
 * Binds a web-view layout to a BackClickHandler. mapBindings finds the root LinearLayout and the
 * TopBar, and locates the ProgressWebView by its resource id. Each rebind passes the handler's
 * backAction to the top bar. Nothing is observed, so rebinding happens only after setWebViewModel
 * sets bit 0x1 or invalidateAll sets bit 0x2.
 */
package com.meldavel.monitor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.ProgressWebView;
import com.meldavel.library.view.TopBar;
import com.meldavel.monitor.BindingVariables;
import com.meldavel.monitor.R;
import com.meldavel.monitor.fragment.FolicAcidFragment.BackClickHandler;

public class WebViewBindingImpl extends WebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The web view is placed into slot 2 by its resource id, and the constructor does not
        // clear its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wv_folic, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public WebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: 0 root LinearLayout, 1 TopBar, 2 ProgressWebView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TopBar) bindings[1]
            , (ProgressWebView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
     * Uses the shared viewModel id and accepts only that id. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setWebViewModel((BackClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies observers of the viewModel property and requests a rebind.
     */
    @Override
    public void setWebViewModel(@Nullable BackClickHandler WebViewModel) {
        this.mWebViewModel = WebViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Any pending bit (mask 0x3) rereads backAction and rebinds the top bar. A null handler binds
     * a null back action.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.meldavel.framework.binding.command.SafeConsumer webViewModelBackAction = null;
        BackClickHandler webViewModel = mWebViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                if (webViewModel != null) {
                    // read webViewModel.backAction
                    webViewModelBackAction = webViewModel.backAction;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The raw SafeConsumer type means backAction's type argument is not checked at this
            // call. The third command is always null.
            com.meldavel.library.util.databinding.bindingadapter.topbar.TopBarBindingAdapter.bindTopBarClickCommands(this.topBar, webViewModelBackAction, (com.meldavel.framework.binding.command.SafeConsumer) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
