/*
 * Shows text or layout toasts from any thread: every path goes through runOnMain, which runs the
 * action at once on the main thread or posts it there. Text toasts default to the application from
 * AppFramework, and both kinds build the Toast on the application context when one exists.
 */
package com.meldavel.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.meldavel.framework.AppFramework;

/**
 * 提示: shows a toast on the main thread, with the app's context unless one is given.
 */
public class ToastUtil {

    /**
     * Bound to the main looper so posted actions run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        show(AppFramework.getApplication(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Any duration other than LENGTH_LONG, such as a millisecond count, becomes LENGTH_SHORT.
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        runOnMain(() -> Toast.makeText(appContext, text, length).show());
    }

    /**
     * 显示布局提示, e.g. a "succeeded" picture.
     */
    public static void show(int layoutId, int duration) {
        showLayoutToast(AppFramework.getApplication(), layoutId, duration);
    }

    public static void showLayoutToast(Context context, int layoutId, int duration) {
        if (context == null) {
            return;
        }
        // Inflation happens inside the action, so a call from a worker thread still builds the
        // view on the main thread.
        runOnMain(() -> showView(context, LayoutInflater.from(context).inflate(layoutId, null), duration));
    }

    public static void showView(Context context, View view, int duration) {
        if (context == null || view == null) {
            return;
        }
        runOnMain(() -> {
            Toast toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            toast.setView(view);
            toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    private static void runOnMain(Runnable action) {
        // On the main thread the toast is shown within the same call; other threads go through the
        // handler queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            sHandler.post(action);
        }
    }
}
