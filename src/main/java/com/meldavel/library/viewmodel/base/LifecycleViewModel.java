package com.meldavel.library.viewmodel.base;

/**
 * 带生命周期事件的ViewModel
 */
public interface LifecycleViewModel {
    /**
     * 页面暂停
     */
    void onPause();

    /**
     * 页面销毁
     */
    void onDestroy();
}
