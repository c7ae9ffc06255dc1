/*
 * Shows a patient's monitoring records on three swipeable pages: records already uploaded, records
 * not yet uploaded, and records not yet synced. Each page has its own list view, adapter, prompt
 * holder and timeline view, all picked by mCurrentCategory. The tab buttons and the pager keep
 * each other in step, and getData limits reloads using per-page refresh times held by the
 * application object. The uploaded page loads from the local database, then from Volley requests
 * whose results are saved back into it. Uploads run through UploadMonitorFile and are finished by
 * mHandler, while mHasWork blocks key events.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.NetworkUtil;
import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.framework.view.MyViewPager;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.mylistview.MyListView;
import com.meldavel.gravidaedition.adapter.MonitorListAdapter;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.device.fetalmonitor.MonitorDataStore;
import com.meldavel.gravidaedition.device.fetalmonitor.UploadMonitorFile;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.storage.MonitorDbHelper;
import com.meldavel.gravidaedition.view.PromptLayer;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监护档案界面类
 */
public class MonitorFragment extends FragmentBottomBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		MyListView.IMyListViewListener {

	/**
	 * Index of the page on show, following the code's own comments: 0 uploaded, 1 not uploaded, 2
	 * not synced. Every per-page list below is read with this index, so it must stay in 0..2.
	 */
	private int mCurrentCategory = 0;
	/**
	 * Category sent to the local database queries and as the "category" server parameter for the
	 * uploaded page; nothing in this class changes it.
	 */
	private int mLoadDataCategory = 2;
	/**
	 * The three inflated page views, in page order; ViewPagerAdapter adds and removes these same
	 * instances instead of inflating new ones.
	 */
	private ArrayList<View> mPageViews;
	private MyViewPager mViewPager;
	private List<RadioButton> mRbtnTabs;
	private PromptLayer mPlPrompt;
	private CanInterceptLayout mRlytHolder;
	/**
	 * Parallel per-page lists, all filled in the same loop in initViewPager, so index i in each
	 * list belongs to the same page.
	 */
	private List<MyListView> mListViews;
	private List<LinearLayout> mPromptHolders;
	private List<View> mVTimeLineList;
	private List<MonitorListAdapter> mAdapterList;
	private MonitorDbHelper mMonitorDbHelper;

	/**
	 * Clears the current adapter before the forced reload; on page 0 an empty adapter makes
	 * loadLatest read the first page from the database again.
	 */
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
		@Override
		public void onRightClick(View v) {
			mAdapterList.get(mCurrentCategory).clear();
			getData(true);
		}

