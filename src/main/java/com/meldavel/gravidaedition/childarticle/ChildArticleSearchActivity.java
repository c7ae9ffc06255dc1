/*
 * Article search screen. Every non-empty text change in the toolbar SearchView runs a search, and
 * an empty query shows a row of fixed keyword tags instead. getData sends a paged request with the
 * current keyword and the id of the last loaded article, 0 for a fresh search, after cancelling
 * earlier requests with the same tag. The response listener reads that id back from the echoed
 * request to replace the list on a first page or append on later ones. Both listeners report
 * problems as a toast when results are shown, or in a retryable empty view otherwise.
 */
package com.meldavel.gravidaedition.childarticle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.meldavel.framework.baseadapters.MultiItemTypeAdapter;
import com.meldavel.framework.http.volley.ErrorResponseListener;
import com.meldavel.framework.http.volley.RequestQueueHelper;
import com.meldavel.framework.http.volley.ResponseListener;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.StatusBarUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.framework.view.emptyview.OnEmptyViewClickListener;
import com.meldavel.gravidaedition.FragmentActivityBase;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.entity.ChildcareArticle;
import com.meldavel.gravidaedition.view.DeletableTextView;
import com.meldavel.gravidaedition.view.LoadMoreRecyclerView;
import com.meldavel.gravidaedition.view.MediaclHistoryView;
import com.meldavel.gravidaedition.view.mytoolbar.MyToolBar;
import com.meldavel.gravidaedition.view.mytoolbar.SearchViewStyler;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildArticleSearchActivity extends FragmentActivityBase implements SearchView.OnQueryTextListener {
  private MyToolBar mMyToolBar;
  private SearchView mSearchView;
  private MediaclHistoryView mMediaclHistoryView;
  private EmptyViewForIndicator mEmptyViewRemind;
  private LoadMoreRecyclerView mMyRecyclerView;
  private MyPagingAdapter mAdapter;
  private LinearLayoutManager mLayoutManager;
  private ViewGroup.MarginLayoutParams mLayoutParams;
  private List<String> mKeywroks;
  /**
   * Paging cursor sent as "articleId": 0 asks for the first page, otherwise it holds the last
   * loaded item's id.
   */
  private int mArticleId = 0;
  /**
   * Current keyword, reused by load-more and by retry from the empty view.
   */
  private String mSearchText = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate and setContentView so the inflated views use this theme.
    this.setTheme(R.style.CustomTheme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_child_article_search);
    StatusBarUtil.setStatusBar(this, false);

    init();
    initMedicalHistoryView();
  }

  private void init() {
    mMyToolBar = (MyToolBar) findViewById(R.id.my_toolbar_article_search);
    mMyToolBar.setTitle("");
    setSupportActionBar(mMyToolBar);

    mMyRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.child_article_search_recyclerView);
    mLayoutManager = new LinearLayoutManager(this);
    mMyRecyclerView.setLayoutManager(mLayoutManager);
    mAdapter = new MyPagingAdapter(this);
    mMyRecyclerView.setAdapter(mAdapter);
    mMyRecyclerView.setOnLoadMoreListener(mOnLoadMoreListener);
    mMyRecyclerView.setOnItemClickListener(mOnItemClickListener);
    mMyRecyclerView.setLoadMoreTextColor(getResources().getColor(R.color.childcare_article_list_textcolor));
    mMyRecyclerView.setLoadMoreTextSize(getResources().getDimensionPixelSize(R.dimen.mylistview_head_hint_text_size));
    mMyRecyclerView.setMode(2);

    mMyToolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mEmptyViewRemind = (EmptyViewForIndicator) findViewById(R.id.evfi_article_search_remind);
    mEmptyViewRemind.setOnEmptyViewClickListener(new OnEmptyViewClickListener() {
      @Override
      public void onClick(View v) {
        // Retry resends with the current keyword and cursor unchanged.
        getData();
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_activity_article_search, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search);
    mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    // mSearchView is assigned only here, so keyword tag clicks depend on the menu having been
    // created.
    mSearchView.setOnQueryTextListener(this);

    SearchViewStyler manager = SearchViewStyler.of(menu, R.id.action_search);
    manager.setTextBackgroundColor(getResources().getColor(R.color.white))
      .setDividerColor(getResources().getColor(R.color.white))
      .setSearchIcon(R.drawable.ic_search)
      .setHintTextColor(getResources().getColor(R.color.white));
    String[] hits = {"请填写搜索内容"};
    manager.setHint(R.drawable.ic_article_search, hits)
      .setCloseIcon(R.drawable.ic_article_search_close)
      .setBackground(R.drawable.search_view_bg)
      .apply();

    mMyToolBar.setGravityCenter();

    return super.onCreateOptionsMenu(menu);
  }

  private void initMedicalHistoryView() {
    mKeywroks = new ArrayList<String>();
    mKeywroks.add("产前检查");
    mKeywroks.add("妊娠糖尿病饮食");
    mKeywroks.add("分娩准备");
    mKeywroks.add("宝宝护理");
    mKeywroks.add("早产");
    mKeywroks.add("胎心监护");
    mKeywroks.add("早教");
    mMediaclHistoryView = (MediaclHistoryView) findViewById(R.id.medical_history_view);
    mMediaclHistoryView.removeAllViews();
    // Spacing between the keyword tags
    mLayoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT);
    mLayoutParams.leftMargin = 5;
    mLayoutParams.topMargin = 5;
    mLayoutParams.rightMargin = 5;
    mLayoutParams.bottomMargin = 5;
    if (mKeywroks.size() > 0) {
      for (int i = 0; i < mKeywroks.size(); i++) {
        final DeletableTextView tv = new DeletableTextView(this);
        tv.setBackgroundDrawable(ChildArticleSearchActivity.this.getResources().getDrawable(R.drawable.bg_keywork));
        tv.setText(mKeywroks.get(i));
        tv.setTextColor(ChildArticleSearchActivity.this.getResources().getColor(R.color.head_bgcolor));
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(10,
          LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(flp);
        tv.setTag(i);
        tv.setSingleLine(true);
        tv.setMaxEms(5);
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // Final copy of the index for use inside the click listener.
        final int keywordIndex = i;
        tv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Setting the text fires onQueryTextChange, which resets the cursor and runs the
            // search.
            mSearchView.setQuery(mKeywroks.get(keywordIndex), true);
          }
        });
        mMediaclHistoryView.addView(tv, mLayoutParams);
      }
    }
  }

  private LoadMoreRecyclerView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
    @Override
    public void onLoadMoreRequested() {
      // Load-more keeps the keyword and moves the cursor to the last shown item's id.
      mArticleId = mAdapter.getLastItemId();
      getData();
    }
  };

  private MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
      ChildcareArticle data = mAdapter.getChildcareArticle(position);
      Intent intent = new Intent(ChildArticleSearchActivity.this, ChildCareArticleDetailActivity.class);
      intent.putExtra("articleId", data.getArticleId());
      intent.putExtra("articleTitle", data.getTitle());
      intent.putExtra("articleCover", data.getCover());
      intent.putExtra("summary", data.getSummary());
      ChildArticleSearchActivity.this.startActivity(intent);
    }
  };

  private void getData() {
    // Cancels earlier requests under this screen's tag, so only the newest search or page stays
    // pending.
    RequestQueueHelper.getInstance().cancelAll(ChildArticleSearchActivity.class.getName());
    Map<String, String> params = new HashMap<>();
    // Requests 10 articles per page with classId 0.
    params.put("classId", String.valueOf(0));
    params.put("pageSize", String.valueOf(10));
    params.put("articleId", String.valueOf(mArticleId));
    params.put("keyword", mSearchText);
    new VolleyRequestBuilder<List<ChildcareArticle>>()
      .url(ApiUrl.getUrl("ChildcareArticle/GetSearchListByPaging"))
      .headers(RequestParams.createHeaders())
      .params(RequestParams.createBody(params))
      .shouldCache(false)
      .tag(ChildArticleSearchActivity.class.getName())
      .responseListener(mRequestRefreshResponseListener)
      .errorListener(mRequestErrorResponseListener)
      .execute(ChildArticleSearchActivity.this, new TypeToken<List<ChildcareArticle>>() {
      }.getType());

  }

  private ResponseListener<List<ChildcareArticle>> mRequestRefreshResponseListener = new ResponseListener<List<ChildcareArticle>>() {
    @Override
    public void onResponse(Map<String, String> requestParams, List<ChildcareArticle> data) {
      Map<String, String> bodyParams = RequestParams.parseBody(requestParams);
      // The cursor is read from the request that produced this response, not from mArticleId, so a
      // reply is classified by its own request.
      int requestGid = Integer.parseInt(bodyParams.get("articleId"));
      mMediaclHistoryView.setVisibility(View.GONE);
      mEmptyViewRemind.hidden();
      // A non-zero cursor means a later page: append and end the load-more state; 0 means a fresh
      // search that replaces the list.
      if (requestGid > 0) {
        mMyRecyclerView.loadMoreData(data);
        mMyRecyclerView.stopLoadMore();
      } else {
        mMyRecyclerView.resetData(data);
      }
      // An empty first page shows the not-found message; an empty later page only toasts that
      // there is no more data.
      if (data.size() == 0) {
        if (requestGid == 0) {
          requestFailResult("未搜索到相关文章");
        } else {
          ToastUtil.show(ChildArticleSearchActivity.this, getResources().getString(R.string.not_more_data), 1);
        }
      } else {
        mMyRecyclerView.setVisibility(View.VISIBLE);
      }
    }
  };

  private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener() {
    @Override
    public void onError(int errorCode, VolleyError error) {
      // Each error code picks a short message when results are already listed and a reload-style
      // message when the list is empty.
      if (errorCode == -1) {
        requestFailResult(mAdapter.getItemCount() > 0 ? getResources().getString(R.string.common_request_intnert_fail) :
          getResources().getString(R.string.common_network_fail_reload));
      } else if (errorCode == -2) {
        requestFailResult(mAdapter.getItemCount() > 0 ? getResources().getString(R.string.common_request_time_out) :
          getResources().getString(R.string.common_request_time_out_reload));
      } else {
        requestFailResult(mAdapter.getItemCount() > 0 ? getResources().getString(R.string.common_request_fail) :
          getResources().getString(R.string.common_request_fail_reload));
      }
      // Ends the load-more state on every error.
      mMyRecyclerView.stopLoadMore();
    }
  };

  private void requestFailResult(String hint) {
    // The hint is a toast over existing results, or goes into the empty view when nothing is
    // listed; the keyword tags are hidden either way.
    if (mAdapter.getItemCount() > 0) {
      ToastUtil.show(ChildArticleSearchActivity.this, hint, 1);
    } else {
      mEmptyViewRemind.show(0, hint);
    }
    mMediaclHistoryView.setVisibility(View.GONE);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean bool;
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
      && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      bool = true;
    } else {
      bool = super.dispatchKeyEvent(event);
    }
    return bool;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submit to the SearchView's default handling; searching is driven by
    // text changes.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    if (!TextUtils.isEmpty(newText)) {
      // Each new non-empty text resets the cursor to 0, so the request starts a fresh first page.
      mArticleId = 0;
      mSearchText = newText;
      mMediaclHistoryView.setVisibility(View.GONE);
      mEmptyViewRemind.hidden();
      getData();
    } else {
      // An empty query cancels pending requests, brings back the keyword tags and hides the
      // results.
      RequestQueueHelper.getInstance().cancelAll(ChildArticleSearchActivity.class.getName());
      mMediaclHistoryView.setVisibility(View.VISIBLE);
      mEmptyViewRemind.hidden();
      mMyRecyclerView.setVisibility(View.GONE);
    }
    return true;
  }
}
