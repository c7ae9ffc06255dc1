/*
 * Lists weight records fetched page by page from the server and hands the one the user taps back
 * to the previous page. Pull-to-refresh calls getData, which sends record id 0 on the first load
 * and the adapter's first item id afterwards. Load-more calls loadMore with the last item id, and
 * both requests share one error listener. Responses and errors go through requestRemind, which
 * shows a toast when rows are already listed and the empty-state panel otherwise. A picked record
 * fills mDate, mTime, mBMI and mWeight, which onBackParameters packs into a Bundle once
 * backFragment runs; the back key and left button clear mDate instead.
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
import com.meldavel.gravidaedition.adapter.WeightHistoryDataAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.RecordData;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightHisoryRecordFragment extends FragmentPageBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, MyListView.IMyListViewListener, TopBar.OnTopBarClickListener {
    private MyListView mMyListView;
    private WeightHistoryDataAdapter mAdapter;

    private LinearLayout mLlytHistoryNull;
    private TextView mErrorRemind;
    /**
     * Sent as pageSize with both the refresh and the paging request, so it sets how many records
     * each request asks for.
     */
    private int mPageSize = 10;
    /**
     * True until the first onRefresh has issued its request, so only that first refresh asks from
     * record id 0.
     */
    private boolean isFist = true;

    /**
     * Result values read by onBackParameters. mDate stays null until a row is picked or a back
     * path sets it to an empty string, and mStartDate is only set in init.
     */
    private String mDate, mTime, mStartDate;
    /**
     * These are boxed, so they must hold a value before onBackParameters unboxes them into
     * putFloat; init gives both 0.0f.
     */
    private Float mBMI, mWeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_history_data, container, false);
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);

        init();
    }

    private void init() {
        // Views are looked up on the host activity rather than on the inflated root, so the first
        // view with each id anywhere in the activity's view tree is used.
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.top_bar_weight_history_data);
        topBar.setOnTopBarClickListener(this);

        mMyListView = (MyListView) mActivity.findViewById(R.id.mlv_weight);
        mLlytHistoryNull = (LinearLayout) mActivity.findViewById(R.id.llyt_weight_history_data_null);
        mLlytHistoryNull.setOnClickListener(this);
        mErrorRemind = (TextView) mActivity.findViewById(R.id.tv_weight_history_data_error);

        mAdapter = new WeightHistoryDataAdapter(mActivity);
        mMyListView.setAdapter(mAdapter);
        mMyListView.setOnItemClickListener(this);
        mMyListView.setCacheColorHint(0);
        mMyListView.setLine(8);
        mMyListView.setDragPullLoadEnable(false);
        mMyListView.setMyListViewListener(this);
        mMyListView.setDivider(null);
        // Pull refresh is on, but pull-load stays off until a refresh returns at least one record;
        // the refresh listener turns it on.
        mMyListView.setPullRefreshEnable(true);
        mMyListView.setPullLoadEnable(false);

        // Starts the first load through the list, after this fragment has been registered as its
        // listener. The time and zero values set below are the defaults returned when the user
        // leaves without picking a row.
        mMyListView.manuallyRefresh();

        Date now = new Date(System.currentTimeMillis());
        mTime = DateUtil.formatDateTime(now);
        mStartDate = DateUtil.format(now, "yyyy-MM-dd");
        // Float.intBitsToFloat(0) is +0.0f.
        mBMI = Float.intBitsToFloat(0);
        mWeight = Float.intBitsToFloat(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and other positions are shifted by the header count; with one
        // header, tapping position 3 reads adapter item 2.
        if (position > 0) {
            RecordData record = (RecordData) mAdapter.getItem(position
                    - mMyListView.getHeaderViewsCount());
            // The date is the first ten characters of the record time, so a shorter string throws.
            // value2 becomes the BMI and value1 the weight, and a non-numeric value makes
            // parseFloat throw before backFragment runs.
            mDate = record.getRecordTime().substring(0, 10);
            mTime = record.getRecordTime();
            mBMI = Float.parseFloat(record.getValue2());
            mWeight = Float.parseFloat(record.getValue1());
            backFragment();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // An empty date is what the previous page receives when the user leaves without choosing;
        // mTime, mBMI and mWeight keep their last values.
        mDate = "";
        backFragment();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Later refreshes pass the id of the top row in the adapter. stopRefresh runs right after
        // the request is issued, not when its response arrives, and isFist is cleared whether or
        // not the request succeeds.
        if (isFist) {
            getData(0);
        } else {
            getData(mAdapter.getFistItemId());
        }
        mMyListView.stopRefresh();
        isFist = false;
    }

    @Override
    public void onLoadMore() {
        // Pages on from the id of the last loaded row; the load-more indicator is stopped at once,
        // as in onRefresh.
        loadMore(mAdapter.getLastItemId());
        mMyListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_weight_history_data_null:
                mMyListView.manuallyRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public Bundle onBackParameters() {
        // Packs the picked values under the keys date, time, bmi and weight; putFloat unboxes mBMI
        // and mWeight.
        Bundle bundle = new Bundle();
        bundle.putString("date", mDate);
        bundle.putString("time", mTime);
        bundle.putFloat("bmi", mBMI);
        bundle.putFloat("weight", mWeight);
        return bundle;
    }

    @Override
    protected boolean getBackCacheStatus() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed, and returning true keeps the default handling
        // from also acting; the key-up and every other key go to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            mDate = "";
            backFragment();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles GetLatestMonitorData results. A non-empty list replaces the adapter contents,
     * enables pull-load and hides the empty panel. An empty list gives a no-newer-data toast when
     * rows exist, or puts the reload string in the empty panel when none do.
     */
    private ResponseListener2<List<RecordData>> mRequestRefreshResponseListener = new ResponseListener2<List<RecordData>>(
            this) {

        @Override
        public void onResponse(Map<String, String> headers, List<RecordData> data) {
            if (data.size() > 0) {
                mMyListView.setPullLoadEnable(true);
                mAdapter.refresh(data);
                mLlytHistoryNull.setVisibility(View.GONE);
            } else {
                String remind = "";
                if (mAdapter.getCount() > 0) {
                    remind = "没有最新数据了";
                } else {
                    remind = mActivity.getResources().getString(R.string.no_data_reload);
                }
                requestRemind(remind);
            }
        }
    };

    /**
     * An empty page only shows a toast that everything is loaded; pull-load stays enabled.
     */
    private ResponseListener2<List<RecordData>> mRequestLoadMoreResponseListener = new ResponseListener2<List<RecordData>>(
            this) {

        @Override
        public void onResponse(Map<String, String> headers, List<RecordData> data) {
            if (data.size() > 0) {
                mAdapter.addPagingData(data);
            } else {
                ToastUtil.show(mActivity, "数据已加载完", 1);
            }
        }
    };

    /**
     * Types -1, -2 and -3 each choose a short toast text when rows are already listed, or a reload
     * string resource when the list is empty. requestRemind then picks toast or panel by the same
     * count, and any other type shows nothing.
     */
    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(this) {

        @Override
        public void onError(int type, VolleyError volleyError) {
            if (type == -1) {
                requestRemind(
                        mAdapter.getCount() > 0 ? "网络异常" : mActivity.getResources()
                                .getString(R.string.common_request_intnert_fail_reload));

            } else if (type == -2) {
                requestRemind(
                        mAdapter.getCount() > 0 ? "请求超时" : mActivity.getResources()
                                .getString(R.string.common_request_time_out_reload));

            } else if (type == -3) {
                requestRemind(
                        mAdapter.getCount() > 0 ? "请求失败" : mActivity.getResources()
                                .getString(R.string.common_request_fail_reload));
            }
        }
    };

    /**
     * Gravida and user ids come from the application singleton, and monitorType is fixed at 2 for
     * both requests. The response is parsed as a List of RecordData through the TypeToken and
     * delivered to the refresh listener.
     */
    private void getData(int recordId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("monitorType", String.valueOf(2));
        params.put("monitorRecordId", String.valueOf(recordId));
        params.put("pageSize", String.valueOf(mPageSize));

        Type type = new TypeToken<List<RecordData>>() {
        }.getType();
        // 构建请求
        VolleyRequestBuilder<List<RecordData>> builder = new VolleyRequestBuilder<List<RecordData>>();
        builder.url(ApiUrl.getUrl("MultiParamMonitor/GetLatestMonitorData")).headers(RequestParams.getHeaders())
                .params(RequestParams.encodeParams(params)).shouldCache(false)
                .responseListener(mRequestRefreshResponseListener).errorListener(mRequestErrorResponseListener)
                .execute(getActivity(), type);

    }

    /**
     * Uses the same parameters as getData, but sends them to the paging endpoint with the last
     * row's id, and the load-more listener receives the result.
     */
    private void loadMore(int recordId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("monitorType", String.valueOf(2));
        params.put("monitorRecordId", String.valueOf(recordId));
        params.put("pageSize", String.valueOf(mPageSize));

        Type type = new TypeToken<List<RecordData>>() {
        }.getType();
        // 构建请求
        VolleyRequestBuilder<List<RecordData>> builder = new VolleyRequestBuilder<List<RecordData>>();
        builder.url(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByPaging")).headers(RequestParams.getHeaders())
                .params(RequestParams.encodeParams(params)).shouldCache(false)
                .responseListener(mRequestLoadMoreResponseListener).errorListener(mRequestErrorResponseListener)
                .execute(getActivity(), type);
    }

    /**
     * With rows on screen the message is a toast, so the list stays visible. With none, it fills
     * the empty panel, whose click in onClick starts a new refresh.
     */
    private void requestRemind(String message) {
        if (mAdapter.getCount() > 0) {
            ToastUtil.show(mActivity, message, 1);
        } else {
            mErrorRemind.setText(message);
            mLlytHistoryNull.setVisibility(View.VISIBLE);
        }
    }

}