		@Override
		public void onLeftClick(View v) {

		}
	};

	/**
	 * One listener shared by all three adapters; it branches on mCurrentCategory at click time,
	 * not on which adapter fired.
	 */
	private MonitorListAdapter.IItemClickListener mItemClickListener = new MonitorListAdapter.IItemClickListener() {

		@Override
		public void onRedirectDetail(MonitorData md) {
			// Uploaded and not-uploaded records open the detail page with the record as JSON under
			// "data"; not-synced records only get a toast.
			if (mCurrentCategory == 0) {
				// 已上传
				Bundle bundle = new Bundle();
				bundle.putString("data", new Gson().toJson(md));
				forwardFragment(MonitorDetailFragment.class, bundle);
			} else if (mCurrentCategory == 1) {
				// 未上传
				Bundle bundle = new Bundle();
				bundle.putString("data", new Gson().toJson(md));
				forwardFragment(MonitorDetailFragment.class, bundle);
			} else if (mCurrentCategory == 2) {
				// 未同步
				ToastUtil.show(mActivity, "未同步数据不完整, 暂不支持查看.",
						Toast.LENGTH_LONG);
			}
		}

		@Override
		public void onItemClick(final MonitorData md) {
			// A plain click on an uploaded record does nothing. Not-uploaded records offer upload,
			// delete or cancel. Not-synced records offer delete or cancel.
			if (mCurrentCategory == 0) {
				// 已上传
			} else if (mCurrentCategory == 1) {
				// 未上传
				mPlPrompt.show(3, "温馨提示",
						"您选择的是一条您在" + md.getStartMonitorTime()
								+ "监护的未上传数据, 您可以选择上传或删除本条数据.", "上传", "删除",
						"取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								upload(md.getCacheIdentity(), md.getFileName());
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delete(md.getCacheIdentity(), md.getFileName());
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mPlPrompt.hidden();
							}
						});
			} else if (mCurrentCategory == 2) {
				// 未同步
				String currentKey = md.getCacheIdentity();
				// The record is refused only when three things hold: the service state equals this
				// constant, the service has a cache key, and that key equals the record's cache
				// identity. Otherwise the delete prompt is shown.
				boolean hasMonitoring = BindMonitorService.getInstance().getMonitorState() == -99999996;
				String deviceKey = BindMonitorService.getInstance().getCacheKey();

				if (hasMonitoring && deviceKey != null
						&& currentKey.equals(deviceKey)) {
					// 您选择的数据正在监护中, 停止监护后才可操作.
					ToastUtil.show(mActivity, "您选择的数据正在监护中, 停止监护后才可操作.",
							Toast.LENGTH_LONG);
				} else {
					mPlPrompt.show(3, "温馨提示",
							"您选择的是一条您在" + md.getStartMonitorTime()
									+ "监护的数据, 由于没有与设备同步数据, 无法上传.", "删除", "取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									delete(md.getCacheIdentity(),
											md.getFileName());
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mPlPrompt.hidden();
								}
							});
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_monitor, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		// Created before any load, because getData and its helpers query the database through it.
		mMonitorDbHelper = new MonitorDbHelper();
		initView();

		// Once the views are set up, tells the hosting activity by sending it a message whose what
		// is 6.
		Message msg = Message.obtain();
		msg.what = 6;
		mActivity.receiveMessage(msg);
	}

	/**
	 * 控件初始化
	 */
	public void initView() {
		MyApplication.getInstance().resetMonitorListRefreshList();
		// 初始化顶部栏
		((TopBar) mActivity.findViewById(R.id.tbar_monitor_top))
				.setOnTopBarClickListener(mOnTopBarClickListener);
		// 初始化滑动项标签
		initTabs();
		// 初始化滑动部分
		initViewPager();
	}

	/**
	 * 初始化滑动项标签
	 */
	private void initTabs() {
		mRbtnTabs = new ArrayList<RadioButton>();
		mRbtnTabs.add((RadioButton) mActivity
				.findViewById(R.id.rbtn_monitor_category_uploaded));
		// All three tabs report to onCheckedChanged in this fragment.
		mRbtnTabs.get(0).setOnCheckedChangeListener(this);
		mRbtnTabs.add((RadioButton) mActivity
				.findViewById(R.id.rbtn_monitor_category_notupload));
		mRbtnTabs.get(1).setOnCheckedChangeListener(this);
		mRbtnTabs.add((RadioButton) mActivity
				.findViewById(R.id.rbtn_monitor_category_notsync));
		mRbtnTabs.get(2).setOnCheckedChangeListener(this);

		// Runs before initViewPager, so mViewPager is still null here and the changeTab call that
		// this triggers does nothing.
		mRbtnTabs.get(0).setChecked(true);
	}

	/**
	 * 初始化滑动部分
	 */
	private void initViewPager() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);

		// 初始化页面项
		mPageViews = new ArrayList<View>();
		// All three pages use the same layout, so the loop below finds the same view ids inside
		// each page.
		mPageViews
				.add(inflater.inflate(R.layout.vp_monitorlist_pageitem, null));
		mPageViews
				.add(inflater.inflate(R.layout.vp_monitorlist_pageitem, null));
		mPageViews
				.add(inflater.inflate(R.layout.vp_monitorlist_pageitem, null));

		int size = mPageViews.size();

		// 初始化ViewPager
		mViewPager = (MyViewPager) mActivity.findViewById(R.id.mvp_monitor_pages);

		mListViews = new ArrayList<MyListView>();
		mAdapterList = new ArrayList<MonitorListAdapter>();

		mPromptHolders = new ArrayList<LinearLayout>();
		mVTimeLineList = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			MyListView mlv = (MyListView) mPageViews.get(i).findViewById(
					R.id.lv_monitor_monitorlist);
			// A zero colour hint makes the list's scrolling cache transparent.
			mlv.setCacheColorHint(0);
			mlv.setLine(8);
			mlv.setDragPullLoadEnable(false);
			mlv.setMyListViewListener(this);
			mlv.setDivider(null);
			// Every page starts with pull-to-refresh on and load-more off; loadLatest turns
			// load-more on for page 0 once local rows are shown.
			if (i == 0) {
				mlv.setPullRefreshEnable(true);
				mlv.setPullLoadEnable(false);
			} else {
				mlv.setPullRefreshEnable(true);
				mlv.setPullLoadEnable(false);
			}

			MonitorListAdapter ma = new MonitorListAdapter(mActivity);
			ma.setListener(mItemClickListener);
			mAdapterList.add(ma);
			// Adapter i is bound to list view i, keeping the parallel lists aligned.
			mlv.setAdapter(mAdapterList.get(i));
			mListViews.add(mlv);

			View vTimeLine = mPageViews.get(i).findViewById(R.id.v_monitor_timeline);
			mVTimeLineList.add(vTimeLine);

			LinearLayout holder = (LinearLayout) mPageViews.get(i).findViewById(
					R.id.llyt_monitor_prompt);
			// Tapping the empty-state prompt calls onClick, which forces a reload of the current
			// page.
			holder.setOnClickListener(this);
			mPromptHolders.add(holder);
		}

		mViewPager.setViewCount(size);
		mViewPager.setAdapter(new ViewPagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPagerChangeListener());

		// 区域通知在上区域
		mRlytHolder = (CanInterceptLayout) mActivity.findViewById(R.id.rlyt_monitor_holder);
		mPlPrompt = (PromptLayer) mActivity.findViewById(R.id.pl_monitor_prompt);
		// The prompt layer reports modal changes, and mNotifyListener passes them on as the
		// touch-intercept state of mRlytHolder.
		mPlPrompt.setOnNotifyListener(mNotifyListener);
	}

	@Override
	public void onInitial() {
		super.onInitial();

		// Entering the page clears the upload flag, so dispatchKeyEvent stops swallowing keys.
		mHasWork = false;

		// When the application flags page 0 for reload, the adapter is emptied and its flags are
		// reset, so the next loadLatest starts from the database.
		if (MyApplication.getInstance().hasReloadMonitorList(0)) {
			mAdapterList.get(0).clear();
			MyApplication.getInstance().clearMonitorListRefreshList(0);
			MyApplication.getInstance().setReloadMonitorListState(0, false);
		}

		// Loading is posted to the pager's queue, so it runs after the current call returns, using
		// getCutoverMode as the force flag.
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				getData(getCutoverMode());
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Only the newly checked button acts. changeTab with force false just moves the pager, and
		// onPageSelected then updates the category and loads.
		if (isChecked) {
			switch (button.getId()) {
			case R.id.rbtn_monitor_category_uploaded:
				changeTab(0, false);
				break;
			case R.id.rbtn_monitor_category_notupload:
				changeTab(1, false);
				break;
			case R.id.rbtn_monitor_category_notsync:
				changeTab(2, false);
				break;
			}
		}
	}

	/**
	 * With force set, this also sets the category and loads directly, because onPageSelected
	 * ignores a position it already holds.
	 */
	private void changeTab(int position, boolean force) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
			if (force) {
				mCurrentCategory = position;
				getData(force);
				mRbtnTabs.get(mCurrentCategory).setChecked(true);
			}
		}
	}

	/**
	 * Reloads only if the page was never refreshed (last is 0), the caller forces it, or the
	 * elapsed time exceeds the monitor_refresh_interval_time resource. With a 60000 ms interval, a
	 * refresh 30 s ago is skipped and one 90 s ago reloads.
	 */
	private void getData(boolean force) {
		long last = MyApplication.getInstance().getMonitorListLastRefreshTime(
				mCurrentCategory);

		// 从未刷新过时强制刷新
		if (last == 0) {
			force = true;
		}

		if (force
				|| new Date().getTime() - last > getResources().getInteger(
						R.integer.monitor_refresh_interval_time)) {
			if (mCurrentCategory == 0) {
				loadLatest(force);
			} else if (mCurrentCategory == 1) {
				refreshNotUpload();
			} else if (mCurrentCategory == 2) {
				refreshNotSync();
			}
		}
	}

	/**
	 * Deletes the database row first; the file and the list refresh are touched only when that
	 * delete reports success.
	 */
	private void delete(String cacheIdentity, String fileName) {
		boolean result = false;
		int gravidaId = MyApplication.getInstance().getGravidaId();
		if (mMonitorDbHelper.deleteByCacheIdentity(gravidaId, cacheIdentity)) {
			String prefix = "Temp_";
			// Files whose names begin with "Temp_" are deleted from the temp path, and all others
			// from the file path.
			if (fileName.substring(0, prefix.length()).equals(prefix)) {
				FileUtil.deleteFile(MonitorDataStore.getTempPath(mActivity) + fileName);
			} else {
				FileUtil.deleteFile(MonitorDataStore.getFilePath(mActivity) + fileName);
			}
			result = true;

			// Deleting from the not-uploaded page updates the refresh times of pages 0 and 1,
			// otherwise of pages 1 and 2; the current page is then reloaded by force.
			if (mCurrentCategory == 1) {
				MyApplication.getInstance().setMonitorListLastRefreshTime(0);
				MyApplication.getInstance().setMonitorListLastRefreshTime(1);
			} else {
				MyApplication.getInstance().setMonitorListLastRefreshTime(1);
				MyApplication.getInstance().setMonitorListLastRefreshTime(2);
			}
			getData(true);
		}

		// Either way a one-button prompt reports the outcome, and its confirm button hides the
		// prompt.
		if (result) {
			mPlPrompt.show(1, "温馨提示", "删除成功",
					"确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPlPrompt.hidden();
						}
					});
		} else {
			mPlPrompt.show(1, "温馨提示", "删除失败",
					"确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mPlPrompt.hidden();
						}
					});
		}
	}

	/**
	 * Identity and file name of the record being uploaded, kept so that the retry button in
	 * resetUploadPrompt can repeat the upload.
	 */
	private String mCacheIdentity;
	private String mFileName;

	/**
	 * True from the start of an upload until mHandler or resetUploadPrompt handles the outcome;
	 * while set, dispatchKeyEvent consumes key events.
	 */
	private boolean mHasWork = false;

	private void upload(String cacheIdentity, String fileName) {
		mCacheIdentity = cacheIdentity;
		mFileName = fileName;

		mHasWork = true;

		mPlPrompt.hidden();
		// Created on the first upload with its listener attached once, then reused for retries.
		if (mUploadMonitorFile == null) {
			mUploadMonitorFile = new UploadMonitorFile();
			mUploadMonitorFile
					.setOnNotifyListener(mOnUploadMonitorFileNotifyListener);
		}
		// Both the identity and the file name must be non-empty; otherwise the retry prompt is
		// shown at once and nothing starts.
		if (mCacheIdentity != null && mCacheIdentity.length() > 0
				&& mFileName != null && mFileName.length() > 0) {
			mPlPrompt.show(0, "上传数据",
					"正在为您上传数据...", null, null);
			// The result comes back through mOnUploadMonitorFileNotifyListener, which posts it to
			// mHandler.
			mUploadMonitorFile.start(
					mActivity,
					mFileName,
					getResources().getInteger(
							R.integer.realtime_monitor_sampling_rate));
		} else {
			resetUploadPrompt("上传信息不完整.");
		}
	}

	/**
	 * Clears the busy flag and offers a retry, which calls upload again with the stored identity
	 * and file name.
	 */
	private void resetUploadPrompt(String message) {
		mHasWork = false;

		mPlPrompt.show(2, "上传失败", message, "重试", "取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHasWork = true;

						mPlPrompt.show(0,
								"数据上传", "正在为您上传数据...", null, null);
						upload(mCacheIdentity, mFileName);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPlPrompt.hidden();
					}
				});
	}

	/**
	 * One-button prompt with a close action; type is passed straight to PromptLayer.show.
	 */
	private void showMessage(int type, String message) {
		mPlPrompt.show(type, "温馨提示", message, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPlPrompt.hidden();
			}
		});
	}

	/** 从服务器加载最新数据 */
	private void loadLatest(boolean force) {
		// 加载本地数据(分页)
		if (mAdapterList.get(mCurrentCategory).getCount() == 0) {
			// Reads the database only when the adapter is empty. It fetches a page of up to the
			// global page size above the adapter's max id and shows it if any rows come back.
			int gravidaId = MyApplication.getInstance().getGravidaId();
			
			List<MonitorData> localList = mMonitorDbHelper.getLatestList(
					gravidaId,
					mLoadDataCategory,
					mAdapterList.get(mCurrentCategory).getMaxId(),
					MyApplication.getInstance().getGlobalPageSize());
			if (localList.size() > 0) {
				// 刷新列表并控制界面
				mAdapterList.get(mCurrentCategory).refresh(localList);
				mListViews.get(mCurrentCategory).setPullLoadEnable(true);
				requestSucceedResult();
			}

			// A short or empty local page forces a server refresh. With a page size of 20, 20
			// local rows leave force unchanged, while 12 rows or 0 rows set it to true.
			if (localList.size() == 0
					|| localList.size() < MyApplication.getInstance()
							.getGlobalPageSize()) {
				force = true;
			}
		}

		long last = MyApplication
				.getInstance()
				.getMonitorListLastRefreshTime(
						mCurrentCategory);
		long now = new Date().getTime();
		// A second expiry check using the global refresh expire time, separate from the resource
		// interval in getData. If it passes, the list is shown and its manual refresh is started.
		if (force || now - last > MyApplication.getInstance().getGlobalRefreshExpireTime()) {
			controlListViewDisplay(true);
			mListViews.get(mCurrentCategory).manuallyRefresh();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llyt_monitor_prompt:
			getData(true);
			break;
		}
	}

	/**
	 * Makes the list and the prompt holder of the current page mutually exclusive in visibility.
	 */
	private void controlListViewDisplay(boolean showList) {
		mPromptHolders.get(mCurrentCategory).setVisibility(
				showList ? View.GONE : View.VISIBLE);
		mListViews.get(mCurrentCategory).setVisibility(
				showList ? View.VISIBLE : View.GONE);
	}

	/**
	 * Pull-to-refresh dispatch: page 0 goes to the server, and the other two pages reload from the
	 * database.
	 */
	@Override
	public void onRefresh() {
		switch (mCurrentCategory) {
		case 0:
			refreshUploaded();
			break;
		case 1:
			refreshNotUpload();
			break;
		case 2:
			refreshNotSync();
			break;
		}
	}

	/** 刷新已上传的数据 */
	private void refreshUploaded() {
		// Online, requests the newest records, sending the adapter's max id as monitorDataId; the
		// reply goes to mRequestLatestListResponseListener. Offline, stops the spinner: an empty
		// list shows the network message in the prompt holder, and a non-empty one keeps its rows
		// and gets a toast.
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("gravidaId",
					String.valueOf(MyApplication.getInstance().getGravidaId()));
			params.put("category", String.valueOf(mLoadDataCategory));
			params.put("monitorDataId", String.valueOf(mAdapterList.get(
					mCurrentCategory).getMaxId()));
			params.put("pageSize",
					String.valueOf(MyApplication.getInstance()
							.getGlobalPageSize()));
			new VolleyRequestBuilder<List<MonitorData>>()
					.setUrl(ApiUrl.getUrl("monitordata/GetLatestData"))
					.setHeaders(RequestParams.getHeaders())
					.setParams(RequestParams.buildParams(params))
					.setShouldCache(false)
					.setListener(mRequestLatestListResponseListener)
					.setErrorListener(mRequestLatestListErrorResponseListener)
					.execute(mActivity,
							new TypeToken<List<MonitorData>>() {
							}.getType());
		} else {
			mListViews.get(mCurrentCategory).stopRefresh();
			if (mAdapterList.get(mCurrentCategory).getCount() == 0) {
				requestFailResult(R.string.no_available_network);
			} else {
				ToastUtil.show(mActivity, getString(R.string.no_available_network),
						Toast.LENGTH_LONG);
				controlListViewDisplay(true);
			}
		}
	}

	/** 刷新未上传的数据 */
	private void refreshNotUpload() {
		// Empties the adapter and reloads the whole not-uploaded list from the database with no
		// paging, then records the refresh time and turns off load-more.
		mAdapterList.get(mCurrentCategory).clear();

		int gravidaId = MyApplication.getInstance().getGravidaId();
		
		List<MonitorData> localList = mMonitorDbHelper.getNotUploadList(gravidaId);

		if (localList != null && localList.size() > 0) {
			mAdapterList.get(mCurrentCategory).refresh(localList);
			requestSucceedResult();
			controlListViewDisplay(true);
		} else {
			requestFailResult("暂无未上传的数据.");
			controlListViewDisplay(false);
		}

		updateRefreshTime();
		mListViews.get(mCurrentCategory).stopRefresh();
		mListViews.get(mCurrentCategory).setPullLoadEnable(false);
	}

	/** 刷新未同步的数据 */
	private void refreshNotSync() {
		// Same flow as refreshNotUpload, but for records not yet synced.
		mAdapterList.get(mCurrentCategory).clear();

		int gravidaId = MyApplication.getInstance().getGravidaId();
		
		List<MonitorData> localList = mMonitorDbHelper.getNotSyncList(gravidaId);

		if (localList != null && localList.size() > 0) {
			mAdapterList.get(mCurrentCategory).refresh(localList);
			requestSucceedResult();
			controlListViewDisplay(true);
		} else {
			requestFailResult("暂无未同步的数据.");
			controlListViewDisplay(false);
		}

		updateRefreshTime();
		mListViews.get(mCurrentCategory).stopRefresh();
		mListViews.get(mCurrentCategory).setPullLoadEnable(false);
	}

	@Override
	public void onLoadMore() {
		// Only page 0 pages; the other pages stop the load-more spinner at once.
		if (mCurrentCategory == 0) {
			// 加载本地数据(分页)
			List<MonitorData> localList = mMonitorDbHelper.getPagingList(
					MyApplication.getInstance().getGravidaId(),
					mLoadDataCategory,
					mAdapterList.get(mCurrentCategory).getMinId(),
					MyApplication.getInstance().getGlobalPageSize());
			// Appends database rows below the adapter's min id. When fewer than a page come back,
			// the server is asked to continue from the new min id. With a page size of 20, 5 local
			// rows are appended and then the server is queried.
			if (localList.size() > 0) {
				// 刷新列表并控制界面
				mAdapterList.get(mCurrentCategory).addPagingData(localList);
				requestSucceedResult();
				mListViews.get(mCurrentCategory).stopLoadMore();
			}

			// 当上述条件有一个成立时, 从服务器加载数据(分页)
			if (localList.size() == 0
					|| localList.size() < MyApplication.getInstance()
							.getGlobalPageSize()) {

				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("gravidaId", String.valueOf(MyApplication
							.getInstance().getGravidaId()));
					params.put("category", String.valueOf(mLoadDataCategory));
					// Read after the local rows are added, so the server continues below the last
					// row shown.
					params.put("startMonitorDataId", String.valueOf(mAdapterList
							.get(mCurrentCategory).getMinId()));
					params.put("pageSize",
							String.valueOf(MyApplication.getInstance()
									.getGlobalPageSize()));
					new VolleyRequestBuilder<List<MonitorData>>()
							.setUrl(ApiUrl.getUrl("monitordata/GetListByPaging"))
							.setHeaders(RequestParams.getHeaders())
							.setParams(RequestParams.buildParams(params))
							.setShouldCache(false)
							.setListener(mRequestPagingListResponseListener)
							.setErrorListener(mRequestPagingListErrorResponseListener)
							.execute(mActivity,
									new TypeToken<List<MonitorData>>() {
									}.getType());
				} else {
					mListViews.get(mCurrentCategory).stopLoadMore();
					if (mAdapterList.get(mCurrentCategory).getCount() == 0) {
						requestFailResult(R.string.no_available_network);
					} else {
						ToastUtil.show(mActivity,
								getString(R.string.no_available_network),
								Toast.LENGTH_LONG);
					}
				}
			}
		} else {
			mListViews.get(mCurrentCategory).stopLoadMore();
		}
	}

	/** 更新刷新时间 */
	private void updateRefreshTime() {
		// Stores the refresh time for the current page, then reads it back to show it formatted on
		// the list header.
		MyApplication.getInstance().setMonitorListLastRefreshTime(
				mCurrentCategory);
		mListViews
				.get(mCurrentCategory)
				.setRefreshTime(
						DateUtil.formatTimestamp(MyApplication.getInstance()
								.getMonitorListLastRefreshTime(mCurrentCategory)));
	}

	/** 请求成功结果处理 */
	private void requestSucceedResult() {
		// Shows the list and the timeline and hides the prompt holder, changing only views not
		// already in that state.
		if (mListViews.get(mCurrentCategory).getVisibility() != View.VISIBLE) {
			mListViews.get(mCurrentCategory).setVisibility(View.VISIBLE);
		}
		if (mPromptHolders.get(mCurrentCategory).getVisibility() != View.GONE) {
			mPromptHolders.get(mCurrentCategory).setVisibility(View.GONE);
		}

		controlTimeLine(true);
	}

	/** 请求失败结果处理 */
	private void requestFailResult(int resourceId) {
		requestFailResult(getResources().getString(resourceId));
	}

	private void requestFailResult(String text) {
		// With no rows, the message replaces the list in the prompt holder and the timeline is
		// hidden. With rows, a toast keeps them on screen.
		if (mAdapterList.get(mCurrentCategory).getCount() == 0) {
			controlTimeLine(false);
			mListViews.get(mCurrentCategory).setVisibility(View.GONE);
			mPromptHolders.get(mCurrentCategory).setVisibility(View.VISIBLE);
			((TextView) mPromptHolders.get(mCurrentCategory).findViewById(
					R.id.tv_monitor_prompt_text)).setText(text);
		} else {
			ToastUtil.show(mActivity, text, Toast.LENGTH_LONG);
		}
	}

	private void backupDb(List<MonitorData> dataList) {
		int gravidaId = MyApplication.getInstance().getGravidaId();
		// Saves server rows locally, passing the gravida id as a string, so later database paging
		// can find them.
		mMonitorDbHelper.saveList(Integer.toString(gravidaId), dataList);
	}

	/**
	 * Packs the state, the reply JSON and the last data id into a Message and sends it to
	 * mHandler, whose handleMessage acts on it.
	 */
	private UploadMonitorFile.OnUploadMonitorFileNotifyListener mOnUploadMonitorFileNotifyListener = new UploadMonitorFile.OnUploadMonitorFileNotifyListener() {
		@Override
		public void onNotify(int state, String json, int lastMonitorDataId) {
			Message message = new Message();
			message.what = state;
			Bundle bundle = new Bundle();
			bundle.putString("result", json);
			bundle.putInt("monitorDataId", lastMonitorDataId);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}
	};
	private UploadMonitorFile mUploadMonitorFile;
	private static final int MESSAGE_CHANGE_DATA_NOTIFY = 1;

	/**
	 * Keeps touch interception on mRlytHolder in step with the prompt layer's modal mode.
	 */
	private PromptLayer.OnNotifyListener mNotifyListener = new PromptLayer.OnNotifyListener() {
		@Override
		public void onModeNotify(boolean on) {
			mRlytHolder.setInterceptTouchState(on);
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While an upload runs, every key event is consumed with a toast, so the page cannot be
		// left this way.
		if (mHasWork) {
			ToastUtil.show(mActivity, "正在上传数据, 请耐心等待.", Toast.LENGTH_LONG);
			return true;
		}
		return false;
	}

	/**
	 * State 0 is success and marks the record uploaded with the current time and last data id.
	 * State 1 carries a numeric server code. Any other state offers a retry.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mHasWork = false;

				int lastMonitorDataId = msg.getData().getInt("monitorDataId");
				int gravidaId = MyApplication.getInstance().getGravidaId();
				if (mCacheIdentity != null && mCacheIdentity.length() > 0) {
					boolean result = mMonitorDbHelper
							.setUploaded(gravidaId, mCacheIdentity, DateUtil.format(
									new Date(), "yyyy-MM-dd HH:mm:ss"),
									lastMonitorDataId);
					if (result) {
						showMessage(1, "上传成功.");
						// Reloads the current page, then empties page 0 and its refresh list, so
						// the uploaded page is rebuilt the next time it loads.
						getData(true);
						clearUploadedList();
					} else {
						showMessage(2,
								"修改监护记录为已上传状态失败.");
					}
				} else {
					// 没有待上传的identity
					resetUploadPrompt("您可以尝试重试.");
				}
				break;
			case 1:
				mHasWork = false;

				String json = msg.getData().getString("result");
				if (json != null && json.length() > 0) {
					// Codes -3, -12 and -13 get a specific message with no retry; any other code
					// offers a retry.
					int code = Integer.valueOf(json);
					switch (code) {
					case -3:
						showMessage(2, "您使用的设备并未与您关联, 无法上传.");
						break;
					case -12:
						showMessage(2, "您的上传次数已用完, 请联系客服续租.");
						break;
					case -13:
						showMessage(2, "每天晚上23:00-次日7:00为升级维护时间，正在升级维护中...");
						break;
					default:
						resetUploadPrompt("您可以尝试重试.");
					}
				} else {
					// 没有返回json, 提示网络问题
					resetUploadPrompt("上传失败, 请检查您的网络是否正常.");
				}
				break;
			default:
				resetUploadPrompt("您可以尝试重试.");
			}
		}
	};
	/**
	 * Non-empty results are saved to the database, shown, and timestamped. A null or empty reply
	 * reads as already up to date when rows exist, or as no data when none do. The spinner always
	 * stops.
	 */
	private ResponseListener2<List<MonitorData>> mRequestLatestListResponseListener = new ResponseListener2<List<MonitorData>>(
			this) {
		@Override
		public void onResponse(Map<String, String> headers, List<MonitorData> result) {
			if (result != null && result.size() > 0) {
				backupDb(result);
				mAdapterList.get(mCurrentCategory).refresh(result, true);
				requestSucceedResult();
				updateRefreshTime();
			} else if (result != null && result.size() != 0) {
				requestFailResult(R.string.common_request_fail);
			} else {
				// 是否已最新
				if (mAdapterList.get(mCurrentCategory).getCount() > 0) {
					requestFailResult(R.string.your_data_is_already_latest);
				} else {
					requestFailResult(R.string.monitor_data_null);
				}
				updateRefreshTime();
			}
			mListViews.get(mCurrentCategory).stopRefresh();
		}
	};
	private ErrorResponseListener mRequestLatestListErrorResponseListener = new ErrorResponseListener(
			this) {
		@Override
		public void onErrorResponse(int errorCode, VolleyError error) {
			// Error code -1 maps to the network-failure string and -2 to the time-out string;
			// anything else gets the generic failure text.
			mListViews.get(mCurrentCategory).stopRefresh();
			if (errorCode == -1) {
				requestFailResult(R.string.common_request_intnert_fail);
			} else if (errorCode == -2) {
				requestFailResult(R.string.common_request_time_out);
			} else {
				requestFailResult(R.string.common_request_fail);
			}
		}
	};
	/**
	 * Non-empty pages are saved and appended. An empty reply toasts that everything is loaded when
	 * rows exist, or shows the no-data prompt when none do. Load-more always stops.
	 */
	private ResponseListener2<List<MonitorData>> mRequestPagingListResponseListener = new ResponseListener2<List<MonitorData>>(
			this) {
		@Override
		public void onResponse(Map<String, String> headers, List<MonitorData> result) {
			String toastText = "";
			if (result != null && result.size() > 0) {
				if (result != null && result.size() != 0) {
					backupDb(result);
					mAdapterList.get(mCurrentCategory).addPagingData(result);
					requestSucceedResult();
				} else {
					toastText = "数据已全部加载完!";
				}
			} else if (result != null && result.size() != 0) {
				toastText = getResources().getString(
						R.string.common_request_fail);
			} else if (mAdapterList.get(mCurrentCategory).getCount() > 0) {
				toastText = "数据已全部加载完!";
			} else {
				requestFailResult(R.string.no_data);
			}
			mListViews.get(mCurrentCategory).stopLoadMore();
			if (toastText.length() > 0) {
				ToastUtil.show(mActivity, toastText, Toast.LENGTH_LONG);
			}
		}
	};
	private ErrorResponseListener mRequestPagingListErrorResponseListener = new ErrorResponseListener(
			this) {
		@Override
		public void onErrorResponse(int errorCode, VolleyError error) {
			// Paging errors only toast and never replace the list, since rows are usually already
			// shown.
			String toastText = "";
			if (errorCode == -1) {
				toastText = getResources().getString(
						R.string.common_request_intnert_fail);
			} else if (errorCode == -2) {
				toastText = getResources().getString(
						R.string.common_request_time_out);
			} else {
				toastText = getResources().getString(
						R.string.common_request_fail);
			}
			mListViews.get(mCurrentCategory).stopLoadMore();
			if (toastText.length() > 0) {
				ToastUtil.show(mActivity, toastText, Toast.LENGTH_LONG);
			}
		}
	};
	/**
	 * Message what 1 carries a list of aidl messages in obj, which addMonitorData merges into the
	 * current list.
	 */
	private Handler mRefrechUIHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				addMonitorData((List<com.meldavel.gravidaedition.aidl.Message>) msg.obj);
				break;
			}
		}
	};

	/**
	 * Serves the prebuilt page views: instantiateItem adds one and returns it, and destroyItem
	 * removes it.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		// 销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object view) {
			((ViewPager) container).removeView(mPageViews.get(position));
		}

		// 实例化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}

		// 返回View的数量
		@Override
		public int getCount() {
			return mPageViews != null ? mPageViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Holds because instantiateItem returns the page view itself as the key.
			return view == object;
		}
	}

	private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			// Passes the scroll offset in pixels to MyViewPager as the drag happens.
			mViewPager.setCurrentItemPos(offsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			// Reselecting the current page does nothing. Otherwise the category switches, a
			// throttled load runs, and the matching tab is checked; its onCheckedChanged only
			// moves the pager to the position it already has.
			if (position != mCurrentCategory) {
				mCurrentCategory = position;
				getData(false);
				mRbtnTabs.get(mCurrentCategory).setChecked(true);
			}
		}
	}

	/**
	 * 添加静态数据
	 * 
	 * @param messages
	 */
	private void addMonitorData(List<com.meldavel.gravidaedition.aidl.Message> messages) {
		// 加载本地数据(分页)
		
		int gravidaId = MyApplication.getInstance().getGravidaId();
		
		// Reads the first page from the database (id 0) and refreshes the current adapter with it
		// together with the messages; nothing changes when the database returns no rows.
		List<MonitorData> localList = mMonitorDbHelper.getLatestList(
				gravidaId, mLoadDataCategory, 0,
				MyApplication.getInstance().getGlobalPageSize());
		if (localList.size() > 0) {
			// 刷新列表并控制界面
			mAdapterList.get(mCurrentCategory).refresh(localList, messages);
			requestSucceedResult();
		}
	}

	private void clearUploadedList() {
		// Clears page 0's refresh list and its adapter, so the next load of page 0 reads the
		// database again.
		MyApplication.getInstance().clearMonitorListRefreshList(0);
		mAdapterList.get(0).clear();
	}

	@Override
	protected List<Integer> getMenuIds() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.rbtn_monitor_bottom_message);
		list.add(R.id.rbtn_monitor_bottom_monitor);
		list.add(R.id.rbtn_monitor_bottom_realtime_monitor);
		list.add(R.id.rbtn_monitor_bottom_found);
		list.add(R.id.rbtn_monitor_bottom_my);
		return list;
	}

	@Override
	protected Integer getRotationViewId() {
		// Id of the bottom view returned to the base class as its rotation view.
		return R.id.mpb_monitor_bottom_realtime_monitor;
	}

	// 控制时间线显示与否
	private void controlTimeLine(boolean show) {
		// Switches only between VISIBLE and INVISIBLE, so a timeline set to GONE is left as it is.
		if (mVTimeLineList.get(mCurrentCategory).getVisibility() == View.INVISIBLE
				&& show) {
			mVTimeLineList.get(mCurrentCategory).setVisibility(View.VISIBLE);
		}
		if (mVTimeLineList.get(mCurrentCategory).getVisibility() == View.VISIBLE
				&& !show) {
			mVTimeLineList.get(mCurrentCategory).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onLeave() {
		super.onLeave();
		// Stops both spinners on the current page, so they do not keep running while the page is
		// away.
		mListViews.get(mCurrentCategory).stopRefresh();
		mListViews.get(mCurrentCategory).stopLoadMore();
	}

	@Override
	public void onReceiveMessage(Message msg) {
		super.onReceiveMessage(msg);
		switch (msg.what) {
		// A new Message with what 1 and the same obj is queued on mRefrechUIHandler, so the list
		// update runs later through that handler's queue.
		case 4:
			Message message = Message.obtain();
			message.what = 1;
			message.obj = msg.obj;
			mRefrechUIHandler.sendMessage(message);
			break;
		}
	}
}
