/*
 * Shows the user's blood pressure history as a pull-to-refresh list and hands a picked record back
 * to the previous page. A refresh sends the first item's record id (0 on the first pass) to the
 * latest-data endpoint. Load-more sends the last item's id to the paging endpoint. Both post the
 * gravida id, user id, monitor type 0 and page size, and share one error listener. Results and
 * errors go through requestRemind, which toasts when rows exist and otherwise shows the empty
 * panel, whose tap refreshes again. Tapping a row fills the date, time and pressure fields, which
 * onBackParameters packs into the returned bundle.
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
import com.meldavel.gravidaedition.adapter.BloodPressureHistoryDataAdapter;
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

/**
 * fragment : 血压历史记录
 *
 */
public class BloodPressureHistoryRecordFragment  extends FragmentPageBase implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        MyListView.IMyListViewListener,
        TopBar.OnTopBarClickListener {

    private   LinearLayout mLlytHistoryNull;
    private   MyListView mMyListView;
    private   TextView mErrorRemind; //历史记录错误时的提示文字
    /**
     * Starts as the formatted current time from init and is replaced by a tapped record's full
     * time; it is returned as "time" even when the page is left without a choice.
     */
    private   String mTime; //当前时间
    /**
     * Stays empty unless a row is tapped, and the back key and left button reset it, so an empty
     * "date" in the returned bundle marks a return without a selection.
     */
    private   String mDate="";
    private   String mStartDate;

    private   int mDiastolePressure=0; //舒张压
    private   int mSystolicPressure=0; //收缩压
    /**
     * Parsed from a record's second value and returned under the "averagePressure" key.
     */
    private   int mPulseRate=0; //辅助 平均压

    private int     mPage = -1; //分页数据第几页
    /**
     * Sent as pageSize on both refresh and load-more requests.
     */
    private int     mPageSize = 10; //每页几条
    /**
     * True until the first refresh, which asks for record id 0; later refreshes use the adapter's
     * first item id.
     */
    private boolean mIsFist = true;


    private BloodPressureHistoryDataAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmnet_blood_pressure_history_data, container,false);
        return view;
    }


    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        init();
    }


    private void init() {
        TopBar topBar = (TopBar) mActivity.findViewById(R.id.top_bar_blood_pressure_history_data);
        topBar.setOnTopBarClickListener(this);

        mMyListView = (MyListView) mActivity.findViewById(R.id.mlv_blood_pressure);
        mLlytHistoryNull = (LinearLayout) mActivity.findViewById(R.id.llyt_vertical_blood_pressure_history_data_null);
        mErrorRemind = (TextView) mActivity.findViewById(R.id.tv_blood_pressure_history_data_error);
        mLlytHistoryNull.setOnClickListener(this);

        mAdapter = new BloodPressureHistoryDataAdapter(mActivity);
        mMyListView.setAdapter(mAdapter);
        mMyListView.setOnItemClickListener(this);
        mMyListView.setCacheColorHint(0);
        mMyListView.setLine(8);
        mMyListView.setDragPullLoadEnable(false);
        mMyListView.setMyListViewListener(this);
        mMyListView.setDivider(null);
        mMyListView.setPullRefreshEnable(true);
        // Load-more stays off until a refresh returns at least one record.
        mMyListView.setPullLoadEnable(false);
        mMyListView.manuallyRefresh();

        // Setting mTime here means a back without a selection still returns a formatted time.
        final Date time = new Date(System.currentTimeMillis());
        mTime = DateUtil.formatDate(time);
        mStartDate = DateUtil.formatDate(time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored; other positions are shifted by the header count to get the
        // adapter index.
        if (position > 0) {
            final RecordData recordsData = (RecordData) mAdapter.getItem(position - mMyListView.getHeaderViewsCount());
            // The date is the first ten characters of the record time, so the time must be at
            // least ten characters long or substring throws.
            mDate = recordsData.getRecordTime().substring(0, 10);
            mTime = recordsData.getRecordTime();
            // value1 holds "systolic/diastolic"
            final String[] value = recordsData.getValue1().split("/");
            // For value1 "120/80", systolic becomes 120 and diastolic 80; a value without a slash
            // or with a non-numeric part throws before backFragment runs.
            mSystolicPressure = Integer.parseInt(value[0]);
            mDiastolePressure = Integer.parseInt(value[1]);
            mPulseRate = Integer.parseInt(recordsData.getValue2());
            // Leaves the page at once, and onBackParameters then reports the fields just set.
            backFragment();
        }
    }

    /**
     * A non-empty reply replaces the adapter contents, hides the empty panel and turns on
     * load-more. An empty reply toasts that nothing newer exists when rows are shown, or puts the
     * reload prompt in the empty panel when the list is empty.
     */
    private ResponseListener2<List<RecordData>> mRequestRefreshResponseListener =
            new ResponseListener2<List<RecordData>>(this) {
                @Override
                public void onSuccess(Map<String, String> headers, List<RecordData> body) {
                    if (body.size() > 0) {
                        mMyListView.setPullLoadEnable(true);
                        mAdapter.refresh(body);
                        mLlytHistoryNull.setVisibility(View.GONE);
                    } else {
                        requestRemind(mAdapter.getCount() > 0 ? "没有最新数据了"
                                : mActivity.getResources().getString(R.string.no_data_reload));
                    }
                }
            };
    /**
     * Posts the filter to the latest-data endpoint with recordId as the anchor, and sends the
     * reply to the refresh listener.
     */
    private void getData(int recordId) {
        final Map<String, String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("monitorType", String.valueOf(0));
        params.put("monitorRecordId", String.valueOf(recordId));
        params.put("pageSize", String.valueOf(mPageSize));
        new VolleyRequestBuilder<List<RecordData>>()
                .url(ApiUrl.getUrl("MultiParamMonitor/GetLatestMonitorData"))
                .headers(RequestParams.headers())
                .body(RequestParams.body(params))
                .shouldCache(false)
                .responseListener(mRequestRefreshResponseListener)
                .errorListener(mRequestErrorResponseListener)
                .send(getActivity(), new TypeToken<List<RecordData>>(){}.getType());
    }

    /**
     * Appends a non-empty page to the adapter; an empty page only toasts that all data has loaded.
     */
    private ResponseListener2<List<RecordData>> mRequestLoadMoreResponseListener =
            new ResponseListener2<List<RecordData>>(this) {
                @Override
                public void onSuccess(Map<String, String> headers, List<RecordData> body) {
                    if (body.size() > 0) {
                        mAdapter.addPagingData(body);
                    } else {
                        ToastUtil.show(mActivity, "数据已加载完",  1);
                    }
                }
            };
    /**
     * Uses the same parameters as getData, but posts to the paging endpoint with the last shown
     * item's id as the anchor.
     */
    private void loadMore(int recordId) {
        final Map<String, String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("monitorType", String.valueOf(0));
        params.put("monitorRecordId", String.valueOf(recordId));
        params.put("pageSize", String.valueOf(mPageSize));
        new VolleyRequestBuilder<List<RecordData>>()
                .url(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByPaging"))
                .headers(RequestParams.headers())
                .body(RequestParams.body(params))
                .shouldCache(false)
                .responseListener(mRequestLoadMoreResponseListener)
                .errorListener(mRequestErrorResponseListener)
                .send(getActivity(), new TypeToken<List<RecordData>>() {}.getType());
    }

    /**
     * Each known code picks a short toast text when rows exist, or a reload prompt from resources
     * when the list is empty; any other code shows nothing.
     */
    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int result, VolleyError volleyError) {
            // -1: network error, -2: timeout, -3: request failed
            if (result == -1) {
                requestRemind(mAdapter.getCount() > 0 ? "网络异常"
                        : mActivity.getResources().getString(R.string.common_request_intnert_fail_reload));
            } else if (result == -2) {
                requestRemind(mAdapter.getCount() > 0 ? "请求超时"
                        : mActivity.getResources().getString(R.string.common_request_time_out_reload));
            } else if (result == -3) {
                requestRemind(mAdapter.getCount() > 0 ? "请求失败"
                        : mActivity.getResources().getString(R.string.common_request_fail_reload));
            }
        }
    };


    @Override
    public void onRefresh() {
        if (mIsFist) {
            getData(0);
        } else {
            getData(mAdapter.getFistItemId());
        }
        // The indicator is stopped as soon as the request is sent, not when the reply arrives, and
        // mIsFist is cleared after the first call whatever its outcome.
        mMyListView.stopRefresh();
        mIsFist = false;
    }

    @Override
    public void onLoadMore() {
        loadMore(mAdapter.getLastItemId());
        // As with refresh, the load-more indicator stops right after the request is sent.
        mMyListView.stopLoadMore();
    }

    @Override
    public void onLeftClick(View v) {
        // Clearing the date marks the return as one with no record chosen.
        mDate = "";
        backFragment();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public Bundle onBackParameters() {
        // Carries date, time, systolic and diastolic pressure, and averagePressure, which holds
        // mPulseRate; the values are those left by the last row tap or by init.
        Bundle bundle = new Bundle();
        bundle.putString("date", mDate);
        bundle.putString("time",mTime);
        bundle.putInt("diastolePressure",mDiastolePressure);
        bundle.putInt("systolicPressure", mSystolicPressure);
        bundle.putInt("averagePressure", mPulseRate);
        return bundle;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the back key's down event is consumed and handled like the left button, so its up
        // event and all other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mDate = "";
            backFragment();
            result = true;
        }else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }
    /**
     * The same adapter count that picked the message decides where it appears: a toast over
     * existing rows, or text in the empty panel, which is made visible.
     */
    private void requestRemind(String content) {
        if(mAdapter.getCount()>0){
            ToastUtil.show(mActivity,content,  1);
        }else {
            mErrorRemind.setText(content);
            mLlytHistoryNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the empty panel retries by triggering the list's manual refresh again.
            case R.id.llyt_vertical_blood_pressure_history_data_null:
                mMyListView.manuallyRefresh();
                break;
        }
    }

}
