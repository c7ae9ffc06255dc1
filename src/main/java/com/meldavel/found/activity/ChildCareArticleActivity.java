/*
 * Shows childcare article categories in tabs. It is reachable by router path, and its back and
 * search actions are exposed to a data-bound layout. A ChildArticleClassViewModel is built with
 * the activity in each of its three constructor arguments. It is then given the empty view, tab
 * layout and view pager, and it drives them from the category request. The activity only turns
 * messages into toasts, supplies an observer for the category call, and opens the search screen.
 * Closing the screen plays a slide-out animation.
 */
package com.meldavel.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.found.R;
import com.meldavel.found.articledetail.ChildArticleClassViewModel;
import com.meldavel.found.binding.ChildCareArticleBinding;
import com.meldavel.found.contract.ChildArticleContract;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.ChildcareArticleClass;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

/**
 * The router path lets other modules start this screen without referring to the class.
 */
@Route(path="/found/childcare_article_activity")
public class ChildCareArticleActivity extends BaseActivity implements ChildArticleContract.View, SnackbarViewContract {

    private ChildCareArticleBinding mBinding;

    private ChildArticleClassViewModel mChildArticleViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_child_care_article);
        mChildArticleViewModel = new ChildArticleClassViewModel(this, this, this);
        // The actions object is bound as the layout's pager state variable, not as a handler.
        mBinding.setPagerState(new ChildCareArticleActions());
        // The view model is set on the binding before init, so the layout's expressions can read
        // it when bindViews starts filling the views.
        mBinding.setViewModel(mChildArticleViewModel);
        init();
    }


    private void init() {
        mChildArticleViewModel.bindViews(mBinding.emptyView, mBinding.tabLayout, mBinding.viewPager);
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int duration, int level, int delay) {
        // Duration, level and delay are dropped; only the text reaches the toast.
        ToastUtil.show(text.toString());
    }
    @Override
    public HttpObservable<List<ChildcareArticleClass>> getArticleClassObserver() {
        // Has no overrides, so the category call uses HttpObservable's default callbacks.
        return new HttpObservable<List<ChildcareArticleClass>>(){};
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so that the slide-out animation applies to this close.
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }

    /**
     * Each SafeConsumer wraps a private method declared to throw Exception, so the layout can call
     * it as a click consumer.
     */
    public class ChildCareArticleActions {
        public final SafeConsumer<View> backClick;
        public final SafeConsumer<View> searchClick;

        public ChildCareArticleActions() {
            backClick = new SafeConsumer<>(ChildCareArticleActions.this::onBackClick);
            searchClick = new SafeConsumer<>(ChildCareArticleActions.this::openSearch);
        }

        private void onBackClick(View view) throws Exception {
            ChildCareArticleActivity.this.finish();
        }
        private void openSearch(View view) throws Exception {
            // Opens the search screen with a plain intent that carries no extras, so the search
            // starts empty.
            ChildCareArticleActivity.this.startActivity(new Intent(ChildCareArticleActivity.this, ChildArticleSearchActivity.class));
        }
    }
}
