/*
 * Drives the blood sugar history list by fetching record pages through MonitorDeviceClient and
 * handing each result or failure to the IBloodSugarHistoryRecordView. Pull-to-refresh calls
 * loadPage with the adapter's first record id, and load-more calls loadMore with its last id, both
 * with type 1. Both streams report to the one shared HttpObservable. bindCommands must run before
 * the model can deliver item and empty-view clicks. An item click sends the chosen RecordData back
 * through the view and closes the fragment.
 */
package com.meldavel.monitor.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meldavel.framework.binding.command.SafeConsumer;
import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.library.bean.RecordData;
import com.meldavel.library.http.HttpErrorHandler;
import com.meldavel.library.util.databinding.bindingadapter.recyclerview.ItemClickInfo;
import com.meldavel.library.view.MyRecyclerView;
import com.meldavel.library.viewmodel.base.TopBarViewModel;
import com.meldavel.monitor.adapter.BloodSugarRecordAdapter;
import com.meldavel.monitor.http.MonitorDeviceClient;
import com.meldavel.monitor.listener.IBloodSugarHistoryRecordView;
import com.meldavel.monitor.model.BloodSugarHistoryModel;
import com.meldavel.okhttp.HttpObservable;
import com.meldavel.okhttp.HttpRequestException;
import com.meldavel.okhttp.TapFunction;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 描述
 * 血糖历史记录ViewModel
 */
public class BloodSugarHistoryViewModel extends TopBarViewModel
{
	/**
	 * UI
	 */
	private IBloodSugarHistoryRecordView view;
	
	/**
	 * 数据
	 */
	private BloodSugarRecordAdapter adapter;
	
	/**
	 * 业务Model
	 */
	private BloodSugarHistoryModel model;
	
	/**
	 * http请求回调观察者
	 */
	private HttpObservable observer;
	
	/**
	 * Client whose getHistoryData and loadMoreHistoryData supply the record lists for refresh and
	 * for paging.
	 */
	private MonitorDeviceClient historyService;
	
	/**
	 * 加载空页面点击事件
	 */
	private SafeConsumer<View> emptyViewCommand = new SafeConsumer<>(v -> onTopBarRightClick(v));
	
	/**
	 * 单项点击事件
	 */
	public final SafeConsumer<ItemClickInfo> itemClickCommand = new SafeConsumer<>(v -> onItemClick(v));
	
	/**
	 * 下拉刷新和加载更多事件回调
	 */
	public MyRecyclerView.DefaultOnMyRecyclerViewListener loadListener = new MyRecyclerView.DefaultOnMyRecyclerViewListener()
	{
		@Override
		public void onRefreshBegin(PtrFrameLayout frame)
		{
			// Refresh is keyed on the adapter's first record id, and type 1 is passed the same way
			// in both directions.
			loadPage(adapter.getFirstRecordId(), 1);
		}
		
		@Override
		public void onLoadMoreBegin()
		{
			// Paging continues from the adapter's last record id.
			loadMore(adapter.getLastRecordId(), 1);
		}
	};
	
	@Override
	protected void finishPage()
	{
		view.backFragment();
	}
	
	public BloodSugarHistoryViewModel(Context context, IBloodSugarHistoryRecordView view)
	{
		super(context);
		
		this.view = view;
		model = new BloodSugarHistoryModel();
		observer = new HttpObservable<>();
		historyService = new MonitorDeviceClient();
		adapter = new BloodSugarRecordAdapter(context);
	}
	
	/**
	 * The model receives neither command from this class until this runs, so item and empty-view
	 * clicks go nowhere before it.
	 */
	public void bindCommands()
	{
		model.setItemClick(itemClickCommand);
		model.setOnEmptyViewClickCommand(emptyViewCommand);
	}
	
	public void loadPage(int recordId, int type)
	{
		historyService.getHistoryData(recordId, type)
				.doOnSubscribe(this::onRefreshSubscribed)
				.subscribeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.map(new TapFunction<List<RecordData>>()
				{
					@Override
					public void onValue(List<RecordData> value)
					{
						// Refreshed rows go to view.refreshData, unlike loadMore, which hands its
						// rows to view.loadMoreData.
						view.refreshData(value);
					}
				})
				.onErrorResumeNext(new HttpErrorHandler<List<RecordData>>()
				{
					@Override
					public void call(Throwable throwable)
					{
						// The error is cast to HttpRequestException to read its HTTP state, and
						// the true flag tells the view the failure came from a refresh.
						HttpRequestException e = (HttpRequestException) throwable;
						view.requestFail(e.getHttpState(), true);
					}
				})
				.subscribe(observer);
	}
	
	private void onRefreshSubscribed(Disposable d) throws Exception
	{
		// Forwards the subscription's Disposable to the shared observer, the same hook that
		// loadMore uses.
		observer.doOnSubscribe(d);
	}
	
	public void loadMore(int recordId, int type)
	{
		historyService.loadMoreHistoryData(recordId, type)
				.doOnSubscribe(this::onLoadMoreSubscribed)
				.subscribeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.map(new TapFunction<List<RecordData>>()
				{
					@Override
					public void onValue(List<RecordData> value)
					{
						view.loadMoreData(value);
					}
				})
				.onErrorResumeNext(new HttpErrorHandler<List<RecordData>>()
				{
					@Override
					public void call(Throwable throwable)
					{
						HttpRequestException e = (HttpRequestException) throwable;
						// false marks this as a load-more failure, so the view can tell it apart
						// from a refresh failure.
						view.requestFail(e.getHttpState(), false);
					}
				})
				.subscribe(observer);
	}
	
	private void onLoadMoreSubscribed(Disposable d) throws Exception
	{
		observer.doOnSubscribe(d);
	}
	
	private void onTopBarRightClick(View v) throws Exception
	{
		// The empty view is hidden only when the view reports that a refresh actually started.
		if(view.startRefresh())
		{
			view.hiddenEmptyView();
		}
	}
	
	private void onItemClick(ItemClickInfo v) throws Exception
	{
		List<RecordData> datas = adapter.getItems();
		// Clicks that arrive before any records are loaded, or that carry a negative position, are
		// ignored.
		if(CollectionUtils.isEmpty(datas))
		{
			return;
		}
		
		int position = v.getPosition();
		if(position < 0)
		{
			return;
		}
		RecordData data = datas.get(position);
		if(data == null)
		{
			return;
		}
		Bundle bundle = new Bundle();
		// The record travels under the key "recordData", and onBackParams receives the bundle
		// before backFragment closes the page.
		bundle.putSerializable("recordData", data);
		view.onBackParams(bundle);
		view.backFragment();
	}
	
	public BloodSugarRecordAdapter getAdapter()
	{
		return adapter;
	}
	
	public BloodSugarHistoryModel getModel()
	{
		return model;
	}
}
