/*
 * Exposes the push message service to other modules as an ARouter-routed
 * IMessageServiceModuleProvider. Each call is passed to the MessageServiceManager singleton.
 * Starting and unbinding map to start and unbind on the manager. The user-change flag is read and
 * written through the manager's getter and setter. The unread count is whatever getDataCount
 * returns.
 */
package com.meldavel.message.service.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.route.provider.IMessageServiceModuleProvider;
import com.meldavel.message.service.MessageServiceManager;

/**
 * The push message service as other modules see it, over {@link MessageServiceManager}.
 */
@Route(path = "/message_service_provider/")
public class MessageServiceModuleProvider implements IMessageServiceModuleProvider {

    /**
     * Left empty: this provider sets up nothing of its own, and all state lives in the manager
     * singleton.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * The caller's context is passed unchanged to the manager's start.
     */
    @Override
    public void startService(Context context) {
        MessageServiceManager.getInstance().start(context);
    }

    @Override
    public void unBindService() {
        MessageServiceManager.getInstance().unbind();
    }

    @Override
    public boolean getUserChangeState() {
        return MessageServiceManager.getInstance().getUserChange();
    }

    @Override
    public void setUserChangeState(boolean state) {
        MessageServiceManager.getInstance().setUserChange(state);
    }

    @Override
    public int getUnReadMessageCount() {
        // The count comes straight from the manager's getDataCount, unchanged.
        return MessageServiceManager.getInstance().getDataCount();
    }
}
