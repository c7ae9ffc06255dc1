/*
 * Runs a two-page consent flow in a NoScrollViewPager: page 0 shows the agreement, and page 1
 * shows the doctor assigned to members. Each page reports the user's choices back through its own
 * listener. The doctor page also reports membership through onVip. Until that report arrives,
 * mIsVip stays false, so agreeing on page 0 shows a toast instead of moving to page 1. Every final
 * outcome writes "1" or "0" as the current user's consent state through GravidaDao, then ends the
 * screen with ServiceAgreementUtil.finishWithResult. The back key and the top bar's right button
 * both count as refusal.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldavel.framework.view.ToastUtil;
import com.meldavel.gravidaedition.adapter.MonitorViewPagerAdapter;
import com.meldavel.gravidaedition.dao.GravidaDao;
import com.meldavel.gravidaedition.business.util.ServiceAgreementUtil;
import com.meldavel.gravidaedition.entity.Gravida;
import com.meldavel.gravidaedition.view.NoScrollViewPager;
import com.meldavel.gravidaedition.view.TopBar;

import java.util.ArrayList;

/**
 * 签署服务协议界面
 * 
 */
public class InformedConsentActivity extends FragmentActivityBase
		implements TopBar.OnTopBarClickListener {
	/**
	 * Index 0 is the agreement page and index 1 is the doctor page, matching the setCurrentItem(0)
	 * and setCurrentItem(1) calls below.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private TopBar mTopBar;
	private NoScrollViewPager mViewPager;
	/**第一个滑动块*/
	private View mViewConsetProgressOne;
	/**第二个滑动块*/
	private View mViewConsetProgressTwo;
	private ImageView mIVConsetOne;
	private ImageView mIVConsetTwo;
	private ImageView mIVConsetThree;
	/**默认非会员*/
	private boolean mIsVip = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.CustomTheme);
		setContentView(R.layout.activity_informed_conset);
		super.onCreate(savedInstanceState);
        
        // init looks views up by id, so it has to run after setContentView.
        init();
	}

	private void init() {
		mTopBar = (TopBar) findViewById(R.id.tbar_consent_top);
		mTopBar.setOnTopBarClickListener(this);
		// The left button starts hidden; it is only shown on page 1, where it returns to page 0.
		mTopBar.setLeftButtonVisibility(View.GONE);
		mViewPager = (NoScrollViewPager) findViewById(R.id.vp_informed_consent);
		mViewConsetProgressOne = findViewById(R.id.view_informed_conset_progress_one);
		mViewConsetProgressTwo = findViewById(R.id.view_informed_conset_progress_two);
		mIVConsetOne = (ImageView) findViewById(R.id.iv_infromed_conset_one);
		mIVConsetTwo = (ImageView) findViewById(R.id.iv_infromed_conset_two);
		mIVConsetThree = (ImageView) findViewById(R.id.iv_infromed_conset_three);
		
		// Icon positions depend on measured widths, so setLocation defers its work with post.
		setLocation();
		
		/**第一页, 服务协议*/
		InformedConsetAgreementFragment informedConsetAgreementFragment = 
				new InformedConsetAgreementFragment();
		/**第二页, 带会员查看*/
		InformedConsetDoctorFragment informedConsetDoctorFragment = 
				new InformedConsetDoctorFragment();

		informedConsetAgreementFragment.setOnConsetAgreeListener(mOnConsetAgreeListener);
		informedConsetDoctorFragment.setOnServiceAgreeListener(mOnServiceAgreeListener);
		
		mFragments.add(informedConsetAgreementFragment);
		mFragments.add(informedConsetDoctorFragment);
		MonitorViewPagerAdapter adapter = 
				new MonitorViewPagerAdapter(getSupportFragmentManager(), mFragments);

		mViewPager.setAdapter(adapter);
	}
	
	/**
	 * 根据屏幕宽度设置各步骤图标的位置
	 */
	private void setLocation() {
		// Each icon's centre is placed at a quarter, half or three quarters of the screen width,
		// using integer maths. For example, with width 1080 and an icon 100 wide, the left
		// paddings are 270-50=220, 540-50=490 and 810-50=760.
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		// post runs after layout, so getWidth returns the measured width rather than 0.
		mIVConsetOne.post(new Runnable() {
			
			@Override
			public void run() {
				mIVConsetOne.setPadding(width/4 - mIVConsetOne.getWidth()/2, 0, 0, 0);
			}
		});
		mIVConsetTwo.post(new Runnable() {
			
			@Override
			public void run() {
				mIVConsetTwo.setPadding(width/4*2 - mIVConsetTwo.getWidth()/2, 0, 0, 0);
			}
		});
		mIVConsetThree.post(new Runnable() {
			
			@Override
			public void run() {
				mIVConsetThree.setPadding(width/4*3 - mIVConsetThree.getWidth()/2, 0, 0, 0);
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		boolean isAction = event.getAction() == KeyEvent.ACTION_DOWN;
		
		// Only ACTION_DOWN of the back key is taken as refusal and consumed. The matching
		// ACTION_UP, and every other key, goes to super.
		if (code == KeyEvent.KEYCODE_BACK && isAction) {
			/**不同意服务协议*/
			notAgree();
			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * 不同意协议
	 */
	private void notAgree() {
		// With no user in MyApplication nothing is saved, but the screen still finishes with a
		// null result.
		Gravida user = MyApplication.getInstance().getUserInfo();
		if (null != user) {
			/**不同意则将状态改为"0"*/
			user.setInformedConsentState("0");
			new GravidaDao().update(user);
		}
		
		ServiceAgreementUtil.finishWithResult(this, null);
	}
	
	/**
	 * 同意协议
	 */
	private void agree() {
		Gravida user = MyApplication.getInstance().getUserInfo();
		if (null != user) {
			/**同意则将状态改为"1"*/
			user.setInformedConsentState("1");
			new GravidaDao().update(user);
		}
		
		ServiceAgreementUtil.finishWithResult(this, null);
	}

	@Override
	public void onLeftClick(View v) {
		// Returns to page 0 and restores the progress weights to 1:3, so the first bar fills a
		// quarter. It also puts the step-two icon back to its normal image.
		mTopBar.setTitle("知情同意书");
		mTopBar.setLeftButtonVisibility(View.GONE);
		LinearLayout.LayoutParams params = 
				(LinearLayout.LayoutParams) mViewConsetProgressOne.getLayoutParams();
		params.weight = 1;
		LinearLayout.LayoutParams params2 = 
				(LinearLayout.LayoutParams) mViewConsetProgressTwo.getLayoutParams();;
		params2.weight = 3;
		mViewConsetProgressOne.setLayoutParams(params);
		mViewConsetProgressTwo.setLayoutParams(params2);
		mIVConsetTwo.setImageResource(R.drawable.ic_consult_service_normall);
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onRightClick(View v) {
		notAgree();
	}
	
	/** 用于处理同意知情同意书后续操作 */
	private InformedConsetAgreementFragment.OnConsetAgreeListener mOnConsetAgreeListener = 
			new InformedConsetAgreementFragment.OnConsetAgreeListener() {
		
		@Override
		public void onAgree(boolean isShow) {
			// isShow true means agree. Members move to page 1 with weights 2:2, each bar taking
			// half. Non-members get a toast and stay on page 0 without saving anything.
			if (isShow) {
				if (mIsVip) {
					mTopBar.setTitle("开通咨询服务");
					mTopBar.setLeftButtonVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = 
							(LinearLayout.LayoutParams) mViewConsetProgressOne.getLayoutParams();
					params.weight = 2;
					LinearLayout.LayoutParams params2 = 
							(LinearLayout.LayoutParams) mViewConsetProgressTwo.getLayoutParams();
					params2.weight = 2;
					mViewConsetProgressOne.setLayoutParams(params);
					mViewConsetProgressTwo.setLayoutParams(params2);
					mIVConsetTwo.setImageResource(R.drawable.ic_consult_service_pressed);
					mViewPager.setCurrentItem(1);
				} else {
					ToastUtil.show(InformedConsentActivity.this, "您还不是监护用户," +
							" 无法开通监护相关服务", 1);
				}
			} else {
				/**用户不同意协议直接拒绝*/
				notAgree();
			}
		}
	};
	
	/** 用于处理知情同意书之后的判断 */
	private InformedConsetDoctorFragment.OnServiceAgreeListener mOnServiceAgreeListener = 
			new InformedConsetDoctorFragment.OnServiceAgreeListener() {
		
		@Override
		public void onAgree(boolean isShow) {
			// Only agreeing on this page stores "1"; refusing on either page stores "0".
			if (isShow) {
				/**用户同意协议*/
				agree();
			} else {
				/**用户不同意协议总是拒绝*/
				notAgree();
			}
		}

		@Override
		public void onVip(boolean isVip) {
			// Set by the doctor page's response: true only when a doctor was found for this user.
			mIsVip = isVip;
		}
		
	};
}
