/*
 * Shows two storage figures and lets the user clear each one: local monitor recordings and the
 * instant-messaging cache. Monitor data is measured and deleted directly on the calling thread,
 * using the database list of the current user's records and the files they name. The IM cache is
 * read and cleared through the IM SDK's cache service by callbacks. Those callbacks post results
 * to mHandler, which updates the list and the dialogs. loadOptions must run before any size
 * update, because both setters index into the list it builds.
 */
package com.meldavel.gravidaedition;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utils.IYWCacheService;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.FileUtil;
import com.meldavel.framework.util.FileSizeUtil;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.framework.view.grouplistview.ResolveItemOperationOfCommon;
import com.meldavel.gravidaedition.db.MonitorDataDbHelper;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.entity.MonitorData;
import com.meldavel.gravidaedition.view.AlertDialogFragment;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.imbridge.IMHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 清除监护数据及消息缓存
 *
 */
public class CacheManageFragment extends FragmentPageBase {
	
	private static final String ALERT_DIALOG = "alert-dialog";
	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";
	
	/**
	 * Handler message codes. Each is produced only by an IM cache-service callback in this class.
	 */
	private static final int MSG_GET_IM_CACHE_SIZE_SUCCEED = 1;
	private static final int MSG_CLEAR_IM_CACHE_SUCCEED = 2;
	private static final int MSG_CLEAR_IM_CACHE_FAILED = 3;
	
	private GroupListView mGLvSettings;
	/**
	 * List rows: index 0 is monitor data, index 1 is the message cache. The click handler and both
	 * size setters depend on this order.
	 */
	private List<ListItem> mSettings;
	
	private AlertDialogFragment mAlertDialog;
	private LoadingDialogFragment mLoadingDialog;
	
	/**
	 * Stays null when the IM kit or its core is not available, and every IM cache action is then
	 * skipped.
	 */
	private IYWCacheService mCacheService;
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so SDK
	 * callbacks are moved onto that thread before they touch views or dialogs.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_IM_CACHE_SIZE_SUCCEED:
				// The size arrives as a Double. It is truncated to long bytes before it is
				// formatted for display.
				Double value = (Double) msg.obj;
				String size = FileSizeUtil.formatFileSize(value.longValue());
				setIMCacheSize(size);
				break;
			case MSG_CLEAR_IM_CACHE_SUCCEED:
				mLoadingDialog.dismissAllowingStateLoss();
				ToastUtil.showLayoutToast(mActivity, R.layout.toast_succeed, Toast.LENGTH_LONG);
				
				// After a clear, the row shows "无" and the cache is not measured again.
				setIMCacheSize("无");
				break;
			case MSG_CLEAR_IM_CACHE_FAILED:
				mLoadingDialog.dismissAllowingStateLoss();
				Toast.makeText(mActivity, "清理失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cache_manage, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		
		initView();
	}

