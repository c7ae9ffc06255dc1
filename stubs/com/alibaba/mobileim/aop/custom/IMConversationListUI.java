// Stand-in for the Alibaba Baichuan OpenIM SDK (com.alibaba.mobileim), an IM service SDK that was
// discontinued and is not served by Maven Central. The conversation list's look, which an app customises by overriding; defaults here.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public abstract class IMConversationListUI {
    public IMConversationListUI(Pointcut pointcut) {
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public boolean getPullToRefreshEnabled() {
        return true;
    }

    public int getCustomBackgroundResId() {
        return 0;
    }

    public String getCustomTopConversationColor() {
        return null;
    }

    public int getCustomItemViewTypeCount() {
        return 0;
    }

    public int getCustomItemViewType(YWConversation conversation) {
        return -1;
    }

    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
                                  YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        return null;
    }

    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }
}
