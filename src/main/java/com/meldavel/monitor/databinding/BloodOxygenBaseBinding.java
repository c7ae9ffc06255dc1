/*
 * Declares the view references and the two bindable variables shared by the blood oxygen fragment
 * binding. A concrete subclass looks the views up, passes them to the constructor, and implements
 * the two setters that feed its binding pass. Only the constructor writes the view fields, so they
 * stay fixed for the binding's life.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.library.view.NoScrollViewPager;

public abstract class BloodOxygenBaseBinding extends ViewDataBinding  {

    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView ivTemperatureSwitch;
    @NonNull
    public final LinearLayout llButtons;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout rlTestButton;
    @NonNull
    public final RelativeLayout rllytBloodOxygenProgress;
    @NonNull
    public final NoScrollViewPager vpBloodOxygenTest;
    // variables
    @Bindable
    protected com.meldavel.monitor.viewmodel.BloodOxygenPresenter viewModel;
    @Bindable
    protected com.meldavel.monitor.fragment.BloodOxygenFragment.UserPopupHandler fragment;

    /**
     * Views are passed by position in an order that differs from the field order: tvSubtitle and
     * tvTitle come first, and tvStatus and tvDescription come near the end. Several parameters
     * share the TextView or RelativeLayout type, so a subclass that swaps two of them still
     * compiles but binds the wrong view.
     */
    protected BloodOxygenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     TextView tvSubtitle, TextView tvTitle,
                                     ImageView ivTemperatureSwitch,
                                     LinearLayout llButtons,
                                     ProgressBar progressBar, RelativeLayout rlTestButton,
                                     RelativeLayout rllytBloodOxygenProgress,
                                     TextView tvStatus, TextView tvDescription,
                                     NoScrollViewPager vpBloodOxygenTest) {
        // _localFieldCount tells the base class how many observable slots updateRegistration may
        // use; FragmentBloodOxygenBinding passes 4.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDescription = tvDescription;
        this.tvStatus = tvStatus;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.ivTemperatureSwitch = ivTemperatureSwitch;
        this.llButtons = llButtons;
        this.progressBar = progressBar;
        this.rlTestButton = rlTestButton;
        this.rllytBloodOxygenProgress = rllytBloodOxygenProgress;
        this.vpBloodOxygenTest = vpBloodOxygenTest;
    }
    public abstract void setViewModel(@Nullable com.meldavel.monitor.viewmodel.BloodOxygenPresenter viewModel);

    public abstract void setFragment(@Nullable com.meldavel.monitor.fragment.BloodOxygenFragment.UserPopupHandler fragment);
}
