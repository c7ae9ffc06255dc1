/*
 * Doctor detail step of the informed-consent flow. The presenter, stored as viewModel, loads the
 * doctor's details into a head image and a web view. The empty view is shown when the request
 * subscribes and hidden once the details arrive. The forward-data flag buttonShow, which defaults
 * to true, controls both whether the bottom layout is visible and whether back pops the fragment
 * or finishes the activity. Next does nothing while the request is pending, shows an alert if it
 * failed, and otherwise records consent for the current gravida and finishes.
 */
package com.meldavel.monitor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.DoctorDetailInfo;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.dataprovider.database.GravidaDao;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.AlertDialogFragment;
import com.meldavel.monitor.R;
import com.meldavel.monitor.databinding.InformedConsentDoctorBindingBase;
import com.meldavel.monitor.viewmodel.InformedConsetDoctorContract;
import com.meldavel.monitor.viewmodel.InformedConsetDoctorPresenter;
import com.meldavel.okhttp.HttpObservable;

import io.reactivex.disposables.Disposable;

public class InformedConsentDoctorFragment extends PermissionCheckFragment implements InformedConsetDoctorContract.View {
    private InformedConsentDoctorBindingBase binding;
    private InformedConsetDoctorPresenter viewModel;
    /**
     * Defaults to true, which matches the visible bottom layout used when there is no forward
     * data.
     */
    private boolean buttonShown = true;
    private EmptyViewForIndicator emptyView;
    private AlertDialogFragment alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_informed_conset_doctor,
                container, false);
        viewModel = new InformedConsetDoctorPresenter(mActivity, this);
        binding.setPresenter(new DoctorClickHandler());
        binding.setViewModel(viewModel);
        bindLifecycle(viewModel);


        Bundle bundle = getForwardData();
        if (bundle != null) {
            // Falls back to true when the key is missing.
            buttonShown = bundle.getBoolean("buttonShow", true);
            if (buttonShown) {
                binding.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                binding.bottomLayout.setVisibility(View.GONE);
            }
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);



        // The cancel text is empty. Its tag, given in onNextClick, is matched in onDialogDone.
        alertDialog = AlertDialogFragment.newInstanceWithCancel(mActivity.getResources().getString(R.string.remind),
                mActivity.getResources().getString(R.string.you_are_not_monitor_user),
                mActivity.getResources().getString(R.string.confirm),
                "",
                false, false);

        emptyView = binding.emptyView;
        emptyView.setLoadingDrawable(new BallSpinFadeLoaderIndicator(),
                getResources().getColor(R.color.loading_color),
                mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size));

        // Tapping the empty view reruns the doctor-detail request.
        emptyView.setOnEmptyViewClickListener(this::onReloadClick);

        // Needs emptyView set just above, because the presenter drives it together with the image
        // and the web view.
        viewModel.bindViews(binding.headImage, binding.webView, emptyView);
    }

    private void onReloadClick(View view) {
        viewModel.loadDoctorDetail();
    }

    @Override
    public HttpObservable<DoctorDetailInfo> getDoctorDetailObserver() {
        // onNext sends the result to handleDoctorDetail, which calls super.onNext and then hides
        // the empty view. onError only calls super, so these overrides leave the empty view as it
        // is after a failure.
        return new HttpObservable<DoctorDetailInfo>() {
            @Override
            public void onNext(DoctorDetailInfo doctorDetailInfo) {
                handleDoctorDetail(doctorDetailInfo);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The empty view is shown as soon as the request subscribes, and stays until
                // handleDoctorDetail hides it.
                emptyView.show(1);
            }

            public void handleDoctorDetail(DoctorDetailInfo doctorDetailInfo) {
                super.onNext(doctorDetailInfo);
                emptyView.hidden();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
    }

    @Override
    public void onDialogDone(String tag, boolean ok, int returnCode)
    {
        super.onDialogDone(tag, ok, returnCode);
        // Only the positive button of the not-monitor-user alert finishes the activity. Other tags
        // and buttons just go to super.
        if(tag.equals("alert-dialog-not_monitor_user") && returnCode == DialogInterface.BUTTON_POSITIVE)
        {
            mActivity.finish();
        }
    }

    public class DoctorClickHandler {
        private void onBackClick(View view) throws Exception {
            if (buttonShown) {
                backFragment();
            } else {
                getActivity().finish();
            }
        }

        public void onNextClick(View view) {
            // Taps are ignored until the detail request has finished.
            if (!viewModel.isRequestDone()) {
                return;
            }
            if (viewModel.isLoadFailed()) {
                //显示对话框
                alertDialog.show(getChildFragmentManager(), "alert-dialog-not_monitor_user");
            } else {
                GravidaDao gravidaDao = new GravidaDao();
                Gravida gravida = GravidaDao.getCurrentGravida();
                // Result code 999 is set only when the consent-state update returns true. The
                // activity finishes either way.
                if(gravidaDao.updateInformedConsentState(gravida.getGravidaId(), true))
                {
                    mActivity.setResult(999);
                }

                mActivity.finish();
            }
        }

        /**
         * Closing finishes the activity without touching the stored consent state.
         */
        public void onCloseClick(View view) {
            mActivity.finish();
        }

        public final SafeConsumer<View> backClick =
                new SafeConsumer<>(DoctorClickHandler.this::onBackClick);
    }


}
