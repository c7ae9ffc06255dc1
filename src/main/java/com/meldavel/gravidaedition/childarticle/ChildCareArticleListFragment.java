/*
 * Shows one article category as a pull-to-refresh list that is loaded page by page, taking the
 * category from the classId argument. When the activity is ready or the page becomes visible,
 * refresh() starts an auto-refresh if the per-category refresh time kept in MyApplication is unset
 * or older than the configured interval. A refresh sends the first shown article id and hands the
 * reply to the list view's refresh. Loading more sends the last shown id and hands the reply to
 * loadMoreData. Category 0 uses the recommend endpoints, whose refresh reply also carries carousel
 * data that becomes a one-time list header; one error listener serves every request.
 */
package com.meldavel.gravidaedition.childarticle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.baseadapters.base.ViewHolder;
import com.meldavel.framework.baseadapters.wrapper.HeaderAndFooterRecyclerWrapper;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.framework.view.emptyview.OnEmptyViewClickListener;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.ChildcareArticle;
import com.meldavel.gravidaedition.entity.ChildcareCarousels;
import com.meldavel.gravidaedition.view.MyRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 儿童保健文章列表Fragment
 */
public class ChildCareArticleListFragment extends FragmentPageBase {
    /**
     * Root view inflated in onCreateView; init() looks up the list and the empty view inside it,
     * so it must be set before onActivityCreatedProxy runs.
     */
    private View mViews;

    private MyRecyclerView mMyRecyclerView;
    private MyPagingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Becomes true once init() has built the list and adapter; setUserVisibleHint can arrive
     * before that, and refresh() would otherwise touch null fields.
     */
    private boolean mInitState = false;
    private EmptyViewForIndicator mEmptyViewRemind;

    //分页容量
    private static final int PAGE_COUNT = 10;

    /**
     * Set once the carousel header has been added, so later refreshes add no second header and
     * item clicks shift their position by one.
     */
    private boolean mIsAddHeader = false;

    /**
     * Created on the first bind of the header and released in onDestroy.
     */
    private CarouselView mCarouseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViews = inflater.inflate(R.layout.fragment_child_article_list, container, false);
        return mViews;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        // The flag is set and init() run before refresh(), because refresh() posts to
        // mMyRecyclerView and reads mAdapter.
        mInitState = true;
        init();
        Log.v("", "------------------xxx>onActivityCreated: " + getUserVisibleHint() + ", Frag: " + this.toString() + ", id: " + getArguments().get("classId"));

        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.v("", "------------------xxx>visible: " + getUserVisibleHint() + ", Frag: " + this.toString() + ", id: " + getArguments().get("classId"));

        // Refreshes only when the views exist and the page is shown; if the hint arrives before
        // init, the refresh from onActivityCreatedProxy covers it.
        if (mInitState && isVisibleToUser) {
            refresh();
        }

