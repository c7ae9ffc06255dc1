/*
 * Declares the view contract the chat view model reaches through a weak reference.
 */
package com.meldavel.module_nim.viewModel;

import com.meldavel.library.viewmodel.base.PageBaseViewContract;

/**
 * 聊天对话框视图显示逻辑
 */
public interface ChattingContract {
    interface View extends PageBaseViewContract {

    }
}
