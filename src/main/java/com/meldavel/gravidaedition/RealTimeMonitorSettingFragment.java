/*
 * Settings screen that shows four child setting pages in a swipeable pager, with a row of
 * radio-button tabs kept in step with the pager both ways. Messages from the activity with ids
 * 8–12 and 15–17 are wrapped and posted to a UI handler, which forwards them with their original
 * id to every child page. Message 18 closes the screen. While the screen is shown, change flags
 * are collected and handed back through onBackParameters. A snapshot of the view is taken on pause
 * and used as the holder's background after the view is destroyed, then recycled on resume or
 * destroy.
 */
package com.meldavel.gravidaedition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldavel.framework.view.CanInterceptLayout;
import com.meldavel.framework.view.MyViewPager;
import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.view.PromptLayer;
import com.meldavel.gravidaedition.view.TopBar;

import java.util.ArrayList;

public class RealTimeMonitorSettingFragment extends FragmentPageBase implements PromptLayer.IPromptLayer {
	
	/**
	 * Change kinds accepted by changeStateNotify; each sets one boolean flag, and other values are
	 * ignored.
	 */
	public static final int SETTING_CHANGED_SPEED = 1;
	public static final int SETTING_CHANGED_TIME_TYPE = 2;
	public static final int SETTING_CHANGED_ALARM_UPPER_LIMIT = 3;
	public static final int SETTING_CHANGED_ALARM_LOWER_LIMIT = 4;

	private ViewGroup mMainHolder = null;
	private ViewGroup mLlytTabs = null;
	private MyViewPager mMvpPages = null;
	private RadioGroup mRgTabs = null;
	private CanInterceptLayout mConnectView = null;
	private ArrayList<Fragment> mPageViews = null ;
	private PromptLayer mPlPrompt = null;
	
	/**
	 * Starts true and becomes false in onInitial, then true again in onLeave, so message 18 is
	 * handled only between those calls.
	 */
	private boolean mHasHide = true;
	/**
	 * Set through setWorkState; while true, dispatchKeyEvent consumes every key event.
	 */
	private boolean mHasWork = false;
	/**
	 * Makes the first onInitial skip the child reload and only clear this flag.
	 */
	private boolean mFirstLoadState = true;
	
	 /**
	  * Index i must match page i of mPageViews, because both tab listeners map between tab ids and
	  * pager positions by array index.
	  */
	 private int mTabs[] = 
	{
			     R.id.rb_realtime_monitor_settings_tab_item_devinfo, 
			     R.id.rb_realtime_monitor_settings_tab_item_devicelist, 
			     R.id.rb_realtime_monitor_settings_tab_item_relative, 
			     R.id.rb_realtime_monitor_settings_tab_item_alarm
	};
	
	private TopBar.OnTopBarClickListener mOnTopBarClickListener = new TopBar.OnTopBarClickListener()
	{
		@Override
		public void onLeftClick(View v)
		{			
			backFragment();
		}
		@Override
		public void onRightClick(View v)
		{
		
		}
		
		
	};
	
