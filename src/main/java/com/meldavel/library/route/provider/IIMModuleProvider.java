/*
 * Lets other modules read the unread message count and log out of messaging.
 */
package com.meldavel.library.route.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IIMModuleProvider extends IProvider {

    int getUnReadMsgCount();

    void loginOut();

}
