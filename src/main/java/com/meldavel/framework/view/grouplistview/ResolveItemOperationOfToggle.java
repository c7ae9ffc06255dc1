/*
 * Binds a grouped-list row with a MyToggleButton and keeps the row's ToggleItem in step with it.
 * bind installs a per-row callback that first writes the new state into the item and then notifies
 * the optional OnToggleListener. It then shows the item's stored state through setToggle.
 * setToggle works on the toggleButton field, so it needs at least one prior bind.
 */
package com.meldavel.framework.view.grouplistview;

import android.view.View;

import com.meldavel.framework.R;
import com.meldavel.framework.view.MyToggleButton;

/**
 * ToggleItem操作
 */
public class ResolveItemOperationOfToggle extends ItemOperation {

    /**
     * This holds the button of the most recently bound row; setToggle uses it.
     */
    private MyToggleButton toggleButton;// 开关按钮

    /**
     * Optional; when null, the item is still updated on each toggle.
     */
    private OnToggleListener toggleListener;

    /**
     * 开关按钮值变化时触发的接口
     */
    public interface OnToggleListener {
        /**
         * Receives the button of the row that changed and its new state.
         */
        public void onToggle(MyToggleButton toggleButton, boolean isToggleOn);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.lv_grouplistview_item_toggle;
    }

    @Override
    void registerViews(ItemViewHolder holder, ListItem item) {
        holder.registerView(R.id.tgbtn_grouplistview_value)
        		.registerView(R.id.iv_grouplistview_lefticon)
        		.registerView(R.id.tv_grouplistview_title)
        		.registerView(R.id.iv_grouplistview_righticon);
    }

    @Override
    public void bind(GroupListView listView, ItemViewHolder holder, ListItem item, int postion) {
        // 左侧图标
        holder.getView(R.id.iv_grouplistview_lefticon).setVisibility(
                item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
        // 右侧图标
        holder.getView(R.id.iv_grouplistview_righticon).setVisibility(
                item.getRightIcon() == null ? View.GONE : View.VISIBLE);
        // 设置内容
        holder.setImage(R.id.iv_grouplistview_lefticon, item.getLeftIcon())
        		.setText(R.id.tv_grouplistview_title, item.getTitle())
        		.setImage(R.id.iv_grouplistview_righticon, item.getRightIcon());
        
        final ToggleItem titem = (ToggleItem) item;
        // Kept in a final local so the callback reports this row's button even after the field has
        // moved on to a later row.
        final MyToggleButton rowButton = (MyToggleButton) holder.findView(R.id.tgbtn_grouplistview_value);
        toggleButton = rowButton;
        // Set on every bind with the current item captured, so a reused row view writes to the
        // item it now shows.
        toggleButton.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                // 更新数据
                titem.setToggleOn(isOn);
                // 发送通知
                if (toggleListener != null) {
                    toggleListener.onToggle(rowButton, isOn);
                }
            }
        });
        // Right after the assignment above, the field holds this row's button, so the stored state
        // lands on it.
        setToggle(titem.isToggleOn());
    }

    /**
     * 指定开关按钮是否开启
     */
    public void setToggle(boolean on) {
        if (on) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
        }
    }

    /**
     * 为Toggle项目设置监听器，注意该回调是在item数据更新后发送的哦~
     */
    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    @Override
    public void onItemClick(GroupListView listView, int position, long itemID) {
    }
}
