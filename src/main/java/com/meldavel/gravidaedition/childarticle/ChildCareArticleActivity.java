/*
 * Loads the list of childcare article categories from the server and turns it into tabs over a
 * pager of per-category pages. init wires the views, draws dividers between the tab views, and
 * starts getClasses. A non-empty response fills mClasses with a fixed first entry plus the server
 * categories. It then builds tabs and the pager in bindEvent and caches the server list. An empty
 * result or a failed request shows a reminder view, and tapping that view sends the same request
 * again.
 */
package com.meldavel.gravidaedition.childarticle;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.ResponseErrorListener;
import com.meldavel.framework.http.volley.ResponseListener;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ActivityUtil;
import com.meldavel.framework.view.emptyview.EmptyViewForIndicator;
import com.meldavel.framework.view.emptyview.OnEmptyViewClickListener;
import com.meldavel.gravidaedition.FragmentActivityBase;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.entity.ChildcareArticleClass;
import com.meldavel.gravidaedition.storage.ArticleClassCache;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the top bar listener so its left button closes this screen and its right button opens
 * article search.
 */
public class ChildCareArticleActivity extends FragmentActivityBase implements TopBar.OnTopBarClickListener {

    private TabLayout mTabLayout;
    /**
     * Tab source list shared by the response handler and bindEvent; after a non-empty response it
     * holds the fixed entry at index 0 followed by the server categories in server order, so tab i
     * and page i come from the same element.
     */
    private List<ChildcareArticleClass> mClasses;
    private SuperViewPager mMyViewPager;
    private EmptyViewForIndicator mEmptyViewRemind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the window and
        // inflated views pick it up.
        setTheme(R.style.CustomTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_care_article);
        ActivityUtil.setup(this, false);
        init();
    }

    private void init() {
        (((TopBar) findViewById(R.id.tbar_child_article_top))).setOnTopBarClickListener(this);
        mClasses = new ArrayList<>();
        mTabLayout = (TabLayout) findViewById(R.id.tab_child_article_layout);
        mMyViewPager = (SuperViewPager) findViewById(R.id.vp_child_article_pager);
        // The tab strip's first child is the LinearLayout holding the tab views; middle dividers
        // with 10dp padding draw separators only between tabs, not at either end.
        LinearLayout layout = (LinearLayout) mTabLayout.getChildAt(0);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_divider_view));
        layout.setDividerPadding(getResources().getDimensionPixelOffset(R.dimen.dp_10));
        mEmptyViewRemind = (EmptyViewForIndicator) findViewById(R.id.evfi_article_class_remind);
        // Tapping the reminder re-sends the category request, the only way to recover after an
        // empty or failed load.
        mEmptyViewRemind.setOnEmptyViewClickListener(new OnEmptyViewClickListener() {
            @Override
            public void onClick(View view) {
                getClasses();
            }
        });
        getClasses();
    }

    private void getClasses() {
        // The category list needs no query values, but the empty map still goes through
        // RequestParams.build.
        HashMap<String, String> requestParams = new HashMap<>();
        // The TypeToken carries the generic List type so the body is parsed as
        // List<ChildcareArticleClass>; results arrive in the two listener fields below.
        new VolleyRequestBuilder<List<ChildcareArticleClass>>().setUrl(ApiUrl.build("ChildcareArticleClass/GetList"))
                .setHeaders(RequestParams.defaultHeaders())
                .setParams(RequestParams.build(requestParams))
                .setResponseListener(mRequestClassResponseListener)
                .setErrorListener(mRequestClassErrorResponseListener)
                .requestForType(this, new TypeToken<List<ChildcareArticleClass>>() {
                }.getType());
    }

    /**
     * Runs only after mClasses is filled: adds one tab per entry and gives the same list to
     * TabAdapter, so pages line up with tabs by index.
     */
    private void bindEvent() {
        for (int i = 0, size = mClasses.size(); i < size; i++) {
            ChildcareArticleClass item = mClasses.get(i);
            mTabLayout.addTab(mTabLayout.newTab().setText(item.getClassName()));
        }
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), mClasses);
        mMyViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mMyViewPager);
        // Selecting a tab moves the pager without smooth scrolling, so a jump between distant
        // categories goes straight to the target page.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mMyViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void requestRemind(String tips) {
        mEmptyViewRemind.show(0, tips);
    }

    private ResponseListener<List<ChildcareArticleClass>> mRequestClassResponseListener = new ResponseListener<List<ChildcareArticleClass>>() {
        @Override
        public void onResponse(List<ChildcareArticleClass> categories) {
            handleClassList(categories);
        }

        @Override
        public void onResponse(Map<String, String> headers, List<ChildcareArticleClass> response) {
            handleClassListWithHeaders(headers, response);
        }

        public void handleClassList(List<ChildcareArticleClass> categories) {
            // An empty list keeps whatever tabs exist and shows the no-data reminder; only a
            // non-empty list replaces the contents of mClasses.
            if (categories.size() > 0) {
                mClasses.clear();
                // Fixed first category with id 0 before the server ones; for example, 3 server
                // classes give 4 tabs, with server class k at position k+1.
                mClasses.add(0, new ChildcareArticleClass(0, "推荐"));
                mClasses.addAll(categories);
                bindEvent();
                // The cache gets the server list alone, without the prepended entry, and is
                // written after the tabs are built.
                new ArticleClassCache().save(categories);
                mEmptyViewRemind.hidden();
            } else {
                requestRemind(getResources().getString(R.string.no_data_reload));
            }
        }

        public void handleClassListWithHeaders(Map<String, String> headers, List<ChildcareArticleClass> response) {

        }
    };

    private ResponseErrorListener mRequestClassErrorResponseListener = new ResponseErrorListener() {
        @Override
        public void onError(int errorType, VolleyError error) {
            // -1: network failure, -2: request timed out
            if (errorType == -1) {
                requestRemind(getResources().getString(R.string.common_network_fail_reload));
            } else if (errorType == -2) {
                requestRemind(getResources().getString(R.string.common_request_time_out_reload));
            } else {
                // Any other error code, including ones not listed above, gets the generic reload
                // prompt.
                requestRemind(getResources().getString(R.string.common_request_fail_reload));
            }
        }

        @Override
        public void onError(int errorType, Map<String, String> headers, VolleyError error) {

        }
    };


    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // Search opens as a new activity on top, so this screen stays on the back stack.
        startActivity(new Intent(this,ChildArticleSearchActivity.class));
    }

    /*
    * 拦截返回键
    * */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on ACTION_DOWN and consumed by returning true; other keys and the back
        // key's ACTION_UP fall through to default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
