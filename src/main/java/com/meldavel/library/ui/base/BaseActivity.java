/*
 * Common base for the app's screens. It applies a theme and a status bar mode, registers with
 * EventBus and ActivityStack, and tracks visibility for analytics. Activity results, dialog
 * results, key events and transition callbacks are routed to the current PermissionCheckFragment,
 * and the back key gets an optional press-twice-to-exit rule. Device events from the bus are shown
 * as a dialog or snackbar only by the activity at the top of ActivityStack.
 */
package com.meldavel.library.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.meldavel.framework.util.FragmentUtils;
import com.meldavel.framework.util.KeyboardHelper;
import com.meldavel.framework.util.KeyboardPatch;
import com.meldavel.framework.util.PermissionManager;
import com.meldavel.framework.util.StatusBarUtils;
import com.meldavel.framework.util.ToastUtil;
import com.meldavel.framework.util.permission.PermissionManager2;
import com.meldavel.library.R;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.lowpower.LowPowerDialog;
import com.meldavel.library.util.SnackbarUtils;
import com.meldavel.library.view.OnAlertDialogListener;
import com.meldavel.library.viewmodel.base.SnackbarViewContract;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends LifecycleActivity implements OnAlertDialogListener, SnackbarViewContract {
    private KeyboardPatch mKeyboardPatch;
    /**
     * True only between onResume and onPause.
     */
    private boolean mVisibleState = false;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mFirsTime = 0L;

    public boolean getVisibleState() {
        return mVisibleState;
    }

    /**
     * Subclasses return false to keep their manifest theme.
     */
    public boolean customTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views created afterwards use it.
        if (customTheme()) {
            setTheme(R.style.CustomTheme);
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarMode(this, false);
        setInputMode();
        EventBus.getDefault().register(this);

    }

    /**
     * An override that does not call super also skips the keyboard patch and the registration in
     * ActivityStack.
     */
    protected void setInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mKeyboardPatch = new KeyboardPatch(this, findViewById(android.R.id.content));
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVisibleState = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVisibleState = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This removal is what takes the activity out of ActivityStack, since finish alone leaves
        // it in the list.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void receiveMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionCheckFragment fragment = (PermissionCheckFragment) getCurrentFragment();
        if (fragment != null) {
            // Masking keeps only the low 16 bits; for example, a request code of 0x10005 reaches
            // the fragment as 5.
            fragment.onParentActivityResult(requestCode & 0xFFFF, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, KeyboardHelper gets the views from allowRetainKeyboard (possibly null)
        // before normal dispatch. Other actions go to the window first and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardHelper.hideKeyboardOnTouch(this, ev, allowRetainKeyboard());
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onTransitionBefore(String fragmentName, boolean pop) {
        PermissionCheckFragment fragment = (PermissionCheckFragment) getCurrentFragment();
        if (fragment != null) {
            fragment.onLifecyclePause();
        }
    }

    @Override
    public void onTransitionAfter(String fragmentName) {
        PermissionCheckFragment fragment = (PermissionCheckFragment) getCurrentFragment();
        if (fragment != null) {
            // Gives focus to the view of the newly shown fragment and applies that fragment's
            // keyboard patch setting.
            fragment.getView().requestFocus();
            fragment.getView().requestFocusFromTouch();
            mKeyboardPatch.setEnabled(fragment.getKeyboardPatchEnabled());
        }
    }

    @Override
    public void onDialogDone(String tag, boolean cancel, int which) {
        PermissionCheckFragment fragment = (PermissionCheckFragment) getCurrentFragment();
        if (fragment != null) {
            fragment.onDialogDone(tag, cancel, which);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permission managers receive each result.
        PermissionManager2.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The current fragment sees the key first; if it returns true, the activity does nothing
        // more.
        boolean intercept = false;
        PermissionCheckFragment fragment = (PermissionCheckFragment) getCurrentFragment();
        if (fragment != null && FragmentUtils.isAvailable(fragment)) {
            intercept = fragment.dispatchKeyEvent(event);
        }
        if (!intercept) {
            // 拦截Back键
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // When hasBack reports a fragment to go back to, backFragment handles the key and
                // the exit logic is skipped.
                if (hasBack()) {
                    backFragment();
                    return true;
                }
                if (remindClose()) {
                    // Example: the first press at time t shows the hint and records t. A press at
                    // t+2000 ms exits; a press at t+4000 ms shows the hint again.
                    if (System.currentTimeMillis() - mFirsTime > 3000) {
                        ToastUtil.show("再按一次返回键退出");
                        mFirsTime = System.currentTimeMillis();
                        return true;
                    } else {
                        // Exit path: the subclass hook runs, the analytics agent is told the
                        // process is ending, then normal back handling runs.
                        onAppExit();
                        MobclickAgent.onKillProcess(this);
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
                // Back-down is consumed in every branch. Back-up and other keys fall through to
                // the fragment's result or to super.
                return true;
            }
        }
        if (intercept) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected void onAppExit() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(FetalMonitorEvent<Bundle> data) {
        // EventBus delivers events on the main thread to every registered activity, so finishing
        // ones return first.
        if (hasDestroyed()) {
            return;
        }
        // Each id is handled only when this instance's class simple name matches the activity at
        // the top of ActivityStack, so any instance of the same class matches. Id 12 opens the
        // low-power dialog after a delay, 13 shows a charging warning, and 14 shows a
        // lost-connection error.
        if (data.getId() == 12) {
            int size = ActivityStack.getInstance().getActivities().size();
            Activity activity = ActivityStack.getInstance().getActivities().get(size - 1);
            if (activity.getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
                lowPower();
            }
        } else if (data.getId() == 13) {
            int size = ActivityStack.getInstance().getActivities().size();
            Activity activity = ActivityStack.getInstance().getActivities().get(size - 1);
            if (activity.getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
                showWarnSnackBar("设备目前为充电状态，建议您不要在充电状态下使用胎监监测。");
            }
        } else if (data.getId() == 14) {
            int size = ActivityStack.getInstance().getActivities().size();
            Activity activity = ActivityStack.getInstance().getActivities().get(size - 1);
            if (activity.getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
                showErrorSnackBar("与设备已失去连接, 如需继续监护, 重新连接即可。");
            }
        }
    }

    /**
     * The last argument is the tag passed to SnackbarUtils: -1 here, -2 for errors and -3 for
     * success. The duration of 0 and id of -1 are the same in all three.
     */
    public void showWarnSnackBar(String content) {
        showSnackbar(content, 0, -1, -1);
    }

    public void showErrorSnackBar(String content) {
        showSnackbar(content, 0, -1, -2);
    }

    public void showSucceedSnackBar(String content) {
        showSnackbar(content, 0, -1, -3);
    }

    private void lowPower() {
        if (getWindow() != null) {
            // The dialog appears after 2000 ms, so the activity is checked again inside the
            // callback in case it finished during the delay.
            getWindow().getDecorView().postDelayed(() -> {
                if (hasDestroyed()) {
                    return;
                }
                LowPowerDialog.getInstance()
                        .show(BaseActivity.this.getSupportFragmentManager(), "");
            }, 2000);
        }
    }

    @Override
    public void showSnackbar(@NonNull CharSequence text, int duration, int id, int tag) {
        SnackbarUtils.showSnackbar(this, text.toString(), duration, tag);
    }

    public List<View> allowRetainKeyboard() {
        PermissionCheckFragment fragment = (PermissionCheckFragment) getCurrentFragment();
        if (fragment != null) {
            return fragment.allowRetainKeyboard();
        }
        // Returns null when no fragment is current.
        return null;
    }

    public boolean hasDestroyed() {
        if (isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to plain back handling; BaseTopActivity turns on the press-twice-to-exit rule.
     */
    public boolean remindClose() {
        return false;
    }

}
