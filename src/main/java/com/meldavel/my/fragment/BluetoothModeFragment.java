package com.meldavel.my.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.ui.base.PermissionCheckFragment;
import com.meldavel.library.util.BallSpinFadeLoaderIndicator;
import com.meldavel.library.view.TopBar;
import com.meldavel.library.view.dialog.LoadingDialogFragment;
import com.meldavel.library.view.grouplistview.GroupListItem;
import com.meldavel.library.view.grouplistview.GroupListItemFactory;
import com.meldavel.library.view.grouplistview.GroupListView;
import com.meldavel.library.view.grouplistview.GroupListViewAdapter;
import com.meldavel.library.view.grouplistview.GroupListViewItemClickListenerAdapter;
import com.meldavel.my.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Bluetooth mode picker: -1 automatic, 0 classic, 1 BLE, listed in that order.
 */
public class BluetoothModeFragment extends PermissionCheckFragment {
	private GroupListView listView;
	private Drawable checkedIcon;
	private LoadingDialogFragment loadingDialog;
	private int selectedMode;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more_bluetooth_mode, container, false);
	}

	@Override public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		loadingDialog = LoadingDialogFragment.create(new BallSpinFadeLoaderIndicator(),
				"正在切换蓝牙模式, 请稍等...",
				getResources().getColor(R.color.alert_loading_dialog_color), false);
		
		listView = (GroupListView) mActivity.findViewById(R.id.glv_more_bluetooth_mode_list);
		listView.setItemClickListenerAdapter(itemClickListener);
		
		TopBar topBar = (TopBar) mActivity.findViewById(R.id.tbar_more_bluetooth_mode_top);
		topBar.setOnTopBarClickListener(topBarListener);
		
		checkedIcon = getResources().getDrawable(R.drawable.ic_bluetooth_mode_checked);
	}

	private TopBar.OnTopBarClickListener topBarListener = new TopBar.OnTopBarClickListener() {
		@Override public void onLeftClick(View v) {
			backFragment();
		}

		@Override public void onRightClick(View v) {
		}
	};
	
	private GroupListViewItemClickListenerAdapter itemClickListener = new GroupListViewItemClickListenerAdapter() {
		@Override public void onItemClick(AdapterView<?> parent, View view, GroupListItem item, int position, long id) {
			// Rows 0, 1 and 2 give modes -1, 0 and 1, matching the insertion order of the rows
			// below.
			int mode = position - 1;
			loadingDialog.show(getChildFragmentManager(), "alert-diagnose-dialog");
			// selectedMode changes only when the provider reports success.
			boolean success = ProviderLocator.getInstance().getFetalMonitorProvider().toggleBluetoothMode(mActivity, mode);
			if(success) {
				selectedMode = mode;
			}
			loadingDialog.dismissAllowingStateLoss();
		}
	};

	@Override public void onInitial() {
		super.onInitial();
		
		boolean shouldInitialUX = getTransitionMode();
		// Rows are built only when getTransitionMode() is true.
		if(shouldInitialUX) {
			// Get current mode.
			int mode = ProviderLocator.getInstance().getFetalMonitorProvider().getBluetoothMode();
			// Any value other than 0 or 1 is shown as automatic (-1).
			selectedMode = mode != 1 && mode != 0 ? -1 : mode;

			// Update data.
			HashMap<String, Boolean> datas = new LinkedHashMap<>();
			// LinkedHashMap keeps this insertion order, which the position - 1 mapping in the
			// click listener relies on.
			datas.put("自动选择", selectedMode == -1);
			datas.put("经典蓝牙", selectedMode == 0);
			datas.put("BLE蓝牙", selectedMode == 1);

			List<GroupListItem> items = GroupListItemFactory.createItems("mode", datas, checkedIcon, "");

			GroupListViewAdapter adapter = new GroupListViewAdapter(mActivity, listView, items);
			listView.setAdapter(adapter);
		}
	}
}
