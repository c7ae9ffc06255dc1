/*
 * Screen callbacks the monitor-user list presenter drives: a loading dialog, an empty view with
 * icon and text, and add-or-edit for one user.
 */
package com.meldavel.my.user.listener;

import android.graphics.drawable.Drawable;

import com.meldavel.library.bean.MonitorUser;

public interface MonitorUserListView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void addOrUpdateUser(MonitorUser user);

    void hiddenEmptyView();

    void showEmptyView(Drawable drawable, String text);
}
