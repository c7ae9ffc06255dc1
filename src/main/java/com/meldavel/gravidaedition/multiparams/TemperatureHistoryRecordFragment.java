/*
 * Shows the current user's temperature history in a pull-to-refresh list and hands a picked record
 * back to the previous page. A refresh requests the latest records relative to the first item
 * shown, using id 0 on the first pass, while load-more requests the page after the last item. Both
 * requests use a page size of 10 and monitor type 3, the type TemperatureFragment saves. Tapping a
 * row fills date, time and temperature for onBackParameters and goes back, while leaving by the
 * top bar or the back key clears the date instead. Failures and empty results show a toast when
 * the list has rows, otherwise an empty-state panel that refreshes when tapped.
 */
package com.meldavel.gravidaedition.multiparams;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.mylistview.MyListView;
import com.meldavel.framework.view.mylistview.MyListView.IMyListViewListener;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MyApplication;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.adapter.TemperatureHistoryDataAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.entity.RecordData;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.TopBar.OnTopBarClickListener;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemperatureHistoryRecordFragment extends FragmentPageBase implements
		OnClickListener, OnItemClickListener, IMyListViewListener, OnTopBarClickListener {

	private MyListView mMyListView;
	private TemperatureHistoryDataAdapter mAdapter;
	/**
	 * True until the first refresh, which requests with id 0 instead of the adapter's first item
	 * id.
	 */
	private boolean mIsFist = true;
	private LinearLayout mLlytHistoryNull;
	private TextView mErrorRemind;
	/**
	 * Date part of the chosen record, returned under date; set to an empty string when leaving
	 * without a choice.
	 */
	private String mDate;
	/**
	 * Defaults to the current time formatted by DateUtil, so onBackParameters has a value even
	 * when no row is picked.
	 */
	private String mTime;
	private String mStartDate;
	/**
	 * Stays 0 unless a row is picked.
	 */
	private float mTemperature;
	
	@Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmnet_temperature_history_data, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		init();
	}

	
	private void init(){
		TopBar topBar = (TopBar) mActivity.findViewById(R.id.top_bar_temperature_history_data);
		topBar.setOnTopBarClickListener(this);
		mMyListView = (MyListView) mActivity.findViewById(R.id.mlv_temperature);
		mLlytHistoryNull = (LinearLayout) mActivity.findViewById(R.id.llyt_temperature_history_data_null);
		mErrorRemind = (TextView) mActivity.findViewById(R.id.tv_temperature_history_data_error);
		mLlytHistoryNull.setOnClickListener(this);
		mAdapter = new TemperatureHistoryDataAdapter(mActivity);	
		mMyListView.setAdapter(mAdapter);
		mMyListView.setOnItemClickListener(this);
		mMyListView.setCacheColorHint(0);
		mMyListView.setLine(8);
		// Load-more stays off until a refresh returns at least one record.
		mMyListView.setDragPullLoadEnable(false);
		mMyListView.setMyListViewListener(this);
		mMyListView.setDivider(null);
		mMyListView.setPullRefreshEnable(true);
		mMyListView.setPullLoadEnable(false);
		// Starts the first refresh as soon as the list is set up.
		mMyListView.manuallyRefresh();
		Date date = new Date(System.currentTimeMillis());
		mTime = DateUtil.format(date);
		mStartDate = DateUtil.format(date, "yyyy-MM-dd");
	}
	
	@Override
	public void onLeftClick(View v) {
		// An empty date is what onBackParameters returns when the user leaves without picking a
		// record; the back key does the same.
		mDate = "";
		backFragment();
	}

	@Override
	public void onRightClick(View v) {

	}

	@Override
	public void onRefresh() {
		if (mIsFist) {
			getData(0);
		} else {
			getData(mAdapter.getFistItemId());
		}
		// The refresh indicator stops as soon as the request is sent, not when the response
		// arrives.
		mMyListView.stopRefresh();
		mIsFist = false;
	}

	@Override
	public void onLoadMore() {
		loadMore(mAdapter.getLastItemId());
		mMyListView.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llyt_temperature_history_data_null:
			mMyListView.manuallyRefresh();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and the header count is subtracted so the index matches the
		// adapter's data.
		if (position > 0) {
		RecordData recordData = (RecordData) mAdapter.getItem(position -  mMyListView.getHeaderViewsCount());
		mDate = recordData.getRecordTime().substring(0, 10);//yyyy-MM-dd的10个字符
		String temperature = recordData.getValue1();
		// value1 holds the temperature as text, the form in which TemperatureFragment saves it.
		mTemperature = Float.parseFloat(temperature);
		mTime = recordData.getRecordTime();
		backFragment();
		}
	}

	@Override
	public Bundle onBackParameters() {
		Bundle bundle = new Bundle();
		bundle.putString("date", mDate);
		bundle.putString("time", mTime);
		bundle.putFloat("temperature", mTemperature);
		return bundle;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		    // Back is handled on key down and consumed, clearing the date just as the top-bar left
		    // button does; all other keys go to the base class.
		    if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
				mDate = "";
				backFragment();
		    	return true;
		    }else
		    {
		    	return super.dispatchKeyEvent(event);		
		    }
	}
	
	
	/**
	 * 请求最新数据
	 */
	private void getData(int monitorRecordId) {
		@SuppressWarnings("rawtypes")
		VolleyRequestBuilder builder = new VolleyRequestBuilder();
		Map<String, String> values = new HashMap<String, String>();
		values.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
		values.put("monitorUserId",String.valueOf(MyApplication.getInstance().getUserId()));
		values.put("monitorType", String.valueOf(3));
		values.put("monitorRecordId", String.valueOf(monitorRecordId));
		values.put("pageSize", String.valueOf(10));		
		builder.url(ApiUrl.getUrl("MultiParamMonitor/GetLatestMonitorData"))
		.commonParams(RequestParams.common()).params(RequestParams.fromMap(values)).cache(false).responseListener(mRequestRefreshResponseListener)
				.errorListener(mRequestErrorResponseListener)
				.execute(getActivity(), new TypeToken<List<RecordData>>() {
				}.getType());
	}

	/**
	 * 请求分页数据
	 */
	private void loadMore(int monitorRecordId) {
		@SuppressWarnings("rawtypes")
		VolleyRequestBuilder builder = new VolleyRequestBuilder();
		Map<String, String> values = new HashMap<String, String>();
		values.put("gravidaId",String.valueOf(MyApplication.getInstance().getGravidaId()));
		values.put("monitorUserId",String.valueOf(MyApplication.getInstance().getUserId()));
		values.put("monitorType",String.valueOf(3));
		values.put("monitorRecordId",String.valueOf(monitorRecordId));
		values.put("pageSize", String.valueOf(10));
		builder.url(ApiUrl.getUrl("MultiParamMonitor/GetMonitorDataByPaging")).commonParams(RequestParams.common()).params(RequestParams.fromMap(values)).cache(false).responseListener(mRequestLoadMoreResponseListener)
				.errorListener(mRequestErrorResponseListener)
				.execute(getActivity(), new TypeToken<List<RecordData>>() {
				}.getType());
	}

	private ResponseListener2<List<RecordData>> mRequestRefreshResponseListener = new ResponseListener2<List<RecordData>>(this) {
		@Override
		public void onResponse(Map<String, String> headers,
				List<RecordData> response) {
			// A non-empty result replaces the list through refresh and turns on load-more; an
			// empty one reports no new data if rows exist, otherwise the reload text in the empty
			// panel.
			if (response.size() > 0) {
				mMyListView.setPullLoadEnable(true);
				mAdapter.refresh(response);
				mLlytHistoryNull.setVisibility(View.GONE);
			} else {
				requestRemind(mAdapter.getCount() > 0 ? "没有最新数据了"
						: mActivity.getResources().getString(R.string.no_data_reload));
			}
		}
	};

	private ResponseListener2<List<RecordData>> mRequestLoadMoreResponseListener = new ResponseListener2<List<RecordData>>(this) {
		@Override
		public void onResponse(Map<String, String> headers,
				List<RecordData> response) {
			if (response.size() > 0) {
				// Pages are appended; an empty page means everything has been loaded.
				mAdapter.addPagingData(response);
			} else {
				ToastUtil.show(mActivity, "数据已加载完", Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * 请求失败
	 */
	private ErrorResponseListener mRequestErrorResponseListener = new ErrorResponseListener(
			this) {
		@Override
		public void onErrorResponse(int errorType, VolleyError volleyError) {
			// Each error code picks a short toast text when rows exist and a reload prompt for the
			// empty panel otherwise; codes other than -1, -2 and -3 show nothing.
			if (errorType == -1) {
				requestRemind(mAdapter.getCount() > 0 ? "网络异常"
						: mActivity.getResources()
								.getString(
										R.string.common_request_intnert_fail_reload));
			} else if (errorType == -2) {
				requestRemind(mAdapter.getCount() > 0 ? "请求超时"
						: mActivity.getResources().getString(
								R.string.common_request_time_out_reload));
			} else if (errorType == -3) {
				requestRemind(mAdapter.getCount() > 0 ? "请求失败"
						: mActivity.getResources().getString(
								R.string.common_request_fail_reload));
			}
		}
	};

	private void requestRemind(String str) {
		// With rows present a toast leaves the list in view; with none, the empty panel shows the
		// message and, being clickable, lets the user retry.
		if (mAdapter.getCount() > 0) {
			ToastUtil.show(mActivity, str, Toast.LENGTH_LONG);
		} else {
			mErrorRemind.setText(str);
			mLlytHistoryNull.setVisibility(View.VISIBLE);
		}
	}

}
