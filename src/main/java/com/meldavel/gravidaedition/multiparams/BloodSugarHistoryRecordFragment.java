/*
 * Shows a paged list of monitor records fetched from the server and returns a chosen record's date
 * to the previous page. init wires up the list, and manuallyRefresh then triggers onRefresh, which
 * sends GetLatestMonitorData. Pulling up triggers onLoadMore, which sends GetMonitorDataByPaging
 * starting from the last row's id. Both requests share getRequestParam and the error listener, and
 * every empty or failed outcome goes through requestRemind. onBackParameters hands mDate back
 * under "date": a row tap sets it, and the top-bar left button or the back key clears it to empty.
 */
package com.meldavel.gravidaedition.multiparams;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.mylistview.MyListView;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.BloodSugarHistoryDataAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.RecordData;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodSugarHistoryRecordFragment extends FragmentPageBase implements View.OnClickListener, AdapterView.OnItemClickListener,
        MyListView.IMyListViewListener, TopBar.OnTopBarClickListener {

    /**
     * Empty-state panel. It is shown only when a request returns nothing or fails while the
     * adapter has no rows, and tapping it starts another refresh.
     */
    private LinearLayout mLlytHistoryNull;
    private TextView mErrorRemind;
    private MyListView mMyListView;

    private BloodSugarHistoryDataAdapter mAdapter;

    private String mTime = "";
    private String mStartDate = "";
    /**
     * Date returned through onBackParameters. A row tap fills it with the first ten characters of
     * that record's time, and leaving any other way empties it.
     */
    private String mDate = "";

    private int mPage = -1;
    private int mPageSize = 10;

    /**
     * True until the first onRefresh, which sends id 0 in place of the adapter's first item id.
     */
    private boolean mIsFist = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_suger_history_data, container, false);

        return view;
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        init();
    }

    private void init() {
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.top_bar_blood_sugar_history_data);
        topBar.setOnTopBarClickListener(this);

        mMyListView = (MyListView) mActivity.findViewById(R.id.mlv_blood_sugar);
        mLlytHistoryNull = (LinearLayout) mActivity.findViewById(R.id.llyt_vertical_blood_sugar_history_data_null);
        mErrorRemind = (TextView) mActivity.findViewById(R.id.tv_blood_sugar_history_data_error);
        mLlytHistoryNull.setOnClickListener(this);

        mAdapter = new BloodSugarHistoryDataAdapter(mActivity);
        mMyListView.setAdapter(mAdapter);
        mMyListView.setOnItemClickListener(this);
        mMyListView.setCacheColorHint(0);
        mMyListView.setLine(8);
        // Pull-down refresh is on, but pull-up loading stays off until the first non-empty refresh
        // response enables it, so load-more never starts from an empty adapter.
        mMyListView.setDragPullLoadEnable(false);
        mMyListView.setMyListViewListener(this);
        mMyListView.setDivider(null);
        mMyListView.setPullRefreshEnable(true);
        mMyListView.setPullLoadEnable(false);
        // Starts the first refresh, which ends in onRefresh and getData(0).
        mMyListView.manuallyRefresh();


        Date curDate = new Date(System.currentTimeMillis());
        mTime = DateUtil.formatDateTime(curDate);
        mStartDate = DateUtil.format(curDate, "yyyy-MM-dd");
    }

    @Override
    public void onRefresh() {
        // The first refresh sends 0 as monitorRecordId, and later refreshes send the first row's
        // id.
        if (mIsFist) {
            getData(0);
        } else {
            getData(mAdapter.geFistItemId());
        }

        mMyListView.stopRefresh();
        // Cleared after the request is sent, so every later pull-down uses the first row's id.
        mIsFist = false;
    }

    @Override
    public void onLoadMore() {
        // Pages from the last row's id; the load-more listener appends the response.
        loadMore(mAdapter.getLastItemId());
        mMyListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and the header count is subtracted to map the list position to an
        // adapter index. For example, with one header, list position 3 reads adapter item 2.
        if (position > 0) {
            // Keeps only the first ten characters of the record time, so a time string shorter
            // than ten characters would throw here.
            mDate = ((RecordData) mAdapter.getItem(position - mMyListView.getHeaderViewsCount())).getRecordTime().substring(0, 10);
            backFragment();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llyt_vertical_blood_sugar_history_data_null: {
                mMyListView.manuallyRefresh();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {
        // Leaving without a selection hands back an empty date.
        mDate = "";
        backFragment();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = false;
        // Only the key-down of back is consumed here; its key-up and every other key go to the
        // base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mDate = "";
            backFragment();
            isConsumed = true;
        } else {
            isConsumed = super.dispatchKeyEvent(event);
        }

        return isConsumed;
    }

    @Override
    public Bundle onBackParameters() {
        Bundle bundle = new Bundle();
        // Holds an empty string when the page was left through the top bar or the back key.
        bundle.putString("date", mDate);
        return bundle;
    }

    private void getData(int dataId) {

        Map<String, String> params = getRequestParam(dataId);

        new VolleyRequestBuilder<List<RecordData>>().setUrl(ApiUrl.getUrl("MultiParamMonitor/GetLatestMonitorData"))
                .setHeaders(RequestParams.getHeaders())
                .setParams(RequestParams.buildParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestRefreshResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .request(getActivity(), new TypeToken<List<RecordData>>() {
                }.getType());
    }

    private void loadMore(int dataId) {

        Map<String, String> params = getRequestParam(dataId);

        new VolleyRequestBuilder<List<RecordData>>().setUrl(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByPaging"))
                .setHeaders(RequestParams.getHeaders())
                .setParams(RequestParams.buildParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestLoadMoreResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .request(getActivity(), new TypeToken<List<RecordData>>() {
                }.getType());
    }

    private ResponseListener2<List<RecordData>> mRequestRefreshResponseListener = new ResponseListener2<List<RecordData>>(this) {
        @Override
        public void onResponse(Map<String, String> headers, List<RecordData> response) {

            // A non-empty result replaces the adapter contents, enables pull-up paging and hides
            // the empty panel. An empty result keeps the current rows and picks a short toast text
            // when rows exist, or the reload string when none do.
            if (response.size() > 0) {

                mMyListView.setPullLoadEnable(true);
                mAdapter.refresh(response);

                mLlytHistoryNull.setVisibility(View.GONE);
            } else {
                requestRemind(mAdapter.getCount() > 0 ? "没有最新数据了" : mActivity.getResources().getString(R.string.no_data_reload));
            }
        }
    };


    private ResponseListener2<List<RecordData>> mRequestLoadMoreResponseListener = new ResponseListener2<List<RecordData>>(this) {
        @Override
        public void onResponse(Map<String, String> headers, List<RecordData> response) {

            if (response.size() > 0) {
                // Appends the page. An empty page only shows a toast, and pull-up paging stays
                // enabled.
                mAdapter.addPagingData(response);
            } else {
                ToastUtil.show(mActivity, "数据已加载完", 1);
            }
        }
    };

    /**
     * 错误信息回调
     */
    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(BloodSugarHistoryRecordFragment.this) {
        @Override
        public void onErrorResponse(int errorType, VolleyError error) {
            // Each of the three error codes picks its own short text for a populated list or its
            // own reload string resource for an empty one. Any other code shows nothing.
            if (errorType == -1) {
                requestRemind(mAdapter.getCount() > 0 ? "网络异常" : mActivity.getResources().getString(R.string.common_request_intnert_fail_reload));
            } else if (errorType == -2) {
                requestRemind(mAdapter.getCount() > 0 ? "请求超时" : mActivity.getResources().getString(R.string.common_request_time_out_reload));
            } else if (errorType == -3) {
                requestRemind(mAdapter.getCount() > 0 ? "请求失败" : mActivity.getResources().getString(R.string.common_request_fail_reload));
            }
        }
    };

    /**
     * 请求参数
     */
    private Map<String, String> getRequestParam(int dataId) {
        Map<String, String> params = new HashMap<String, String>();
        // monitorType is fixed at 1 for every request from this page. dataId is sent as
        // monitorRecordId, with a page size of 10.
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("monitorType", String.valueOf(1));
        params.put("monitorRecordId", String.valueOf(dataId));
        params.put("pageSize", String.valueOf(mPageSize));

        return params;
    }

    /**
     * 提示
     */
    private void requestRemind(String s) {
        // Matches the callers' choice of message: a populated list gets the short toast, and an
        // empty one gets the reload text inside the panel, whose tap retries the refresh.
        if (mAdapter.getCount() > 0) {
            ToastUtil.show(mActivity, s, 1);
        } else {
            mErrorRemind.setText(s);
            mLlytHistoryNull.setVisibility(View.VISIBLE);
        }
    }
}
