/*
 * Shows a pull-to-refresh list of the current user's heart rate monitoring records fetched from
 * the server, and keeps the tapped record's summary for the previous page. init wires the list,
 * leaves load-more off and starts a manual refresh. onRefresh asks for the latest records and
 * onLoadMore asks for the next page, each relative to a record id taken from the adapter. Their
 * listeners replace or append the adapter's rows, while empty results and errors go through
 * requestRemind, which shows a toast when rows exist and the empty-state panel otherwise.
 * onItemClick derives averages and a duration into fields that onBackParameters packs into a
 * Bundle, unless mIsBack was set by the back button or back key, in which case it returns null.
 */
package com.meldavel.gravidaedition.multiparams;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.mylistview.MyListView;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.databinding.FragmentHeartRateHistoryDataBinding;
import com.meldavel.gravidaedition.adapter.HeartRateHistoryDataAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.HeartRateMonitorRecord;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartRateHistoryRecordFragment extends FragmentPageBase implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        MyListView.IMyListViewListener, TopBar.OnTopBarClickListener {

    /**
     * Holds the displayed records; its row count decides between a toast and the empty panel in
     * every listener below.
     */
    private HeartRateHistoryDataAdapter mAdapter;
    private MyListView myListView;
    /**
     * Midpoints of the tapped record's max and min values, filled in onItemClick.
     */
    private int mHeartRate, mBreathRate;
    private String mStartRecordTime, mStopRecordTime, mTime, mFileName;
    private int mMonitorRecordId;
    private float mCalories;
    /**
     * Set only by back(); makes onBackParameters return null so no record is handed back.
     */
    private boolean mIsBack;
    /**
     * True until the first onRefresh, which then sends contrast id 0 instead of an adapter id.
     */
    private boolean mIsFist = true;

    private FragmentHeartRateHistoryDataBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_rate_history_data, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreatedProxy(Bundle savedInstanceState) {
        super.onActivityCreatedProxy(savedInstanceState);
        init();
    }

    private void init() {
        binding.topBar.setOnTopBarClickListener(this);
        myListView = binding.listView;
        mAdapter = new HeartRateHistoryDataAdapter(mActivity);
        myListView.setAdapter(mAdapter);
        myListView.setOnItemClickListener(this);
        myListView.setCacheColorHint(0x00000000);
        myListView.setLine(8);
        myListView.setDragPullLoadEnable(false);
        myListView.setMyListViewListener(this);
        myListView.setDivider(null);
        myListView.setPullRefreshEnable(true);
        // Stays off until the refresh listener receives a non-empty list, so paging never starts
        // from an empty adapter.
        myListView.setPullLoadEnable(false);
        // Same call the empty panel's click uses to retry loading.
        myListView.manuallyRefresh();
        binding.llytVerticalHeartRateHistoryNull.setOnClickListener(this);
    }

    @Override
    public void onLeftClick(View v) {
        back();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onRefresh() {
        // The first refresh sends 0; later ones send the id of the first row, so the request is
        // anchored to the newest shown record.
        if (mIsFist) {
            getData(0);
        } else {
            getData(mAdapter.getFistItemId());
        }
        myListView.stopRefresh();
        // Cleared after the first call whatever the request's outcome, because the request only
        // completes later in the listeners.
        mIsFist = false;
    }

    @Override
    public void onLoadMore() {
        // Pages onward from the id of the last row; results are appended by
        // mRequestLoadMoreResponseListener.
        loadMore(mAdapter.getLastItemId());
        myListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is ignored; the header count is subtracted to map list positions to adapter
        // rows, e.g. with one header, position 1 reads adapter item 0.
        if (position > 0) {
            HeartRateMonitorRecord o = (HeartRateMonitorRecord) mAdapter.getItem(position - myListView.getHeaderViewsCount());
            // Integer midpoint, truncated: max 90 and min 71 give 161 / 2 = 80.
            mHeartRate = (o.getMaxHeartRate() + o.getMinHeartRate()) / 2;
            mBreathRate = (o.getMaxBreathRate() + o.getMinBreathRate()) / 2;
            // Float division keeps the fraction, e.g. 1234 becomes 12.34.
            mCalories = o.getCalorieConsume() / (float) 100;
            mStartRecordTime = o.getStartRecordTime();
            mStopRecordTime = o.getStopRecordTime();
            mMonitorRecordId = o.getMonitorRecordId();
            mFileName = o.getFileName();
            long stime = DateUtil.parse(mStartRecordTime).getTime();
            long etime = DateUtil.parse(mStopRecordTime).getTime();
            // Example: start 10:00:00 and stop 10:45:30 give 2,730,000 ms, so 2730 is passed to
            // formatDuration.
            long between = (etime - stime) / 1000;//除以1000是为了转换成秒
            mTime = DateUtil.formatDuration(between);
            backFragment();
        }
    }

    @Override
    public Bundle onBackParameters() {
        // Stays null when leaving through back(), so the caller receives no record.
        Bundle bundle = null;
        if (!mIsBack) {
            bundle = new Bundle();
            // Every value is a string except monitorRecordId, which is put as an int; these keys
            // are what the receiving page must read.
            bundle.putString("heartRate", String.valueOf(mHeartRate));
            bundle.putString("breathRate", String.valueOf(mBreathRate));
            bundle.putString("calories", String.valueOf(mCalories));
            bundle.putString("startRecordTime", mStartRecordTime);
            bundle.putString("stopRecordTime", mStopRecordTime);
            bundle.putString("time", mTime);
            bundle.putInt("monitorRecordId", mMonitorRecordId);
            bundle.putString("fileName", mFileName);
        }
        return bundle;
    }

    /**
     * 获取记录数据
     */
    private void getData(int contrastId) {
        // Both requests send the same four parameters and ask for pages of 10 rows; only the
        // endpoint and the listener differ.
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("contrastMonitorRecordId", String.valueOf(contrastId));
        params.put("pageSize", String.valueOf(10));

        // The TypeToken keeps the generic List element type, which Gson needs to build
        // HeartRateMonitorRecord objects.
        new VolleyRequestBuilder<List<HeartRateMonitorRecord>>()
                .setUrl(ApiUrl.getUrl("HeartRateMonitor/GetLatestRecord"))
                .setHeaders(RequestParams.getParams())
                .setParams(RequestParams.getParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestRefreshResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .execute(getActivity(), new TypeToken<List<HeartRateMonitorRecord>>() {
                }.getType());
    }

    /**
     * 加载更多
     */
    private void loadMore(int contrastId) {
        Map<String, String> params = new HashMap<>();
        params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
        params.put("monitorUserId", String.valueOf(MyApplication.getInstance().getUserId()));
        params.put("contrastMonitorRecordId", String.valueOf(contrastId));
        params.put("pageSize", String.valueOf(10));

        new VolleyRequestBuilder<List<HeartRateMonitorRecord>>()
                .setUrl(ApiUrl.getUrl("HeartRateMonitor/GetListByPaging"))
                .setHeaders(RequestParams.getParams())
                .setParams(RequestParams.getParams(params))
                .setShouldCache(false)
                .setResponseListener(mRequestLoadMoreResponseListener)
                .setErrorListener(mRequestErrorResponseListener)
                .execute(getActivity(), new TypeToken<List<HeartRateMonitorRecord>>() {
                }.getType());
    }

    /**
     * A non-empty result enables load-more, replaces the adapter's rows via refresh and hides the
     * empty panel; an empty result reports "no newer data" if rows are already shown, or the
     * reload string otherwise.
     */
    private ResponseListener2<List<HeartRateMonitorRecord>> mRequestRefreshResponseListener = new ResponseListener2<List<HeartRateMonitorRecord>>(this) {
        @Override
        public void onResponse(Map<String, String> headers, List<HeartRateMonitorRecord> data) {
            if (data.size() > 0) {
                myListView.setPullLoadEnable(true);
                mAdapter.refresh(data);
                binding.llytVerticalHeartRateHistoryNull.setVisibility(View.GONE);
            } else {
                requestRemind(mAdapter.getCount() > 0 ? "没有最新数据了" : mActivity.getResources().getString(R.string.no_data_reload));
            }
        }
    };

    /**
     * Appends a page to the end; an empty page only shows a toast and leaves load-more enabled.
     */
    private ResponseListener2<List<HeartRateMonitorRecord>> mRequestLoadMoreResponseListener = new ResponseListener2<List<HeartRateMonitorRecord>>(this) {
        @Override
        public void onResponse(Map<String, String> headers, List<HeartRateMonitorRecord> data) {
            if (data.size() > 0) {
                mAdapter.addPagingData(data);
            } else {
                ToastUtil.show(mActivity, "数据已加载完", 1);
            }
        }
    };

    /**
     * Maps -1 to network error, -2 to timeout and -3 to failure, using short text when rows exist
     * and the reload string otherwise; any other code shows nothing.
     */
    private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(this) {
        @Override
        public void onError(int statusCode, VolleyError error) {
            if (statusCode == -1) {
                requestRemind(mAdapter.getCount() > 0 ? "网络异常" : mActivity.getResources().getString(R.string.common_request_intnert_fail_reload));
            } else if (statusCode == -2) {
                requestRemind(mAdapter.getCount() > 0 ? "请求超时" : mActivity.getResources().getString(R.string.common_request_time_out_reload));
            } else if (statusCode == -3) {
                requestRemind(mAdapter.getCount() > 0 ? "请求失败" : mActivity.getResources().getString(R.string.common_request_fail_reload));
            }

        }
    };

    /**
     * 关于网络请求提醒，包括对数据为空处理
     */
    private void requestRemind(String message) {
        // Callers already chose the message from this same count, so short texts end up as toasts
        // and reload texts in the empty panel.
        if (mAdapter.getCount() > 0) {
            ToastUtil.show(mActivity, message, 1);
        } else {
            binding.tvEmptyMessage.setText(message);
            binding.llytVerticalHeartRateHistoryNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty panel retries loading.
            case R.id.llyt_vertical_heart_rate_history_null:
                myListView.manuallyRefresh();
                break;
            default:
                break;

        }
    }

    /**
     * 返回事件处理
     */
    private void back() {
        // Set before backFragment so onBackParameters sees it and returns null.
        mIsBack = true;
        backFragment();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event triggers back() and is consumed; its up event and all
        // other keys go to the superclass.
        boolean b = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }
}
