/*
 * Base activity that hosts the app's page fragments and ties their lifecycle to framework hooks.
 * onCreate sets the window and soft-input modes, records the page name and attaches a
 * KeyboardPatch to the main container. Volley requests tagged with the activity's class name are
 * cancelled on pause, and requests tagged with the stored page name are cancelled before a
 * fragment switch if the outgoing fragment asks for it. After a switch, the new name is recorded,
 * and focus and the keyboard patch follow the new fragment. Key events go first to the current
 * fragment, then to back navigation, then to a double-press exit.
 */
package com.meldavel.gravidaedition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.meldavel.framework.http.volley.RequestQueueHelper;
import com.meldavel.framework.util.KeyboardPatch;
import com.meldavel.framework.util.KeyboardUtil;
import com.meldavel.framework.util.WindowUtil;
import com.meldavel.framework.view.MyFragmentActivity;
import com.meldavel.gravidaedition.business.util.StoragePathUtil;
import com.meldavel.gravidaedition.view.OnAlertDialogListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment容器界面父类
 * 
 */
public class FragmentActivityBase extends MyFragmentActivity implements OnAlertDialogListener {

	private KeyboardPatch mKeyboardPatch;
	/**
	 * True between onResume and onPause; read through getVisibleState.
	 */
	private boolean mVisibleState = false;

	public boolean getVisibleState() {
		return mVisibleState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		WindowUtil.setStatusBarTranslucent(this, false);

		// The keyboard starts hidden, and the window pans rather than resizes when the keyboard
		// shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 记录当前页面name
		MyApplication.getInstance().setCurrentPageName(getClass().getName().toString());

		// 软键盘遮挡处理
		mKeyboardPatch = new KeyboardPatch(this, findViewById(R.id.llyt_main_container));
	}

	@Override
	public void receiveMessage(Message msg) {

	}

	@Override
	protected void onResume() {

		super.onResume();
		mVisibleState = true;

		MobclickAgent.b(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		mVisibleState = false;

		// 取消该界面所有volley请求
		RequestQueueHelper.getInstance().cancelAll(getClass().getName().toString());

		MobclickAgent.a(this);
	}

	// 不保存界面状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The cast assumes every hosted fragment is a FragmentPageBase; if there is no current
		// fragment, the result is dropped.
		FragmentPageBase fragment = (FragmentPageBase) getCurrentFragment();

		if (fragment != null) {
			// The mask keeps only the low 16 bits, since FragmentActivity puts the fragment index
			// in the upper bits of codes started from fragments; for example, 0x10005 reaches the
			// fragment as 5.
			fragment.onParentActivityResult((requestCode & 0xffff), resultCode, data);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean returnVal;
		// On ACTION_DOWN the keyboard helper sees the focused view and the event first, then
		// normal activity dispatch runs.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			
			KeyboardUtil.hideKeyboardOnTouch(this, getCurrentFocus(), ev);
			returnVal = super.dispatchTouchEvent(ev);
		} else {
			
			// Other actions go to the window first and fall back to onTouchEvent when the window
			// does not consume them.
			returnVal = getWindow() != null && getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		
		return returnVal;
	}

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
	 * such press.
	 */
	private long mFirsTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean returnVal;
		FragmentPageBase fragment = (FragmentPageBase) getCurrentFragment();

		// Only fragments that StoragePathUtil.isFragmentAllowed accepts get the first chance at
		// the key event.
		if (fragment != null && StoragePathUtil.isFragmentAllowed(fragment)) {

			returnVal = fragment.dispatchKeyEvent(event);
		} else {
			returnVal = false;
		}

		// Back handling runs only when the fragment did not consume the event, and only on
		// ACTION_DOWN, so one press is not counted again on ACTION_UP.
		if (!returnVal) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

				if (hasBack()) {

					backFragment();
					returnVal = true;
				} else {
					// With nothing to go back to, a first press shows a toast and stamps the time,
					// and a second press within 3000 ms exits; for example, presses at 10000 and
					// 12500 ms exit, but presses at 10000 and 13500 ms show the toast again.
					if (System.currentTimeMillis() - mFirsTime > 3000) {
						Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
						mFirsTime = System.currentTimeMillis();
						returnVal = true;
					} else {

						MobclickAgent.c(this);
						finish();
						System.exit(0);
					}
				}
			}
		}

		// Unconsumed events fall through to the default activity dispatch.
		return returnVal ? returnVal : super.dispatchKeyEvent(event);
	}

	@Override
	public void onBeforeCutover(String name, boolean isBack) {

		// 取消上一个界面所有请求
		FragmentPageBase fragmentPageBase = (FragmentPageBase) getCurrentFragment();

		// The stored page name still names the outgoing page here, because onAfterCutover updates
		// it only after the switch.
		if (fragmentPageBase != null && fragmentPageBase.getRequestCancel()) {

			RequestQueueHelper.getInstance().cancelAll(MyApplication.getInstance().getCurrentPageName());
		}
	}

	@Override
	public void onAfterCutover(String name) {

		MyApplication.getInstance().setCurrentPageName(name);

		FragmentPageBase fragmentPageBase = (FragmentPageBase) getCurrentFragment();

		if (fragmentPageBase != null) {

			// Focus moves to the new fragment's root view, and the keyboard patch is turned on or
			// off per page.
			fragmentPageBase.getView().requestFocus();
			fragmentPageBase.getView().requestFocusFromTouch();
			
			mKeyboardPatch.setEnabled(fragmentPageBase.getKeyboardPatchEnabled());
		}
	}

	@Override
	public void onDialogDone(String tag, boolean cancelled, int message) {

	}
}
