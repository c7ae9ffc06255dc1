/*
 * Lets the user pick how the fetal monitor connects over Bluetooth: automatic, classic or BLE.
 * When the page is entered through a page switch, it reads the current mode from
 * BindMonitorService and builds a three-row list that marks the active one. A row tap turns the
 * row position into a mode value and passes it to BindMonitorService, with a loading dialog shown
 * around the call. The back button in the top bar returns to the previous page.
 */
package com.meldavel.gravidaedition;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldavel.framework.view.grouplistview.GroupItemClickListener;
import com.meldavel.framework.view.grouplistview.GroupListUtils;
import com.meldavel.framework.view.grouplistview.GroupListView;
import com.meldavel.framework.view.grouplistview.GroupListViewAdapter;
import com.meldavel.framework.view.grouplistview.ListItem;
import com.meldavel.gravidaedition.business.util.BallSpinFadeLoaderIndicator;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.view.LoadingDialogFragment;
import com.meldavel.gravidaedition.view.TopBar;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 蓝牙模式设置
 * 
 */
public class BluetoothModeFragment extends FragmentPageBase {

	/**
	 * Fragment tag for the loading dialog in the child fragment manager.
	 */
	private static final String ALERT_LOADING_DIALOG = "alert-diagnose-dialog";

	private LoadingDialogFragment mLoadingDialog;

	private GroupListView mGlvModeSettings;
	private Drawable mSelectedDrawable;

	/**
	 * Last confirmed mode: -1 automatic, 0 classic, 1 BLE. It is set from the service in onInitial
	 * and updated only after a successful switch.
	 */
	private int mCurrentSelectMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more_bluetooth_mode, container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);

		initView();
	}

	private void initView() {
		// The dialog is built once here and reused by every row tap.
		mLoadingDialog = LoadingDialogFragment.newInstance(new BallSpinFadeLoaderIndicator(), 
				"正在切换蓝牙模式, 请稍等...", getResources().getColor(R.color.alert_loading_dialog_color), false);
		
		mGlvModeSettings = (GroupListView) mActivity.findViewById(R.id.glv_more_bluetooth_mode_list);
		mGlvModeSettings.setItemClickListenerAdapter(mGroupListViewItemClickListenerAdapter);

		TopBar tbTop = (TopBar) mActivity.findViewById(R.id.tbar_more_bluetooth_mode_top);
		tbTop.setOnTopBarClickListener(mOnTopBarClickListener);

		// Check-mark drawable passed to the list builder to mark the selected row.
		mSelectedDrawable = getResources().getDrawable(R.drawable.ic_selected);
	}
	
	@Override
	public void onInitial() {
		super.onInitial();
		
		if (getCutoverMode()) {
			// -1: 自动选择, 0: 经典蓝牙, 1: BLE蓝牙
			int mode = BindMonitorService.getInstance().getBluetoothMode();
			// Any value other than 0 or 1 is treated as automatic, so for example a returned 5
			// selects the "自动选择" row.
			mCurrentSelectMode = (mode == 1 || mode == 0) ? mode : -1;

			// A LinkedHashMap keeps insertion order, so the rows appear as automatic, classic,
			// BLE, matching the position-minus-one mapping in the click handler.
			LinkedHashMap<String, Boolean> mLhmSettings = new LinkedHashMap<String, Boolean>();
			mLhmSettings.put("自动选择", mCurrentSelectMode == -1);
			mLhmSettings.put("经典蓝牙", mCurrentSelectMode == 0);
			mLhmSettings.put("BLE蓝牙", mCurrentSelectMode == 1);
			
			List<ListItem> mListItem = GroupListUtils.createListItems("mode", mLhmSettings, mSelectedDrawable, "");
			GroupListViewAdapter mAdapter = new GroupListViewAdapter(mActivity, mGlvModeSettings, mListItem);
			mGlvModeSettings.setAdapter(mAdapter);
		}
	}
	
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener() {
		@Override
		public void onLeftClick(View v) {
			backFragment();
		}
		
		@Override
		public void onRightClick(View v) {}
	};
	
	private GroupItemClickListener mGroupListViewItemClickListenerAdapter = new GroupItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, ListItem listItem, int position, long id) {
			// 列表位置减一即为模式值
			int mode = (position - 1);
			
			// The dialog is shown before the call and dismissed right after it, so it covers the
			// time setBluetoothMode takes to return.
			mLoadingDialog.show(getChildFragmentManager(), ALERT_LOADING_DIALOG);
			
			int ret = BindMonitorService.getInstance().setBluetoothMode(mActivity, mode);
			// 返回 -99999996 表示切换成功
			if (ret == -99999996) {
				// On any other return value the stored mode stays as it was.
				mCurrentSelectMode = mode;
			}
			
			mLoadingDialog.dismissAllowingStateLoss();
		}
	};
}
