/*
 * Supplies the online-status text shown for a contact. The signed-in user and the fixed accounts
 * get an empty string. Contacts with no cached status event get a fixed offline prompt, and all
 * others get the text parsed from their cached event.
 */
package com.meldavel.module_nim.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.DemoCache;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.impl.cache.OnlineStateCache;
import com.netease.nimlib.sdk.event.model.Event;

public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {
    @Override
    public String getSimpleDisplay(String account) {
        String content = getDisplayContent(account, true);
        // For example, a detail text X becomes [X]. An empty result is returned as is, so no empty
        // brackets appear.
        if (!TextUtils.isEmpty(content)) {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(content).append("]");
            content = sb.toString();
        }

        return content;
    }

    @Override
    public String getDetailDisplay(String account) {
        return getDisplayContent(account, false);
    }

    private String getDisplayContent(String account, boolean simple) {

        // 自己及几个固定账号不显示在线状态，返回空
        if (account== null || account.equals(DemoCache.getAccount()) || account.equals("bhj_0000001") || account.equals("bhj_0000002") || account.equals("bhj_0000003")) {
            return "";
        }

        Event event = OnlineStateCache.ON_LINE_MAP.get(account);

        if(event == null) {
            return "离线请留言";
        } else {
            return OnlineStateCache.parseConfig(event);
        }
    }
}
