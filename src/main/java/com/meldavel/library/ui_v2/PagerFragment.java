/*
 * A generic fragment that shows a pull-to-refresh list, binds it to a view model, and maps page
 * states (loading, empty, error, succeeded) onto the screen. onCreateView inflates the binding,
 * resolves and observes the view model, then installs the refresh header. onActivityCreated enters
 * LOADING, which starts an automatic refresh, and every refresh start calls the onRefresh hook for
 * subclasses. States posted by the view model reach setState through a LiveData observer. The
 * empty and error overlays are inflated from ViewStubs on first use and become visible half a
 * second after they are requested.
 */
package com.meldavel.library.ui_v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.R;
import com.meldavel.library.databinding.RefreshListBinding;
import com.meldavel.library.bean.SbackbarEntity;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.MyRecyclerViewHeader;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class PagerFragment<VM extends BaseViewModel> extends RxLifecycleFragment {

    protected RefreshListBinding binding;

    protected VM viewModel;

    private LoadingDialogFragment loadingDialog;

    private PagerState state;

    private View emptyView;

    private View errorView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The binding must exist before initViewModel, which sets its lifecycle owner. The view
        // model must exist before observeViewModel, so these three calls must keep this order.
        binding = (RefreshListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_recycler, container, false);

        initViewModel();

        observeViewModel();

        initRefreshHeader();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setState(PagerState.LOADING);
    }

    private void initRefreshHeader() {
        MyRecyclerViewHeader header = new MyRecyclerViewHeader(getContext());
        binding.refreshLayout.addPtrUIHandler(header);
        binding.refreshLayout.setHeaderView(header);
        binding.refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Both overlays are hidden when a pull starts, so the header and the list are not
                // covered while loading.
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                onRefresh();
            }
        });
    }

    private void initViewModel() {

        // A subclass can assign the protected viewModel field before onCreateView to skip the
        // reflective lookup below.
        if (viewModel == null) {

            Class<VM> viewModelType;

            // Only the runtime class's immediate superclass is read. For class BookList extends
            // PagerFragment<BookVM>, the first type argument is BookVM. A non-generic direct
            // superclass falls back to BaseViewModel.
            Type superclass = getClass().getGenericSuperclass();

            if (superclass instanceof ParameterizedType) {

                viewModelType = (Class<VM>) ((ParameterizedType) superclass).getActualTypeArguments()[0];

            } else {

                viewModelType = (Class<VM>) BaseViewModel.class;
            }

            // The provider is scoped to this fragment, so the same instance comes back after a
            // configuration change.
            viewModel = ViewModelProviders.of(this).get(viewModelType);
        }

        binding.setLifecycleOwner(this);

        // Registering the view model as an observer drives its @OnLifecycleEvent methods, which
        // feed its Rx lifecycle stream.
        getLifecycle().addObserver(viewModel);
    }

    /**
     * This hook does nothing by default. It runs at the start of each refresh, whether the user
     * pulls or autoRefresh triggers it.
     */
    protected void onRefresh() {

    }

    /**
     * 设置视图的状态
     *
     * @param state 状态
     */
    public void setState(PagerState state) {

        this.state = state;

        // The state must be non-null, because switching on an enum dereferences it.
        switch (state) {

            case EMPTY:
                showEmptyState();
                binding.refreshLayout.refreshComplete();
                break;

            case ERROR:
                showErrorState();
                binding.refreshLayout.refreshComplete();
                break;

            case LOADING:
                // This is queued with post rather than run at once, so the auto refresh happens
                // after the current pass of the main thread's message loop.
                binding.refreshLayout.post(this::autoRefresh);
                break;

            case SUCCEED:

                binding.refreshLayout.refreshComplete();

                // Success with an empty adapter becomes EMPTY. The recursive call overwrites the
                // state field, so a SUCCEED with zero items ends as EMPTY.
                if (!hasData()) {
                    setState(PagerState.EMPTY);
                    return;
                }

                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                break;
        }
    }

    private void autoRefresh() {
        binding.refreshLayout.autoRefresh();
    }

    private void showEmptyState() {

        // A ViewStub can inflate only once, so the inflated view is cached and reused. It starts
        // GONE until the delayed reveal.
        if (emptyView == null) {

            ViewStub emptyStub = binding.getRoot().findViewById(R.id.vs_empty);
            emptyView = emptyStub.inflate();
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(this::onEmptyRetryClick);
        }

        // The reveal is delayed 500 ms. Tapping the overlay restarts a refresh through
        // onEmptyRetryClick.
        emptyView.postDelayed(this::revealEmptyView, 500L);

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

    }

    private void onEmptyRetryClick(View view) {
        binding.refreshLayout.autoRefresh();
    }

    private void revealEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {

        // When the list already holds items, a failure keeps them on screen: the state switches to
        // SUCCEED and a snackbar appears instead of the error page. For example, a refresh that
        // fails with 20 items shown leaves those 20 visible.
        if (hasData()) {
            setState(PagerState.SUCCEED);
            SnackbarUtils.showSnackbar(getActivity(), "无可用网络，请重试", 0, -2);
            return;
        }

        // The error view is inflated once and cached, like the empty view.
        if (errorView == null) {
            ViewStub errorStub = binding.getRoot().findViewById(R.id.vs_error_refresh);
            errorView = errorStub.inflate();
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(this::onErrorRetryClick);
        }

        errorView.postDelayed(this::revealErrorView, 500L);

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void onErrorRetryClick(View view) {
        binding.refreshLayout.autoRefresh();
    }

    private void revealErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    private boolean hasData() {

        // Only a BaseQuickAdapter is counted. A missing adapter or any other adapter type reports
        // no data, so SUCCEED then always turns into EMPTY.
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();

        if (adapter instanceof BaseQuickAdapter) {

            return ((BaseQuickAdapter) adapter).getData().size() != 0;
        }

        return false;
    }

    private void onFinish(Void v) {
        // A finish signal closes the host activity.
        getActivity().finish();
    }

    private void observeViewModel() {

        // Each observer is bound to this fragment's lifecycle, so signals are delivered only while
        // it is at least started.
        viewModel.getFinishSignal().observe(this, this::onFinish);

        viewModel.getBackSignal().observe(this, this::onBackSignal);

        viewModel.getSnackbarEvents().observe(this, this::showSnackbar);

        viewModel.getDialogMessages().observe(this, this::showLoadingDialog);

        viewModel.getHideDialogSignal().observe(this, this::dismissLoadingDialog);

        // Every state posted by the view model is forwarded unchanged to setState.
        viewModel.getStateLiveData().observe(this, new Observer<PagerState>() {

            @Override
            public void onChanged(@Nullable PagerState pagerState) {
                dispatchState(pagerState);
            }

            public void dispatchState(@Nullable PagerState pagerState) {
                setState(pagerState);
            }
        });
    }

    private void onBackSignal(Void Void) {
        getActivity().onBackPressed();
    }

    private void showSnackbar(SbackbarEntity entity) {
        SnackbarUtils.showSnackbar(getActivity(), entity.getText(), entity.getDuration(), entity.getStyle());
    }

    private void showLoadingDialog(String msg) {

        // The dialog is built once, with the first message. Later messages are passed through
        // showWithMessage on the same instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(), msg, getResources().getColor(R.color.alert_loading_dialog_color), false);
        }

        loadingDialog.showWithMessage(getChildFragmentManager(), null, msg);
    }

    private void dismissLoadingDialog(Void Void) {

        if (loadingDialog != null) {
            // State loss is allowed, so dismissing still works after the fragment's state has been
            // saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
