/*
 * Hosts the article search screen. It inflates a data-bound layout and gives that layout a
 * click-handler object and an ArticleSearchViewModel. The activity fills all three of the view
 * model's constructor arguments. It then hands the view model the result list, empty view, history
 * view and search input. Messages the view model raises appear as toasts, and closing the screen
 * plays a slide-out animation.
 */
package com.meldavel.found.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.articledetail.ArticleSearchViewModel;
import com.meldavel.found.binding.ChildArticleSearchBinding;
import com.meldavel.found.contract.ArticleSearchContract;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.view.edittext.MyEditText;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.okhttp.HttpObservable;

import java.util.List;

public class ChildArticleSearchActivity extends BaseActivity implements ArticleSearchContract.View, SnackbarViewContract {

    private ChildArticleSearchBinding mBinding;

    private ArticleSearchViewModel mChildArticleSearchViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the handler and view model are set on it, and before init
        // reads its child views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_child_article_search);
        mBinding.setHandler(new ChildArticleSearchActions());
        mChildArticleSearchViewModel = new ArticleSearchViewModel(this, this, this);
        mBinding.setViewModel(mChildArticleSearchViewModel);
        init();
    }

    private void init() {
        // The view model takes over these four views from here on; the activity keeps no reference
        // to them.
        mChildArticleSearchViewModel.bindViews(mBinding.recyclerView, mBinding.emptyView, mBinding.historyView, mBinding.searchInput);
    }

    /**
     * Shows only the text, as a toast; duration, level and delay are ignored.
     */
    @Override
    public void showSnackbar(@NonNull CharSequence text, int duration, int level, int delay) {
        ToastUtil.show(text.toString());
    }

    @Override
    public HttpObservable<List<ChildcareArticle>> searchArticleObserver() {
        // An empty anonymous subclass, so every search callback keeps HttpObservable's own
        // behaviour.
        return new HttpObservable<List<ChildcareArticle>>() {
        };
    }

    @Override
    public void finish() {
        // The pending transition is set right after super.finish, so the slide animation applies
        // to this close, whether it comes from the system or from the back handler.
        super.finish();
        overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
    }

    /**
     * Bound to the layout as its handler. Each field wraps a private method declared to throw
     * Exception in a SafeConsumer the layout can call.
     */
    public class ChildArticleSearchActions {
        public final SafeConsumer<View> backClick;
        public final SafeConsumer<MyEditText> clearClick;

        public ChildArticleSearchActions() {
            backClick = new SafeConsumer<>(ChildArticleSearchActions.this::onBackClick);
            clearClick = new SafeConsumer<>(ChildArticleSearchActions.this::clearText);
        }

        private void onBackClick(View view) throws Exception {
            ChildArticleSearchActivity.this.finish();
        }

        private void clearText(MyEditText view) throws Exception {
            // Clears the edit text the layout passes in, by setting its value to an empty string.
            view.setValue("");
        }
    }
}