	/**
	 * Runs on the main thread. It unwraps the internal id 1 back into the original id from "msgId"
	 * before each page sees the message; for example, 15 arrives as what=1 with msgId=15 and
	 * reaches all four pages as 15.
	 */
	private Handler mRefrechUIHandler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	        switch (msg.what)
	        {
	            case 1:
	            {
	                int msgType = msg.getData().getInt("msgId");
	                msg.what = msgType;
	                // Every page is cast to ReceiveFragment, so each page added in initPages must
	                // implement it.
	                for(int i = 0; i < mPageViews.size(); i++)
					{
						((ReceiveFragment) mPageViews.get(i)).onReceiveMessage(msg);
					}
	                break;
	            }
	        }
	    }
	};
	
	private RadioGroup.OnCheckedChangeListener mTabCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Finds the index of the checked button in mTabs, marks only that tab selected and
			// moves the pager there; for example, checking the third tab gives tabCounter 2 and
			// shows page 2. An id not in mTabs leaves the pager where it is.
			int checkedIdOnes = group.getCheckedRadioButtonId();
			int length = mTabs.length;
			int tabCounter = -1;
			for (int i = 0; i < length; i++)
			{
				if (mTabs[i] == checkedIdOnes)
				{
					mLlytTabs.findViewById(mTabs[i]).setSelected(true);
					tabCounter = i;
				} else
				{
					mLlytTabs.findViewById(mTabs[i]).setSelected(false);
				}
			}
			
			if(tabCounter > -1 && mMvpPages != null)
			{
				mMvpPages.setCurrentItem(tabCounter);
			}
		}
	};
	
	private PromptLayer.OnNotifyListener mNotifyListener = new PromptLayer.OnNotifyListener()
	{
		@Override
		public void onModeNotify(boolean isShow)
		{
			// Blocks touches on the holder while the prompt layer is shown and allows them again
			// when it is hidden.
			mConnectView.setInterceptTouchState(isShow);
		}
	};
	private boolean mFlag = false;
	
	private boolean mSpeedChanged = false;
	private boolean mTimeTypeChanged = false;
	private boolean mAlarmUpperLimitChanged = false;
	private boolean mAlarmLowerLimitChanged = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mMainHolder = (ViewGroup) inflater.inflate(R.layout.fragment_realtime_monitor_setting, null);
		return mMainHolder;
	}
	
	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState)
	{
		super.onActivityCreatedProxy(savedInstanceState);
		initView();
	}
	
	private void initView()
	{
		
		// Pages and tab views must be set up before setChecked below, because that call fires the
		// tab listener, which uses mLlytTabs and mMvpPages.
		initPages();
		mLlytTabs = (ViewGroup) mMainHolder.findViewById(R.id.llyt_realtime_settings_tabs);
		mRgTabs = (RadioGroup) mMainHolder.findViewById(R.id.rg_realtime_settings_tabs);
		mRgTabs.setOnCheckedChangeListener(mTabCheckedChangeListener);
		RadioButton rb = (RadioButton) mMainHolder.findViewById(R.id.rb_realtime_monitor_settings_tab_item_devinfo);
		rb.setChecked(true);
		
		// These views are looked up in the activity's layout, not in this fragment's inflated
		// view.
		mConnectView = (CanInterceptLayout) mActivity.findViewById(R.id.rlyt_realtime_monitor_setting_holder);
		mPlPrompt = (PromptLayer) getActivity().findViewById(R.id.pl_realtime_monitor_setting_prompt);
		mPlPrompt.setOnNotifyListener(mNotifyListener);
		TopBar tbar = (TopBar) getActivity().findViewById(R.id.tbar_realtime_monitor_setting_top);
		tbar.setOnTopBarClickListener(mOnTopBarClickListener);
		
		
	}
	
	@Override
	public void onInitial()
	{
		super.onInitial();
		
		// Each time the screen is shown, it starts with no change flags, so onBackParameters
		// reports only changes made during this visit.
		resetStateIdentity();
		
		mHasHide = false;
		mHasWork = false;
		
		boolean reloadDeviceSettingState = MyApplication.getInstance().getReloadDeviceSettingState();
		
		if(reloadDeviceSettingState && !mFirstLoadState)
		{
			// After the first load, a reload request from the application puts every page into
			// resume state. It also re-sends the visible hint to the page that is currently
			// visible, so that page refreshes. The request is then cleared, so it is served once.
			for(int i = 0; i < mPageViews.size(); i++)
			{
				((DeviceSettingFragment) mPageViews.get(i)).setResumeState(true);
				
				if(mPageViews.get(i).getUserVisibleHint())
				{
					mPageViews.get(i).setUserVisibleHint(true);
				}
			}
			MyApplication.getInstance().setReloadDeviceSettingState(false);
		}else {
			mFirstLoadState = false;
		}
		
	}
	
	void initPages()
	{
		RealTimeMonitorDeviceManagerFragment rtmDeviceManagerFragment = new RealTimeMonitorDeviceManagerFragment();
		// The child gets this fragment rather than the layer itself, because mPlPrompt is assigned
		// only after initPages in initView. The layer is read later through getPromptLayer.
		rtmDeviceManagerFragment.setPromptLayer(this);
		
		mPageViews = new ArrayList<Fragment>();
		mPageViews.add(new RealTimeMonitorDeviceInfoFragment());
		mPageViews.add(rtmDeviceManagerFragment);
		mPageViews.add(new RealTimeMonitorRelativeSettingsFragment());
		mPageViews.add(new RealTimeMonitorAlarmSettingsFragment());
		
		mMvpPages = (MyViewPager) mMainHolder.findViewById(R.id.mvp_realtime_settings_pages);
		mMvpPages.setViewCount(mPageViews.size());
		mMvpPages.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager()));
		FragmentPageChangeListener mPageChngLstener = new FragmentPageChangeListener();
		mMvpPages.setOnPageChangeListener(mPageChngLstener);
		// A limit equal to the page count keeps all four pages alive while swiping.
		mMvpPages.setOffscreenPageLimit(mPageViews.size());
	}
	
	@Override
	public PromptLayer getPromptLayer()
	{
		return mPlPrompt;
	}

	/**
	 * 供Activity调用接收消息
	 */
	@Override
	public void onReceiveMessage(Message msg)
	{
		switch (msg.what)
		{
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 15:
			case 16:
			case 17:
				// forward to the child pages on the UI handler, keeping the original id in "msgId"
				if (mRefrechUIHandler != null)
				{
					Bundle mBundle = msg.getData();
					// Keeps the original id in the bundle so that the internal id 1 can carry it
					// to the handler.
					mBundle.putInt("msgId", msg.what);
					msg.setData(mBundle);
					msg.what = 1;
					mRefrechUIHandler.sendMessage(msg);
				}
				break;
			case 18:
				if(!mHasHide)
				{
					Bundle bundle = msg.getData();
					if (bundle.containsKey("flag"))
					{
						// The flags are stored before backFragment, so onBackParameters can return
						// them.
						mFlag = bundle.getBoolean("flag");
					}

					if (bundle.containsKey("alarmLimitChanged") && bundle.getBoolean("alarmLimitChanged"))
					{
						// Any reported alarm-limit change is recorded as the upper-limit flag.
						// onBackParameters turns either alarm flag into "alarmLimitChanged".
						changeStateNotify(SETTING_CHANGED_ALARM_UPPER_LIMIT);
					}

					backFragment();
				}
				break;
		}
	}
	
	/**
	 * 更改界面变更标识符
	 * @param changedType
	 */
	public void changeStateNotify(int changedType)
	{
		switch (changedType)
		{
		case SETTING_CHANGED_SPEED:
			mSpeedChanged = true;
			break;
		case SETTING_CHANGED_TIME_TYPE:
			mTimeTypeChanged = true;
			break;
		case SETTING_CHANGED_ALARM_UPPER_LIMIT:
			mAlarmUpperLimitChanged = true;
			break;
		case SETTING_CHANGED_ALARM_LOWER_LIMIT:
			mAlarmLowerLimitChanged = true;
			break;

		default:
			break;
		}
	}
	
	private void resetStateIdentity()
	{
		mFlag = false;
		mSpeedChanged = false;
		mTimeTypeChanged = false;
		mAlarmUpperLimitChanged = false;
		mAlarmLowerLimitChanged = false;
	}
	
	/**
	 * 返回参数
	 */
	@Override
	public Bundle onBackParameters()
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("flag", mFlag);
		bundle.putBoolean("speedChanged", mSpeedChanged);
		bundle.putBoolean("timeTypeChanged", mTimeTypeChanged);
		
		// The key is added only when an alarm limit changed. It is absent otherwise, not false.
		if(mAlarmUpperLimitChanged || mAlarmLowerLimitChanged)
		{
			bundle.putBoolean("alarmLimitChanged", true);
		}
		
		return bundle;
	}
	
	@Override
	public void onLeave()
	{
		super.onLeave();
		mHasHide = true;
	}
	
	@Override
	public boolean getParentVisibility()
	{
		return !mHasHide;
	}
	
	@Override
	public void setWorkState(boolean hasWork)
	{
		mHasWork = hasWork;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Returning true consumes the key and shows a toast. Returning false lets the event be
		// handled normally.
		if(mHasWork)
		{
			ToastUtil.show(getActivity(), "正在同步或上传数据, 请耐心等待.", 1);
			return true;
		}else {
			return false;
		}
	}
	
	class FragmentPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
	           // Passes the scroll offset in pixels, the third argument of onPageScrolled, to the
	           // pager.
	           mMvpPages.setCurrentItemPos(arg2);
		}
		@Override
		public void onPageSelected(int arg0) 
		{
			// Mirrors the tab listener in the other direction: swiping to page i marks tab i
			// selected. The RadioGroup's checked button is not changed here.
			if(null != mTabs) 
			{
			   int length = mTabs.length;
			   for(int i = 0; i < length; i++)
			   {
			       if(i == arg0)
			       {
			    	   mLlytTabs.findViewById(mTabs[i]).setSelected(true);
			       }else 
			       {
			    	   mLlytTabs.findViewById(mTabs[i]).setSelected(false);
			       }
			   }
			}
		}
	}
	
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter
	{
		public TabFragmentPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		/**
		 * 此方法用来显示Fragment
		 */
		@Override
		public Fragment getItem(int position)
		{
			return mPageViews.get(position);
		}
		/**
		 * 有几页Fragment
		 */
		@Override
		public int getCount()
		{
			return mPageViews.size();
		}
	}

	private Bitmap mBackNoCacheChildFragmentBlankPacth = null;

	@Override
	public void onResume()
	{

		// The view is live again, so the snapshot taken on pause is no longer needed and is freed.
		if (mBackNoCacheChildFragmentBlankPacth != null &&
				mBackNoCacheChildFragmentBlankPacth.isRecycled() == false)
		{
			mBackNoCacheChildFragmentBlankPacth.recycle();
			mBackNoCacheChildFragmentBlankPacth = null;
		}

		super.onResume();
	}

	@Override
	public void onPause()
	{
		View view = getView();
		// Width or height of zero would make Bitmap.createBitmap throw, so a view that has not
		// been laid out is not captured.
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
			mBackNoCacheChildFragmentBlankPacth = loadBitmapFromView(view);
		}
		super.onPause();
	}

	//将一个View转换为一个Bitmap。
	public static Bitmap loadBitmapFromView(View v)
	{
		int w = v.getWidth();
		int h = v.getHeight();
		// ARGB_8888 uses 4 bytes per pixel. For example, a 1080×1920 view takes about 8.3 MB until
		// the snapshot is recycled.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		// Lays the view out at the origin with its current size before drawing it into the canvas.
		v.layout(0, 0, v.getWidth(), v.getHeight());
		v.draw(c);
		return bmp;
	}

	@Override
	public void onDestroyView()
	{
		BitmapDrawable bd = new BitmapDrawable(mBackNoCacheChildFragmentBlankPacth);

		ViewGroup vg = (ViewGroup)mActivity
				.findViewById(R.id.rlyt_realtime_monitor_setting_holder);

		if (vg != null)
		{
			// Replaces the holder's children with the last captured frame as its background, so
			// the area keeps its final look after this view is gone.
			vg.removeAllViews();
			vg.setBackgroundDrawable(bd);
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		if (mBackNoCacheChildFragmentBlankPacth != null &&
				mBackNoCacheChildFragmentBlankPacth.isRecycled() == false)
		{
			ViewGroup vg = (ViewGroup)mActivity
					.findViewById(R.id.rlyt_realtime_monitor_setting_holder);

			if (vg != null)
			{
				// Clears the background first, so the holder no longer draws from the bitmap that
				// is recycled next.
				vg.setBackgroundDrawable(null);
			}

			mBackNoCacheChildFragmentBlankPacth.recycle();
		}

		mBackNoCacheChildFragmentBlankPacth = null;

		super.onDestroy();
	}
}
