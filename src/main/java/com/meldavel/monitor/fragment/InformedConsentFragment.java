/*
 * First informed-consent page, which shows the agreement in a web view through AgreementViewModel.
 * The web view is handed to the view model in onActivityCreatedProxy, after onCreateView has
 * created the binding. Next moves on to InformedConsentDoctorFragment, and decline or cancel
 * finish the activity.
 */
package com.meldavel.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.BaseWebViewBinding;
import com.meldavel.monitor.viewmodel.AgreementViewModel;

public class InformedConsentFragment extends PermissionCheckFragment{
    private BaseWebViewBinding binding;
    private AgreementViewModel viewModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_informed_conset_agreement,
                container, false);

        viewModel = new AgreementViewModel(mActivity);

        binding.setHandler(new AgreementClickHandler());
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        bindAgreement();
    }

    private void bindAgreement() {
        // Needs the binding from onCreateView, so it must not run before the view exists.
        viewModel.bindWebView(binding.webView);
    }

    public class AgreementClickHandler {
        private void onCancelClick(View view) throws Exception {
            mActivity.finish();
        }

        public void onNextClick(View view) {
            // Opens the doctor-detail step inside this activity's fragment flow.
            forwardFragment(InformedConsentDoctorFragment.class);
        }

        public void onDeclineClick(View view) {
            mActivity.finish();
        }

        /**
         * nextClick wraps onCancelClick, so invoking it finishes the activity. Moving forward
         * happens only through onNextClick.
         */
        public final SafeConsumer<View> nextClick =
                new SafeConsumer<>(AgreementClickHandler.this::onCancelClick);
    }
}
