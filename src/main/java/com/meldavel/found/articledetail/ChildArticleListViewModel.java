/*
 * Drives a pull-to-refresh article list. initRecycler wires the recycler, adapter, empty view and
 * a refresh listener. Each pull or load-more gesture then reads "classId" from the view's
 * arguments and picks either the recommended feed (classId 0) or a per-class feed. Each request
 * goes through the repository, is bound to the lifecycle and is delivered to an HttpObservable
 * supplied by the view; the map step pushes results into the recycler, and the error handler turns
 * the HTTP state into user feedback. The recommended feed can also carry carousels, shown once as
 * a list header, which shifts the item positions used when opening an article. initRecycler must
 * run before any load, since the listener, loaders and message helpers all use the fields it sets.
 */
package com.meldavel.found.articledetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldavel.found.R;
import com.meldavel.found.activity.ChildCareArticleDetailActivity;
import com.meldavel.found.adapter.CarouselBanner;
import com.meldavel.found.adapter.ChildArticleListAdapter;
import com.meldavel.found.bean.CarouseData;
import com.meldavel.found.bean.ChildcareCarousels;
import com.meldavel.found.contract.ChildArticleListContract;
import com.meldavel.found.http.FoundRepository;
import com.meldavel.framework.AppFramework;
import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.baseadapters.base.CommonViewHolder;
import com.meldavel.framework.baseadapters.wrapper.HeaderAndFooterRecyclerWrapper;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.library.bean.ChildcareArticle;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;
import com.meldavel.storage.VolatileKeyManager;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildArticleListViewModel extends BaseLifecycleViewModel {
    private final FoundRepository repository;

    /**
     * Set by initRecycler; used to start the detail screen and to build the carousel helper.
     */
    private Context context;

    private LinearLayoutManager layoutManager;
    private ChildArticleListAdapter articleAdapter;
    private MyRecyclerView recyclerView;
    private EmptyViewForIndicator emptyView;

    private CarouselBanner carouselHelper;
    /**
     * Set true after the carousel header is added. Nothing in this class sets it back, so the
     * header is added at most once per view model and every later click position is shifted by
     * one.
     */
    private boolean headerShown = false;

    /**
     * Image for the empty state, switched between a no-data picture and the network-failure or
     * timeout pictures depending on the last outcome.
     */
    public final ObservableField<Drawable> emptyDrawable = new ObservableField<>();

    /**
     * Both the view and the snackbar host are held weakly so this view model does not keep them
     * alive; each use checks for a cleared reference.
     */
    private final WeakReference<ChildArticleListContract.View> viewRef;
    private final WeakReference<SnackbarViewContract> snackbarRef;
    /**
     * Item clicks from the binding layer are routed to openArticleDetail.
     */
    public final SafeConsumer<ItemClickInfo> clickItems = new SafeConsumer<>(itemClickInfo -> openArticleDetail(itemClickInfo));

    /**
     * Both gestures send the edge article id of the current list, so each request is anchored to
     * what is already shown.
     */
    private MyRecyclerView.DefaultOnMyRecyclerViewListener refreshListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Id of the first article, used as the anchor for fetching newer items on
            // pull-to-refresh.
            int firstArticleId = articleAdapter.getFirstArticleId();
            ChildArticleListContract.View v = currentView();
            if (v != null) {
                // classId falls back to 0 when the view has no arguments or no "classId" key, and
                // 0 selects the recommended feed; for example, arguments {classId: 5} lead to
                // loadArticles(5, firstArticleId).
                int classId = (v.getArguments() != null && v.getArguments().containsKey("classId")) ? v.getArguments().getInt("classId")
                        : 0;
                if (classId == 0) {
                    // The recommended first page is requested with howmany set to 3.
                    loadRecommendArticles(classId, firstArticleId, 3);
                } else {
                    loadArticles(classId, firstArticleId);
                }
            }
        }

        @Override
        public void onLoadMoreBegin() {
            // Id of the last article, the anchor for fetching older items.
            int lastArticleId = articleAdapter.getLastArticleId();
            ChildArticleListContract.View v = currentView();
            if (v != null) {
                int classId = (v.getArguments() != null && v.getArguments().containsKey("classId")) ? v.getArguments().getInt("classId")
                        : 0;
                if (classId == 0) {
                    loadMoreRecommend(classId, lastArticleId);
                } else {
                    loadMoreArticles(classId, lastArticleId);
                }
            }
        }
    };

    public ChildArticleListViewModel(ChildArticleListContract.View view, SnackbarViewContract snackbarViewContract) {
        super(null);
        this.viewRef = new WeakReference<>(view);
        this.snackbarRef = new WeakReference<>(snackbarViewContract);
        repository = new FoundRepository();
    }

    private @Nullable
    ChildArticleListContract.View currentView() {
        // Returns null once the view has been collected, so every caller must null-check.
        return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
    }


    /**
     * Must be called before any refresh or load: it creates the adapter the refresh listener reads
     * ids from, and stores the recycler and empty view that every callback uses.
     */
    public void initRecycler(Context context, MyRecyclerView recyclerView, EmptyViewForIndicator emptyView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;

        layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        articleAdapter = new ChildArticleListAdapter(context);
        this.recyclerView.setAdapter(articleAdapter);
        this.recyclerView.setOnMyRecyclerViewListener(refreshListener);
        this.recyclerView.disableWhenHorizontalMove(true);
        this.recyclerView.setTextColor(context.getResources().getColor(R.color.childcare_article_list_textcolor));
        this.recyclerView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        this.recyclerView.setLastUpdateTimeTextSize(context.getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));

        // The load-more mode stays -1 until a first-page load leaves the adapter non-empty, when
        // it is set to 1.
        this.recyclerView.setLoadMoreMode(-1);

        emptyView.setOnEmptyViewClickListener(vv -> onEmptyViewClick(vv));
    }

    private void onEmptyViewClick(View v) {
        // Ignores rapid repeated taps so one click triggers one refresh; the refresh itself goes
        // through refreshListener.onRefreshBegin.
        if (!ClickUtil.isFastClick()) {
            recyclerView.autoRefresh();
        }
    }


    /**
     * The position comes from the list wrapped with headers; with the carousel header shown,
     * position 3 maps to adapter article 2.
     */
    private void openArticleDetail(ItemClickInfo itemClickInfo) throws Exception {
        ChildArticleListContract.View v = currentView();
        if (v != null) {
            int position = itemClickInfo.getPosition();

            // The header offset applies only when the carousel header was actually added.
            ChildcareArticle entity = headerShown ?
                    articleAdapter.getArticle(position - 1)   //如果有header，position 要减1
                    : articleAdapter.getArticle(position);

            // Uses the context stored by initRecycler, so this only works after initRecycler.
            Intent intent = new Intent(context, ChildCareArticleDetailActivity.class);
            intent.putExtra("article", entity);
            context.startActivity(intent);
        }

    }


    //load first page articles
    private void loadArticles(int classId, int articleId) {
        // Returns quietly when the view is gone or has no observer, leaving the refresh indicator
        // as it is.
        ChildArticleListContract.View v = currentView();
        if (v == null || v.getDataObserver() == null) {
            return;
        }

        // Hides any earlier empty state before the request so the list is visible while
        // refreshing.
        emptyView.hidden();

        HttpObservable observable = v.getDataObserver();

        // The subscription's disposable is handed to the view's observer, and bindToLifecycle ties
        // the request to this view model's lifecycle.
        repository.fetchArticles(classId, articleId)
                .doOnSubscribe((Consumer<Disposable>) disposable -> observable.doOnSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .map(new TapFunction<List<ChildcareArticle>>() {
                    @Override
                    public void onValue(List<ChildcareArticle> datas) {
                        // A non-empty page replaces the list through refresh; an empty one keeps
                        // the current items and only shows a message.
                        if (datas.size() > 0) {
                            emptyView.hidden();
                            recyclerView.refresh(datas);

                        } else {

                            emptyDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null));
                            // With items already listed, the text says the data is up to date and
                            // goes to the snackbar; with none, the reload text shows in the empty
                            // view, since showMessage decides by the same count.
                            String msg = articleAdapter.getItemCount() > 0
                                    ? AppFramework.getApplication().getResources().getString(R.string.your_data_is_already_latest) :
                                    AppFramework.getApplication().getResources().getString(R.string.no_data_reload);

                            showMessage(msg, Snackbar.LENGTH_SHORT);

                        }
                        // Stopped in both branches so the pull indicator closes after every
                        // successful response.
                        recyclerView.stopRefresh(true);

                        // Enables the load-more mode only when the list holds items; after an
                        // empty first load it stays -1.
                        if (articleAdapter.getItems().size() > 0)
                            recyclerView.setLoadMoreMode(1);

                        //保存刷新时间
                        final long currentTime = new Date().getTime();
                        // The refresh time is stored per classId, so each class list keeps its own
                        // last-refresh time.
                        VolatileKeyManager.setChildCareArticleListLastRefreshTime(currentView().getArguments().getInt("classId"), currentTime);

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<ChildcareArticle>>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The HTTP state from the exception picks the message and drawable in
                        // handleRequestError.
                        HttpRequestException e = (HttpRequestException) throwable;
                        int state = e.getHttpState();
                        handleRequestError(state);
                    }
                })
                .subscribe(observable);


    }

    //load first page recommend articles
    private void loadRecommendArticles(int classId, int articleId, int howmany) {
        ChildArticleListContract.View v = currentView();
        if (v == null || v.getRecommendDataObserver() == null) {
            return;
        }

        HttpObservable observable = v.getRecommendDataObserver();

        // Returns a raw JsonObject rather than a list, because the recommended response can carry
        // carousels next to articles.
        repository.fetchRecommendArticles(classId, articleId, howmany)
                .doOnSubscribe((Consumer<Disposable>) disposable -> observable.doOnSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .map(new TapFunction<JsonObject>() {
                    @Override
                    public void onValue(JsonObject json) {
                        // Builds the article list and any carousel header from the response, stops
                        // the refresh and saves the refresh time.
                        handleRecommendData(json);
                        recyclerView.stopRefresh(true);
                        if (articleAdapter.getItems().size() > 0)
                            recyclerView.setLoadMoreMode(1);

                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<JsonObject>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors that are not an HttpRequestException map to state 0, which falls
                        // through to the generic failure branch of handleRequestError.
                        int state = throwable instanceof HttpRequestException
                                ? ((HttpRequestException) throwable).getHttpState() : 0;
                        handleRequestError(state);
                    }
                })
                .subscribe(observable);
    }


    //load more articles
    private void loadMoreArticles(int classId, int articleId) {
        ChildArticleListContract.View v = currentView();
        if (v == null || v.loadMoreDataObserver() == null) {
            return;
        }

        HttpObservable observable = v.loadMoreDataObserver();

        // Fetches articles past articleId, the last id in the current list.
        repository.loadMoreArticles(classId, articleId)
                .doOnSubscribe((Consumer<Disposable>) disposable -> observable.doOnSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .map(new TapFunction<List<ChildcareArticle>>() {
                    @Override
                    public void onValue(List<ChildcareArticle> datas) {
                        if (datas.size() > 0) {

                            // loadMoreData appends to the list, unlike refresh, which replaces it.
                            recyclerView.loadMoreData(datas);
                        } else {

                            // An empty page means no more articles; the message goes to the
                            // snackbar when items exist, else to the empty view.
                            emptyDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null));
                            showMessage(AppFramework.getApplication().getResources().getString(R.string.not_more_data), Snackbar.LENGTH_SHORT);
                        }
                        // Called in both branches so the footer loading state ends after every
                        // successful response.
                        recyclerView.stopLoadMore();
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<ChildcareArticle>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException e = (HttpRequestException) throwable;
                        int state = e.getHttpState();
                        handleRequestError(state);
                    }
                })
                .subscribe(observable);
    }


    //load more recommend articles
    private void loadMoreRecommend(int classId, int articleId) {

        ChildArticleListContract.View v = currentView();
        if (v == null || v.loadMoreRecommendDataObserver() == null) {
            return;
        }

        HttpObservable observable = v.loadMoreRecommendDataObserver();

        // Same flow as loadMoreArticles, but against the recommended feed, with classId 0 from the
        // listener.
        repository.loadMoreRecommendArticles(classId, articleId)
                .doOnSubscribe((Consumer<Disposable>) disposable -> observable.doOnSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .map(new TapFunction<List<ChildcareArticle>>() {
                    @Override
                    public void onValue(List<ChildcareArticle> datas) {
                        if (datas.size() > 0) {

                            recyclerView.loadMoreData(datas);
                        } else {

                            emptyDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null));
                            showMessage(AppFramework.getApplication().getResources().getString(R.string.not_more_data), Snackbar.LENGTH_SHORT);
                        }
                        recyclerView.stopLoadMore();
                    }
                })
                .onErrorResumeNext(new HttpErrorHandler<List<ChildcareArticle>>() {
                    @Override
                    public void call(Throwable throwable) {
                        HttpRequestException e = (HttpRequestException) throwable;
                        int state = e.getHttpState();
                        handleRequestError(state);
                    }
                })
                .subscribe(observable);
    }

    //handle recommend data, including carousels data
    private void handleRecommendData(JsonObject json) {

        // Carousels are optional: a missing or empty "carousels" array leaves the header
        // untouched.
        if (json.has("carousels")) {
            JsonArray carousels = json.get("carousels").getAsJsonArray();
            if (carousels.size() > 0) {
                ArrayList<ChildcareCarousels> cCarousels = new ArrayList<>();

                for (int i = 0; i < carousels.size(); i++) {
                    // Each array element is turned back into a JSON string and parsed separately
                    // into the bean.
                    ChildcareCarousels entity = new Gson().fromJson(carousels.get(i).toString(), ChildcareCarousels.class);
                    cCarousels.add(entity);
                }

                // showCarousels decides whether the header is actually added.
                showCarousels(cCarousels);
            }
        }

        // Without a "data" key neither the list nor the message changes, but the refresh still
        // stops and the time is saved below.
        if (json.has("data")) {
            JsonArray articles = json.get("data").getAsJsonArray();
            if (articles.size() > 0) {
                List<ChildcareArticle> datas = new ArrayList<>();
                for (int i = 0; i < articles.size(); i++) {
                    ChildcareArticle entity = new Gson().fromJson(articles.get(i).toString(), ChildcareArticle.class);
                    datas.add(entity);
                }

                emptyView.hidden();
                // Replaces the whole list with the recommended page.
                recyclerView.refresh(datas);
            } else {

                emptyDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_data_null));
                String msg = articleAdapter.getItemCount() > 0
                        ? AppFramework.getApplication().getResources().getString(R.string.your_data_is_already_latest) :
                        AppFramework.getApplication().getResources().getString(R.string.no_data_reload);

                showMessage(msg, Snackbar.LENGTH_SHORT);

            }
        }
        recyclerView.stopRefresh(true);
        //save latest refresh time
        final long currentTime = new Date().getTime();
        ChildArticleListContract.View v = currentView();
        // Falls back to classId 0 when the view or its arguments are gone, so the time is then
        // stored under the recommended feed.
        int classId = (v != null && v.getArguments() != null) ? v.getArguments().getInt("classId") : 0;
        VolatileKeyManager.setChildCareArticleListLastRefreshTime(classId, currentTime);
    }



    //show carousel header
    private void showCarousels(ArrayList<ChildcareCarousels> datas) {
        ChildArticleListContract.View v = currentView();

        // The header is added only for the recommended feed (classId 0), only when the caller
        // asked for it with "hasHeader", and only once.
        if (v != null
                && v.getArguments() != null
                && v.getArguments().containsKey("hasHeader")
                && v.getArguments().getBoolean("hasHeader")
                && v.getArguments().getInt("classId") == 0
                && !headerShown) {
            CarouseData data = new CarouseData();
            data.setData(datas);

            // Sets a cache size of 1 for the header layout, then adds the header with the carousel
            // data and headerConverter.
            recyclerView.setCacheSize(R.layout.vp_childcare_articlelist_header, 1)
                    .addHeader(R.layout.vp_childcare_articlelist_header, data, headerConverter);
            headerShown = true;
        }
    }

    private HeaderAndFooterRecyclerWrapper.SimpleOnItemViewDelegateListener<CarouseData> headerConverter = new HeaderAndFooterRecyclerWrapper.SimpleOnItemViewDelegateListener<CarouseData>() {
        @Override
        public void convert(CommonViewHolder holder, CarouseData carouseData, int position) {
            bindCarousel(holder, carouseData, position);
        }

        //bind carousels
        public void bindCarousel(@NonNull CommonViewHolder holder, CarouseData data, int position) {
            // Builds and starts the carousel only on the first bind; later rebinds of the header
            // keep the existing helper and ignore the new data.
            if (carouselHelper == null) {
                carouselHelper = new CarouselBanner(context, holder, data.getData());
                carouselHelper.resume();
            }
        }
    };

    //release header
    public void releaseHeader() {
        // Releases the carousel and clears the field, so the next header bind creates and resumes
        // a fresh helper.
        if (carouselHelper != null) {
            carouselHelper.release();
            carouselHelper = null;
        }
    }

    private void handleRequestError(int state) {

        // State -1 selects the network-failure texts and picture, -2 the timeout ones, and any
        // other state the generic failure texts with the timeout picture.
        if (state == -1) {
            String msg = articleAdapter.getItemCount() > 0
                    ? AppFramework.getApplication().getResources().getString(R.string.common_request_intnert_fail) :
                    AppFramework.getApplication().getResources().getString(R.string.common_request_intnert_fail_reload);

            // Indefinite length keeps the snackbar up until it is dismissed; each text has a
            // reload variant, used when the list is empty and the message lands in the empty view.
            showMessage(msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
            emptyDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_network_fail));
        } else if (state == -2) {
            String msg = articleAdapter.getItemCount() > 0
                    ? AppFramework.getApplication().getResources().getString(R.string.common_request_time_out) :
                    AppFramework.getApplication().getResources().getString(R.string.common_request_time_out_reload);
            showMessage(msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
            emptyDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));
        } else {
            String msg = articleAdapter.getItemCount() > 0
                    ? AppFramework.getApplication().getResources().getString(R.string.common_request_fail) :
                    AppFramework.getApplication().getResources().getString(R.string.common_request_fail_reload);

            showMessage(msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
            emptyDrawable.set(AppCompatResources.getDrawable(AppFramework.getApplication(), R.drawable.ic_load_time_out_or_fail));

        }

        // Both indicators are stopped because the same handler serves first-page and load-more
        // requests.
        recyclerView.stopRefresh(true);
        recyclerView.stopLoadMore();

    }

    private void showMessage(String msg, int length) {
        // With items listed, the message goes to the snackbar if its host is still alive; an empty
        // list shows it in the empty view instead, so a failed first load shows the reload text
        // there.
        if (articleAdapter.getItemCount() > 0) {
            if (snackbarRef != null && snackbarRef.get() != null)
                snackbarRef.get().showSnackbar(msg, 0, -1, length);
        } else {
            emptyView.show(0, msg);
        }
    }
}
