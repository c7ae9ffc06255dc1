/*
 * Shows the current gravida's memos from the local database in a swipeable list, and syncs them
 * with a server from a drawer menu. loadData fills mList from MemoDbHelper. When nothing is
 * stored, it shows the empty hint and asks the server whether a backup exists, which may raise the
 * recovery alert. Backup uploads every listed memo as JSON together with its local image files.
 * Recovery fetches a slim remote list and compares modification times with mList, then requests
 * only the newer or missing memos, stores them, downloads their images and reloads. Each request
 * chain hands off through the listener fields, and mLoadingDialog stays open until the chain's
 * last step.
 */
package com.meldavel.gravidaedition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldavel.framework.http.volley.VolleyRequestBuilder;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.business.util.ApiUrl;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.business.util.ErrorResponseListener;
import com.meldavel.gravidaedition.business.util.ImageBatchDownloader;
import com.meldavel.gravidaedition.business.util.RequestParams;
import com.meldavel.gravidaedition.business.util.ResponseListener2;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.entity.Memo;
import com.meldavel.gravidaedition.storage.MemoDbHelper;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.DrawerMenu;
import com.meldavel.gravidaedition.view.ListViewCompat;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.SlideView;
import com.meldavel.gravidaedition.view.TopBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoFragment extends FragmentPageBase implements View.OnClickListener {

	/**
	 * Tag for the backup-found alert; onDialogDone reacts only to results carrying this tag.
	 */
	private final static String ALERT_DIALOG = "alert-dialog";

	/**
	 * Tag under which mLoadingDialog is shown during backup and recovery.
	 */
	private final static String LOADING_DIALOG = "diagnose-dialog";

	private TopBar mTbHead;

	private ListViewCompat mListView;

	/**
	 * Row last reported by onSlide with status 0; when a different row slides, this one is
	 * collapsed.
	 */
	private SlideView mLastSlideView;

	private MyMemoListAdapter mAdapter;

	private LoadingDialogFragment mLoadingDialog;

	private AlertDialogFragment mAlertDialog;

	/**
	 * Backing list for the adapter, created in initView; each entry pairs a Memo with the row view
	 * last bound to it. Backup, compare and delete all read it.
	 */
	private List<MemoItem> mList;

	private DrawerMenu mDrawerMenu;

	private LinearLayout mLlytRemind;

	private MemoDbHelper mMemoDbHelper;

	// 是否有备份
	private ResponseListener2<JsonObject> mHasBackupResponseListener = new ResponseListener2<JsonObject>(this) {

		@Override
		public void onResponse(Map<String, String> headers, JsonObject response) {
			// A result of 1 means the server holds a backup; the alert appears only while the
			// reminder flag is on, and onDialogDone clears that flag on result -3.
			int result = response.get("result").getAsInt();
			if (result == 1) {
				// 检测到有备份
				if (MyApplication.getInstance().getMemoRecoveryRemind()) {
					mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
				}
			}
		}

	};

	private ErrorResponseListener mHasBackupResponseErrorListener = new ErrorResponseListener(this) {

		@Override
		public void onErrorResponse(int statusCode, VolleyError error) {
			// Status codes -1 and -2 select their own message resources, and every other code
			// falls back to the generic request-failure text; the same mapping repeats in each
			// error listener below.
			if (statusCode == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (statusCode == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out),
						Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}

	};

	// 备份
	private ResponseListener2<JsonObject> mSaveResponseListener = new ResponseListener2<JsonObject>(this) {

		@Override
		public void onResponse(Map<String, String> headers, JsonObject response) {
			// Result 1 shows the success state and anything else a retry toast; either way the
			// loading dialog is closed here because the upload chain ends with this response.
			int result = response.get("result").getAsInt();
			if (result == 1) {
				mLoadingDialog.showSucceed();
			} else {
				ToastUtil.show(mActivity, "备份失败，请重试", Toast.LENGTH_LONG);
			}
			mLoadingDialog.dismissAllowingStateLoss();
		}

	};

	private ErrorResponseListener mSaveErrorResponseListener = new ErrorResponseListener(this) {

		@Override
		public void onErrorResponse(int statusCode, VolleyError error) {
			// Dismissed before the toast, so the dialog is closed whatever the status code is.
			mLoadingDialog.dismissAllowingStateLoss();
			if (statusCode == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (statusCode == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out),
						Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}

	};

	// 备忘录比较接口
	private ResponseListener2<JsonObject> mRequestStreamLineListResponseListener = new ResponseListener2<JsonObject>(
			this) {

		@Override
		public void onResponse(Map<String, String> headers, JsonObject response) {
			// Result 1 carries the slim remote list, -9 means the server has nothing to restore,
			// and any other value counts as failure. The dialog stays open only on the path that
			// goes on to getList.
			int result = response.get("result").getAsInt();
			if (result == 1) {
				List<Memo> remoteList = new Gson().fromJson(response.get("data").getAsJsonArray(),
						new TypeToken<List<Memo>>() {
						}.getType());
				// Holds the ids missing locally or newer remotely; e.g. remote A and B against a
				// local A of equal or later time yields [B], so only B is requested.
				List<String> needList = compare(remoteList);
				if (needList.size() > 0) {
					// 需要拉取备忘录数据
					getList(needList);
				} else {
					// 本地已经是最新数据
					ToastUtil.show(mActivity, "您已经是最新的数据", Toast.LENGTH_LONG);
					mLoadingDialog.dismissAllowingStateLoss();
				}
			} else if (result == -9) {
				ToastUtil.show(mActivity, "没有可恢复的数据", Toast.LENGTH_LONG);
				mLoadingDialog.dismissAllowingStateLoss();
			} else {
				ToastUtil.show(mActivity, "恢复失败，请重试", Toast.LENGTH_LONG);
				mLoadingDialog.dismissAllowingStateLoss();
			}
		}

	};

	private ErrorResponseListener mRequestStreamLineListErrorResponseListener = new ErrorResponseListener(this) {

		@Override
		public void onErrorResponse(int statusCode, VolleyError error) {
			// Ends the recovery chain at its first step, so the loading dialog is closed before
			// the toast.
			mLoadingDialog.dismissAllowingStateLoss();
			if (statusCode == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (statusCode == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out),
						Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}

	};

	// 拉取备忘录数据
	private ResponseListener2<JsonObject> mRequestListResponseListener = new ResponseListener2<JsonObject>(this) {

		@Override
		public void onResponse(Map<String, String> headers, JsonObject response) {
			// Here -9 is reported as already up to date, unlike the same code in the slim-list
			// step, where it means nothing to restore.
			int result = response.get("result").getAsInt();
			if (result == 1) {
				// 备忘录数据
				List<Memo> memoList = new Gson().fromJson(response.get("data").getAsJsonArray(),
						new TypeToken<List<Memo>>() {
						}.getType());
				// 保存到数据库
				String imgPath = response.get("imagePath").getAsString();
				// Stores the fetched memos under the current gravida id, and keeps the server's
				// image base path in the application object.
				mMemoDbHelper.saveMemos(MyApplication.getInstance().getGravidaId(), memoList);
				MyApplication.getInstance().setMemoImgPath(imgPath);

				// 下载图片
				List<String> imgUrls = new ArrayList<String>();
				// The images field holds names joined by '|', so "a.jpg|b.jpg" with base path P
				// yields the URLs P/a.jpg and P/b.jpg.
				int len = memoList.size();
				for (int i = 0; i < len; i++) {
					String images = memoList.get(i).getImages();
					if (images != null && images.length() > 0) {
						String[] imgArray = images.split("\\|");
						int len2 = imgArray.length;
						for (int j = 0; j < len2; j++) {
							String url = imgPath + "/" + imgArray[j];
							imgUrls.add(url);
						}
					}
				}
				// With images, the reload and success state wait for the downloader's onCompleted;
				// without them, they run at once.
				if (imgUrls.size() > 0) {
					// 下载图片
					ImageBatchDownloader downloader = new ImageBatchDownloader(mActivity,
							StoragePathUtil.getPath(mActivity), imgUrls);
					downloader.setOnDownloadImageListener(new ImageBatchDownloader.onDownloadImageListener() {

						@Override
						public void onCompleted(int total, int p) {
							loadData();
							mLoadingDialog.dismissAllowingStateLoss();
							mLoadingDialog.showSucceed();
						}

					});
					downloader.start();
				} else {
					loadData();
					mLoadingDialog.dismissAllowingStateLoss();
					mLoadingDialog.showSucceed();
				}
			} else if (result == -9) {
				ToastUtil.show(mActivity, "您已经是最新的数据", Toast.LENGTH_LONG);
				mLoadingDialog.dismissAllowingStateLoss();
			} else {
				ToastUtil.show(mActivity, "恢复失败，请重试", Toast.LENGTH_LONG);
				mLoadingDialog.dismissAllowingStateLoss();
			}
		}

	};

	private ErrorResponseListener mRequestListErrorResponseListener = new ErrorResponseListener(this) {

		@Override
		public void onErrorResponse(int statusCode, VolleyError error) {
			mLoadingDialog.dismissAllowingStateLoss();
			if (statusCode == -1) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_intnert_fail),
						Toast.LENGTH_LONG);
			} else if (statusCode == -2) {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_time_out),
						Toast.LENGTH_LONG);
			} else {
				ToastUtil.show(mActivity, getResources().getString(R.string.common_request_fail), Toast.LENGTH_LONG);
			}
		}

	};

	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {

		@Override
		public void onRightClick(View v) {
			// Toggles the drawer to the opposite of its current state.
			mDrawerMenu.controlMenu(!(mDrawerMenu.getMenuState()));
		}

		@Override
		public void onLeftClick(View v) {
			backFragment();
		}

	};

	private DrawerMenu.OnDrawerMenuClickListener mOnDrawMenuClickListener = new DrawerMenu.OnDrawerMenuClickListener() {

		@Override
		public void onLeftClick(View v) {
			// Opens the detail page with no bundle, unlike a row tap, which passes the memoId.
			forwardFragment(MemoDetailFragment.class, null);
		}

		@Override
		public void onCenterClick(View v) {
			// Closes the drawer before starting the request.
			mDrawerMenu.controlMenu(false);
			backup();
		}

		@Override
		public void onRightClick(View v) {
			mDrawerMenu.controlMenu(false);
			recovery();
		}

		@Override
		public void onAnimationEnd(Animation animation, boolean show) {
			// Sets the top bar's right icon to match whether the drawer ended up shown or hidden.
			mTbHead.setRightButtonBackground(getResources().getDrawable(
					show ? R.drawable.ic_menu_close : R.drawable.ic_menu_open));
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_memo, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		// The helper must exist before loadData or the adapter's delete query it.
		mMemoDbHelper = new MemoDbHelper();

		initView();

	}

	private void initView() {

		// Views are looked up on the activity rather than on the fragment's inflated root, so
		// these ids must be in the activity's current hierarchy.
		mTbHead = (TopBar) mActivity.findViewById(R.id.tbar_memo_top);
		mTbHead.setOnTopBarClickListener(mOnTopBarClickListener);

		mListView = (ListViewCompat) mActivity.findViewById(R.id.lv_memo_list);
		mAdapter = new MyMemoListAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		mListView.requestFocus();
		// getCount treats a null mList as empty, which covers the gap between setAdapter and this
		// line.
		mList = new ArrayList<MemoItem>();

		mDrawerMenu = (DrawerMenu) mActivity.findViewById(R.id.dm_memo_menu);
		mDrawerMenu.setOnDrawerMenuClickListener(mOnDrawMenuClickListener);

		// Both dialogs are built once here and reused by every request chain.
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), "请稍等...", getResources()
				.getColor(R.color.alert_loading_dialog_color), false);

		mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "本地暂无备忘，检测到您有备份在服务端，是否恢复到本地？", "是", "否", "不要再提醒",
				false, false);

	}

	@Override
	public void onInitial() {
		super.onInitial();

		// Back data with hasChange true forces a reload, and back data without it keeps the
		// current rows. With no back data, the list loads only while mList is empty.
		Bundle bl = getBackData();
		if (bl != null) {
			// 存在回退数据且有改动时，重新加载数据
			if (bl.containsKey("hasChange") && bl.getBoolean("hasChange")) {
				loadData();
			}
		} else {
			if (mList.size() == 0) {
				loadData();
			}
		}

	}

	// 加载数据
	private void loadData() {
		// Clearing first makes a reload replace the rows instead of appending to them.
		mList.clear();

		List<Memo> dbList = mMemoDbHelper.getMemos(MyApplication.getInstance().getGravidaId());
		// A null or empty result shows the hint and starts the backup check, which can lead to the
		// recovery alert.
		if (dbList != null && dbList.size() > 0) {
			int len = dbList.size();
			for (int i = 0; i < len; i++) {
				MemoItem item = new MemoItem();
				item.setMemo(dbList.get(i));

				mList.add(item);
			}

			hideEmptyRemind();
			mAdapter.notifyDataSetChanged();
		} else {
			showEmptyRemind();
			// 是否有云端备忘录
			hasBackup();
		}

	}

	private void hasBackup() {
		// Caching is off so each check reaches the server.
		Map<String, String> params = new HashMap<String, String>();
		params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
		new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("memo/HasBackup"))
				.setBaseParams(RequestParams.create()).setParams(RequestParams.create(params)).setCacheEnabled(false)
				.setResponseListener(mHasBackupResponseListener).setErrorListener(mHasBackupResponseErrorListener)
				.execute(mActivity, JsonObject.class);
	}

	private void backup() {
		// An empty list only shows a toast and sends nothing.
		if (mList.size() == 0) {
			ToastUtil.show(mActivity, "没有可备份的数据", Toast.LENGTH_LONG);
		} else {
			mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "正在努力备份中...");

			Map<String, String> params = new HashMap<String, String>();
			List<Memo> memoList = unWrapperMemos(mList);

			params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
			// All memos travel as one JSON array in the data field, and their images are attached
			// as files separately.
			params.put("data", new Gson().toJson(memoList));
			// 获取图片
			String path = StoragePathUtil.getPath(mActivity);

			// Files are keyed by file name, so a name shared by two memos is uploaded once; each
			// value is a one-element list.
			Map<String, List<File>> pics = new HashMap<String, List<File>>();
			int len = memoList.size();
			for (int i = 0; i < len; i++) {
				String images = memoList.get(i).getImages();
				if (images != null && images.length() > 0) {
					String[] fileNames = images.split("\\|");
					int len2 = fileNames.length;
					for (int j = 0; j < len2; j++) {
						// A name is attached only if it is non-empty, resolves inside the storage
						// directory per isInStorage, and exists on disk. The path is concatenated
						// directly, so getPath's result is taken to end with a separator.
						if (fileNames[j].length() > 0 && isInStorage(path, fileNames[j])) {
							File file = new File(path + fileNames[j]);
							if (file.exists()) {
								List<File> fileArray = new ArrayList<File>();
								fileArray.add(file);
								pics.put(fileNames[j], fileArray);
							}
						}
					}
				}
			}

			new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("memo/Save"))
					.setBaseParams(RequestParams.create()).setParams(RequestParams.create(params)).setFiles(pics)
					.setCacheEnabled(false).setResponseListener(mSaveResponseListener)
					.setErrorListener(mSaveErrorResponseListener).upload(mActivity, JsonObject.class);
		}
	}

	private void recovery() {
		// This is the first step of recovery: the slim list comes back to
		// mRequestStreamLineListResponseListener, which decides whether getList follows.
		mLoadingDialog.show(getChildFragmentManager(), LOADING_DIALOG, "正在恢复备忘录数据...");

		Map<String, String> params = new HashMap<String, String>();
		params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
		new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("memo/GetStreamLineList"))
				.setBaseParams(RequestParams.create()).setParams(RequestParams.create(params)).setCacheEnabled(false)
				.setResponseListener(mRequestStreamLineListResponseListener)
				.setErrorListener(mRequestStreamLineListErrorResponseListener).execute(mActivity, JsonObject.class);

	}

	// 获取备忘录列表
	public void getList(List<String> memoIds) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gravidaId", String.valueOf(MyApplication.getInstance().getGravidaId()));
		// Sends the wanted ids as a JSON array string, e.g. ["A","B"].
		params.put("memoId", new Gson().toJson(memoIds));

		new VolleyRequestBuilder<JsonObject>().setUrl(ApiUrl.getUrl("memo/GetList"))
				.setBaseParams(RequestParams.create()).setParams(RequestParams.create(params)).setCacheEnabled(false)
				.setResponseListener(mRequestListResponseListener).setErrorListener(mRequestListErrorResponseListener)
				.execute(mActivity, JsonObject.class);
	}

	/**
	 * 比较备忘录
	 * 
	 * @return 需要更新的备忘录
	 */
	private List<String> compare(List<Memo> remoteList) {
		List<String> memoIds = new ArrayList<String>();

		// Ids match by equals, and break stops at the first local match. A time difference of zero
		// or less means the remote copy is not newer, so equal times keep the local memo.
		for (Memo memo : remoteList) {
			// 本地存在且不比云端旧时无需更新
			boolean inside = false;
			for (MemoItem item : mList) {
				if (memo.getMemoId().equals(item.getMemo().getMemoId())) {
					Date remoteTime = DateUtil.parse(memo.getLastModifyTime());
					Date localTime = DateUtil.parse(item.getMemo().getLastModifyTime());
					if (remoteTime.getTime() - localTime.getTime() <= 0) {
						inside = true;
					}
					break;
				}
			}

			if (!inside) {
				memoIds.add(memo.getMemoId());
			}
		}

		return memoIds;
	}

	private static boolean isInStorage(String basePath, String fileName) {
		try {
			// Appending "_" and taking the parent gives the canonical form of basePath itself when
			// it ends with a separator, e.g. "/s/app/" gives the directory /s/app.
			File dir = new File(basePath + "_").getCanonicalFile().getParentFile();
			File target = new File(basePath + fileName).getCanonicalFile();
			// Every ancestor of the resolved target is checked, so names in subfolders pass, while
			// a name like "../x.jpg", which resolves to /s/x.jpg, does not.
			for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
				if (f.equals(dir)) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	private List<MemoItem> wrapperMemos(List<Memo> memos) {
		List<MemoItem> items = new ArrayList<MemoItem>();
		int len = memos.size();
		for (int i = 0; i < len; i++) {
			MemoItem item = new MemoItem();
			item.setMemo(memos.get(i));
			items.add(item);
		}
		return items;
	}

	/**
	 * Returns the Memo objects themselves in mList order; backup serializes this list.
	 */
	private List<Memo> unWrapperMemos(List<MemoItem> items) {
		List<Memo> memos = new ArrayList<Memo>();
		int len = items.size();
		for (int i = 0; i < len; i++) {
			memos.add(items.get(i).getMemo());
		}
		return memos;
	}

	@Override
	public void onDialogDone(String tag, boolean cancelled, int message) {
		// Only the backup alert is handled: -1 starts recovery, -3 turns the recovery reminder
		// off, and other results do nothing.
		if (tag.equals(ALERT_DIALOG)) {
			switch (message) {
			case -1:
				recovery();
				break;
			case -3:
				MyApplication.getInstance().setMemoRecoveryRemind(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Pairs a Memo with the SlideView last used to show it; getView assigns slideView directly
	 * because no setter exists.
	 */
	public class MemoItem {

		private Memo memo;

		private SlideView slideView;

		public Memo getMemo() {
			return memo;
		}

		public void setMemo(Memo memo) {
			this.memo = memo;
		}

		public SlideView getSlideView() {
			return slideView;
		}

	}

	/**
	 * Holds a row's child views in the SlideView's tag, so recycled rows skip the lookups.
	 */
	public class ViewHolder2 {

		public ViewGroup container;

		public TextView title;

		public ImageView hasPhotoIcon;

		public TextView lastModifyTime;

	}

	public class MyMemoListAdapter extends BaseAdapter implements View.OnClickListener, SlideView.OnSlideListener {

		private LayoutInflater mInflater;

		private Context mContext;

		public MyMemoListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return null != mList && !mList.isEmpty() ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so an item's id changes after a delete above it.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is a SlideView created below whenever this adapter made it, so the cast
			// holds for recycled rows.
			SlideView slideView = (SlideView) convertView;

			ViewHolder2 viewHolder = null;

			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.lv_memo_item, null);
				slideView = new SlideView(mContext);
				slideView.setContentView(itemView);
				slideView.setOnSlideListener(this);

				viewHolder = new ViewHolder2();

				viewHolder.title = (TextView) itemView.findViewById(R.id.tv_memo_item_title);
				viewHolder.hasPhotoIcon = (ImageView) itemView.findViewById(R.id.iv_memo_item_has_exist_photo);
				viewHolder.lastModifyTime = (TextView) itemView.findViewById(R.id.tv_memo_item_lastmodifytime);
				// Looked up through slideView, whose search also covers the content view set
				// above.
				viewHolder.container = (ViewGroup) slideView.findViewById(R.id.rlyt_slide_delete_holder);

				slideView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder2) slideView.getTag();
			}

			MemoItem item = mList.get(position);
			Memo memo = item.getMemo();
			// Every bind records the row on its item and collapses it, so a recycled row never
			// shows an open delete area for another memo.
			item.slideView = slideView;
			item.slideView.shrink();

			String title = memo.getContent();
			String lastModifyTime = memo.getLastModifyTime();
			// Cuts at the last colon, e.g. "…10:30:45" is shown as "…10:30"; lastModifyTime
			// therefore needs at least one colon.
			String lastModifyDay = lastModifyTime.substring(0, lastModifyTime.lastIndexOf(":"));
			viewHolder.title.setText(title);
			viewHolder.lastModifyTime.setText(lastModifyDay);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.title.getLayoutParams();
			// An empty or null title gets zero width and margin so it takes no space; otherwise
			// the dimension resources restore both.
			if (title == null || title.length() == 0) {
				params.rightMargin = 0;
				params.width = 0;
			} else {
				params.rightMargin = getResources().getDimensionPixelSize(R.dimen.memo_title_margin_right);
				params.width = getResources().getDimensionPixelSize(R.dimen.memo_title_width);
			}

			if (memo.getImages() != null && memo.getImages().length() > 0) {
				viewHolder.hasPhotoIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hasPhotoIcon.setVisibility(View.GONE);
			}

			viewHolder.container.setTag(position);

			viewHolder.container.setOnClickListener(this);

			return slideView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlyt_slide_delete_holder:
				// The position comes from the list view, not from the container's tag; -1 means
				// the view is no longer in the list.
				int position = mListView.getPositionForView(v);
				if (position != -1) {
					delete(position);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Images and the row are removed only when the database delete reports success, so a
		 * failed delete leaves everything in place.
		 */
		private void delete(int index) {
			Memo memo = mList.get(index).getMemo();
			// 删除数据库
			if (mMemoDbHelper.deleteMemo(memo.getMemoId())) {
				// 删除图片
				if (memo.getImages() != null && memo.getImages().length() > 0) {
					String path = StoragePathUtil.getPath(mActivity);
					String[] imgArray = memo.getImages().split("\\|");
					int len = imgArray.length;
					for (int i = 0; i < len; i++) {
						// Each image name must pass isInStorage before FileUtil.delete, so names
						// that resolve outside the storage directory are left alone.
						if (isInStorage(path, imgArray[i])) {
							FileUtil.delete(path + imgArray[i]);
						}
					}
				}
				mList.remove(index);
				mAdapter.notifyDataSetChanged();

				// Going empty after a delete switches to the hint, but unlike loadData it runs no
				// backup check.
				if (mList.size() == 0) {
					showEmptyRemind();
				}
			}
		}

		@Override
		public void onSlide(View view, int status) {
			// A different view sliding collapses the previously recorded row.
			if (mLastSlideView != null && mLastSlideView != view) {
				mLastSlideView.shrink();
			}

			// Only status 0 records this view as the last slid row.
			if (status == 0) {
				mLastSlideView = (SlideView) view;
			}
		}

		@Override
		public void onItemClick(View view) {
			// Taps arriving too quickly after the previous one are ignored.
			if (ClickUtil.isFastClick()) {
				return;
			}

			SlideView slideView = (SlideView) view;

			// Status 2 opens the detail page with the memo id; any other status closes the drawer
			// and collapses the row instead.
			if (slideView.getSlideStatus() == 2) {
				int position = mListView.getPositionForView(view);
				if (position != -1) {
					Bundle bl = new Bundle();
					bl.putString("memoId", mList.get(position).getMemo().getMemoId());
					forwardFragment(MemoDetailFragment.class, bl);
				}
			} else {
				mDrawerMenu.controlMenu(false);
				slideView.shrink();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The empty hint also opens the detail page with no bundle.
		case R.id.llyt_memo_remind:
			forwardFragment(MemoDetailFragment.class, null);
			break;
		default:
			break;
		}
	}

	private void showEmptyRemind() {
		// The hint view is looked up and wired only on first use, which is why hideEmptyRemind
		// checks it for null.
		if (mLlytRemind == null) {
			mLlytRemind = (LinearLayout) mActivity.findViewById(R.id.llyt_memo_remind);
			mLlytRemind.setOnClickListener(this);
		}
		mListView.setVisibility(View.GONE);
		mLlytRemind.setVisibility(View.VISIBLE);
	}
	
	private void hideEmptyRemind(){
		if(mLlytRemind != null) {
			mLlytRemind.setVisibility(View.GONE);
		}
		mListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		// Closes the drawer whenever the fragment is left.
		mDrawerMenu.controlMenu(false);
	}

}
