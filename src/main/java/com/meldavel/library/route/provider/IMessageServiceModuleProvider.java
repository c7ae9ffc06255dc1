/*
 * Controls the message service from other modules: start and unbind it, read the unread count, and
 * get or set a user-change flag.
 */
package com.meldavel.library.route.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMessageServiceModuleProvider extends IProvider {

    void startService(Context context);

    void unBindService();

    boolean getUserChangeState();

    void setUserChangeState(boolean state);

    int getUnReadMessageCount();

}