	private void initView() {
		mCacheService = getCacheService();
		TopBar tbHead = (TopBar) mActivity.findViewById(R.id.tbar_cache_manage_top);
		tbHead.setOnTopBarClickListener(mOnTopBarClickListener);
		
		mGLvSettings = (GroupListView) mActivity.findViewById(R.id.glv_cache_manage_setting);
		mGLvSettings.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);
		
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), 
				"正在清理, 请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
		// Confirmation dialog used only before the IM cache is cleared. Its answer comes back
		// through onDialogDone under the ALERT_DIALOG tag.
		mAlertDialog = AlertDialogFragment.newInstance("温馨提示", "您确定要清空缓存？", "是", "否", false); 
	}
	
	/**
	 * Walks the IM kit and then its core, returning null if either is missing instead of throwing.
	 */
	private IYWCacheService getCacheService() {
		YWIMKit mIMKit = IMHelper.instance.getIMKit();
		if (mIMKit != null) {
			YWIMCore mIMCore = mIMKit.getIMCore();
			if (mIMCore != null) {
				return mIMCore.getCacheService();
			}
		}
		
		return null;
	}

	@Override
	public void onInitial() {
		super.onInitial();
		
		loadOptions();
		
		getIMCacheSize();
	}

	private void loadOptions() {
		// Reuses the same list object across visits, so every onInitial rebuilds the rows from
		// scratch.
		if (mSettings == null) {
			mSettings = new ArrayList<ListItem>();
		} else {
			mSettings.clear();
		}
		
		Drawable mArrowDrawable = getResources().getDrawable(R.drawable.ic_direction_right);
		mSettings.add(new ListItem("监护数据", FileSizeUtil.formatFileSize(loadMonitorCacheInfo()), mArrowDrawable));
		// The message-cache value starts empty and is filled in later by the asynchronous size
		// query.
		mSettings.add(new ListItem("消息缓存", "", mArrowDrawable));
		
		mGLvSettings.setAdapter(new GroupListViewAdapter(mActivity, mGLvSettings, mSettings));
	}
	
	/**
	 * Adds up the on-disk length of each file named by the user's monitor records. File.length()
	 * gives 0 for a missing file, so records whose files are gone add nothing; with no records the
	 * result is 0.
	 */
	private long loadMonitorCacheInfo() {
		long nTotalSize = 0;
		
		String saveDir = getSavePath();
		
		MonitorDataDbHelper mDbHelper = new MonitorDataDbHelper();
		List<MonitorData> data = mDbHelper.getMonitorDataList(MyApplication.getInstance().getUserInfo().getGravidaId());
		if ((data != null) && (data.size() > 0)) {				
			int nSize = data.size();
			for(int i = 0; i < nSize; i++) {
				// The file name is appended straight to a directory path that already ends in a
				// slash.
				File f = new File(saveDir + data.get(i).getFileName());
				nTotalSize += f.length();
			}
		} 
		
		return nTotalSize;
	}
	
	/**
	 * Runs without any confirmation, unlike the IM cache. It removes each record's file and then
	 * its database row.
	 */
	private void clearMonitorCache() {
		mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
		
		String saveDir = getSavePath();
		
		MonitorDataDbHelper mDbHelper = new MonitorDataDbHelper();
		List<MonitorData> data = mDbHelper.getMonitorDataList(MyApplication.getInstance().getUserInfo().getGravidaId());
		if ((data != null) && (data.size() > 0)) {				
			int nSize = data.size();
			for(int i = 0; i < nSize; i++) {
				FileUtil.deleteFile(saveDir + data.get(i).getFileName());
				mDbHelper.deleteMonitorData(data.get(i).getMonitorDataId());
			}
			
			// Marks the monitor list for reloading so other pages can pick up the deletions. It is
			// set only when at least one record existed.
			MyApplication.getInstance().setReloadMonitorListState(0, true);
			ResolveItemOperationOfCommon mCommon = (ResolveItemOperationOfCommon) mSettings.get(0).getOperation();
			// The size is measured again after deletion, so it reflects any files that could not
			// be removed.
			mCommon.setValue(FileSizeUtil.formatFileSize(loadMonitorCacheInfo()));
		} 
		
		ToastUtil.showLayoutToast(mActivity, R.layout.toast_succeed, Toast.LENGTH_LONG);
		mLoadingDialog.dismissAllowingStateLoss();
	}
	
	private String getSavePath() {
		// Only the MEDIA_REMOVED state falls back to internal storage; any other state, such as
		// read-only or unmounted, still selects the external path.
		boolean sdCardExist = !Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_REMOVED);
		
		String saveDir = null;
		if (sdCardExist) {
			saveDir = Environment.getExternalStorageDirectory() + "/"
					+ ClickUtil.getAppFolderName(mActivity) + "/monitordata/";
		} else {
			// The internal fallback is the root of the app's files directory, without the
			// monitordata subfolder used on external storage.
			saveDir = mActivity.getFilesDir().toString() + "/";
		}
		
		return saveDir;
	}
	
	private void getIMCacheSize() {
		if (mCacheService != null) {
			mCacheService.getCacheSize(new IWxCallback() {
				
				@Override
				public void onSuccess(Object... result) {
					// An empty or missing result is ignored, leaving the row value blank.
					if (null == result || result.length <= 0) {
						return;
					} 
					
					double value = (Double) result[0];
					
					Message msg = Message.obtain();
					msg.what = MSG_GET_IM_CACHE_SIZE_SUCCEED;
					msg.obj = value;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void onProgress(int arg0) {}
				
				@Override
				public void onError(int arg0, String arg1) {}
			});
		}
	}
	
	/**
	 * Index 1 is the message-cache row, so loadOptions must have run first.
	 */
	private void setIMCacheSize(String size) {
		ResolveItemOperationOfCommon mCommon = (ResolveItemOperationOfCommon) mSettings.get(1).getOperation();
		mCommon.setValue(size);
	}
	
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
		
		@Override
		public void onRightClick(View v) {}
		
		@Override
		public void onLeftClick(View v) {
			backFragment();
		}
	};
	
	private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, ListItem listItem,
				int position, long id) {
			// Position 0 clears monitor data at once; position 1 asks for confirmation first.
			switch (position) {
			case 0:
				clearMonitorCache();
				break;
			case 1:
				mAlertDialog.show(getChildFragmentManager(), ALERT_DIALOG);
				break;
			}
		}
	};
	
	@Override
	public void onDialogDone(String tag, boolean cancelled, int which) {
		super.onDialogDone(tag, cancelled, which);
		
		// Only the positive button of this page's confirmation dialog starts the clear. Any other
		// dialog tag or button is ignored here.
		if (tag.equals(ALERT_DIALOG) && (which == DialogInterface.BUTTON_POSITIVE)) {
			if (mCacheService != null) {
				mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG, "清理中...");
				
				mCacheService.clearCache(new IWxCallback() {
					
					@Override
					public void onSuccess(Object... result) {
						Message msg = Message.obtain();
						msg.what = MSG_CLEAR_IM_CACHE_SUCCEED;
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onProgress(int arg0) {}
					
					@Override
					public void onError(int arg0, String arg1) {
						mHandler.sendEmptyMessage(MSG_CLEAR_IM_CACHE_FAILED);
					}
				});
			}
		}
	}
}
