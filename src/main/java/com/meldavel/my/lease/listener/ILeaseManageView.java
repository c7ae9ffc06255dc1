/*
 * Declares what a lease-management screen provides: start and stop a refresh, show or hide an
 * empty-state view with an image and message, report its item count, and replace its LeaseService
 * list.
 */
package com.meldavel.my.lease.listener;

import android.graphics.drawable.Drawable;

import com.meldavel.my.lease.bean.LeaseService;

import java.util.List;

public interface ILeaseManageView {


    boolean startRefresh();

    void stopRefresh(boolean isSucceed);

    void showEmptyView(Drawable d, String msg);

    void hiddenEmptyView();

    int getDataCount();

    void resetData(List<LeaseService> data);

}
