package com.meldavel.library.view.command;

/**
 * 描述 绑定命令执行器
 */

public interface BindingAction {
    /**
     * Runs an action.
     */
    void call();
}
