/*
 * View model for the main screen; its working method writes an unread count into the first list
 * item, whose setter refreshes the bound views.
 */
package com.meldavel.gravidaedition.viewmodel;

import com.meldavel.library.viewmodel.base.BaseLifecycleViewModel;

import java.util.List;

public class MainActivityViewModel extends BaseLifecycleViewModel {
    private OnImLoginNotifyListener onImLoginNotifyListener;

    public MainActivityViewModel() {
        // Hands null to the base class constructor.
        super(null);
    }

    /**
     * 设置列表第一项数据
     */
    public void updateFirstItem(List<ItemState> items, int unreadCount) {
        // Expects at least one item; an empty list makes get(0) throw IndexOutOfBoundsException.
        ItemState item = items.get(0);
        item.setCount(unreadCount);
    }

    public void setOnImLoginNotifyListener(OnImLoginNotifyListener listener) {
        this.onImLoginNotifyListener = listener;
    }

    public void reset() {

    }

    public void refresh() {

    }

    public void release() {
    }

    /**
     * IM 登录通知监听器
     */
    public interface OnImLoginNotifyListener {
        void OnResultNotify();

        void onNotify();
    }
}
