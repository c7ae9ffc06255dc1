/*
 * Shows the screenshot-sharing screen. onCreate registers the Weibo share handler before it
 * inflates the data-bound layout, then passes the binding and the handler to ScreenShortPresenter,
 * which fills the screen. The top bar title comes from the "title" intent extra, or from a default
 * string when that extra is absent. Share results come back through onActivityResult and are shown
 * as toasts by the three WbShareCallback methods.
 */
package com.meldavel.library.ui.screenshort.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.meldavel.framework.log.Logger;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.library.R;
import com.meldavel.library.databinding.ScreenShortBinding;
import com.meldavel.library.model.databindingmodel.TopBarModel;
import com.meldavel.library.ui.base.BaseActivity;
import com.meldavel.library.ui.screenshort.presenter.ScreenShortPresenter;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 分享微博
 */
public class ScreenShortActivityV2 extends BaseActivity implements WbShareCallback {
	WbShareHandler shareHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the presenter is built, so shareHandler is already set when it is passed to
		// presenter.bind below.
		initWeiBo();

		ScreenShortBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_screen_short_v2);
		ScreenShortPresenter presenter = new ScreenShortPresenter(this);
		TopBarModel topBarModel = presenter.getTopBarModel();
		binding.setTopBarModel(topBarModel);
		binding.setScreenShortModel(presenter.getModel());
		// bind reads this activity's intent and fills the binding, and it keeps shareHandler for
		// the later share action.
		presenter.bind(binding, shareHandler);

		Intent intent = getIntent();
		// The title is set after bind, on the same TopBarModel object that is bound to the layout,
		// so the top bar shows it.
		if (intent != null && intent.hasExtra("title")) {
			topBarModel.setTopBarTitle(intent.getStringExtra("title"));
		} else {
			topBarModel.setTopBarTitle(getString(R.string.title_screen_short));
		}
	}

	private void initWeiBo() {
		// The SDK is installed before the WbShareHandler is created and registered below.
		WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com", null));
		// 微博接口对象
		shareHandler = new WbShareHandler(this);
		// 注册到微博
		shareHandler.registerApp();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so that the push-right animation applies to this activity's
		// exit.
		overridePendingTransition(R.anim.activity_transition_push_right_in, R.anim.activity_transition_push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its requestCode, goes to the handler with this activity as the
		// WbShareCallback, so the outcome arrives in one of the onWbShare methods below.
		shareHandler.doResultIntent(data, this);
	}

	@Override
	public void onWbShareSuccess() {
		Logger.log("onWbShareSuccess");
		ToastUtil.show("分享成功");
	}

	@Override
	public void onWbShareCancel() {
		Logger.log("onWbShareCancel");
		ToastUtil.show("分享取消");
	}

	@Override
	public void onWbShareFail() {
		ToastUtil.show("分享失败");
	}
}