        //在当前Fragment不可见时取消刷新与加载
        if (!isVisibleToUser && mMyRecyclerView != null) {
            mMyRecyclerView.stopRefresh(true);
            mMyRecyclerView.stopLoadMore();
        }
    }

    private void refresh() {
        // Defers the check to the view's message queue, and the runnable re-checks mInitState when
        // it finally runs.
        mMyRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mInitState) {
                    // With an empty list, load-more mode is put back to 0; stopRefresh moves it to
                    // 2 once data has arrived.
                    if (mAdapter.getDatas().size() == 0) {
                        mMyRecyclerView.setLoadMoreMode(0);
                    }

                    //如果距上一次刷新的时间超过刷新间隔，那么重新刷新
                    long lastFreshTime = MyApplication.getInstance().getChildCareArticleListLastRefreshTime(getArguments().getInt("classId"));
                    // A stored time of 0 means this category was never refreshed or its fragment
                    // was destroyed. For example, with an interval of 60000 ms, a last refresh
                    // 30000 ms ago does nothing, while one 90000 ms ago triggers autoRefresh.
                    if (lastFreshTime == 0 || new Date().getTime() - lastFreshTime > getResources().getInteger(R.integer.monitor_refresh_interval_time))
                        mMyRecyclerView.autoRefresh();
                }
            }
        });
    }

    private void init() {
        mMyRecyclerView = (MyRecyclerView) mViews.findViewById(R.id.child_article_list_recyclerView);

        //使用线性布局
        mLayoutManager = new LinearLayoutManager(getActivity());
        mMyRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MyPagingAdapter(getActivity());
        mMyRecyclerView.setAdapter(mAdapter);

        mMyRecyclerView.setOnMyRecyclerViewListener(mOnMyRecyclerViewListener);
        mMyRecyclerView.setOnItemClickListener(mOnItemClickListener);
        mMyRecyclerView.disableWhenHorizontalMove(true);

        mMyRecyclerView.setTextColor(getResources().getColor(R.color.childcare_article_list_textcolor));
        mMyRecyclerView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
        mMyRecyclerView.setLastUpdateTimeTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_time_text_size));

        // Starts in mode 0; stopRefresh switches it to 2 after the first refresh that leaves the
        // adapter non-empty.
        mMyRecyclerView.setLoadMoreMode(0);

        mEmptyViewRemind = (EmptyViewForIndicator) mViews.findViewById(R.id.evfi_article_list_remind);
        // Tapping the empty-state view retries by starting a refresh, which runs through
        // onRefreshBegin.
        mEmptyViewRemind.setOnEmptyViewClickListener(new OnEmptyViewClickListener() {
            @Override
            public void onClick(View view) {
                mMyRecyclerView.autoRefresh();
            }
        });
    }

    private void setCarousels(ArrayList<ChildcareCarousels> carouselList) {
        if (getArguments() != null && getArguments().containsKey("hasHeader")) {
            boolean flg = getArguments().getBoolean("hasHeader");
            int classId = getArguments().getInt("classId");
            // The header is added only for category 0 when hasHeader is true, and only once per
            // fragment; carousel lists from later refreshes are ignored.
            if (flg && classId == 0 && !mIsAddHeader) {

                CarouselHeaderData headerData = new CarouselHeaderData();
                headerData.setCarousels(carouselList);
                // The header holds a CarouselHeaderData with the parsed carousels and is bound
                // through mOnItemViewDelegateListenerAdapter.
                mMyRecyclerView.setCacheSize(R.layout.vp_childcare_articlelist_header, 1).addHeaderView(R.layout.vp_childcare_articlelist_header, headerData, mOnItemViewDelegateListenerAdapter);
                mIsAddHeader = true;
            }
        }
    }

    //根据分类编号，分页大小，获取对应下拉刷新数据
    private void getData(String requestUrl, int classId, int articleId, int pageSize) {
        // articleId carries the first shown article id from onRefreshBegin, or 0 when the list is
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("classId", String.valueOf(classId));
        params.put("articleId", String.valueOf(articleId));
        params.put("pageSize", String.valueOf(pageSize));

        // Caching is off so each refresh goes to the network; the body is parsed as a list of
        // ChildcareArticle.
        new VolleyRequestBuilder<List<ChildcareArticle>>()
                .setUrl(ApiUrl.getUrl(requestUrl))
                .setHeaders(RequestParams.getHeaders())
                .setParams(RequestParams.getParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestRefreshResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .send(getActivity(), new TypeToken<List<ChildcareArticle>>() {
                }.getType());
    }

    //根据分类编号，分页大小，获取对应的加载更多数据
    private void loadData(String requestUrl, int classId, int articleId, int pageSize) {
        // Same parameters as getData, but articleId is the last shown article id and the reply
        // goes to mRequestLoadMoreResponseListener, which appends instead of refreshing.
        Map<String, String> params = new HashMap<>();
        params.put("classId", String.valueOf(classId));
        params.put("articleId", String.valueOf(articleId));
        params.put("pageSize", String.valueOf(pageSize));

        new VolleyRequestBuilder<List<ChildcareArticle>>()
                .setUrl(ApiUrl.getUrl(requestUrl))
                .setHeaders(RequestParams.getHeaders())
                .setParams(RequestParams.getParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestLoadMoreResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .send(getActivity(), new TypeToken<List<ChildcareArticle>>() {
                }.getType());
    }

    //根据分类编号，分页大小获取数据
    private void getRecommendData(String requestUrl, int classId, int articleId, int pageSize, int carouselQuantity) {
        Map<String, String> params = new HashMap<>();
        params.put("classId", String.valueOf(classId));
        params.put("articleId", String.valueOf(articleId));
        params.put("pageSize", String.valueOf(pageSize));
        // Number of carousel items requested along with the articles; onRefreshBegin passes 3.
        params.put("carouseQuantity", String.valueOf(carouselQuantity));

        // The reply is kept as a raw JsonObject because it holds both a carousels array and a data
        // array, which mRequestRefreshRecommendResponseListener parses separately.
        new VolleyRequestBuilder<JsonObject>()
                .setUrl(ApiUrl.getUrl(requestUrl))
                .setHeaders(RequestParams.getHeaders())
                .setParams(RequestParams.getParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestRefreshRecommendResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .send(getActivity(), new TypeToken<JsonObject>() {
                }.getType());
    }

    //停止刷新
    private void stopRefresh() {
        // Called after every successful refresh reply, even an empty one, so an empty result also
        // restarts the refresh interval; the error listener skips this, leaving the stored time
        // unchanged.
        mMyRecyclerView.stopRefresh(true);

        //记录刷新时间
        long currentTime = (new Date()).getTime();
        MyApplication.getInstance().setChildCareArticleListLastRefreshTime(getArguments().getInt("classId"), currentTime);

        //只有第一次成功加载数据了才启用底部加载更多
        if (mMyRecyclerView.getLoadMoreMode() == 0 && mAdapter.getDatas().size() > 0) {
            mMyRecyclerView.setLoadMoreMode(2);
        }
    }

    //显示提示信息(提示字符串)
    private void requestFailResult(String tips) {
        // Where the message goes depends on whether rows are shown: a long toast keeps the list
        // visible, otherwise the empty view shows it and tapping it retries.
        if (mAdapter.getItemCount() > 0) {// 列表有数据
            ToastUtil.show(getActivity(), tips, Toast.LENGTH_LONG);
        } else {//列表没有数据
            mEmptyViewRemind.show(0, tips);
        }
    }

    //刷新数据成功侦听器
    private ResponseListener2<List<ChildcareArticle>> mRequestRefreshResponseListener = new ResponseListener2<List<ChildcareArticle>>(this) {
        @Override
        public void onResponse(Map<String, String> headers, List<ChildcareArticle> articles) {

            // An empty reply is not treated as an error: the message says the data is already
            // current when rows exist, and asks for a reload when the list is empty.
            if (articles.size() > 0) {
                mEmptyViewRemind.hidden();

                mMyRecyclerView.refresh(articles);
            } else {
                requestFailResult(mAdapter.getItemCount() > 0 ? getActivity().getResources().getString(R.string.your_data_is_already_latest) : getActivity().getResources().getString(R.string.no_data_reload));
            }

            // Runs for both outcomes, so the refresh header closes and the refresh time is stored.
            stopRefresh();
        }
    };

    //刷新数据成功侦听器（包含轮播图）
    private ResponseListener2<JsonObject> mRequestRefreshRecommendResponseListener = new ResponseListener2<JsonObject>(this) {
        @Override
        public void onResponse(Map<String, String> headers, JsonObject header) {

            //轮播图
            if (header.has("carousels")) {
                JsonArray carouselArr = header.get("carousels").getAsJsonArray();
                if (carouselArr.size() > 0) {
                    ArrayList<ChildcareCarousels> arrCarousels = new ArrayList<>();
                    for (int i = 0; i < carouselArr.size(); i++) {
                        ChildcareCarousels item = new Gson().fromJson(carouselArr.get(i).toString(), ChildcareCarousels.class);
                        arrCarousels.add(item);
                    }
                    setCarousels(arrCarousels);
                }
            }

            //文章数据
            if (header.has("data")) {
                // If the reply has no data key, no articles are added and no message is shown, but
                // stopRefresh still runs.
                JsonArray articles = header.get("data").getAsJsonArray();
                if (articles.size() > 0) {
                    ArrayList<ChildcareArticle> arrArticles = new ArrayList<>();
                    for (int i = 0; i < articles.size(); i++) {
                        ChildcareArticle item = new Gson().fromJson(articles.get(i).toString(), ChildcareArticle.class);
                        arrArticles.add(item);
                    }

                    mEmptyViewRemind.hidden();
                    mMyRecyclerView.refresh(arrArticles);
                } else {
                    requestFailResult(mAdapter.getItemCount() > 0 ? getActivity().getResources().getString(R.string.your_data_is_already_latest) : getActivity().getResources().getString(R.string.no_data_reload));
                }
            }

            stopRefresh();
        }
    };

    //加载更多数据成功侦听器
    private ResponseListener2<List<ChildcareArticle>> mRequestLoadMoreResponseListener = new ResponseListener2<List<ChildcareArticle>>(this) {
        @Override
        public void onResponse(Map<String, String> headers, List<ChildcareArticle> articles) {
            // An empty page means there is nothing more to load; with rows shown the message
            // appears as a toast.
            if (articles.size() > 0) {
                mMyRecyclerView.loadMoreData(articles);
            } else {
                requestFailResult(getActivity().getResources().getString(R.string.not_more_data));
            }

            // Ends the load-more indicator whatever the outcome.
            mMyRecyclerView.stopLoadMore();
        }
    };

    //请求发生错误时侦听器
    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onErrorResponse(int errorType, VolleyError volleyError) {
            // Error types -1 and -2 each select their own pair of messages and any other type the
            // general pair; in each pair the first is used when rows are shown, the second when
            // the list is empty.
            if (errorType == -1) {
                requestFailResult(mAdapter.getItemCount() > 0 ? getActivity().getResources().getString(R.string.common_request_intnert_fail) : getActivity().getResources().getString(R.string.common_request_intnert_fail_reload));
            } else if (errorType == -2) {
                requestFailResult(mAdapter.getItemCount() > 0 ? getActivity().getResources().getString(R.string.common_request_time_out) : getActivity().getResources().getString(R.string.common_request_time_out_reload));
            } else {
                requestFailResult(mAdapter.getItemCount() > 0 ? getActivity().getResources().getString(R.string.common_request_fail) : getActivity().getResources().getString(R.string.common_request_fail_reload));
            }

            // The same listener serves the refresh, recommend and load-more requests, so both
            // indicators are stopped; the refresh time is not recorded here.
            mMyRecyclerView.stopRefresh(true);
            mMyRecyclerView.stopLoadMore();
        }
    };

    private MyRecyclerView.DefaultMyRecyclerViewListener mOnMyRecyclerViewListener = new MyRecyclerView.DefaultMyRecyclerViewListener() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // First shown article id, or 0 when the list is empty, sent as articleId.
            int firstItemId = mAdapter.getFistItemId();
            // A missing classId argument falls back to 0, which selects the recommend endpoint.
            int classId = 0;
            if (getArguments() != null && getArguments().containsKey("classId")) {
                classId = getArguments().getInt("classId");
            }

            if (classId == 0) {
                // Category 0 also asks for 3 carousel items along with a page of PAGE_COUNT
                // articles.
                getRecommendData("ChildcareArticle/GetLatestRecommendData", classId, firstItemId, PAGE_COUNT, 3);
            } else {
                getData("ChildcareArticle/GetLatestData", classId, firstItemId, PAGE_COUNT);
            }
        }

        @Override
        public void onLoadMoreBegin() {
            // Last shown article id, or 0 when the list is empty, sent as articleId.
            int lastItemId = mAdapter.getLastItemId();
            int classId = 0;
            if (getArguments() != null && getArguments().containsKey("classId")) {
                classId = getArguments().getInt("classId");
            }

            String url;
            // Category 0 pages through the recommend list and others through their own category
            // list; both replies go to mRequestLoadMoreResponseListener.
            if (classId == 0) {
                url = "ChildcareArticle/GetRecommendListByPaging";
            } else {
                url = "ChildcareArticle/GetListByPaging";
            }
            loadData(url, classId, lastItemId, PAGE_COUNT);
        }
    };

    private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            int itemIndex;
            // When the carousel header was added, position 0 is the header, so position 1 maps to
            // article 0.
            if (mIsAddHeader) {
                itemIndex = position - 1;
            } else {
                itemIndex = position;
            }

            // itemIndex indexes the adapter's article list, which excludes the header.
            ChildcareArticle article = mAdapter.getChildcareArticle(itemIndex);

            Intent intent = new Intent(getActivity(), ChildCareArticleDetailActivity.class);
            intent.putExtra("articleId", article.getArticleId());
            intent.putExtra("articleTitle", article.getTitle());
            intent.putExtra("articleCover", article.getCover());
            intent.putExtra("summary", article.getSummary());
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returning true consumes the long press, so nothing further happens.
            return true;
        }
    };

    private HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<CarouselHeaderData> mOnItemViewDelegateListenerAdapter = new HeaderAndFooterRecyclerWrapper.OnItemViewDelegateListener<CarouselHeaderData>() {

        @Override
        public void convert(ViewHolder holder, CarouselHeaderData carouselItem, int position) {
            // Later binds of the header reuse the existing CarouselView and its carousel list.
            if (mCarouseView == null) {
                mCarouseView = new CarouselView(getActivity(), holder, carouselItem.getCarousels());
                mCarouseView.start();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        //释放轮播图
        if (mCarouseView != null) {
            // The reference is cleared after release, so convert would build a new carousel if the
            // header were bound again.
            mCarouseView.release();
            mCarouseView = null;
        }

        //关闭该页后将最后刷新时间清除
        MyApplication.getInstance().setChildCareArticleListLastRefreshTime(getArguments().getInt("classId"), 0);
    }
}
