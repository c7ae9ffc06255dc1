package com.meldavel.module_nim.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meldavel.library.route.provider.IIMModuleProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * The chat module as other modules see it: unread count of all NIM sessions, and sign-out.
 */
@Route(path = "/im_provider/")
public class IMModuleProvider implements IIMModuleProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public int getUnReadMsgCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    @Override
    public void loginOut() {
        NIMClient.getService(AuthService.class).logout();
    }
}
