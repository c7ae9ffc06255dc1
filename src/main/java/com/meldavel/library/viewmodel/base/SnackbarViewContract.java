/*
 * Callback through which a view model asks the view to show a Snackbar with given text, color and
 * timings.
 */
package com.meldavel.library.viewmodel.base;

import androidx.annotation.NonNull;

/**
 * SnackBarView 是ViewModel 层和View层 交互 用来显示Snackbar的
 *
 */

public interface SnackbarViewContract {
    void showSnackbar(@NonNull final CharSequence content, final int durationMillis, final int color,final int duration);
}
