/*
 * Base screen for a pull-to-refresh list: a top bar over a refresh layout that wraps a
 * RecyclerView, with empty and error placeholders from view stubs. setState drives the refresh
 * layout. LOADING starts an automatic refresh, whose begin callback hides the placeholders and
 * calls loadData, and SUCCEED, ERROR and EMPTY end it. Whether the list has rows decides the
 * outcome: a success with no rows becomes EMPTY, and an error with rows keeps the list and shows a
 * snackbar. The view model comes from the superclass's type argument, and its LiveData streams are
 * observed for state, dialogs, snackbars and closing.
 */
package com.meldavel.library.ui_v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavel.library.R;
import com.meldavel.library.databinding.RefreshRecyclerBinding;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.MyRecyclerViewHeader;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RecyclerActivity<VM extends BaseViewModel> extends BaseActivity {
    private PagerState state;
    protected RefreshRecyclerBinding mBinding;

    private View emptyView;
    private View errorView;
    /**
     * These runnables are kept in fields so that onRefreshBegin can cancel exactly these pending
     * posts.
     */
    private final Runnable showEmptyRunnable = () -> emptyView.setVisibility(View.VISIBLE);
    private final Runnable showErrorRunnable = () -> errorView.setVisibility(View.VISIBLE);
    private LoadingDialogFragment mLoadingDialog;

    protected VM mViewModel;
    private String errorText;
    private String emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_recycler, null, false);
        setContentView(mBinding.getRoot());
        initViewDataBinding();
        setTitle(setTitleConfig());
        setState(PagerState.LOADING);
        registerUIChangeLiveDataCallBack();
        initView();
    }

    protected void setTitle(TopBarConfig barConfig) {
        if (barConfig == null) {
            mBinding.topBar.setVisibility(View.GONE);
        } else {
            mBinding.topBar.setVisibility(View.VISIBLE);
            mBinding.topBar.setOnTopBarClickListener(barConfig.getListener());
            if (barConfig.getLeftIconRes() > 0) {
                mBinding.topBar.setLeftButtonBackgroundResources(barConfig.getLeftIconRes());
            }
            if (barConfig.getRightIconRes() > 0) {
                mBinding.topBar.setRighftButtonBackgroundResources(barConfig.getRightIconRes());
            }

            if (!TextUtils.isEmpty(barConfig.getRightText())) {
                mBinding.topBar.setRightButtonText(barConfig.getRightText());
            }
            mBinding.topBar.setTitle(barConfig.getTitle());
        }
    }

    protected abstract TopBarConfig setTitleConfig();

    public void setState(PagerState state) {
        this.state = state;
        switch (state) {
            case UNKNOWN:
                break;
            case LOADING:
                // Posting runs the refresh after onCreate returns, by which point initView has set
                // the handler that calls loadData.
                mBinding.refreshLayout.post(() -> mBinding.refreshLayout.autoRefresh());
                break;
            case ERROR:
                // showError may itself switch to SUCCEED when rows exist, so the stored state
                // after an ERROR call can be SUCCEED, and refreshComplete then runs once in each
                // branch.
                showError();
                mBinding.refreshLayout.refreshComplete();
                break;
            case SUCCEED:
                // For example, a load that leaves the adapter with 0 rows calls setState(SUCCEED),
                // which ends the refresh and then calls setState(EMPTY).
                mBinding.refreshLayout.refreshComplete();
                if (!hasData()) {
                    setState(PagerState.EMPTY);
                }
                break;
            case EMPTY:
                showEmpty();
                mBinding.refreshLayout.refreshComplete();
                break;
            case TIME_OUT:
                break;
        }
    }

    private void showEmpty() {
        if (emptyView == null) {
            ViewStub stub = mBinding.getRoot().findViewById(R.id.vs_empty);
            emptyView = stub.inflate();
            // Hidden right after inflation; it appears only when the delayed runnable fires.
            emptyView.setVisibility(View.GONE);
            // Tapping the placeholder starts a refresh, which goes through onRefreshBegin and
            // loadData.
            emptyView.setOnClickListener(v -> mBinding.refreshLayout.autoRefresh());
        }
        // The placeholder appears 500 ms later, unless a new refresh begins first and removes the
        // post.
        emptyView.postDelayed(showEmptyRunnable, 500);

        if (errorView != null) errorView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(emptyText)) {
            TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
            tvEmpty.setText(emptyText);
        }
    }

    private void showError() {
        // When rows are already on screen, a failure keeps the list: the state becomes SUCCEED,
        // which also ends the refresh, and a fixed snackbar message is shown instead of the error
        // view.
        if (hasData()) {
            setState(PagerState.SUCCEED);
            SnackbarUtils.showSnackbar(this, "无可用网络，请重试", 0, -2);
            return;
        }

        if (errorView == null) {
            ViewStub stub = mBinding.getRoot().findViewById(R.id.vs_error_refresh);
            errorView = stub.inflate();
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener((v) -> mBinding.refreshLayout.autoRefresh());
        }
        // Uses the same 500 ms delayed reveal as the empty view.
        errorView.postDelayed(showErrorRunnable, 500);

        if (emptyView != null) emptyView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(errorText)) {
            TextView tvError = errorView.findViewById(R.id.tv_error_text);
            tvError.setText(errorText);
        }
    }

    /**
     * Only a BaseQuickAdapter is counted; a missing adapter or any other adapter type reports no
     * data, even if it has items.
     */
    private boolean hasData() {
        RecyclerView.Adapter adapter = mBinding.recyclerView.getAdapter();
        boolean hasData = false;
        if (adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter quickAdapter = (BaseQuickAdapter) adapter;
            hasData = quickAdapter.getData().size() != 0;
        }
        return hasData;
    }

    /**
     * Returns the last state stored by setState, after any switch to EMPTY or SUCCEED.
     */
    public PagerState getState() {
        return this.state;
    }

    private void initViewDataBinding() {
        // A subclass may assign mViewModel before onCreate; otherwise it is fetched through
        // ViewModelProviders.
        if (mViewModel == null) {
            Class modelClass;
            // Only the immediate superclass is inspected, so the type argument must be given by
            // the class that extends RecyclerActivity directly.
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                //如果没有指定泛型参数，则默认使用BaseViewModel
                modelClass = BaseViewModel.class;
            }
            mViewModel = (VM) ViewModelProviders.of(this)
                    .get(modelClass);
        }
        mBinding.setLifecycleOwner(this);
        getLifecycle().addObserver(mViewModel);
    }

    private void registerUIChangeLiveDataCallBack() {
        mViewModel.getFinishSignal().observe(this, v -> finish());
        mViewModel.getBackSignal().observe(this, v -> onBackPressed());
        mViewModel.getSnackbarEvents().observe(this, entity -> SnackbarUtils.showSnackbar(this, entity.getText(), entity.getDuration(), entity.getStyle()));
        mViewModel.getDialogMessages().observe(this, (msg) -> {
            // Each message replaces any open dialog with a new one instead of reusing it.
            if (mLoadingDialog != null) mLoadingDialog.dismissAllowingStateLoss();
            mLoadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(), msg
                    , getResources().getColor(R.color.alert_loading_dialog_color)
                    , false);
            mLoadingDialog.show(getSupportFragmentManager(), null);
        });
        mViewModel.getHideDialogSignal().observe(this, v -> {
            if (mLoadingDialog != null) mLoadingDialog.dismissAllowingStateLoss();
        });

        mViewModel.getStateLiveData().observe(this, new androidx.lifecycle.Observer<PagerState>() {
            @Override
            public void onChanged(@Nullable PagerState pagerState) {
                applyState(pagerState);
            }

            public void applyState(@Nullable PagerState pagerState) {
                setState(pagerState);
            }
        });
    }

    private void initView() {
        MyRecyclerViewHeader header = new MyRecyclerViewHeader(this);
        mBinding.refreshLayout.addPtrUIHandler(header);
        mBinding.refreshLayout.setHeaderView(header);
        mBinding.refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Cancelling the pending reveal runnables stops a placeholder from the previous
                // result from appearing over the new load.
                if (emptyView != null) {
                    emptyView.removeCallbacks(showEmptyRunnable);
                    emptyView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.removeCallbacks(showErrorRunnable);
                    errorView.setVisibility(View.GONE);
                }
                loadData();
            }
        });
    }

    /**
     * Empty hook run at the start of each refresh; subclasses fetch data here and report the
     * outcome through setState.
     */
    protected void loadData() {
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
}
