/*
 * Base screen that wraps a subclass's data-bound layout in a shared frame with a top bar and
 * placeholder views for loading, empty and error states. onCreate builds the frame and gets the
 * view model from the class's type arguments. It then observes the view model's LiveData streams
 * and calls loadData. Those streams drive the visible state, snackbars, a loading dialog,
 * navigation, results and refreshes. Each placeholder comes from a view stub and is inflated the
 * first time its state is shown.
 */
package com.meldavel.library.ui_v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.meldavel.library.R;
import com.meldavel.library.databinding.ContainerStatusBinding;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui_v2.generic.TypeResolver;
import com.meldavel.library.ui_v2.viewmodel.BaseViewModel;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.dialog.LoadingDialogFragment;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class LoadingActivity<VM extends BaseViewModel, SV extends ViewDataBinding> extends BaseActivity {
    /**
     * Last state passed to setState; showLoading reads it to decide whether to do anything.
     */
    protected PagerState state;
    protected ContainerStatusBinding mBaseBinding;
    private View emptyView;
    private View errorView;
    private LoadingDialogFragment mLoadingDialog;
    private String errorText;
    private String emptyText;
    private View loadingView;
    private GifImageView mIvLoad;
    private GifDrawable mGifDrawable;
    protected VM mViewModel;
    protected SV mBindingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both bindings are inflated without a parent; the subclass root is stretched to fill the
        // container and added to it before the frame becomes the content view.
        mBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_loading, null, false);
        mBindingView = DataBindingUtil.inflate(getLayoutInflater(), setContentViewId(), null, false);

        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mBindingView.getRoot().setLayoutParams(layoutParams);
        mBaseBinding.container.addView(mBindingView.getRoot());

        setContentView(mBaseBinding.getRoot());
        // Order matters: the view model must exist before its streams are observed, and
        // setContentView must come before setState because the show methods look up stubs by id.
        initViewModel();
        setTitle(setTitleConfig());
        setState(PagerState.UNKNOWN);
        registerUIChangeLiveDataCallBack();
        loadData();
    }

    /**
     * A null config hides the bar. Icon resources are applied only when positive and the right
     * text only when non-empty, so zero or empty values leave the bar's own defaults; the title is
     * always set.
     */
    protected void setTitle(TopBarConfig barConfig) {
        if (barConfig == null) {
            mBaseBinding.topBar.setVisibility(View.GONE);
        } else {
            mBaseBinding.topBar.setVisibility(View.VISIBLE);
            mBaseBinding.topBar.setOnTopBarClickListener(barConfig.getListener());
            if (barConfig.getLeftIconRes() > 0) {
                mBaseBinding.topBar.setLeftButtonBackgroundResources(barConfig.getLeftIconRes());
            }
            if (barConfig.getRightIconRes() > 0) {
                mBaseBinding.topBar.setRighftButtonBackgroundResources(barConfig.getRightIconRes());
            }

            if (!TextUtils.isEmpty(barConfig.getRightText())) {
                mBaseBinding.topBar.setRightButtonText(barConfig.getRightText());
            }
            mBaseBinding.topBar.setTitle(barConfig.getTitle());
        }
    }

    /**
     * Subclasses return the binding variable id that should receive the view model; the default is
     * 0.
     */
    protected int initVariableId() {
        return 0;
    }

    private void initViewModel() {
        // When TypeResolver returns null, no view model is fetched here.
        Class modelClass = TypeResolver.resolveTypeArgument(this);
        if (modelClass != null) {
            mViewModel = (VM) ViewModelProviders.of(this)
                    .get(modelClass);
            getLifecycle().addObserver(mViewModel);
        }
        mBindingView.setVariable(initVariableId(), mViewModel);
        mBindingView.setLifecycleOwner(this);
        getLifecycle().addObserver(mViewModel);
    }

    /**
     * UNKNOWN and TIME_OUT only record the state; the other cases switch which of content,
     * loading, empty and error is visible.
     */
    public void setState(PagerState state) {
        this.state = state;
        switch (state) {
            case UNKNOWN:
                break;
            case LOADING:
                showLoading();
                break;
            case ERROR:
                showError();
                break;
            case SUCCEED:
                showContentView();
                break;
            case EMPTY:
                showEmpty();
                break;
            case TIME_OUT:
                break;
        }
    }

    private void showEmpty() {
        if (emptyView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_empty);
            // A ViewStub can inflate only once and is replaced by its layout, so the result is
            // cached in emptyView and the stub is looked up only on the first call.
            emptyView = stub.inflate();
            // Tapping the empty placeholder shows the spinner and calls onRefresh, which by
            // default calls loadData again.
            emptyView.setOnClickListener(v -> {
                showLoading();
                onRefresh();
            });
        }
        emptyView.setVisibility(View.VISIBLE);
        if (mBindingView.getRoot().getVisibility() != View.GONE) {
            mBindingView.getRoot().setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (errorView != null) errorView.setVisibility(View.GONE);
        // Text is applied only when setEmptyText stored a non-empty string before this call;
        // otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(emptyText)) {
            TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
            tvEmpty.setText(emptyText);
        }
    }

    private void showLoading() {
        // setState stores the new state before calling this, so setState(LOADING) passes the
        // check, and so does a placeholder tap while the state is EMPTY or ERROR; it skips only
        // when content is already showing, so a reload does not hide it.
        if (state != PagerState.SUCCEED) {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            if (loadingView == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.vs_loading);
                loadingView = stub.inflate();
                // The GIF target is looked up only here, when the loading stub is first inflated.
                mIvLoad = loadingView.findViewById(R.id.iv_load);
            }
            if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
            }

            if (mBindingView.getRoot().getVisibility() != View.GONE) {
                mBindingView.getRoot().setVisibility(View.GONE);
            }

            if (errorView != null) errorView.setVisibility(View.GONE);

            try {
                // If decoding fails, the stack trace is printed and the loading view stays visible
                // without the animation.
                mGifDrawable = new GifDrawable(getResources(), R.drawable.ic_refresh_header);
                mGifDrawable.setLoopCount(0xFFFF);
                mIvLoad.setImageDrawable(mGifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showContentView() {
        if (loadingView != null && loadingView.getVisibility() != View.GONE)
            loadingView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);

        if (mBindingView.getRoot().getVisibility() != View.VISIBLE) {
            mBindingView.getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void showError() {
        if (errorView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_error_refresh);
            errorView = stub.inflate();
            errorView.setOnClickListener((v) -> {
                showLoading();
                onRefresh();
            });
        }
        errorView.setVisibility(View.VISIBLE);
        if (mBindingView.getRoot().getVisibility() != View.GONE) {
            mBindingView.getRoot().setVisibility(View.GONE);
        }

        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);

        // As with the empty text, only a non-empty setErrorText value replaces the layout's
        // message.
        if (!TextUtils.isEmpty(errorText)) {
            TextView tvError = errorView.findViewById(R.id.tv_error_text);
            tvError.setText(errorText);
        }
    }


    public void showWranSnack(String msg) {
        SnackbarUtils.showSnackbar(this, msg, 0, -1);
    }

    private void registerUIChangeLiveDataCallBack() {
        // Each observer is tied to this activity's lifecycle, so it gets events only while the
        // activity is started and is removed when it is destroyed.
        mViewModel.getFinishSignal().observe(this, v -> finish());
        mViewModel.getBackSignal().observe(this, v -> onBackPressed());
        mViewModel.getSnackbarEvents().observe(this, entity -> SnackbarUtils.showSnackbar(this, entity.getText(), entity.getDuration(), entity.getStyle()));
        mViewModel.getDialogMessages().observe(this, (msg) -> {
            // The dialog is built once with the first message; later messages reuse it and only
            // change the text shown.
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(), msg
                        , getResources().getColor(R.color.alert_loading_dialog_color)
                        , false);
            }
            mLoadingDialog.showWithMessage(getSupportFragmentManager(), null, msg);
        });
        mViewModel.getHideDialogSignal().observe(this, v -> {
            if (mLoadingDialog != null) mLoadingDialog.dismissAllowingStateLoss();
        });

        mViewModel.getStateLiveData().observe(this, this::setState);

        mViewModel.getNavigationEvents().observe(this, (paramters -> {
            if (paramters != null) {
                // Navigation events are maps that carry the target class under "class" and
                // optional extras under "bundle"; a null map is ignored.
                Class clz = (Class) paramters.get("class");
                Intent intent = new Intent(this, clz);
                Bundle bundle = (Bundle) paramters.get("bundle");
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }
        }));

        mViewModel.getIntentEvents().observe(this, (Intent intent) -> {
            // The intent is stored as an OK result; the activity is not finished here.
            setResult(Activity.RESULT_OK, intent);
        });

        mViewModel.getRefreshSignal().observe(this, (v) -> onRefresh());
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        if (clz == null) return;
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void onRefresh() {
        loadData();
    }

    /**
     * Empty hook called at the end of onCreate and on each refresh; subclasses fetch their data
     * here.
     */
    protected void loadData() {
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    protected abstract int setContentViewId();

    protected abstract TopBarConfig setTitleConfig();
}
