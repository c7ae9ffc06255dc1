/*
 * Shows the user's list of medical logs, with the loading and reload logic kept in the view model
 * and the progress dialog kept here. The view model gets this fragment as its contract view and
 * subscribes with the observer from getMedicalHistoryObserver, whose callbacks show and hide the
 * dialog. The list is loaded again when the empty view is tapped or when a page returning here
 * sets history_refresh. Both the header back command and the hardware Back key finish the
 * activity.
 */
package com.meldavel.my.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.my.R;
import com.meldavel.my.bean.MedicalLog;
import com.meldavel.my.databinding.AbstractMedicalHistoryBinding;
import com.meldavel.my.viewmodel.GetMedicalHistoryContract;
import com.meldavel.my.viewmodel.MedicalHistoryViewModel;
import com.meldavel.okhttp.HttpObservable;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MedicalHistoryFragment extends PermissionCheckFragment implements GetMedicalHistoryContract.View {

    private MedicalHistoryViewModel viewModel;
    private AbstractMedicalHistoryBinding binding;
    /**
     * Created in setupViews, after the view exists; the observer's callbacks use it, so no request
     * may start before onActivityCreatedProxy.
     */
    private LoadingDialogFragment loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_medical_history, container, false);
        viewModel = new MedicalHistoryViewModel(mActivity, this);

        binding.setMedicalHistoryModel(new MedicalHistoryClickHandler());
        binding.setMedicalHistoryViewModel(viewModel);
        bindLifecycle(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(@Nullable Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        loadingDialog = LoadingDialogFragment.createWithSize(new BallSpinFadeLoaderIndicator(), "", getResources().getColor(R.color.head_bgcolor)
                , mActivity.getResources().getDimensionPixelSize(R.dimen.device_loading_size), false);
        viewModel.bindViews(binding.recyclerView, binding.emptyView);

        binding.emptyView.setOnEmptyViewClickListener(v -> onEmptyViewClick(v));
    }

    private void onEmptyViewClick(View v) {
        viewModel.loadMedicalHistory();
    }

    @Override
    public void onInitial() {
        super.onInitial();

        //判断本地的病例记录列表是否需要刷新
        Bundle backData = getBackData();
        // Back data only carries values set by a page that returned here; a null bundle, or a
        // missing flag that defaults to false, keeps the list as it is.
        if (backData != null){
            boolean isNeedRefresh = backData.getBoolean("history_refresh",false);
            if (isNeedRefresh){
                viewModel.loadMedicalHistory();
            }
        }
    }

    @Override
    public HttpObservable<List<MedicalLog>> getMedicalHistoryObserver() {
        // A new observer on every call: subscribing shows the dialog under a fixed tag, and both
        // success and error dismiss it, allowing state loss so dismissal still goes through after
        // the fragment's state is saved.
        return new HttpObservable<List<MedicalLog>>() {
            @Override
            public void onNext(List<MedicalLog> result) {
                super.onNext(result);
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingDialog.showWithMessage(getChildFragmentManager(), "alert-dialog-my-medical-history", mActivity.getResources().getString(R.string.please_wait));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingDialog.dismissAllowingStateLoss();
            }
        };
    }

    public class MedicalHistoryClickHandler {
        public final SafeConsumer<View> backCommand;
        public final SafeConsumer<View> addCommand;

        public MedicalHistoryClickHandler() {
            backCommand = new SafeConsumer<>(v -> onBackClick(v));
            addCommand = new SafeConsumer<>(v -> onAddClick(v));
        }

        private void onBackClick(View v) throws Exception {
            mActivity.finish();
        }

        private void onAddClick(View v) throws Exception {
            // A page that comes back with history_refresh true in its back data makes onInitial
            // reload the list.
            forwardFragment(MedicalRecordFragment.class);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down event is consumed, so the matching key-up and all other keys still
        // reach the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mActivity.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
