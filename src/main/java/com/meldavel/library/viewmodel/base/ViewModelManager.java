/*
 * Contract for binding view models' lifecycles, unbinding them one at a time and clearing all
 * bindings at once.
 */
package com.meldavel.library.viewmodel.base;

/**
 * 管理ViewModel生命周期 管理订阅事件
 * 虽然订阅事件在发送destroy事件的时候会自动清空、但是这里做一次统一管理
 */
public interface ViewModelManager {
    void clearLifecycle();

    void bindLifecycle(BaseLifecycleViewModel viewModel);

    void unBindLifecycle(BaseLifecycleViewModel viewModel);
}
