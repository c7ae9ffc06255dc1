/*
 * Keeps one app-wide alert dialog and shows it over whichever activity is on top. Callers set the
 * message and button text with the chained setters, then call show(). show() binds the dialog to
 * the current top activity and builds a new AlertDialogFragment when that activity has changed. A
 * positive click posts a LoginEvent on the default EventBus and dismisses the dialog.
 */
package com.meldavel.library.util;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.meldavel.library.bean.eventbus.LoginEvent;
import com.meldavel.library.view.dialog.AlertDialogFragment;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 弹出框管理
 */
public class AlertDialogManager {
    /**
     * Shared by all callers through the singleton. It is null until the first show() and is reset
     * to null whenever the top activity changes.
     */
    AlertDialogFragment dialog;
    /**
     * Held weakly so a closed activity can still be collected. A get() that returns null is
     * handled the same way as a changed activity.
     */
    WeakReference<FragmentActivity> activityReference;

    /**
     * Read only when the dialog is built. A message set while an existing dialog is kept for the
     * same activity does not appear.
     */
    String message;
    String buttonText;

    /**
     * The holder defers building the instance until getInstance() first runs, and class
     * initialisation makes it a single instance.
     */
    private static final class SingletonHolder {
        static final AlertDialogManager INSTANCE = new AlertDialogManager();
    }

    public static AlertDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AlertDialogManager setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogManager setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * The dialog is rebuilt when the held activity is gone or is not equal to the top activity.
     */
    public void show() {
        // 1. reference 为空
        // 2. 有dialog 了 ， 现在的页面换了 ； 这个dialog顶在 别的页面 上了 ，需要 换一个 页面
        if (activityReference == null || activityReference.get() == null
                || !activityReference.get().equals(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) {
            // Dismisses the old dialog from its own activity before the reference is replaced.
            dismissDialog();
            activityReference = new WeakReference<>((FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            dialog = null;// 需要在当前页面重新创建
        }

        // Also reached on the very first call. The title is fixed; only the stored message and
        // button text vary.
        if (dialog == null) {
            activityReference = new WeakReference<>((FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            dialog = AlertDialogFragment.newInstance("提示", 0, message,
                    buttonText, null, null, false, false);
        }
        // Registered again on every show, so a reused dialog still routes its clicks here.
        dialog.setOnDialogResultListener((why, isCheck, type) -> onDialogResult(why, isCheck, type));
        showDialog();
    }

    /**
     * 对话框按钮回调，点击确认后跳转登录
     */
    private void onDialogResult(String content, boolean checked, int type) {
        if (type == DialogInterface.BUTTON_POSITIVE) {
            EventBus.getDefault().post(new LoginEvent(1));// 跳到登录界面
            dismissDialog();
        }
    }

    public void showDialog() {
        if (dialog == null) {
            return;
        }
        // Skips a fragment that is already attached, so repeated show() calls over the same
        // activity do not stack copies.
        if (dialog.isAdded()) {
            return;
        }
        dialog.showNow(activityReference.get().getSupportFragmentManager(), null);
    }

    public void dismissDialog() {
        if (dialog == null) {
            return;
        }
        if (dialog.isAdded()) {
            // The state-loss variant avoids the exception FragmentManager throws when dismissing
            // after the activity has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }
}
