/*
 * Shows a refreshable list of childcare articles for the category id passed in the "classId"
 * argument, with ChildArticleListViewModel doing the loading and getting this fragment as both its
 * view contract and its snackbar contract. A refresh check is posted once when the view is ready
 * and again each time the page becomes visible. That check auto-refreshes only when the stored
 * last-refresh time for the classId is zero or older than the monitor_refresh_interval_time
 * resource. Destroying the fragment resets that stored time to zero. Snackbar requests are shown
 * as toasts.
 */
package com.meldavel.found.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.meldavel.found.R;
import com.meldavel.found.articledetail.ChildArticleListViewModel;
import com.meldavel.found.binding.ChildCareListBinding;
import com.meldavel.found.contract.ChildArticleListContract;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.storage.VolatileKeyManager;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

public class ChildArticleListFragment extends PermissionCheckFragment implements ChildArticleListContract.View, SnackbarViewContract {
    private MyRecyclerView recyclerView;
    private ChildCareListBinding binding;
    private ChildArticleListViewModel presenter;
    /**
     * Stays false until onActivityCreatedProxy runs, so visibility callbacks that arrive before
     * the view exists do not trigger a refresh.
     */
    private boolean isViewReady = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_child_article_list, container, false);
        presenter = new ChildArticleListViewModel(this, this);
        binding.setViewModel(presenter);
        bindLifecycle(presenter);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle paramBundle) {
        super.onActivityCreatedProxy(paramBundle);
        // The flag is set first, then the recycler is assigned, then the refresh is posted;
        // postRefresh uses recyclerView, so it must come after initRecyclerView.
        isViewReady = true;
        initRecyclerView();

        Log.v("", "------------------xxx>onActivityCreated: " + this.getUserVisibleHint() + ", Frag: " + this.toString() + ", id: " + getArguments().get("classId"));
        postRefresh();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        Log.v("", "------------------xxx>visible: " + this.getUserVisibleHint() + ", Frag: " + this.toString() + ", id: " + getArguments().get("classId"));

        // Both conditions are needed: a page shown before its view is ready skips this, because
        // onActivityCreatedProxy posts its own refresh.
        if (isViewReady && isVisibleToUser ) {
            postRefresh();
        }

        // On becoming visible, any refresh or load-more indicator left running is stopped; the
        // null check covers visibility changes that arrive before initRecyclerView.
        if (isVisibleToUser && recyclerView != null) {
            recyclerView.stopRefresh(true);
            recyclerView.stopLoadMore();
        }

    }

    private void postRefresh() {
        // Posting to the view's queue runs the staleness check after the current lifecycle
        // callback instead of inside it.
        recyclerView.post(this::autoRefreshIfStale);
    }

    private void autoRefreshIfStale() {
        // The check runs later than it was posted, so readiness is tested again here.
        if (!isViewReady) {
            return;
        }
        long lastTime = VolatileKeyManager.getChildCareArticleListLastRefreshTime(getArguments().getInt("classId"));
        // Date.getTime is in milliseconds, so the resource is compared as milliseconds. For
        // example, with an interval of 60000 and a last refresh 90000 ms ago, 90000 > 60000 and
        // the list refreshes; a stored 0 means no refresh is recorded and always refreshes.
        if (lastTime == 0L || new Date().getTime() - lastTime > getResources().getInteger(R.integer.monitor_refresh_interval_time)) {
            recyclerView.autoRefresh();
        }
    }

    private void initRecyclerView() {
        recyclerView = binding.recyclerView;
        presenter.initRecycler(mActivity, recyclerView, binding.emptyView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.releaseHeader();
        // Clearing the stored time makes the next fragment for the same classId refresh as soon as
        // it is shown.
        VolatileKeyManager.setChildCareArticleListLastRefreshTime(getArguments().getInt("classId"), 0L);
    }

    @Override
    public HttpObservable<List<ChildcareArticle>> getDataObserver() {
        // Each call returns a new anonymous subclass with no overridden members.
        return new HttpObservable<List<ChildcareArticle>>() {
        };
    }

    @Override
    public HttpObservable<JsonObject> getRecommendDataObserver() {
        return new HttpObservable<JsonObject>() {
        };
    }

    @Override
    public HttpObservable<List<ChildcareArticle>> loadMoreDataObserver() {
        return new HttpObservable<List<ChildcareArticle>>() {
        };
    }

    @Override
    public HttpObservable<List<ChildcareArticle>> loadMoreRecommendDataObserver() {
        return new HttpObservable<List<ChildcareArticle>>() {
        };
    }

    @Override
    public void showSnackbar(@NonNull CharSequence message, int actionId, int maxLines, int textLines) {
        // Only the message text is used; actionId, maxLines and textLines are ignored.
        ToastUtil.show(message.toString());
    }
}
