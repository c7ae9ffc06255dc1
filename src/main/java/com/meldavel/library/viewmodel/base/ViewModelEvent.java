package com.meldavel.library.viewmodel.base;

/**
 * LifecycleViewModel 中有两种事件 一种是页面暂停 onPause 一种是 页面销毁 DESTROY
 *
 */

public enum ViewModelEvent {
    /**
     * PAUSE is emitted on every pause; DESTROY ends bindToLifecycle streams.
     */
    PAUSE,
    DESTROY,
}
