/*
 * Abstract base for the five bottom-menu pages. After the activity is created, it pairs each id
 * from the subclass's getMenuIds with a page class in a fixed order and hooks every menu button to
 * one click listener. A tap finds the entry for the tapped id, skipping the current page's class,
 * and switches to that page; the device connect page is routed through ServiceAgreementUtil first.
 * Incoming messages are passed to mBottomUIHandler, which refreshes the unread badge on the first
 * menu button or starts and stops the progress bar named by getRotationViewId. onInitial sets both
 * directly, and onLeave stops the animation.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.meldavel.gravidaedition.business.util.ServiceAgreementUtil;
import com.meldavel.gravidaedition.device.fetalmonitor.BindMonitorService;
import com.meldavel.gravidaedition.view.MyProgressBar;
import com.meldavel.gravidaedition.view.MyRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：底部菜单界面基类
 * 
 */

public abstract class FragmentBottomBase extends FragmentPageBase {

	/**
	 * Internal what codes for mBottomUIHandler; they are separate from the codes that
	 * onReceiveMessage receives.
	 */
	private static final int SET_BOTTOM_MESSAGE_UNREAD_COUNT = 1;
	private static final int SET_BOTTOM_ROTATION = 2;
	
	// 记录界面菜单Item与布局的对应关系
	protected List<FragmentInfo> mFragmentInfos = null;

	// 底部菜单按钮点击事件
	private View.OnClickListener mBottomItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			FragmentInfo fragmentInfo = null;
			
			// Entries for this fragment's own class are skipped, so tapping the current page's
			// button does nothing.
			for (FragmentInfo item : mFragmentInfos) {
				
				if (item.getFragmentClass() != FragmentBottomBase.this.getClass() && item.getMenuId() == v.getId()) {
					
					fragmentInfo = item;
					break;
				}
			}
			
			if (fragmentInfo != null) {
				
				// The device connect page is reached only through the agreement check, which calls
				// jumpPage with the class to open.
				if (fragmentInfo.getFragmentClass() == DeviceConnectFragment.class) {
					
					ServiceAgreementUtil.checkAgreement(mActivity, new ServiceAgreementUtil.Listener() {

						@Override
						public void jumpPage(Class<?> pageClass) {

							forwardFirstFragment(pageClass);
						}
					});
				} else {
					
					forwardFirstFragment(fragmentInfo.getFragmentClass());
				}
			}
		}
	};

	/**
	 * UI处理Handler
	 */
	private Handler mBottomUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Updates go through this handler, so they run on the Looper of the thread that
			// created the fragment.
			switch (msg.what) {

			case SET_BOTTOM_MESSAGE_UNREAD_COUNT:
				setUnReadMessageCount();
				break;

			case SET_BOTTOM_ROTATION:
				// The flag is read from the data bundle under the key "state"; a missing key reads
				// as false.
				setRotationAnim(msg.getData().getBoolean("state"));
				break;
			}
		}
	};
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {

		super.onActivityCreatedProxy(savedInstanceState);
		
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		List<Integer> menuIds = getMenuIds();
		
		mFragmentInfos = new ArrayList<FragmentInfo>();
		// getMenuIds must return at least five ids in this order, or get throws
		// IndexOutOfBoundsException.
		mFragmentInfos.add(new FragmentInfo(menuIds.get(0), MessageFragment.class));
		mFragmentInfos.add(new FragmentInfo(menuIds.get(1), MonitorFragment.class));
		mFragmentInfos.add(new FragmentInfo(menuIds.get(2), DeviceConnectFragment.class));
		mFragmentInfos.add(new FragmentInfo(menuIds.get(3), FoundFragment.class));
		mFragmentInfos.add(new FragmentInfo(menuIds.get(4), MyFragment.class));
		
		for (FragmentInfo fragmentInfo : mFragmentInfos) {
			
			// Every menu id must exist in the activity's layout, since the result of findViewById
			// is used without a null check.
			mActivity.findViewById(fragmentInfo.getMenuId()).setOnClickListener(mBottomItemClick);
		}
	}

	@Override
	public void onInitial() {
		
		super.onInitial();

		setUnReadMessageCount();
		// The animation runs only when the monitor state equals -99999996; any other value stops
		// it.
		setRotationAnim(BindMonitorService.getInstance().getMonitorState() == -99999996 ? true : false);
	}
	
	@Override
	public void onReceiveMessage(Message msg) {
		
		switch (msg.what) {

		// 代表有未读的消息
		case 5:
			// 发送消息使BottomView的UnReadCount的自动刷新
			mBottomUIHandler.sendEmptyMessage(SET_BOTTOM_MESSAGE_UNREAD_COUNT);
			break;
			
		case 19:
			// The incoming message is reused: its what is rewritten and it is sent again with its
			// data bundle, which carries the state flag read in handleMessage.
			msg.what = SET_BOTTOM_ROTATION;
			mBottomUIHandler.sendMessage(msg);
			break;
		}
	}

	/**
	 * 设置底部导航信息的未读消息数
	 * 
	 */
	private void setUnReadMessageCount() {

		// The unread count comes from MainActivity, so this cast requires the host activity to be
		// a MainActivity.
		int unReadMessagecount = ((MainActivity) mActivity).getUnReadMessageCount();
		// The badge goes on the button of entry 0, the message page.
		MyRadioButton rbtnMessage = (MyRadioButton) mActivity.findViewById(mFragmentInfos.get(0).getMenuId());
		
		if (rbtnMessage != null) {
			rbtnMessage.setNumber(unReadMessagecount);
		}
	}
	
	private void setRotationAnim(boolean isAnim) {
		
		MyProgressBar progressBar = (MyProgressBar) mActivity.findViewById(getRotationViewId());
		
		if (progressBar != null) {
			
			if (isAnim) {
				progressBar.startAnim();
			} else {
				progressBar.stopAnim();
			}
		}
	}
	
	@Override
	public void onLeave() {
		
		setRotationAnim(false);
	}

	protected abstract List<Integer> getMenuIds();
	
	protected abstract Integer getRotationViewId();
	
	/**
	 * Pairs one bottom menu button id with the page class that the button opens.
	 */
	public class FragmentInfo {
		
		private int menuId;
		private Class<?> fragmentClass;
		
		public int getMenuId() {
			return menuId;
		}
		
		public Class<?> getFragmentClass() {
			return fragmentClass;
		}
		public FragmentInfo(int menuId, Class<?> fragmentClass) {
			super();
			this.menuId = menuId;
			this.fragmentClass = fragmentClass;
		}
	}
}
