package com.meldavel.library.viewmodel.base;

import androidx.annotation.NonNull;

/**
 * Toast 是ViewModel 层和View层 交互 用来显示Toast的
 *
 */

public interface ToastViewContract {
    /**
     * content must not be null; duration is passed through unchanged.
     */
    void showToast(@NonNull final CharSequence content, final int duration);
}
