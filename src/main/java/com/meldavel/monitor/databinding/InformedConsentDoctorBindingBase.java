/*
 * Declares the typed view references of the informed-consent doctor layout and two bindable
 * variables: a click handler kept as presenter and an InformedConsetDoctorPresenter kept as
 * viewModel. Subclasses supply the views through the constructor and implement both setters.
 */
package com.meldavel.monitor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.meldavel.framework.view.CircleImageView;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.view.ProgressWebView;
import com.meldavel.monitor.fragment.InformedConsentDoctorFragment;
import com.meldavel.monitor.viewmodel.InformedConsetDoctorPresenter;

public abstract class InformedConsentDoctorBindingBase extends ViewDataBinding {

    /**
     * InformedConsentDoctorBinding.executeBindings reads this to build the button and top bar
     * commands.
     */
    @Bindable
    protected InformedConsentDoctorFragment.DoctorClickHandler presenter;

    /**
     * Source of the remind text, doctor name and error icon fields that are observed and read
     * during a bind.
     */
    @Bindable
    protected InformedConsetDoctorPresenter viewModel;

    @NonNull
    public final EmptyViewForIndicator emptyView;

    @NonNull
    public final CircleImageView headImage;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView doctorNameText;

    @NonNull
    public final TextView doctorTitleText;

    @NonNull
    public final ProgressWebView webView;

    /**
     * localFieldCount goes to ViewDataBinding to size its observed-field table; the views are
     * stored exactly as passed.
     */
    protected InformedConsentDoctorBindingBase(Object bindingComponent, View root, int localFieldCount,
        EmptyViewForIndicator emptyView, CircleImageView headImage, LinearLayout bottomLayout,
        TextView doctorNameText, TextView doctorTitleText, ProgressWebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.emptyView = emptyView;
        this.headImage = headImage;
        this.bottomLayout = bottomLayout;
        this.doctorNameText = doctorNameText;
        this.doctorTitleText = doctorTitleText;
        this.webView = webView;
    }

    public abstract void setPresenter(@Nullable InformedConsentDoctorFragment.DoctorClickHandler presenter);

    public abstract void setViewModel(@Nullable InformedConsetDoctorPresenter viewModel);
}
