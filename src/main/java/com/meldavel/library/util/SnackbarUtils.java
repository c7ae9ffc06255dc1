/*
 * Shows a MySnackbar attached to the activity's window, with a close action labelled from
 * R.string.close.
 */
package com.meldavel.library.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.meldavel.framework.AppFramework;
import com.meldavel.framework.view.snackbar.MySnackbar;
import com.meldavel.library.R;

/**
 * 带关闭按钮的 Snackbar
 */

public class SnackbarUtils {
    public static void showSnackbar(Activity context, String message, int mode, final int duration) {
        // On API 19 and 20 the decor view is used as the anchor; on every other level the
        // android.R.id.content view is used.
        MySnackbar.make(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? context.getWindow().getDecorView() : context.getWindow().findViewById(android.R.id.content),
                message, mode, duration).setAction(AppFramework.getApplication().getResources().getString(R.string.close), view -> {
            onCloseClick(view);
        }).show();

    }

    private static void onCloseClick(View view) {
        // 点击关闭时无需额外处理
    }

}
