/*
 * Lets a user who arrives here pick one of two next screens: bind an existing account or register.
 * Both are forwarded the data this fragment received through getForwardData. Leaving, by the top
 * bar's left button or the back key, first logs out of QQ and Weibo and releases WeChat, then
 * returns to the previous fragment.
 */
package com.meldavel.gravidaedition;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.meldavel.gravidaedition.thirdpartylogin.qq.QQLogin;
import com.meldavel.gravidaedition.thirdpartylogin.sina.WeiBoLogin;
import com.meldavel.gravidaedition.thirdpartylogin.wx.WeChatLogin;
import com.meldavel.gravidaedition.view.TopBar;
import com.meldavel.gravidaedition.view.TopBar.OnTopBarClickListener;

/**
 * 可登录方式
 * 
 */
public class LoginTypeFragment extends FragmentPageBase implements OnClickListener, OnTopBarClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login_type,
				container, false);
	}

	@Override
	public void onActivityCreatedProxy(Bundle savedInstanceState) {
		super.onActivityCreatedProxy(savedInstanceState);
		((TopBar) getActivity().findViewById(R.id.tbar_login_type)).setOnTopBarClickListener(this);
		getActivity().findViewById(R.id.btn_gravida_login_vip).setOnClickListener(this);
		getActivity().findViewById(R.id.btn_gravida_login_tourist).setOnClickListener(this);
	}

	@Override
	public void onLeftClick(View v) {
		back();
	}

	@Override
	public void onRightClick(View v) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**跳转到绑定用户账号界面*/
		case R.id.btn_gravida_login_vip:
			forwardFragment(BindAccountFragment.class, getForwardData());
			break;
		/**跳转到注册会员界面*/
		case R.id.btn_gravida_login_tourist:
			forwardFragment(RegisterThirdPartyFragment.class, getForwardData());
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		boolean isAction = event.getAction() == KeyEvent.ACTION_DOWN;
		
		// Only ACTION_DOWN of back is consumed; every other key event goes to super.
		if (code == KeyEvent.KEYCODE_BACK && isAction) {
			back();
			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	/**
	 * 注销并返回
	 */
	private void back() {
		/**在此处注销QQ, 微信和微博*/
		QQLogin.getInstance().logout();
		WeChatLogin.getInstance().release();
		WeiBoLogin.getInstance().logout();
		
		backFragment();
	}
}
